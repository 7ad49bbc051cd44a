/* Stand-in for the mobile-ads initialization callback (keeps its manager). */
package ads;

public class InitializationCallback {
    public final AdsSettingsManager manager;

    public InitializationCallback(AdsSettingsManager manager) {
        this.manager = manager;
    }
}
