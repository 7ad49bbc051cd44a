/*
 * Shared base for the banner and interstitial hosts. Subclass constructors fill in context and
 * adUnitId, and initializeAds uses that context to start Mobile Ads setup through the process-wide
 * AdsSettingsManager. The manager's initializing and initialized flags are read and written under
 * its lock, and they decide whether a call starts setup, only queues its listener, or just reads
 * the current status.
 */
package app.helper;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.util.Objects;

import ads.AdapterCreator;
import ads.AdsClient;
import ads.AdsFlag;
import ads.AdsFlags;
import ads.AdsLog;
import ads.AdsSettingsManager;
import ads.InitializationCallback;
import ads.InitializationCompleteTask;
import ads.MainThread;

public class AdsBase {
    /**
     * Must be set before initializeAds runs; a null value makes the call that starts setup throw
     * IllegalArgumentException.
     */
    public Context context;
    public String adUnitId;

    /**
     * Adds a listener whose callback does nothing, so this method never observes when startup
     * finishes. All checks and setup run while holding manager.lock, so concurrent callers are
     * serialized.
     */
    public void initializeAds() {
        Context context = this.context;
        OnInitializationCompleteListener completeListener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) { }
        };
        // Starts the Mobile Ads initialization unless it is already running or done
        AdsSettingsManager manager = AdsSettingsManager.getInstance();
        synchronized (manager.lock) {
            // Setup is already in progress, so the listener joins the manager's queue and no
            // second setup starts.
            if (manager.initializing) {
                AdsSettingsManager.getInstance().listeners.add(completeListener);
            } else if (manager.initialized) {
                manager.getInitializationStatus();
            } else {
                // This is set before the context check and before setup, so later callers take the
                // queuing branch; the flag stays set even if this call throws or setup fails.
                manager.initializing = true;
                AdsSettingsManager.getInstance().listeners.add(completeListener);
                if (context == null)
                    throw new IllegalArgumentException("Context cannot be null.");
                try {
                    if (d7.d_2.m == null)
                        d7.d_2.m = new d7.d_2(9);
                    d7.d_2.m.m(context, null);
                    manager.keepContext(context);
                    manager.settings.setInitializationCallback(new InitializationCallback(manager));
                    manager.settings.setAdapterCreator(new AdapterCreator());
                    manager.settings.getVersionString();
                    manager.settings.O0(null, new ObjectWrapper<>(null));
                    Objects.requireNonNull(manager.requestConfiguration);
                    Objects.requireNonNull(manager.requestConfiguration);
                    AdsFlags.load(context);
                    AdsFlag<Boolean> flag = AdsFlags.INIT_ENABLED;
                    // Only when the INIT_ENABLED flag is false and the version string does not end
                    // in "0" does this log the unavailable message and post an
                    // InitializationCompleteTask for this listener to the main-thread handler.
                    if (!AdsClient.instance.flags.get(flag).booleanValue() && !manager.getVersionString().endsWith("0")) {
                        AdsLog.info("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        manager.g = new d7.d_2(manager);
                        MainThread.handler.post(new InitializationCompleteTask(manager, completeListener));
                    }
                } catch (RemoteException e) {
                    // The exception is logged and not rethrown, so the caller sees a normal
                    // return.
                    AdsLog.warn("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
    }
}
