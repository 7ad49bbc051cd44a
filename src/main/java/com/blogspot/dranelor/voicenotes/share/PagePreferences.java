/*
 * Hosts the settings page. onCreate applies the saved color theme and then a font-size theme, adds
 * SettingsFragment into the content view, and turns on the home and up display in the action bar.
 * The fragment inflates the preferences XML itself through the manager it inherits, applies any
 * editor changes made during inflation in one batch, narrows to a sub-screen when a root key is
 * given, and installs the result as the manager's current screen.
 */
package com.blogspot.dranelor.voicenotes.share;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.helper.MainActivity;

import com.blogspot.dranelor.voicenotes.R;

import appbar.SupportActionBar;
import appbar.ToolbarWrapper;

import app.util.DisplayUtil;

public class PagePreferences extends MainActivity {

    public PagePreferences() {
        super("PagePreferences");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            final String key = getString(R.string.KEY_themeColor);
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            final int color = sp.getInt(key, 23);
            final int theme = DisplayUtil.themeForColor(color);
            try {
                setTheme(theme);
            } catch (Exception ignored) {
            }
        }

        {
            // The font-size code selects a second theme. It is applied after the color theme and
            // before the fragment is added.
            final int fontSize = getFontSizeCode(this);
            final int theme = DisplayUtil.themeForFontSize(fontSize);
            try {
                setTheme(theme);
            } catch (Exception ignored) {
            }
        }

        {
            SettingsFragment frag = new SettingsFragment();
            FragmentManager fm = getSupportFragmentManager();
            // The transaction places the fragment in the activity's root content view. The commit
            // is carried out asynchronously, not during this call.
            BackStackRecord ft = new BackStackRecord(fm);
            ft.add(android.R.id.content, frag);
            ft.commit();
        }

        setTitle(getString(R.string.label_pref));

        SupportActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ((ToolbarWrapper) actionBar).setDisplayFlags(ActionBar.DISPLAY_SHOW_HOME, ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // preferenceManager must be set before this runs; otherwise it throws before anything is
            // inflated.
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }

            final Context c = getContext();
            final androidx.preference.PreferenceManager pm = preferenceManager;

            // pm.noCommit is true only while the XML is inflated and attached. It is cleared after
            // pm.editor is applied.
            pm.noCommit = true;
            prefs.PreferenceXmlInflater ps = new prefs.PreferenceXmlInflater(c, pm);
            Preference p;
            {
                // The parser is closed in the finally block, so it is released even if inflation
                // throws. The null second argument means inflation has no existing parent.
                XmlResourceParser xml = c.getResources().getXml(R.xml.preferences);
                try {
                    p = ps.inflate(xml, null);
                } finally {
                    xml.close();
                }
            }

            PreferenceScreen ret = (PreferenceScreen) p;
            // The whole tree is attached to the manager before the batched editor changes are
            // applied.
            ret.onAttachedToHierarchy(pm);

            if (pm.editor != null) {
                pm.editor.apply();
            }
            pm.noCommit = false;

            // A non-null rootKey must name a PreferenceScreen in the inflated tree. Any other
            // preference, or a key that is not found, throws.
            if (rootKey != null) {
                Preference preference = ret.findPreference(rootKey);
                if (preference instanceof PreferenceScreen) {
                    ret = (PreferenceScreen) preference;
                } else {
                    throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
            }

            PreferenceScreen preferenceScreen = ret;
            PreferenceGroup oldScreen = preferenceManager.preferenceScreen;
            // Work is done only when the screen actually changes: the old screen gets onDetached()
            // first. Message 1 is posted only if initDone is set and none is already queued, so
            // repeated calls do not stack messages.
            if (preferenceScreen != oldScreen) {
                if (oldScreen != null) {
                    oldScreen.onDetached();
                }
                preferenceManager.preferenceScreen = preferenceScreen;
                if (preferenceScreen != null) {
                    // havePrefs is set for any non-null new screen, even when message 1 is not
                    // posted.
                    havePrefs = true;
                    if (initDone && !handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }
            }
        }
    }
}
