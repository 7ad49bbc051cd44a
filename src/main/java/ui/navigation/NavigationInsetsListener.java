package ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.google.android.material.navigation.NavigationView;

/**
 * Runs on every global layout pass and switches the top and bottom inset foregrounds of the
 * NavigationView to match where it sits.
 */
public class NavigationInsetsListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NavigationView navigationView;

    public NavigationInsetsListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public void onGlobalLayout() {
        boolean isAtTop;
        this.navigationView.getLocationOnScreen(this.navigationView.tmpLocation);
        int top = this.navigationView.tmpLocation[1];
        // A top edge at screen y == 0 means the view starts at the very top of the screen.
        isAtTop = top == 0;
        // The refresh call runs only when atTop changes, not on every layout pass.
        if (this.navigationView.itemList.atTop != isAtTop) {
            this.navigationView.itemList.atTop = isAtTop;
            this.navigationView.itemList.refresh();
        }
        this.navigationView.setDrawTopInsetForeground(isAtTop);
        Activity activity = null;
        // Walks the ContextWrapper chain up to the hosting Activity. A context with no Activity
        // leaves activity null, and the bottom inset is then not touched.
        for (Context context = this.navigationView.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper)context).getBaseContext()) {
            if (context instanceof Activity) {
                activity = (Activity)context;
                break;
            }
        }
        // Window.getNavigationBarColor needs API 21.
        if (activity != null && Build.VERSION.SDK_INT >= 21) {
            // From here isAtTop means the view is as tall as the activity's content area.
            isAtTop = activity.findViewById(android.R.id.content).getHeight() == this.navigationView.getHeight();
            boolean hasTransparentNavBar = Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
            this.navigationView.setDrawBottomInsetForeground((isAtTop && hasTransparentNavBar));
        }
    }
}
