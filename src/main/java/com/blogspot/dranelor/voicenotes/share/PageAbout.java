/*
 * Shows the about page, where each action is offered as both an image and a button: open the user
 * guide link, share the app name and a link as plain text, open two web links, write a feedback
 * email, and start a one-item purchase. onCreate themes the page from the saved color, wires the
 * listeners, sizes the button text, calls initBilling and decides whether the billing panel shows.
 * onResume checks the purchase state again and shows a version toast. launchFlow checks the
 * purchase state, the network and a pending flag, builds the buy-intent extras from the cached
 * item details and starts ProxyBillingActivity with the returned pending intent. Each failure
 * outcome is passed to the client's d method.
 */
package com.blogspot.dranelor.voicenotes.share;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import billing.BillingUtil;

import app.helper.AppUtils;
import app.helper.BillingHelper;
import app.helper.MainActivity;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.blogspot.dranelor.voicenotes.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.util.DisplayUtil;

import org.json.JSONException;
import org.json.JSONObject;

import purchase.BillingOutcome;
import purchase.BillingOutcomes;
import purchase.BuyIntentCall;
import purchase.BuyIntentExtraParamsCall;
import purchase.PurchaseFlowParams;

public class PageAbout extends MainActivity {

    /**
     * Shown after "Version " in the resume toast and, through EMAIL_ID, appended to the feedback
     * email subject, so the toast and the mail carry the same number.
     */
    private static final int EMAIL_SIZE = 209;
    private static final int EMAIL_ID = EMAIL_SIZE;

    public PageAbout() {
        super("PageAbout");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            // The theme has to be set before setContentView so the inflated views pick up its
            // attributes. A missing key falls back to 23, the same default the color picker keeps
            // when no swatch id matches. An exception from setTheme is swallowed, so the page
            // still opens.
            final String key = getString(R.string.KEY_themeColor);
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            final int color = sp.getInt(key, 23);
            final int theme = DisplayUtil.themeForColor(color);
            try {
                setTheme(theme);
            } catch (Exception ignored) {
            }
        }

        setContentView(R.layout.about_app);

        // The image and the button for each action share one listener instance, so tapping either
        // one does the same thing.
        findViewById(R.id.imageView_userGuide).setOnClickListener(userGuideClick);
        findViewById(R.id.imageView_shareThisApp).setOnClickListener(shareAppClick);
        findViewById(R.id.imageView_shareAllApp).setOnClickListener(shareAllClick);
        findViewById(R.id.imageView_email).setOnClickListener(emailClick);
        findViewById(R.id.imageView_rating).setOnClickListener(ratingClick);
        findViewById(R.id.imageView_remove_ad).setOnClickListener(removeAdClick);
        findViewById(R.id.button_userGuide).setOnClickListener(userGuideClick);
        findViewById(R.id.button_shareThisApp).setOnClickListener(shareAppClick);
        findViewById(R.id.button_shareAllApp).setOnClickListener(shareAllClick);
        findViewById(R.id.button_email).setOnClickListener(emailClick);
        findViewById(R.id.button_rating).setOnClickListener(ratingClick);
        findViewById(R.id.button_remove_ad).setOnClickListener(removeAdClick);

        {
            // The font-size code goes straight into setTextSize, which reads a bare number as
            // scaled pixels, so the code also serves as the text size.
            final int fontSize = getFontSizeCode(this);
            ((Button) findViewById(R.id.button_userGuide)).setTextSize(fontSize);
            ((Button) findViewById(R.id.button_shareThisApp)).setTextSize(fontSize);
            ((Button) findViewById(R.id.button_shareAllApp)).setTextSize(fontSize);
            ((Button) findViewById(R.id.button_email)).setTextSize(fontSize);
            ((Button) findViewById(R.id.button_rating)).setTextSize(fontSize);
            ((Button) findViewById(R.id.button_remove_ad)).setTextSize(fontSize);
        }

        setTitle(getString(R.string.aboutApp_label));
        initBilling();

