package com.blogspot.dranelor.voicenotes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does, PageHome under Robolectric, and prints what it shows.
 * Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        PageHome home = Robolectric.buildActivity(PageHome.class).setup().get();
        Host.runChildren(home);
        System.out.println(Host.screen(home));
    }
}
