/* Stand-in for the mobile-ads flag list (INIT_ENABLED: initialization enabled, off by default). */
package ads;

import android.content.Context;

public class AdsFlags {
    public static final AdsFlag<Boolean> INIT_ENABLED = new AdsFlag<>("init_enabled", Boolean.FALSE);
    public static Context context;

    /** Loads the flags for the context (the defaults stay). */
    public static void load(Context ctx) {
        context = ctx;
    }
}
