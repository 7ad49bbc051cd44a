package app.helper;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.util.Objects;

import ads.AdsLog;
import ads.AdsSettingsManager;
import ads.InitializationCompleteTask;

import r3.d0_2;
import r3.e5_2;
import r3.p7;
import r3.s2_2;
import r3.x2_2;
import r3.z1_2;

public class AdsBase {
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
            if (manager.initializing) {
                AdsSettingsManager.getInstance().listeners.add(completeListener);
            } else if (manager.initialized) {
                manager.getInitializationStatus();
            } else {
                // The flag is set and the listener queued before any step that can throw, so a
                // later caller takes the first branch instead of starting again.
                manager.initializing = true;
                AdsSettingsManager.getInstance().listeners.add(completeListener);
                if (context == null)
                    throw new IllegalArgumentException("Context cannot be null.");
                try {
                    // Created on first use and kept in the static field, so later calls reuse the
                    // same instance.
                    if (d7.d_2.m == null)
                        d7.d_2.m = new d7.d_2(9);
                    d7.d_2.m.m(context, null);
                    manager.d(context);
                    manager.c_4.Y0(new z1_2(manager));
                    manager.c_4.q0(new e5_2());
                    manager.c_4.b();
                    manager.c_4.O0(null, new ObjectWrapper<>(null));
                    Objects.requireNonNull(manager.f);
                    Objects.requireNonNull(manager.f);
                    x2_2.a(context);
                    s2_2<Boolean> flag = x2_2.e;
                    // The listener is posted to the main thread only when both conditions hold;
                    // otherwise nothing here calls it.
                    if (!d0_2.d.c.a(flag).booleanValue() && !manager.getVersionString().endsWith("0")) {
                        AdsLog.info("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        manager.g = new d7.d_2(manager);
                        p7.a.post(new InitializationCompleteTask(manager, completeListener));
                    }
                } catch (RemoteException e) {
                    AdsLog.warn("MobileAdsSettingManager initialization failed", e);
                }
            }
        }
    }
}
