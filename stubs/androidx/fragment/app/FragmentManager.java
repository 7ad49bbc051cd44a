/* Stand-in for AndroidX FragmentManager: the fragment manager of one activity. */
package androidx.fragment.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class FragmentManager {
    final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    /** Attaches the fragment, runs its create step and puts its view into the container. */
    void add(int containerId, Fragment fragment) {
        fragment.host = activity;
        fragment.onCreate(null);
        ViewGroup container = activity.findViewById(containerId);
        View view = fragment.createView(container);
        if (view != null && container != null) {
            container.addView(view);
        }
        fragment.viewCreated();
    }
}
