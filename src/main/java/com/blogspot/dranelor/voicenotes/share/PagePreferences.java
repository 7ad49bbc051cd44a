package com.blogspot.dranelor.voicenotes.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import app.helper.MainActivity;

import com.blogspot.dranelor.voicenotes.R;

import appbar.SupportActionBar;
import appbar.ToolbarWrapper;

import app.util.DisplayUtil;

/**
 * Settings screen; its content is a SettingsFragment built from R.xml.preferences.
 */
public class PagePreferences extends MainActivity {

    public PagePreferences() {
        super("PagePreferences");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            // The colour theme is set first and the font-size theme second, both before any view
            // or fragment is created.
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
            final int fontSize = getFontSizeCode(this);
            final int theme = DisplayUtil.themeForFontSize(fontSize);
            try {
                setTheme(theme);
            } catch (Exception ignored) {
            }
        }

        {
            // No layout is set here; the fragment is tied to android.R.id.content.
            SettingsFragment frag = new SettingsFragment();
            FragmentManager fm = getSupportFragmentManager();
            BackStackRecord ft = new BackStackRecord(fm);
            ft.d(android.R.id.content, frag);
            ft.f();
        }

        setTitle(getString(R.string.label_pref));

        SupportActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ((ToolbarWrapper) actionBar).setDisplayFlags(2, 2);
            actionBar.setUpButtonEnabled(true);
        }
    }

    /**
     * Inflates R.xml.preferences through PreferenceXmlInflater instead of the base class
     * inflation.
     */
    public static class SettingsFragment extends androidx.preference.b_2 {

        @Override
        public void J(Bundle savedInstanceState) {
            super.J(savedInstanceState);
        }

        @Override
        public void m0(Bundle savedInstanceState, String rootKey) {
            // d0 must already be set when m0 runs; otherwise it throws before anything is
            // inflated.
            if (d0 == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }

            final Context c = l();
            final androidx.preference.e_2 pm = d0;

            // pm.e is true only while the XML is inflated and attached. It is cleared after pm.d
            // is applied.
            pm.e = true;
            prefs.PreferenceXmlInflater ps = new prefs.PreferenceXmlInflater(c, pm);
            Preference p;
            {
                XmlResourceParser xml = c.getResources().getXml(R.xml.preferences);
                try {
                    p = ps.inflate(xml, null);
                } finally {
                    xml.close();
                }
            }

            PreferenceScreen ret = (PreferenceScreen) p;
            ret.A(pm);

            if (pm.d != null) {
                pm.d.apply();
            }
            pm.e = false;

            // A rootKey shows a nested screen instead of the root. A lookup result that is not a
            // PreferenceScreen throws.
            if (rootKey != null) {
                Preference preference = ret.P(rootKey);
                if (preference instanceof PreferenceScreen) {
                    ret = (PreferenceScreen) preference;
                } else {
                    throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
                }
            }

            PreferenceScreen preferenceScreen = ret;
            PreferenceGroup oldScreen = d0.g;
            // Work is done only when the screen actually changes: the old screen gets D() first.
            // Message 1 is posted only if g0 is set and none is already queued, so repeated calls
            // do not stack messages.
            if (preferenceScreen != oldScreen) {
                if (oldScreen != null) {
                    oldScreen.D();
                }
                d0.g = preferenceScreen;
                if (preferenceScreen != null) {
                    f0 = true;
                    if (g0 && !i0.hasMessages(1)) {
                        i0.obtainMessage(1).sendToTarget();
                    }
                }
            }
        }
    }
}
