/* Stand-in for Material Snackbar: a bar at the bottom of its parent holding the content row for a while. */
package com.google.android.material.snackbar;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Snackbar {
    /** Theme attributes for the text and button styles; the newer layout is used when both resolve. */
    public static final int[] s = {android.R.attr.textAppearanceSmall, android.R.attr.buttonStyleSmall};

    public final ViewGroup parent;
    /** The bar; child 0 is the content. */
    public final FrameLayout c;
    /** Duration: -2 until dismissed, -1 short, 0 long, else milliseconds. */
    public int e;
    /** What the manager calls to show and dismiss this bar. */
    public final i_2.b_2 m = new i_2.b_2() {
        @Override
        public void show() {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (c.getParent() == null)
                        parent.addView(c, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
            });
        }

        @Override
        public void dismiss(int event) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(c);
                }
            });
        }
    };

    /**
     * contentViewCallback is the content's own animation callback; this bar has no animations.
     */
    public Snackbar(Context context, ViewGroup parent, SnackbarContentLayout content,
                    SnackbarContentLayout contentViewCallback) {
        this.parent = parent;
        c = new FrameLayout(context);
        c.setBackgroundColor(0xFF323232);
        c.addView(content);
    }

    /**
     * The duration to show for.
     */
    public int i() {
        return e;
    }

    void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper())
            r.run();
        else
            i_2.b().b.post(r);
    }
}
