/* Stand-in for the mobile-ads task that finishes initialization and tells the waiting listeners. */
package s1;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.internal.ads.c_2;

public class s_2 implements Runnable {
    private final c_2 manager;
    private final OnInitializationCompleteListener listener;

    public s_2(c_2 manager, OnInitializationCompleteListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<OnInitializationCompleteListener> waiting;
        synchronized (manager.b) {
            manager.d = false;
            manager.e = true;
            waiting = new ArrayList<>(manager.a);
            manager.a.clear();
        }
        if (!waiting.contains(listener))
            waiting.add(listener);
        for (OnInitializationCompleteListener l : waiting)
            l.onInitializationComplete(manager.c());
    }
}
