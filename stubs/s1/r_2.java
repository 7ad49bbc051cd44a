/* Stand-in for the Play Billing acknowledge call: marks the owned purchase with that token acknowledged. */
package s1;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class r_2 implements Callable<Void> {
    private final a_2 params;

    public r_2(com.android.billingclient.api.b_2 client, a_2 params, b_2 listener) {
        this.params = params;
    }

    @Override
    public Void call() throws JSONException {
        synchronized (com.android.billingclient.api.b_2.owned) {
            for (Purchase purchase : com.android.billingclient.api.b_2.owned) {
                JSONObject json = purchase.c;
                if (params.a.equals(json.optString("token", json.optString("purchaseToken"))))
                    json.put("acknowledged", true);
            }
        }
        return null;
    }
}
