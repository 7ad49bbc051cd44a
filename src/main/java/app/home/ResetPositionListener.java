/*
 * Dialog callback that clears the selection mode, sets pageIndex to 1, deletes the item at the
 * active cursor and refreshes the list. Because the two fields are set first, deleteItem runs with
 * them already reset.
 */
package app.home;

import android.content.DialogInterface;

public class ResetPositionListener implements DialogInterface.OnClickListener {
    public final NoteListActivity activity;
    public ResetPositionListener(NoteListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectionMode = 0;
        activity.pageIndex = 1;
        activity.deleteItem(activity.activeCursor);
        activity.refreshList(-1);
    }
}
