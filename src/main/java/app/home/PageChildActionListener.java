/*
 * Dialog callback that keeps a title, an hour and a minute from construction. On any click it asks
 * the given PageChild to set an alarm with them, and the button index is ignored.
 */
package app.home;

import android.content.DialogInterface;

import com.blogspot.dranelor.voicenotes.PageChild;

public class PageChildActionListener implements DialogInterface.OnClickListener {
    public final PageChild child;
    public final String title;
    public final int hour, minute;
    public PageChildActionListener(PageChild child, String title, int hour, int minute) {
        this.child = child;
        this.title = title;
        this.hour = hour;
        this.minute = minute;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        child.setAlarm(title, hour, minute);
    }
}
