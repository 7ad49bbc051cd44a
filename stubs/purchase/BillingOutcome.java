/* Stand-in for a Play Billing purchase-flow outcome. */
package purchase;

public class BillingOutcome {
    public int responseCode;
    public String debugMessage;
}
