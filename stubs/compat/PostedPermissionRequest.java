/* Stand-in for AndroidX's posted permission request (before Android 6, where permissions are granted at install). */
package compat;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PostedPermissionRequest implements Runnable {
    public final String[] permissions;
    public final Activity activity;
    public final int requestCode;

    public PostedPermissionRequest(String[] permissions, Activity activity, int requestCode) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * Answers the activity's result callback with the permissions' current state.
     */
    @Override
    public void run() {
        int[] results = new int[permissions.length];
        PackageManager pm = activity.getPackageManager();
        for (int i = 0; i < permissions.length; i++)
            results[i] = pm.checkPermission(permissions[i], activity.getPackageName());
        activity.onRequestPermissionsResult(requestCode, permissions, results);
    }
}
