/* Stand-in for the Play Billing purchases-query listener. */
package s1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface g_2 {
    void a(e_2 result, List<Purchase> purchases);
}
