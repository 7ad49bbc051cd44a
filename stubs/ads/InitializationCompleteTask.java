/* Stand-in for the internal mobile-ads task that finishes initialization and tells the waiting listeners. */
package ads;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class InitializationCompleteTask implements Runnable {
    private final AdsSettingsManager manager;
    private final OnInitializationCompleteListener listener;

    public InitializationCompleteTask(AdsSettingsManager manager, OnInitializationCompleteListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<OnInitializationCompleteListener> waiting;
        synchronized (manager.lock) {
            manager.initializing = false;
            manager.initialized = true;
            waiting = new ArrayList<>(manager.listeners);
            manager.listeners.clear();
        }
        if (!waiting.contains(listener))
            waiting.add(listener);
        for (OnInitializationCompleteListener l : waiting)
            l.onInitializationComplete(manager.getInitializationStatus());
    }
}
