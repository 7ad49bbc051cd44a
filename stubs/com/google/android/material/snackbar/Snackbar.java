/* Stand-in for Material Snackbar: a bar at the bottom of its parent holding the content row for a while. */
package com.google.android.material.snackbar;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Snackbar {
    /** Theme attributes for the text and button styles; the newer layout is used when both resolve. */
    public static final int[] STYLE_ATTRS = {android.R.attr.textAppearanceSmall, android.R.attr.buttonStyleSmall};

    public final ViewGroup parent;
    /** The bar; child 0 is the content. */
    public final FrameLayout view;
    /** Duration: -2 until dismissed, -1 short, 0 long, else milliseconds. */
    public int duration;
    /** What the manager calls to show and dismiss this bar. */
    public final SnackbarManager.Callback managerCallback = new SnackbarManager.Callback() {
        @Override
        public void show() {
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (view.getParent() == null)
                        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                }
            });
        }

        @Override
        public void dismiss(int event) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(view);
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
        view = new FrameLayout(context);
        view.setBackgroundColor(0xFF323232);
        view.addView(content);
    }

    /**
     * The duration to show for.
     */
    public int getDuration() {
        return duration;
    }

    void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper())
            r.run();
        else
            SnackbarManager.getInstance().handler.post(r);
    }
}
