/* Stand-in for the AndroidX PreferenceGroup: a titled list of preferences. */
package androidx.preference;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PreferenceGroup extends Preference {
    final List<Preference> children = new ArrayList<Preference>();

    public PreferenceGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(Preference preference) {
        children.add(preference);
    }

    /** Finds the preference with this key here or in a nested group, or null. */
    public Preference findPreference(String key) {
        for (Preference p : children) {
            // A null key throws NullPointerException here, unlike AndroidX, which throws
            // IllegalArgumentException for a null or empty key; this stub simply searches for an
            // empty key.
            if (key.equals(p.key)) {
                return p;
            }
            if (p instanceof PreferenceGroup) {
                Preference found = ((PreferenceGroup) p).findPreference(key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void onAttachedToHierarchy(PreferenceManager pm) {
        super.onAttachedToHierarchy(pm);
        for (Preference p : children) {
            p.onAttachedToHierarchy(pm);
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        for (Preference p : children) {
            p.onDetached();
        }
    }

    /** A header with the title, then the children's rows. */
    @Override
    void addRows(LinearLayout list) {
        if (title != null) {
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            TextView header = new TextView(context);
            header.setText(title);
            header.setTypeface(Typeface.DEFAULT_BOLD);
            header.setPadding(pad, pad, pad, pad / 4);
            list.addView(header);
        }
        addChildRows(list);
    }

    void addChildRows(LinearLayout list) {
        for (Preference p : children) {
            p.addRows(list);
        }
    }
}
