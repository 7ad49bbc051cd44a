/* Stand-in for the Play Billing product-details listener. */
package s1;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface i_2 {
    void a(e_2 result, List<SkuDetails> details);
}
