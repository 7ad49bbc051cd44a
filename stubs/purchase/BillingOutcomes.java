/* Stand-in for the Play Billing purchase-flow outcomes the flow reports. */
package purchase;

public final class BillingOutcomes {
    public static final BillingOutcome OK = of(0, "");
    public static final BillingOutcome SERVICE_DISCONNECTED = of(-1, "Service disconnected.");
    public static final BillingOutcome TIMED_OUT = of(-3, "Timed out.");
    public static final BillingOutcome SUBSCRIPTIONS_UNSUPPORTED = of(-2, "Subscriptions are not supported.");
    public static final BillingOutcome EXTRA_PARAMS_UNSUPPORTED = of(-2, "Extra params are not supported.");
    public static final BillingOutcome MULTI_ITEM_UNSUPPORTED = of(-2, "Multi-item purchases are not supported.");
    public static final BillingOutcome OFFER_ID_TOKEN_UNSUPPORTED = of(-2, "Offer id tokens are not supported.");

    private static BillingOutcome of(int code, String msg) {
        BillingOutcome outcome = new BillingOutcome();
        outcome.responseCode = code;
        outcome.debugMessage = msg;
        return outcome;
    }
}
