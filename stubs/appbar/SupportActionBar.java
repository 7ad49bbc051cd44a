/* Stand-in for the support library's action bar: the part of it that pages call. */
package appbar;

public abstract class SupportActionBar {

    /**
     * Shows or hides the home-as-up icon at the start of the bar.
     */
    public abstract void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);
}
