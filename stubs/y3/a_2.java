/* Stand-in for the Play Billing logger. */
package y3;

import android.util.Log;

public final class a_2 {
    public static void f(String tag, String msg) {
        Log.w(tag, msg);
    }
}
