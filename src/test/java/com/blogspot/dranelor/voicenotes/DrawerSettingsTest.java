/*
 * Tests home's navigation drawer, the preference screen, the colour picker and the home-screen
 * widget by working each page through its own views and lifecycle. Every test builds PageHome
 * through openHome, reads the pages home starts from its shadow, and where a page must run, builds
 * it as its own activity and hands its result back with receiveResult. Pages share settings only
 * through the default SharedPreferences, so what one page writes is what home reads when it
 * resumes or is recreated.
 */
package com.blogspot.dranelor.voicenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.blogspot.dranelor.voicenotes.local.MyAppWidgetProvider;
import com.blogspot.dranelor.voicenotes.local.PageVoiceCmdSetting;
import com.blogspot.dranelor.voicenotes.share.PageAbout;
import com.blogspot.dranelor.voicenotes.share.PagePreferences;
import com.blogspot.dranelor.voicenotes.share.PageSelectThemeColor;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DrawerSettingsTest {

    private static ActivityController<PageHome> openHome() {
        ActivityController<PageHome> home = Robolectric.buildActivity(PageHome.class).setup();
        // Drains and runs what home started at launch, so the next getNextStartedActivityForResult
        // in tapDrawerItem returns the drawer item's page and not a launch-time child.
        Host.runChildren(home.get());
        return home;
    }

    /** Opens the drawer with the home icon and taps its item i; returns what the item started. */
    private static ShadowActivity.IntentForResult tapDrawerItem(PageHome home, int i) {
        // The drawer must already be shown after the home icon is clicked, so a failure here
        // points at opening the drawer and not at the item tap.
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.navigation_main).getVisibility());
        ((NavigationView) home.findViewById(R.id.nav_view)).itemList.rows.getChildAt(i).performClick();
        return shadowOf(home).getNextStartedActivityForResult();
    }

    /** The drawer's items open their pages (colour theme for result 7) and hide it; touch and back hide it. */
    @Test
    public void drawerItemsOpenTheirPages() {
        ActivityController<PageHome> controller = openHome();
        PageHome home = controller.get();
        View drawer = home.findViewById(R.id.navigation_main);
        // Ordered as the drawer's rows 0 to 3; only row 2 starts its page for result 7, while the
        // others use -1, the code a plain startActivity records.
        Class<?>[] pages = {PagePreferences.class, PageVoiceCmdSetting.class, PageSelectThemeColor.class, PageAbout.class};
        for (int i = 0; i < pages.length; i++) {
            ShadowActivity.IntentForResult started = tapDrawerItem(home, i);
            assertEquals(pages[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(i == 2 ? 7 : -1, started.requestCode);
            // Takes home through the lifecycle of coming back from the started page, which is when
            // the drawer is expected to be hidden.
            controller.pause().stop().restart().start().resume();
            if (i == 2)
                shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
            assertEquals(View.GONE, drawer.getVisibility());
        }
        shadowOf(home).clickMenuItem(android.R.id.home);
        // A touch beside the 240dp panel lands on the drawer itself.
        drawer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, drawer.getWidth() - 1, 10, 0));
        assertEquals(View.GONE, drawer.getVisibility());
        shadowOf(home).clickMenuItem(android.R.id.home);
        // Back must be consumed while the drawer is open, returning true as well as hiding it.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, drawer.getVisibility());
    }

    /** Settings changed on the preference screen are stored, and home obeys them on resume. */
    @Test
    public void changedPreferencesAreObeyedOnResume() {
        ActivityController<PageHome> home = openHome();
        home.pause();
        PagePreferences prefs = Robolectric.buildActivity(PagePreferences.class).setup().get();
        View content = prefs.findViewById(android.R.id.content);
        // Each preference row is found by a tag equal to its key; the three switches are toggled
        // once, and the text-size row opens a list dialog.
        content.findViewWithTag(prefs.getString(R.string.KEY_SHOW_DATE)).performClick();
        content.findViewWithTag(prefs.getString(R.string.KEY_SHOW_TITLE_NUM)).performClick();
        content.findViewWithTag(prefs.getString(R.string.KEY_AVOID_DELETE)).performClick();
        content.findViewWithTag(prefs.getString(R.string.KEY_TEXT_SIZE)).performClick();
        // The check below expects list item 6 to be stored as the string "28".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(prefs);
        // Reading with a default of true means a missing key fails the check; only a stored false
        // passes.
        assertFalse(sp.getBoolean(prefs.getString(R.string.KEY_SHOW_DATE), true));
        assertEquals("28", sp.getString(prefs.getString(R.string.KEY_TEXT_SIZE), null));

        PageHome before = home.get();
        // Resuming after these changes recreates home, so the controller's get() now returns a
        // different instance and every check must use after.
        home.resume();
        ShadowLooper.idleMainLooper();
        PageHome after = home.get();
        assertNotSame(before, after);
        assertTrue(after.avoidDelete);
        assertEquals(View.GONE, after.findViewById(R.id.textView_date).getVisibility());
        assertEquals(after.getString(R.string._appName) + " (1)", after.getActionBar().getTitle());
    }

    /** A swatch stores its index and closes; home comes back in its theme with its tint. */
    @Test
    public void swatchRecreatesHomeInItsColour() {
        ActivityController<PageHome> home = openHome();
        PageHome before = home.get();
        ShadowActivity.IntentForResult started = tapDrawerItem(before, 2);
        assertEquals(View.GONE, before.findViewById(R.id.navigation_main).getVisibility());
        // The picker is built with the very intent home started, so it sees whatever home put in
        // it.
        PageSelectThemeColor picker = Robolectric.buildActivity(PageSelectThemeColor.class, started.intent).setup().get();
        picker.findViewById(R.id.color27_011).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Reading with a default of 23 means only the stored index 4 passes.
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(picker).getInt(picker.getString(R.string.KEY_themeColor), 23));

        // A RESULT_OK for the picker's request makes home recreate itself in the stored theme.
        shadowOf(before).receiveResult(started.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        PageHome after = home.get();
        assertNotSame(before, after);
        TypedValue primary = new TypedValue();
        after.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true);
        assertEquals(0xFF105858, primary.data);
        // The drawer list's tint keeps the theme colour's low 24 bits but replaces its alpha byte
        // with 0x0A.
        assertEquals(0x0A105858, ((ColorDrawable) after.drawerListView.getBackground()).getColor());
        assertEquals(View.GONE, after.findViewById(R.id.navigation_main).getVisibility());
        shadowOf(after).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, after.findViewById(R.id.navigation_main).getVisibility());
    }

    /** Each widget's button opens PageHome. */
    @Test
    public void widgetButtonOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(MyAppWidgetProvider.class, R.layout.app_widget);
        // Clicking the button inside the widget's inflated view fires its pending intent; the
        // started page is then read from the application's shadow.
        shadowOf(manager).getViewFor(id).findViewById(R.id.btn).performClick();
        assertEquals(PageHome.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
