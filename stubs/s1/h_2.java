/* Stand-in for the Play Billing purchases-updated listener (purchase flow answers). */
package s1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h_2 {
    void a(e_2 result, List<Purchase> purchases);
}
