/* Stand-in for the mobile-ads log helper. */
package c;

import android.util.Log;

public class g_2 {
    private static final String TAG = "Ads";

    public static void n(String msg) {
        Log.i(TAG, msg);
    }

    public static void u(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }
}
