package app.helper;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;

import androidx.fragment.app.FragmentManager;

import app.home.NotesActivity;

import appbar.SupportActionBar;
import appbar.ToolbarWrapper;

/**
 * Base of every page. It keeps the page's name, the one text cache shared by speech input and the
 * voice commands, and gives pages their action bar and fragment manager.
 */
public class BaseActivity extends Activity {
    public static String cachedText;

    public final String pageName;
    public SupportActionBar supportActionBar;
    public FragmentManager fragmentManager;

    public BaseActivity(String name) {
        pageName = name;
    }

    /**
     * The action bar of the window, or null when the theme has none.
     */
    public SupportActionBar getSupportActionBar() {
        ActionBar actionBar = getActionBar();
        if (supportActionBar == null && actionBar != null)
            supportActionBar = new ToolbarWrapper(actionBar);
        return supportActionBar;
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null)
            fragmentManager = new FragmentManager(this);
        return fragmentManager;
    }

    /**
     * The number of rows in the list that the page behind ct shows (its note store); 0 for any
     * other context or a page without a usable store.
     */
    public static int getNoteCount(Context ct) {
        Activity page = AppUtils.findActivity(ct);
        if (!(page instanceof NotesActivity) || ((NotesActivity) page).noteStore.isUnavailable())
            return 0;
        return (int) DatabaseUtils.queryNumEntries(((NotesActivity) page).noteStore.database.database, "todo");
    }
}
