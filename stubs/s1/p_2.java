/* Stand-in for a Play Billing product-details request entry: the product id. */
package s1;

public class p_2 {
    public final String a;

    public p_2(String productId) {
        a = productId;
    }
}
