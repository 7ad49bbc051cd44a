/* Stand-in for the Play Billing buy-intent call with extra params; answers as BuyIntentCall. */
package purchase;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;

public class BuyIntentExtraParamsCall extends BuyIntentCall {
    public BuyIntentExtraParamsCall(b_2 client, int apiVersion, SkuDetails details, String skuType,
            PurchaseFlowParams params, Bundle extraParams) {
        super(client, details, skuType);
    }
}
