/*
 * Passes every purchase update it receives to BillingHelper.handlePurchases for its owner, and
 * does not look at the billing result.
 */
package app.helper;

public class BillingCallback implements s1.g_2
{
    public final BillingHelper owner;

    public BillingCallback(BillingHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void a(s1.e_2 billingResult, java.util.List<com.android.billingclient.api.Purchase> purchases)
    {
        BillingHelper.handlePurchases(owner, purchases);
    }
}
