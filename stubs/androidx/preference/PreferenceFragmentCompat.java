/* Stand-in for AndroidX PreferenceFragmentCompat: builds its screen in onCreatePreferences and shows it as a list of rows. */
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

public abstract class PreferenceFragmentCompat extends Fragment {
    /** The preference manager, set by onCreate. */
    public PreferenceManager preferenceManager;
    /** A screen is set and waits to be shown. */
    public boolean havePrefs;
    /** The view is built, so a new screen is shown through message 1. */
    public boolean initDone;
    /** Message 1 binds the current screen to the view. */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceManager = new PreferenceManager(getContext());
        onCreatePreferences(savedInstanceState, null);
    }

    /** Creates the preferences and sets them as preferenceManager.preferenceScreen. */
    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    @Override
    protected View createView(ViewGroup container) {
        ScrollView scroll = new ScrollView(getContext());
        list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    @Override
    protected void viewCreated() {
        if (havePrefs) {
            bind();
        }
        initDone = true;
    }

    /** Fills the list with the rows of the current screen. */
    void bind() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        if (preferenceManager.preferenceScreen != null) {
            preferenceManager.preferenceScreen.addChildRows(list);
        }
    }
}
