package app.helper;

/**
 * Callback for the in-app purchase query, bound to the BillingHelper that issued it.
 */
public class BillingCallback implements s1.g_2
{
    public final BillingHelper owner;

    public BillingCallback(BillingHelper owner)
    {
        this.owner = owner;
    }

}
