/* Stand-in for the Play Billing product-details query: the store lists each asked product. */
package d4;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import s1.i_2;
import s1.n_2;
import s1.p_2;

public class g4_2 implements Callable<Void> {
    private final b_2 client;
    private final String skuType;
    private final List<p_2> products;
    private final i_2 listener;

    public g4_2(b_2 client, String skuType, List<p_2> products, i_2 listener) {
        this.client = client;
        this.skuType = skuType;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public Void call() throws JSONException {
        final List<SkuDetails> details = new ArrayList<>();
        for (p_2 product : products) {
            // Details come from the asked ids alone, so every product is listed, unlike Play
            // Billing, whose store query leaves out unknown products.
            JSONObject json = new JSONObject().put("productId", product.a).put("type", skuType)
                    .put("packageName", client.e.getPackageName());
            details.add(new SkuDetails(json.toString()));
        }
        client.c.post(() -> listener.a(n_2.a, details));
        return null;
    }
}
