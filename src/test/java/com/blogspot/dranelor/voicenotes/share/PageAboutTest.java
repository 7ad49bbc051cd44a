/*
 * Tests PageAbout's buttons, toasts and remove-ads panel, and BillingHelper's purchase handling,
 * under Robolectric. The app-open count is written to preferences before each launch: the panel is
 * hidden on the first open and shown on the second. Purchases are placed in b_2.owned before a
 * page opens and cleared after every test. KEY_BILLING_DONE is read back from preferences and
 * checked against hasPurchase.
 */
package com.blogspot.dranelor.voicenotes.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;

import app.helper.BillingHelper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b_2;
import com.blogspot.dranelor.voicenotes.R;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageAboutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void unpaid() {
        // owned is static, so clearing it keeps one test's purchases out of the next.
        b_2.owned.clear();
    }

    /** Opens About on the given app open; the store's connection answer has run. */
    private ActivityController<PageAbout> open(int appOpens) {
        // commit writes before setup, so PageAbout reads the count when it is created.
        prefs.edit().putInt(app.getString(R.string.KEY_APP_OPEN_CNT), appOpens).commit();
        return Robolectric.buildActivity(PageAbout.class).setup();
    }

    /** Waits for the store's background calls and runs their answers on the main looper. */
    private static void sync(PageAbout page) throws Exception {
        b_2 client = (b_2) page.billingClient.billingClient;
        // The five-second limit on get makes a stuck call fail the test instead of hanging it.
        client.f(() -> null, 1000, null, client.c).get(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    /** Keeps the store's background thread busy until the latch is counted down. */
    private CountDownLatch holdStore() {
        // The caller must count the latch down and then run sync before asserting on the page's
        // billing state.
        CountDownLatch latch = new CountDownLatch(1);
        b_2 client = new b_2(null, true, app, (result, purchases) -> { });
        client.f(() -> {
            latch.await();
            return null;
        }, 60000, null, client.c);
        return latch;
    }

    private Intent click(PageAbout page, int id) {
        page.findViewById(id).performClick();
        // getNextStartedActivity removes the intent, so each click is read once.
        return shadowOf(app).getNextStartedActivity();
    }

    private boolean billingDone() {
        return prefs.getBoolean(app.getString(R.string.KEY_BILLING_DONE), false);
    }

    /** The six buttons and their icons, the version toast, the remove-ads panel. */
    @Test
    public void aboutButtonsToastAndPanel() throws Exception {
        // Open count 1 hides the remove-ads panel. Count 2 shows it, along with the version toast.
        assertEquals(View.GONE, open(1).get().findViewById(R.id.layout_billing).getVisibility());
        PageAbout page = open(2).get();
        assertEquals("Version 209", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_billing).getVisibility());

        // Each pair is a button and its icon, and the icon must start the same intent as its
        // button.
        int[][] pairs = {{R.id.button_userGuide, R.id.imageView_userGuide},
                {R.id.button_shareThisApp, R.id.imageView_shareThisApp},
                {R.id.button_shareAllApp, R.id.imageView_shareAllApp},
                {R.id.button_email, R.id.imageView_email},
                {R.id.button_rating, R.id.imageView_rating}};
        String[] shown = new String[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            for (int id : pairs[i]) {
                Intent intent = click(page, id);
                // The user guide first asks in an 'Open the web' dialog, and the intent only comes
                // after OK.
                if (i == 0) {
                    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                    assertEquals("Open the web", shadowOf(dialog).getTitle().toString());
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                    ShadowLooper.idleMainLooper();
                    intent = shadowOf(app).getNextStartedActivity();
                }
                if (i == 1)
                    intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                String text = intent.getAction() + " " + intent.getDataString() + " "
                        + intent.getStringExtra(Intent.EXTRA_SUBJECT) + " " + intent.getStringExtra(Intent.EXTRA_TEXT);
                if (i == 3)
                    text += " " + Arrays.toString(intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
                // The button pass stores the text, and the icon pass compares its own text with
                // that stored one.
                if (id == pairs[i][1])
                    assertEquals(shown[i], text);
                shown[i] = text;
            }
        }
        assertEquals("android.intent.action.VIEW https://blog.example/2019/03/1.html null null", shown[0]);
        assertEquals("android.intent.action.SEND null Share this app Voice Notes\nhttps://goo.gl/2DZGdP", shown[1]);
        assertEquals("android.intent.action.VIEW https://goo.gl/738Ry2 null null", shown[2]);
        assertEquals("android.intent.action.SENDTO mailto: Feedback: Voice Notes 209 null [contact@mail.example]", shown[3]);
        assertEquals("android.intent.action.VIEW https://goo.gl/2DZGdP null null", shown[4]);

        // Paid (a purchase the test puts in the store): the panel hides on the next resume.
        b_2.owned.add(new Purchase("{\"productId\":\"remove_ad2\",\"purchaseToken\":\"t\"}"));
        // With the purchase owned, sync lets the answers arrive. The resume then hides the panel
        // and adds the thank-you line to the toast.
        ActivityController<PageAbout> paid = open(2);
        sync(paid.get());
        paid.pause().resume();
        assertEquals(View.GONE, paid.get().findViewById(R.id.layout_billing).getVisibility());
        assertEquals("Version 209\nPurchased, Thank You!", ShadowToast.getTextOfLatestToast());
    }

    /** Connect, query, KEY_BILLING_DONE in step; the remove-ads button through its guards. */
    @Test
    public void billingConnectsAndRemoveAdsRunsTheFlow() throws Exception {
        // A true flag is stored while the held store keeps the page from getting its answer.
        prefs.edit().putBoolean(app.getString(R.string.KEY_BILLING_DONE), true).commit();
        CountDownLatch store = holdStore();
        PageAbout stale = open(2).get();
        // The stored flag stays as it was until the store's answer comes back.
        click(stale, R.id.button_remove_ad);
        // While held, the button goes by the stored flag. After release and sync the flag is
        // cleared, since nothing is owned.
        assertEquals("Already purchased, thank you!", ShadowToast.getTextOfLatestToast());
        store.countDown();
        sync(stale);
        assertFalse(billingDone());

        store = holdStore();
        PageAbout page = open(2).get();
        // With the flag false and the connection still held, the button reports the service not
        // ready.
        click(page, R.id.button_remove_ad);
        assertEquals("Service not ready yet", ShadowToast.getTextOfLatestToast());
        store.countDown();
        sync(page);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the icon toasts 'No network', and the network is put back
        // afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(page, R.id.imageView_remove_ad);
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        ShadowLog.clear();
        // Connected and online, the button starts the buy flow. The client logs response code 3,
        // and no purchase is recorded.
        click(page, R.id.button_remove_ad);
        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream()
                .anyMatch(log -> log.msg.equals("Unable to buy item, Error response code: 3")));
        assertFalse(billingDone());
        assertFalse(page.billingClient.hasPurchase);
    }

    /**
     * After every handlePurchases call, the stored KEY_BILLING_DONE must equal hasPurchase.
     */
    private boolean paidBy(BillingHelper helper, String json) throws Exception {
        BillingHelper.handlePurchases(helper, Arrays.asList(new Purchase(json)));
        assertEquals(helper.hasPurchase, billingDone());
        return helper.hasPurchase;
    }

    /** Only a purchase of remove_ad2 counts; productIds wins over productId. */
    @Test
    public void handlePurchasesMatchesTheProductIds() throws Exception {
        BillingHelper helper = open(2).get().billingClient;
        assertFalse(paidBy(helper, "{\"productId\":\"remove_ad\"}"));
        assertTrue(paidBy(helper, "{\"productId\":\"remove_ad2\"}"));
        // Each call works from its own list, so '{}' clears the earlier true. When productIds is
        // present it is the list checked, and productId is then ignored. A null list also leaves
        // the helper unpaid.
        assertFalse(paidBy(helper, "{}"));
        assertFalse(paidBy(helper, "{\"productIds\":[\"x\"],\"productId\":\"remove_ad2\"}"));
        assertTrue(paidBy(helper, "{\"productIds\":[\"x\",\"remove_ad2\"]}"));
        BillingHelper.handlePurchases(helper, null);
        assertFalse(helper.hasPurchase || billingDone());
    }

    /** State 4 is pending: not paid, and the remove-ads button says so. */
    @Test
    public void pendingPurchaseIsNotPaid() throws Exception {
        b_2.owned.add(new Purchase("{\"productId\":\"remove_ad2\",\"purchaseState\":4}"));
        PageAbout page = open(2).get();
        sync(page);
        // The pending flag is set, while hasPurchase and the stored flag stay false.
        assertTrue(page.billingClient.pending);
        assertFalse(page.billingClient.hasPurchase || billingDone());
        click(page, R.id.button_remove_ad);
        assertEquals("The purchase is pending", ShadowToast.getTextOfLatestToast());
    }

    /** Only a paid purchase of ours marked unacknowledged is acknowledged in the store. */
    @Test
    public void unacknowledgedPurchaseIsAcknowledged() throws Exception {
        Purchase ours = new Purchase("{\"productId\":\"remove_ad2\",\"purchaseToken\":\"a\",\"acknowledged\":false}");
        Purchase other = new Purchase("{\"productId\":\"other\",\"purchaseToken\":\"b\",\"acknowledged\":false}");
        Purchase unmarked = new Purchase("{\"productId\":\"remove_ad2\",\"purchaseToken\":\"c\"}");
        b_2.owned.addAll(Arrays.asList(ours, other, unmarked));
        PageAbout page = open(2).get();
        // sync runs twice so that work posted by the first round's answers also completes.
        sync(page);
        sync(page);
        assertTrue(billingDone());
        // Only 'ours' ends up acknowledged. 'other' is another product, and 'unmarked' has no
        // acknowledged key, so neither gains one.
        assertTrue(ours.c.getBoolean("acknowledged"));
        assertFalse(other.c.getBoolean("acknowledged"));
        assertFalse(unmarked.c.has("acknowledged"));
    }
}
