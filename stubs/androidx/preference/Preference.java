/* Stand-in for the AndroidX Preference: a keyed setting read from XML attributes, shown as a row. */
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

public class Preference {
    static final int[] ATTRS = {android.R.attr.key, android.R.attr.title, android.R.attr.summary,
            android.R.attr.defaultValue, android.R.attr.entries, android.R.attr.entryValues};

    static {
        Arrays.sort(ATTRS);
    }

    final Context context;
    String key;
    CharSequence title;
    CharSequence summary;
    Object defaultValue;
    PreferenceManager manager;
    View row;

    public Preference(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        try {
            key = a.getString(index(android.R.attr.key));
            title = a.getText(index(android.R.attr.title));
            summary = a.getText(index(android.R.attr.summary));
            int i = index(android.R.attr.defaultValue);
            if (a.hasValue(i)) {
                defaultValue = defaultOf(a, i);
            }
            read(a);
        } finally {
            a.recycle();
        }
    }

    static int index(int attr) {
        return Arrays.binarySearch(ATTRS, attr);
    }

    /** The default value of this kind, from the defaultValue attribute at index i. */
    Object defaultOf(TypedArray a, int i) {
        return null;
    }

    /** Reads further attributes of this kind. */
    void read(TypedArray a) {
    }

    /** Attaches to the manager: takes the stored value, or stores the default when none is. */
    public void onAttachedToHierarchy(PreferenceManager pm) {
        manager = pm;
        if (key == null) {
            return;
        }
        SharedPreferences sp = pm.sharedPreferences;
        if (sp.contains(key)) {
            restore(sp);
        } else if (defaultValue != null) {
            setValue(defaultValue);
        }
    }

    /** Detaches from the manager and forgets the row. */
    public void onDetached() {
        manager = null;
        row = null;
    }

    void restore(SharedPreferences sp) {
    }

    /** Sets and stores a new value of this kind. */
    void setValue(Object value) {
    }

    /** Stores the value under the key at once (or into the pending editor). */
    void persist(Object value) {
        if (manager == null || key == null) {
            return;
        }
        SharedPreferences.Editor editor = manager.editor();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        manager.done(editor);
    }

    /** The summary shown under the title. */
    CharSequence summaryText() {
        return summary;
    }

    /** The widget at the row's end, or null for none. */
    View widget() {
        return null;
    }

    void onClick() {
    }

    /** Adds this preference's row to the list. */
    void addRows(LinearLayout list) {
        list.addView(makeRow());
    }

    View makeRow() {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setPadding(pad * 4 / 3, pad, pad, pad);
        line.setTag(key);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setId(android.R.id.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setText(title);
        TextView summaryView = new TextView(context);
        summaryView.setId(android.R.id.summary);
        texts.addView(titleView);
        texts.addView(summaryView);
        line.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View widget = widget();
        if (widget != null) {
            line.addView(widget);
        }
        line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preference.this.onClick();
            }
        });
        row = line;
        update();
        return line;
    }

    /** Shows the current summary (and widget state) in the row. */
    void update() {
        if (row == null) {
            return;
        }
        TextView summaryView = row.findViewById(android.R.id.summary);
        CharSequence text = summaryText();
        summaryView.setText(text);
        summaryView.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
