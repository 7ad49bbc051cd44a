/* Stand-in for the AndroidX fragment base: a host activity, a create step and an optional view. */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    Activity host;

    /** The host activity, or null before the fragment is attached. */
    public Context getContext() {
        return host;
    }

    /** The create step; runs once the fragment is attached. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Builds the fragment's view for the container, or returns null for none. */
    protected View createView(ViewGroup container) {
        return null;
    }

    /** Runs once the view has been added to its container. */
    protected void viewCreated() {
    }
}
