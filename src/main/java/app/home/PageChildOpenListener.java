/*
 * On click, reads column 1 of the child's active cursor at its current row and passes it to
 * openMap with false, so the cursor must already be on a row.
 */
package app.home;

import android.content.DialogInterface;

import com.blogspot.dranelor.voicenotes.PageChild;

public class PageChildOpenListener implements DialogInterface.OnClickListener {
    public final PageChild child;
    public PageChildOpenListener(PageChild child) {
        this.child = child;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String location = child.activeCursor.getString(1);
        child.openMap(location, false);
    }
}
