/* Stand-in for AndroidX PreferenceManager: the default shared preferences and the screen. */
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    final SharedPreferences sharedPreferences;
    /** The pending editor while noCommit is set, else null. */
    public SharedPreferences.Editor editor;
    /** "No commit": while set, changes gather in editor and the caller applies them. */
    public boolean noCommit;
    /** The screen being shown. */
    public PreferenceScreen preferenceScreen;

    public PreferenceManager(Context context) {
        sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    SharedPreferences.Editor editor() {
        if (!noCommit) {
            return sharedPreferences.edit();
        }
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
        return editor;
    }

    void done(SharedPreferences.Editor editor) {
        if (!noCommit) {
            editor.apply();
        }
    }
}
