/*
 * Tracks whether the product named by sku has been bought, and fetches that product's details when
 * it has not. On result code 0, queryPurchasesListener asks billingClient for in-app purchases
 * through a BillingCallback, and calls handlePurchases itself when the query cannot be made.
 * handlePurchases rebuilds hasPurchase and pending from each purchase's JSON, starts
 * acknowledgement of unacknowledged purchases and stores hasPurchase under KEY_BILLING_DONE. While
 * no purchase is recorded, querySkuDetails requests details for sku and skuDetailsListener keeps
 * the matching SkuDetails. Both sku and billingClient must be set before any of this runs.
 */
package app.helper;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.blogspot.dranelor.voicenotes.R;

import d4.g4_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import s1.n_2;
import s1.p_2;
import s1.r_2;

import y3.o_2;

public class BillingHelper extends AppUtils
{
    public final Context context;
    /**
     * Cast to com.android.billingclient.api.b_2 at every call site, so an instance of another type
     * fails with ClassCastException when a query or acknowledgement runs.
     */
    public com.android.billingclient.api.a_2 billingClient;

    /**
     * Set only by skuDetailsListener when a returned detail's id equals sku, and stays null until
     * such a query matches.
     */
    public SkuDetails skuDetails = null;
    /**
     * Both flags are rebuilt from scratch on every handlePurchases call, so a purchase that is
     * missing from the latest list clears them.
     */
    public boolean hasPurchase = false;
    public boolean pending = false;

    /**
     * The one product id matched against purchases and queried for details; querySkuDetails throws
     * IllegalArgumentException when it is null or empty.
     */
    public String sku;

    public BillingHelper(Context context)
    {
        this.context = context;
    }

    public static void handlePurchases(BillingHelper host, List purchases)
    {
        host.hasPurchase = false;
        host.pending = false;

        // A null list skips the scan, which leaves both flags false and stores false in the
        // preference.
        if (purchases != null)
        {
            for (Purchase purchase : (List<Purchase>) purchases)
            {
                List<String> skus = new ArrayList<>();
                // A productIds array takes precedence over a single productId field; a purchase
                // with neither field gives no ids and is skipped.
                if (purchase.c.has("productIds"))
                {
                    JSONArray ids = purchase.c.optJSONArray("productIds");
                    if (ids != null)
                    {
                        for (int index = 0; index < ids.length(); index++)
                            skus.add(ids.optString(index));
                    }
                }
                else if (purchase.c.has("productId"))
                {
                    skus.add(purchase.c.optString("productId"));
                }

                // A purchase counts when any of its ids equals sku, so a purchase covering several
                // products still matches.
                if (!skus.isEmpty() && skus.contains(host.sku))
                {
                    // A stored state of 4 counts as pending (2), anything else as purchased (1)
                    int state = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;

                    // A purchase without a purchaseState field defaults to 1 and is therefore
                    // treated as purchased.
                    if (state == 1)
                    {
                        host.hasPurchase = true;

                        // A missing acknowledged field defaults to true, so acknowledgement is
                        // attempted only when the JSON says false.
                        if (!purchase.c.optBoolean("acknowledged", true))
                        {
                            JSONObject json = purchase.c;
                            // The token comes from the token field, else from purchaseToken; when
                            // neither exists it is empty and the isEmpty branch below catches it.
                            String token = json.optString("token", json.optString("purchaseToken"));
                            if (token == null)
                                throw new IllegalArgumentException("Purchase token must be set");

                            s1.a_2 params = new s1.a_2();
                            params.a = token;

                            com.android.billingclient.api.b_2 client = (com.android.billingclient.api.b_2) host.billingClient;
                            s1.b_2 listener = host.acknowledgeListener;

                            // Acknowledge the purchase; the listener ignores every result
                            if (!client.a())
                            {
                                s1.e_2 result = n_2.l;
                                Objects.requireNonNull(listener);
                            }
                            else if (TextUtils.isEmpty(params.a))
                            {
                                y3.a_2.f("BillingClient", "Please provide a valid purchase token.");
                                s1.e_2 result = n_2.i;
                                Objects.requireNonNull(listener);
                            }
                            else if (!client.k)
                            {
                                s1.e_2 result = n_2.b;
                                Objects.requireNonNull(listener);
                            }
                            else if (client.f(new r_2(client, params, listener), 30000L, new s1.k_2(listener), client.c()) == null)
                            {
                                // f schedules the acknowledgement with a 30-second timeout, and a
                                // null return from f is handled as a failure here.
                                client.e();
                                Objects.requireNonNull(listener);
                            }
                        }
                    }
                    else if (state == 2)
                    {
                        host.pending = true;
                    }
                }
            }
        }

        // Written on every call, so the stored flag follows the most recent purchase list,
        // including the null case.
        setBooleanPref(host.context, R.string.KEY_BILLING_DONE, host.hasPurchase);
    }

