/* Stand-in for the AndroidX preference fragment: builds its screen in m0 and shows it as a list of rows. */
package androidx.preference;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

public abstract class b_2 extends Fragment {
    /** The preference manager, set by J. */
    public e_2 d0;
    /** A screen is set and waits to be shown. */
    public boolean f0;
    /** The view is built, so a new screen is shown through message 1. */
    public boolean g0;
    /** Message 1 binds the current screen to the view. */
    public final Handler i0 = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what != 1) {
                return false;
            }
            bind();
            return true;
        }
    });
    LinearLayout list;

    @Override
    public void J(Bundle savedInstanceState) {
        super.J(savedInstanceState);
        d0 = new e_2(l());
        m0(savedInstanceState, null);
    }

    /** Creates the preferences and sets them as d0.g. */
    public abstract void m0(Bundle savedInstanceState, String rootKey);

    @Override
    protected View createView(ViewGroup container) {
        ScrollView scroll = new ScrollView(l());
        list = new LinearLayout(l());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    @Override
    protected void viewCreated() {
        if (f0) {
            bind();
        }
        g0 = true;
    }

    /** Fills the list with the rows of the current screen. */
    void bind() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        if (d0.g != null) {
            d0.g.addChildRows(list);
        }
    }
}
