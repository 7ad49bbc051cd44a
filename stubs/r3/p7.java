/* Stand-in for the mobile-ads main-thread handler. */
package r3;

import android.os.Handler;
import android.os.Looper;

public class p7 {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
