/* Stand-in for the internal mobile-ads log helper. */
package ads;

import android.util.Log;

public class AdsLog {
    private static final String TAG = "Ads";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }
}