    /**
     * Handles purchase updates the same way BillingCallback does, by passing the list straight to
     * handlePurchases.
     */
    public final s1.h_2 purchaseListener = new s1.h_2()
    {
        @Override
        public void a(s1.e_2 billingResult, List<Purchase> purchases)
        {
            BillingHelper.handlePurchases(BillingHelper.this, purchases);
        }
    };

    public final s1.c_2 queryPurchasesListener = new s1.c_2()
    {
        @Override
        public void a(s1.e_2 billingResult)
        {
            // Any result code other than 0 ends here, without querying purchases or SKU details.
            if (billingResult.a == 0)
            {
                BillingHelper helper = BillingHelper.this;
                // The callback feeds the results of the in-app purchase query back into
                // handlePurchases for this helper.
                BillingCallback callback = new BillingCallback(helper);
                com.android.billingclient.api.b_2 client = (com.android.billingclient.api.b_2) helper.billingClient;

                if (!client.a())
                {
                    s1.e_2 result = n_2.l;
                    o_2<Object> emptyPurchases = y3.m_2.k;
                    // Each failure branch calls handlePurchases directly, so the flags and the
                    // stored preference are refreshed even when no query is scheduled.
                    BillingHelper.handlePurchases(helper, y3.n_2.m);
                }
                else if (TextUtils.isEmpty("inapp"))
                {
                    y3.a_2.f("BillingClient", "Please provide a valid SKU type.");
                    s1.e_2 result = n_2.f;
                    o_2<Object> emptyPurchases = y3.m_2.k;
                    BillingHelper.handlePurchases(helper, y3.n_2.m);
                }
                else if (client.f(new com.android.billingclient.api.c_2(client, "inapp", callback), 30000L,
                        new s1.k_2(callback), client.c()) == null)
                {
                    client.e();
                    o_2<Object> emptyPurchases = y3.m_2.k;
                    BillingHelper.handlePurchases(helper, y3.n_2.m);
                }

                // hasPurchase is read as it stands right after the query call returns; while no
                // purchase is recorded, SKU details are fetched.
                if (!hasPurchase)
                    querySkuDetails();
            }
        }
    };

    /**
     * Builds a one-element id list from sku, wraps each id in p_2 and schedules the details query
     * with a 30-second timeout. Each failure path reports to skuDetailsListener with a null list,
     * which that listener ignores.
     */
    public final void querySkuDetails()
    {
        List<String> skuList = new ArrayList<>();
        skuList.add(sku);
        List<String> skus = new ArrayList<>(skuList);

        com.android.billingclient.api.b_2 client = (com.android.billingclient.api.b_2) billingClient;
        s1.i_2 listener = skuDetailsListener;

        if (!client.a())
        {
            listener.a(n_2.l, null);
        }
        else if (TextUtils.isEmpty("inapp"))
        {
            y3.a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
            listener.a(n_2.f, null);
        }
        else
        {
            ArrayList<p_2> products = new ArrayList<>();
            for (String id : skus)
            {
                if (TextUtils.isEmpty(id))
                    throw new IllegalArgumentException("SKU must be set.");
                products.add(new p_2(id));
            }

            if (client.f(new g4_2(client, "inapp", products, listener), 30000L, new s1.k_2(listener), client.c()) == null)
            {
                s1.e_2 result = client.e();
                listener.a(result, null);
            }
        }
    }

    public final s1.i_2 skuDetailsListener = new s1.i_2()
    {
        @Override
        public void a(s1.e_2 billingResult, List<SkuDetails> skuDetailsList)
        {
            // A non-zero result or a null list leaves skuDetails unchanged.
            if (billingResult.a != 0)
                return;

            if (skuDetailsList == null)
                return;

            for (SkuDetails detail : skuDetailsList)
            {
                String currentSku = detail.a();
                String price = detail.b.optString("price");

                // If several details share the id, the last one in the list is kept.
                if (currentSku.equals(sku))
                    skuDetails = detail;
            }
        }
    };

    public final s1.b_2 acknowledgeListener = new s1.b_2()
    {
    };
}
