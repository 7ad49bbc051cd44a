/* Stand-in for AndroidX's permission check helper. */
package y;

import android.content.Context;
import android.os.Process;

public class a_2 {

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int a(Context context, String permission) {
        if (permission == null)
            throw new IllegalArgumentException("permission must be non-null");
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
