/*
 * Confirmation callback that recycles the selected notes of the given cursor and refreshes the
 * list. It then hides progress in two cases and tells the user when the list is locked or a count
 * was recorded.
 */
package app.home;

import android.content.DialogInterface;
import android.database.Cursor;

import com.blogspot.dranelor.voicenotes.R;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final NoteListActivity activity;
    public final Cursor cursor;
    public DeleteConfirmListener(NoteListActivity activity, Cursor cursor) {
        this.activity = activity;
        this.cursor = cursor;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showProgress();
        activity.selectionMode = 0;
        // Reset to zero so the checks below start fresh for this pass.
        activity.deletedCount = 0;
        activity.recycleSelected(cursor, false);
        activity.refreshList(-1);
        if (activity.isLocked) activity.hideProgress();
        // Progress is also hidden when pageIndex equals deletedCount; for example, 3 and 3 give 0.
        if (activity.pageIndex - activity.deletedCount == 0) activity.hideProgress();
        if (activity.isLocked || activity.deletedCount > 0 ) {
            String info = activity.getString(R.string.snack_action_delete_done);
            // The lock note is added only when deletedCount is positive; a locked list with a zero
            // count gets the base message alone.
            if (activity.deletedCount > 0) info += " " + activity.getString(R.string.snack_info_hasLock);
            activity.notifyUser(info, false);
        }
    }
}
