/* Stand-in for Material SnackbarContentLayout: the row inflated from the snackbar layouts (message, then action button). */
package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackbarContentLayout extends LinearLayout {

    public SnackbarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The message TextView, the layout's first child (id snackbar_text).
     */
    public TextView getMessageView() {
        return (TextView) getChildAt(0);
    }
}