        // The billing panel stays hidden once the item is bought. It is also hidden while the open
        // count is 0 or 1, so the offer first appears on the second open; a count of 2 makes it
        // visible.
        if (AppUtils.isBillingDone(this)) {
            findViewById(R.id.layout_billing).setVisibility(View.GONE);
        } else {
            final boolean billingNotReady = getAppOpenCount(this) <= 1;
            if (billingNotReady) {
                findViewById(R.id.layout_billing).setVisibility(View.GONE);
            } else {
                findViewById(R.id.layout_billing).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume, so a purchase finished in the billing activity shows up when the
        // user comes back: the panel is hidden and a thank-you line follows the version line.
        String msg = "Version " + EMAIL_SIZE;
        if (AppUtils.isBillingDone(this)) {
            findViewById(R.id.layout_billing).setVisibility(View.GONE);
            msg += "\nPurchased, Thank You!";
        }
        showToast(this, msg);
    }

    public final View.OnClickListener userGuideClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The third argument passed to showLinkDialog is null.
            showLinkDialog("https://blog.example/2019/03/1.html", getString(R.string.dialog_title_openWeb), null);
        }
    };

    public final View.OnClickListener shareAppClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The leading newline puts the link on its own line under the app name in the shared
            // text.
            final String link = "\nhttps://goo.gl/2DZGdP";
            final String msg = getString(R.string._appName) + link;
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.aboutApp_shareThisApp));
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            // Wrapping the send intent in a chooser with no title makes the user pick a target
            // each time, instead of a remembered default app being used.
            startActivitySafely(Intent.createChooser(intent, null));
        }
    };

    public final View.OnClickListener shareAllClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openUrl("https://goo.gl/738Ry2");
        }
    };

    public final View.OnClickListener emailClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String[] address = {"contact@mail.example"};
            // The subject is the thanks-reply text, a colon, the app name and EMAIL_ID joined by a
            // space.
            final String subject = getString(R.string.snack_thanks_reply) + ": " + getString(R.string._appName) + " " + EMAIL_ID;

            // ACTION_SENDTO with a bare mailto: URI limits the targets to email apps. The
            // recipient and subject travel as extras, not in the URI.
            final Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, address);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);

            startActivitySafely(intent);
        }
    };

    public final View.OnClickListener ratingClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openUrl("https://goo.gl/2DZGdP");
        }
    };

    public final View.OnClickListener removeAdClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launchFlow();
        }
    };

    /**
     * Starts the purchase flow for the remove-ad item, building the buy intent directly.
     */
    private void launchFlow() {
        // Each guard ends with a toast and returns, in this order: already purchased, offline,
        // then a purchase still pending on the helper.
        if (AppUtils.isBillingDone(this)) {
            showToastRes(R.string.dialog_billing_purchased);
            return;
        }
        if (AppUtils.isOffline(this)) {
            showToastRes(R.string.snack_err_network_fail);
            return;
        }
        final BillingHelper manager = billingClient;
        if (manager.pending) {
            showToastRes(R.string.dialog_billing_pending);
            return;
        }
        boolean ready = false;
        // ready reflects skuDetails only as it stands right after querySkuDetails returns. If it
        // is still null at that point, nothing launches and the "Service not ready yet" toast
        // appears.
        if (manager.skuDetails == null) {
            manager.querySkuDetails();
            ready = manager.skuDetails != null;
        } else {
            ready = true;
        }
        boolean launched = false;
        if (ready) {
            // If no activity can be found from the helper's context, the launch is skipped and the
            // same not-ready toast shows.
            final Activity activity = AppUtils.findActivity(manager.context);
            if (activity != null) {
                final SkuDetails selected = manager.skuDetails;
                // The list always starts with exactly one entry, the cached details.
                final ArrayList<SkuDetails> skuList = new ArrayList<>();
                skuList.add(selected);
                if (skuList.isEmpty()) {
                    throw new IllegalArgumentException("SkuDetails must be provided.");
                }
                for (int idx = 0; idx < skuList.size(); idx++) {
                    if (skuList.get(idx) == null) {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    }
                }
                // The type and package comparisons run only when there is more than one item, so
                // with the single item here they are skipped. Pairs where either side's b() equals
                // "play_pass_subs" are exempt from both comparisons.
                if (skuList.size() > 1) {
                    final SkuDetails first = skuList.get(0);
                    final String firstType = first.b();
                    for (int idx = 0; idx < skuList.size(); idx++) {
                        final SkuDetails other = skuList.get(idx);
                        if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
                                && !firstType.equals(other.b())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    final String firstPackage = first.c();
                    for (int idx = 0; idx < skuList.size(); idx++) {
                        final SkuDetails other = skuList.get(idx);
                        if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
                                && !firstPackage.equals(other.c())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }

                // Every optional field is left empty or zero. That leaves hasSkuPackageName, which
                // is set when the first item's c() is non-empty, as the only field that can make
                // hasExtraParams true below.
                final PurchaseFlowParams params = new PurchaseFlowParams();
                params.hasSkuPackageName = !skuList.get(0).c().isEmpty();
                params.accountId = null;
                params.obfuscatedProfileId = null;
                params.oldSkuPurchaseToken = null;
                params.prorationMode = 0;
                params.skuDetailsList = skuList;
                params.vrPurchaseFlow = false;

                final com.android.billingclient.api.b_2 client = (com.android.billingclient.api.b_2) manager.billingClient;
                // The labeled block lets each failure path pass its outcome to the client's d
                // method and jump to the end with break launch, skipping the rest.
                launch:
                {
                    // When a() returns false, the disconnected outcome is reported and no request
                    // is built.
                    if (!client.a()) {
                        client.d(BillingOutcomes.SERVICE_DISCONNECTED);
                    } else {
                        final ArrayList<SkuDetails> items = new ArrayList<>();
                        items.addAll(params.skuDetailsList);
                        final SkuDetails details = items.get(0);
                        final String skuType = details.b();
                        final boolean hasExtraParams = params.vrPurchaseFlow || params.accountId != null
                                || params.obfuscatedProfileId != null || params.prorationMode != 0
                                || params.hasSkuPackageName;
                        // The capability checks run in order: a "subs" item needs h, extra params
                        // need j, and more than one item needs o. The first check that fails
                        // reports its unsupported outcome, logs a warning and stops.
                        if (skuType.equals("subs") && !client.h) {
                            BillingUtil.logWarn("BillingClient", "Current client doesn't support subscriptions.");
                            client.d(BillingOutcomes.SUBSCRIPTIONS_UNSUPPORTED);
                        } else if (hasExtraParams && !client.j) {
                            BillingUtil.logWarn("BillingClient", "Current client doesn't support extra params for buy intent.");
                            client.d(BillingOutcomes.EXTRA_PARAMS_UNSUPPORTED);
                        } else if (items.size() > 1 && !client.o) {
                            BillingUtil.logWarn("BillingClient", "Current client doesn't support multi-item purchases.");
                            client.d(BillingOutcomes.MULTI_ITEM_UNSUPPORTED);
                        } else {
                            // Joins the items' string forms with ", " for the log lines, with no
                            // trailing separator: two items A and B give "A, B".
                            String skuNames = "";
                            for (int idx = 0; idx < items.size(); idx++) {
                                skuNames = skuNames + items.get(idx);
                                if (idx < items.size() - 1) {
                                    skuNames = skuNames + ", ";
                                }
                            }
                            BillingUtil.logInfo("BillingClient",
                                    "Constructing buy intent for " + skuNames + ", item type: " + skuType);

                            final Future future;
                            // With j set, the request carries an extras bundle and a chosen
                            // request level. Otherwise BuyIntentCall is sent with only the first
                            // item's details and type.
                            if (client.j) {
                                final boolean pendingSupported = client.k;
                                final boolean pendingEnabled = client.p;
                                final String libraryVersion = client.b;
                                final Bundle extraParams = new Bundle();
                                // The library version from client.b is always sent. Each other
                                // extra is added only when its value is set.
                                extraParams.putString("playBillingLibraryVersion", libraryVersion);
                                if (params.prorationMode != 0) {
                                    extraParams.putInt("prorationMode", params.prorationMode);
                                }
                                if (!TextUtils.isEmpty(params.accountId)) {
                                    extraParams.putString("accountId", params.accountId);
                                }
                                if (!TextUtils.isEmpty(params.obfuscatedProfileId)) {
                                    extraParams.putString("obfuscatedProfileId", params.obfuscatedProfileId);
                                }
                                if (params.vrPurchaseFlow) {
                                    extraParams.putBoolean("vr", true);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    extraParams.putStringArrayList("skusToReplace",
                                            new ArrayList<>(Arrays.asList(new String[]{null})));
                                }
                                if (!TextUtils.isEmpty(params.oldSkuPurchaseToken)) {
                                    extraParams.putString("oldSkuPurchaseToken", params.oldSkuPurchaseToken);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    extraParams.putString("oldSkuPurchaseId", null);
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    extraParams.putString("paymentsPurchaseParams", null);
                                }
                                // enablePendingPurchases is added only when both k and p are set.
                                if (pendingSupported && pendingEnabled) {
                                    extraParams.putBoolean("enablePendingPurchases", true);
                                }

                                // The per-item lists are filled in item order, so index i in each
                                // list refers to the same item. Each list is sent only if at least
                                // one entry is non-empty or non-zero. The details tokens are the
                                // exception: they collect only non-empty values.
                                final ArrayList<String> detailsTokens = new ArrayList<>();
                                final ArrayList<String> offerIdTokens = new ArrayList<>();
                                final ArrayList<String> offerIds = new ArrayList<>();
                                final ArrayList<Integer> offerTypes = new ArrayList<>();
                                final ArrayList<String> serializedDocids = new ArrayList<>();
                                boolean hasOfferIdToken = false;
                                boolean hasOfferId = false;
                                boolean hasOfferType = false;
                                boolean hasDocid = false;
                                final int itemCount = items.size();
                                for (int idx = 0; idx < itemCount; idx++) {
                                    final SkuDetails item = items.get(idx);
                                    if (!item.b.optString("skuDetailsToken").isEmpty()) {
                                        detailsTokens.add(item.b.optString("skuDetailsToken"));
                                    }
                                    String offerIdToken = "";
                                    try {
                                        // offer_id_token is read from the raw JSON text in item.a,
                                        // not from item.b. A parse failure leaves the token empty
                                        // and the loop carries on.
                                        offerIdToken = new JSONObject(item.a).optString("offer_id_token");
                                    } catch (JSONException ignored) {
                                    }
                                    final String offerId = item.b.optString("offer_id");
                                    final int offerType = item.b.optInt("offer_type");
                                    final String docid = item.b.optString("serializedDocid");
                                    offerIdTokens.add(offerIdToken);
                                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                    offerIds.add(offerId);
                                    hasOfferId |= !TextUtils.isEmpty(offerId);
                                    offerTypes.add(offerType);
                                    hasOfferType |= offerType != 0;
                                    hasDocid |= !TextUtils.isEmpty(docid);
                                    serializedDocids.add(docid);
                                }
                                if (!detailsTokens.isEmpty()) {
                                    extraParams.putStringArrayList("skuDetailsTokens", detailsTokens);
                                }
                                // Offer id tokens need m. Without it, the unsupported outcome is
                                // reported and the block ends before any request is sent.
                                if (hasOfferIdToken) {
                                    if (!client.m) {
                                        client.d(BillingOutcomes.OFFER_ID_TOKEN_UNSUPPORTED);
                                        break launch;
                                    }
                                    extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                }
                                if (hasOfferId) {
                                    extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                }
                                if (hasOfferType) {
                                    extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                }
                                if (hasDocid) {
                                    extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                }
                                final boolean hasPackageName;
                                // skuPackageName is taken from the first item only. The same check
                                // feeds the request-level choice below.
                                if (!TextUtils.isEmpty(details.c())) {
                                    extraParams.putString("skuPackageName", details.c());
                                    hasPackageName = true;
                                } else {
                                    hasPackageName = false;
                                }
                                if (!TextUtils.isEmpty(null)) {
                                    extraParams.putString("accountName", null);
                                }
                                // Only the items after the first go into additionalSkus and
                                // additionalSkuTypes, so three items give two entries in each
                                // list. The first item travels as details itself.
                                if (items.size() > 1) {
                                    final ArrayList<String> additionalSkus = new ArrayList<>(items.size() - 1);
                                    final ArrayList<String> additionalSkuTypes = new ArrayList<>(items.size() - 1);
                                    for (int idx = 1; idx < items.size(); idx++) {
                                        additionalSkus.add(items.get(idx).a());
                                        additionalSkuTypes.add(items.get(idx).b());
                                    }
                                    extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                    extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                }
                                // A PROXY_PACKAGE extra on the resolved activity's intent is
                                // forwarded together with that package's version name. If the
                                // package manager cannot find the package, the text "package not
                                // found" is sent instead.
                                if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                    final String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                    extraParams.putString("proxyPackage", proxyPackage);
                                    try {
                                        extraParams.putString("proxyPackageVersion",
                                                client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        extraParams.putString("proxyPackageVersion", "package not found");
                                    }
                                }
                                // The request level is 15 when n is set and a package name was
                                // sent, else 9 when k is set, else 7 for a VR flow and 6
                                // otherwise. For example, n false and k true gives 9.
                                final int apiVersion;
                                if (client.n && hasPackageName) {
                                    apiVersion = 15;
                                } else if (client.k) {
                                    apiVersion = 9;
                                } else {
                                    apiVersion = params.vrPurchaseFlow ? 7 : 6;
                                }
                                // Both branches submit the call to f with 5000 and client.c. The
                                // result is then awaited for at most 5000 ms below.
                                future = client.f(new BuyIntentExtraParamsCall(client, apiVersion, details, skuType, params, extraParams),
                                        5000L, null, client.c);
                            } else {
                                future = client.f(new BuyIntentCall(client, details, skuType), 5000L, null, client.c);
                            }

                            try {
                                // This blocks the calling thread, here the click handler's, until
                                // the bundle arrives or 5 seconds pass. A non-zero response code
                                // is wrapped with its debug message in a BillingOutcome, reported,
                                // and nothing is started.
                                final Bundle result = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                final int responseCode = BillingUtil.getResponseCode(result, "BillingClient");
                                final String debugMessage = BillingUtil.getDebugMessage(result, "BillingClient");
                                if (responseCode != 0) {
                                    BillingUtil.logWarn("BillingClient",
                                            "Unable to buy item, Error response code: " + responseCode);
                                    final BillingOutcome outcome = new BillingOutcome();
                                    outcome.responseCode = responseCode;
                                    outcome.debugMessage = debugMessage;
                                    client.d(outcome);
                                    break launch;
                                }
                                // The returned BUY_INTENT pending intent is handed to
                                // ProxyBillingActivity, which is started from the resolved
                                // activity rather than from this page.
                                final Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                intent.putExtra("BUY_INTENT", (PendingIntent) result.getParcelable("BUY_INTENT"));
                                activity.startActivity(intent);
                            } catch (TimeoutException | CancellationException e) {
                                BillingUtil.logWarn("BillingClient",
                                        "Time out while launching billing flow: ; for sku: " + skuNames + "; try to reconnect");
                                client.d(BillingOutcomes.TIMED_OUT);
                                break launch;
                            } catch (Exception e) {
                                BillingUtil.logWarn("BillingClient",
                                        "Exception while launching billing flow: ; for sku: " + skuNames + "; try to reconnect");
                                client.d(BillingOutcomes.SERVICE_DISCONNECTED);
                                break launch;
                            }
                            final BillingOutcome launchOutcome = BillingOutcomes.OK;
                        }
                    }
                }
                // launched is set whenever an activity was found, whatever happened inside the
                // block. The fallback toast therefore covers only the case where the details were
                // not ready and the case where no activity was found.
                launched = true;
            }
        }
        if (!launched) {
            showToast(this, "Service not ready yet");
        }
    }

}
