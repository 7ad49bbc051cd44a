/*
 * Dialog callback that only records the index of the clicked item in the activity's dialogChoice,
 * for another listener to read later.
 */
package app.home;

import android.content.DialogInterface;

public class OptionSelectListener implements DialogInterface.OnClickListener {
    public final NoteListActivity activity;
    public OptionSelectListener(NoteListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialogChoice = which;
    }
}
