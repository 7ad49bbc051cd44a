/* Stand-in for the support library's toolbar-backed action bar; it forwards to the platform ActionBar. */
package appbar;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class ToolbarWrapper extends SupportActionBar {
    public final ActionBar actionBar;
    public final Toolbar toolbar;

    public ToolbarWrapper(ActionBar actionBar) {
        this.actionBar = actionBar;
        toolbar = new Toolbar();
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /**
     * Sets the display option bits selected by mask (ActionBar.DISPLAY_* values).
     */
    public void setDisplayFlags(int options, int mask) {
        actionBar.setDisplayOptions(options, mask);
    }

    /**
     * The bar itself: its title and its navigation (home-as-up) icon.
     */
    public class Toolbar {

        /**
         * A null icon restores the theme's default up indicator.
         */
        public void setNavigationIcon(Drawable icon) {
            actionBar.setHomeAsUpIndicator(icon);
        }

        public void setNavigationIconRes(int resId) {
            actionBar.setHomeAsUpIndicator(resId);
        }

        public void setTitle(CharSequence title) {
            actionBar.setTitle(title);
        }
    }
}
