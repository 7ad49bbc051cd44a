/* Stand-in for the mobile-ads initialization callback (keeps its manager). */
package r3;

public class z1_2 {
    public final com.google.android.gms.internal.ads.c_2 manager;

    public z1_2(com.google.android.gms.internal.ads.c_2 manager) {
        this.manager = manager;
    }
}
