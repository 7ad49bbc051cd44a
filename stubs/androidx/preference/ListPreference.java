/* Stand-in for the AndroidX ListPreference: a string setting picked from entries in a dialog. */
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class ListPreference extends Preference {
    CharSequence[] entries;
    CharSequence[] entryValues;
    String value;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Object defaultOf(TypedArray a, int i) {
        return a.getString(i);
    }

    @Override
    void read(TypedArray a) {
        entries = a.getTextArray(index(android.R.attr.entries));
        entryValues = a.getTextArray(index(android.R.attr.entryValues));
    }

    @Override
    void restore(SharedPreferences sp) {
        value = sp.getString(key, value);
    }

    @Override
    void setValue(Object v) {
        value = String.valueOf(v);
        persist(value);
        update();
    }

    int indexOfValue() {
        if (entryValues != null) {
            for (int i = 0; i < entryValues.length; i++) {
                if (entryValues[i].toString().equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The summary, with "%s" standing for the chosen entry; no summary shows the entry. */
    @Override
    CharSequence summaryText() {
        int i = indexOfValue();
        // If the value matches no entry value, this stub shows the raw value, unlike AndroidX,
        // whose getEntry gives null in that case.
        CharSequence entry = i >= 0 && entries != null && i < entries.length ? entries[i] : value;
        if (summary == null) {
            return entry;
        }
        return summary.toString().replace("%s", entry == null ? "" : entry);
    }

    /** Opens a single-choice dialog of the entries; a choice is stored and closes it. */
    @Override
    void onClick() {
        if (entries == null || entryValues == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(entries, indexOfValue(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A choice is stored without asking any change listener, unlike AndroidX,
                        // which calls callChangeListener before setValue.
                        setValue(entryValues[which]);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
