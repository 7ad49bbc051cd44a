package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import pubsub.AnalyticsPublisher;

import compat.StorageCompat;

/**
 * Decides whether data collection is on by default. A stored preference wins, then the manifest
 * meta-data, and true applies when neither is set.
 */
public class DataCollectionConfig {

    public final Context context;
    public final SharedPreferences prefs;
    public final AnalyticsPublisher publisher;
    public boolean dataCollectionEnabled;

    public DataCollectionConfig(Context context, String appId, AnalyticsPublisher analyticsPublisher) {
        // On API 24+ the device-protected storage context is used, so these prefs can be read
        // during direct boot, before the user unlocks.
        if (Build.VERSION.SDK_INT >= 24) {
            Object storageCompat = StorageCompat.lock;
            if (Build.VERSION.SDK_INT >= 24) {
                context = context.createDeviceProtectedStorageContext();
            } else {
                context = null;
            }
        }

        this.context = context;
        // One prefs file per appId, so each app instance keeps its own flag. Mode 0 is
        // MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("com.google.firebase.common.prefs:" + appId, 0);
        this.publisher = analyticsPublisher;
        this.dataCollectionEnabled = true;

        boolean enabled;
        // A value already stored in prefs takes precedence over the manifest.
        if (this.prefs.contains("firebase_data_collection_default_enabled"))
        {
            enabled = this.prefs.getBoolean("firebase_data_collection_default_enabled", true);
            this.dataCollectionEnabled = enabled;
        } else
        {
            enabled = this.dataCollectionEnabled;
            try
            {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null)
                {
                    // Flag 128 is PackageManager.GET_META_DATA. Without it metaData would be null.
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                    if (appInfo != null)
                    {
                        Bundle bundle = appInfo.metaData;
                        // The containsKey check is needed because getBoolean returns false for a
                        // missing key, which would override the true default.
                        if (bundle != null && bundle.containsKey("firebase_data_collection_default_enabled"))
                        {
                            enabled = appInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                            this.dataCollectionEnabled = enabled;
                        }
                    }
                }
            }
            catch (PackageManager.NameNotFoundException unused) { }
            this.dataCollectionEnabled = enabled;
        }

    }
}
