/* Stand-in for the mobile-ads main-thread handler. */
package ads;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
