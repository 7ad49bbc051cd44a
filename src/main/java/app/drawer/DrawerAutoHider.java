/*
 * Runs the home screen's navigation drawer as a plain view that is shown or hidden through its
 * visibility rather than slid open. The constructor hides it at once and attaches a touch listener
 * to the drawer and an item listener to the navigation view. Both listeners go through hideDrawer,
 * and a menu choice then starts one of four pages through the host activity.
 */
package app.drawer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.home.NoteListActivity;

import com.blogspot.dranelor.voicenotes.R;
import com.blogspot.dranelor.voicenotes.local.PageVoiceCmdSetting;
import com.blogspot.dranelor.voicenotes.share.PageAbout;
import com.blogspot.dranelor.voicenotes.share.PagePreferences;
import com.blogspot.dranelor.voicenotes.share.PageSelectThemeColor;

public class DrawerAutoHider {

    public final NoteListActivity host;
    public final DrawerLayout drawer;
    public final NavigationView navigationView;

    // Listener objects.
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(final View view, final MotionEvent evt) {
            // Hides on every touch this listener receives; returning false leaves the event
            // unconsumed so the view's normal touch handling still runs.
            hideDrawer();
            return false;
        }
    };

    public final NavigationView.OnNavigationItemSelectedListener navListener =
            new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(final MenuItem menuItem) {
                    // The drawer is hidden under the chosen page. Colour theme comes back with code
                    // 7, which recreates the home page.
                    hideDrawer();
                    int id = menuItem.getItemId();
                    // Any id other than the three checked here, unknown ones included, opens the
                    // about page.
                    if (id == R.id.nav_colorTheme)
                        host.startActivityForResultSafely(new Intent(host, PageSelectThemeColor.class), 7);
                    else if (id == R.id.nav_pref)
                        host.startActivitySafely(new Intent(host, PagePreferences.class));
                    else if (id == R.id.nav_voiceCmd)
                        host.startActivitySafely(new Intent(host, PageVoiceCmdSetting.class));
                    else
                        host.startActivitySafely(new Intent(host, PageAbout.class));
                    // Returning false tells NavigationView not to mark the item as selected, so no
                    // entry stays highlighted.
                    return false;
                }
            };

    // Constructor.
    public DrawerAutoHider(
                final NoteListActivity hostActivity,
                final DrawerLayout drawerLayout,
                final NavigationView navv) {
        // Save activity instance and view objects.
        host = hostActivity;
        drawer = drawerLayout;
        navigationView = navv;

        // Drawer starts hidden.
        drawer.setVisibility(View.GONE);

        // Register listeners.
        drawer.setOnTouchListener(touchListener);
        navv.setNavigationItemSelectedListener(navListener);
    }

    // Hides drawer; returns true if it was visible.
    public boolean hideDrawer() {
        boolean result = false;

        // Only a VISIBLE drawer changes state; an INVISIBLE or already GONE one is left alone and
        // false is returned, so a second call in a row returns false.
        if (drawer.getVisibility() == View.VISIBLE)
        {
            drawer.setVisibility(View.GONE);
            result = true;
        }
        return result;
    }
}
