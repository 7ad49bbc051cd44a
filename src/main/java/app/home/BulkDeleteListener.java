/*
 * Dialog callback that either changes the type of everything behind the activity's active cursor
 * in one call or walks the selected rows one by one, changing each flagged row's type and clearing
 * its selection, then redraws the list.
 */
package app.home;

import android.content.DialogInterface;
import android.database.Cursor;

public class BulkDeleteListener implements DialogInterface.OnClickListener {
    public final NoteListActivity activity;
    public final boolean deleteAll;
    public BulkDeleteListener(NoteListActivity activity, boolean deleteAll) {
        this.activity = activity;
        this.deleteAll = deleteAll;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With deleteAll set, a single setType call covers the active cursor, and the flag passed
        // is the inverse of isLocked.
        if (deleteAll) {
            activity.noteStore.setType(activity.activeCursor, activity.sortOrder, !activity.isLocked);
        }
        else {
            Cursor selectedCursor = activity.selectedCursor();
            if (selectedCursor != null) {
                for (int i = 0; i < selectedCursor.getCount(); i++) {
                    // A row is processed only if moveToPosition succeeds and its column 3 holds a
                    // positive value; other rows are skipped.
                    if (selectedCursor.moveToPosition(i) && selectedCursor.getInt(3) > 0) {
                        activity.noteStore.setType(selectedCursor, activity.sortOrder, false);
                        activity.noteStore.toggleSelected(selectedCursor);
                    }
                }
            }
        }
        // Runs after both branches, so the list is redrawn whichever path was taken.
        activity.refreshList(-1);
    }
}
