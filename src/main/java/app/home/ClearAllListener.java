/*
 * Dialog callback that shows progress, clears the selection mode, and raises the deleting, moving
 * and copying flags together. It then reloads and refreshes the list, so the reload runs with
 * those flags already set.
 */
package app.home;

import android.content.DialogInterface;

public class ClearAllListener implements DialogInterface.OnClickListener {
    public final NoteListActivity activity;
    public ClearAllListener(NoteListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showProgress();
        activity.selectionMode = 0;
        activity.isDeleting = true;
        activity.isMoving = true;
        activity.isCopying = true;
        activity.reloadList( true, true );
        activity.refreshList(-1);
    }
}
