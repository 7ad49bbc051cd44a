/* Stand-in for the mobile-ads flag list (e = initialization enabled, off by default). */
package r3;

import android.content.Context;

public class x2_2 {
    public static final s2_2<Boolean> e = new s2_2<>("init_enabled", Boolean.FALSE);
    public static Context context;

    /** Loads the flags for the context (the defaults stay). */
    public static void a(Context ctx) {
        context = ctx;
    }
}
