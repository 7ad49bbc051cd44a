/* Stand-in for the AndroidX CheckBoxPreference: a boolean setting with a check box; a tap toggles it. */
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

public class CheckBoxPreference extends Preference {
    boolean checked;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    Object defaultOf(TypedArray a, int i) {
        return a.getBoolean(i, false);
    }

    @Override
    void restore(SharedPreferences sp) {
        checked = sp.getBoolean(key, checked);
    }

    @Override
    void setValue(Object value) {
        checked = (Boolean) value;
        persist(checked);
        update();
    }

    @Override
    void onClick() {
        // A tap toggles and stores the value without asking any change listener, unlike AndroidX,
        // where a change listener can veto the new value.
        setValue(!checked);
    }

    @Override
    View widget() {
        CheckBox box = new CheckBox(context);
        box.setId(android.R.id.checkbox);
        box.setClickable(false);
        box.setFocusable(false);
        return box;
    }

    @Override
    void update() {
        super.update();
        if (row != null) {
            ((CheckBox) row.findViewById(android.R.id.checkbox)).setChecked(checked);
        }
    }
}
