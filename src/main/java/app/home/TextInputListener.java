package app.home;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import app.helper.AppUtils;

public class TextInputListener implements DialogInterface.OnClickListener {
    public final NoteListActivity activity;
    public final EditText input;
    public final boolean isNewEntry;
    public TextInputListener(NoteListActivity activity, EditText input, boolean isNewEntry) {
        this.activity = activity;
        this.input = input;
        this.isNewEntry = isNewEntry;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When isNewEntry is set, the text goes to noteStore.setText with the active cursor.
        // Otherwise a note is inserted with -1 when locked and 1 when not.
        Editable text = input.getText();
        String titleText = text.toString();
        if (isNewEntry) {
            activity.noteStore.setText(activity.activeCursor, titleText, activity.isLocked);
        }
        else {
            activity.insertNote(titleText, activity.isLocked? -1:1);
        }
        // The keyboard is hidden before the list refresh.
        AppUtils.hideKeyboard(activity, input);
        activity.refreshList(-1);
    }
}
