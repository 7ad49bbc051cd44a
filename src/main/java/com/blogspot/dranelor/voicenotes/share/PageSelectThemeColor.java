/*
 * Lets the user pick a theme color. The page is themed from the saved color and shows the swatch
 * layout. A swatch click stores the chosen index under the theme color key, sets RESULT_OK and
 * closes the page.
 */
package com.blogspot.dranelor.voicenotes.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import app.helper.AppUtils;
import app.helper.MainActivity;

import com.blogspot.dranelor.voicenotes.R;

import app.util.DisplayUtil;

@SuppressLint("Registered")
public class PageSelectThemeColor extends MainActivity {

    public PageSelectThemeColor() {
        super("PageSelectThemeColor");
    }

    public void colorOnClick(View v) {
        // The 23 matched ids map to indexes 0 to 22 by reading their three digits as base 3:
        // color27_012 is 0·9 + 1·3 + 2 = 5, and color27_211 is 22. Any other view keeps 23, the
        // same default used when no color is saved.
        int idx = 23;
        if (v.getId() == R.id.color27_000) {
            idx = 0;
        } else if (v.getId() == R.id.color27_001) {
            idx = 1;
        } else if (v.getId() == R.id.color27_002) {
            idx = 2;
        } else if (v.getId() == R.id.color27_010) {
            idx = 3;
        } else if (v.getId() == R.id.color27_011) {
            idx = 4;
        } else if (v.getId() == R.id.color27_012) {
            idx = 5;
        } else if (v.getId() == R.id.color27_020) {
            idx = 6;
        } else if (v.getId() == R.id.color27_021) {
            idx = 7;
        } else if (v.getId() == R.id.color27_022) {
            idx = 8;
        } else if (v.getId() == R.id.color27_100) {
            idx = 9;
        } else if (v.getId() == R.id.color27_101) {
            idx = 10;
        } else if (v.getId() == R.id.color27_102) {
            idx = 11;
        } else if (v.getId() == R.id.color27_110) {
            idx = 12;
        } else if (v.getId() == R.id.color27_111) {
            idx = 13;
        } else if (v.getId() == R.id.color27_112) {
            idx = 14;
        } else if (v.getId() == R.id.color27_120) {
            idx = 15;
        } else if (v.getId() == R.id.color27_121) {
            idx = 16;
        } else if (v.getId() == R.id.color27_122) {
            idx = 17;
        } else if (v.getId() == R.id.color27_200) {
            idx = 18;
        } else if (v.getId() == R.id.color27_201) {
            idx = 19;
        } else if (v.getId() == R.id.color27_202) {
            idx = 20;
        } else if (v.getId() == R.id.color27_210) {
            idx = 21;
        } else if (v.getId() == R.id.color27_211) {
            idx = 22;
        }

        // The index is stored before finish, so any page that reads the key after this one closes
        // sees the new value.
        AppUtils.setIntPref(this, R.string.KEY_themeColor, idx);

        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            // The theme is set before setContentView so the swatch layout is inflated with it. The
            // default of 23 matches the fallback in colorOnClick.
            final String key = getString(R.string.KEY_themeColor);
            final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            final int color = sp.getInt(key, 23);
            final int theme = DisplayUtil.themeForColor(color);
            try {
                setTheme(theme);
            } catch (Exception ignored) {
            }
        }

        setContentView(R.layout.select_color27);
        setTitle(getString(R.string.nav_colorTheme));
    }
}
