/* Stand-in for the Play Billing purchase-flow parameters. */
package purchase;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class PurchaseFlowParams {
    public boolean hasSkuPackageName;
    public String accountId;
    public String obfuscatedProfileId;
    public String oldSkuPurchaseToken;
    public int prorationMode;
    public ArrayList<SkuDetails> skuDetailsList;
    public boolean vrPurchaseFlow;
}
