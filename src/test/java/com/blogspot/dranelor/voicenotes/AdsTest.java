package com.blogspot.dranelor.voicenotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.b_2;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static PageHome open() {
        PageHome home = Robolectric.buildActivity(PageHome.class).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    /** The banner's text in ad_banner, or null when the banner is not placed. */
    private static String banner(PageHome home) {
        LinearLayout layout = home.findViewById(R.id.ad_banner);
        if (layout.getVisibility() != View.VISIBLE || layout.getChildCount() == 0)
            return null;
        return ((TextView) layout.getChildAt(0)).getText().toString();
    }

    private static long adsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof AlertDialog)).count();
    }

    /** Taps the first notebook's text, then goes back from the opened notebook. */
    private static void openNotebook(PageHome home) {
        ListView list = home.listView;
        list.getAdapter().getView(0, null, list).findViewById(R.id.textView).performClick();
        Host.close(home, Host.runChildren(home));
    }

    /** Ads from the second open, online and unpaid; the interstitial on the 31st opening. */
    @Test
    public void adsFromTheSecondOpenOnlineAndUnpaid() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        PageHome first = open();
        Host.runChildren(first);
        assertNull(banner(first));
        assertNull(first.interstitialHost);

        PageHome home = open();
        assertEquals("Ad", banner(home));
        assertNotNull(home.interstitialHost.interstitialAd);
        // 29 notebook openings since the last reset; the 30th shows nothing, the 31st the ad.
        prefs.edit().putInt(app.getString(R.string.KEY_adCnt), 29).commit();
        openNotebook(home);
        assertEquals(0, adsShown());
        openNotebook(home);
        assertEquals(1, adsShown());
        assertEquals(0, prefs.getInt(app.getString(R.string.KEY_adCnt), -1));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        PageHome offline = open();
        assertNull(banner(offline));
        assertNull(offline.interstitialHost);
        shadowOf(cm).setActiveNetworkInfo(network);

        // The store's unpaid answers for the pages so far are in; then a purchase is on record.
        b_2 store = (b_2) offline.billingClient.billingClient;
        store.f(() -> null, 1000, null, store.c).get(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        prefs.edit().putBoolean(app.getString(R.string.KEY_BILLING_DONE), true).commit();
        PageHome paid = open();
        assertNull(banner(paid));
        assertNull(paid.interstitialHost);
    }
}
