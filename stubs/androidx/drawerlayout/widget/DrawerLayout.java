/* Stand-in for AndroidX DrawerLayout: a FrameLayout overlay whose edge-gravity children are drawers. */
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the children laid out at the given edge (Gravity.START = 8388611 and the like); with
     * animate they slide in from that edge.
     */
    public void openDrawer(int gravity, boolean animate) {
        int direction = getLayoutDirection();
        int edge = Gravity.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if ((Gravity.getAbsoluteGravity(childGravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK) != edge)
                continue;
            child.setVisibility(View.VISIBLE);
            if (animate) {
                child.setTranslationX(edge == Gravity.RIGHT ? child.getWidth() : -child.getWidth());
                child.animate().translationX(0).setDuration(200).start();
            }
        }
    }
}
