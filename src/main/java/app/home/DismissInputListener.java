/*
 * Dialog button callback that only hides the keyboard for the given input field through AppUtils,
 * leaving the typed text as it is.
 */
package app.home;

import android.content.DialogInterface;
import android.widget.EditText;

import app.helper.AppUtils;

public class DismissInputListener implements DialogInterface.OnClickListener {
    public final NoteListActivity activity;
    public final EditText input;
    public DismissInputListener(NoteListActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.hideKeyboard(activity, input);
    }
}
