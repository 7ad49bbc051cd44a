/* Stand-in for the Play Billing buy-intent call: billing is unavailable here, so it answers
   response code 3 with a message and no intent. */
package purchase;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

public class BuyIntentCall implements Callable<Bundle> {
    private final SkuDetails details;

    public BuyIntentCall(b_2 client, SkuDetails details, String skuType) {
        this.details = details;
    }

    @Override
    public Bundle call() {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 3);
        result.putString("DEBUG_MESSAGE", "Billing is unavailable here; " + details.a() + " cannot be bought.");
        return result;
    }
}
