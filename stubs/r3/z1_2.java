/* Stand-in for the mobile-ads initialization callback (keeps its manager). */
package r3;

public class z1_2 {
    public final ads.AdsSettingsManager manager;

    public z1_2(ads.AdsSettingsManager manager) {
        this.manager = manager;
    }
}
