/* Stand-in for the Play Billing helper that logs and reads response bundles. */
package billing;

import android.os.Bundle;
import android.util.Log;

public final class BillingUtil {
    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** RESPONSE_CODE of the bundle (0 when absent); 6 (error) for no bundle. */
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            logWarn(tag, "Unexpected null bundle received!");
            return 6;
        }
        return bundle.getInt("RESPONSE_CODE", 0);
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
