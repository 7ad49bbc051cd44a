/* Stand-in for the AndroidX preference manager: the default shared preferences and the screen. */
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class e_2 {
    final SharedPreferences sharedPreferences;
    /** The pending editor while e is set, else null. */
    public SharedPreferences.Editor d;
    /** "No commit": while set, changes gather in d and the caller applies them. */
    public boolean e;
    /** The screen being shown. */
    public PreferenceScreen g;

    public e_2(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    SharedPreferences.Editor editor() {
        if (!e) {
            return sharedPreferences.edit();
        }
        if (d == null) {
            d = sharedPreferences.edit();
        }
        return d;
    }

    void done(SharedPreferences.Editor editor) {
        if (!e) {
            editor.apply();
        }
    }
}
