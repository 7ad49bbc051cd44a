/*
 * On a dialog click, first shows one set of examples and then branches on the index stored earlier
 * in dialogChoice, which OptionSelectListener writes. Choice 1 builds a multi-line help string
 * from string resources, using HelpTextPrepender and HelpTextAppender for the marked lines. It
 * stores the result in helpText and calls showUncategorized. Every other choice calls
 * showExamples.
 */
package app.home;

import android.content.DialogInterface;

import com.blogspot.dranelor.voicenotes.R;

public class HelpDialogListener implements DialogInterface.OnClickListener {
    public final NoteListActivity activity;
    public HelpDialogListener(NoteListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showTaiwanExamples();
        int choice = activity.dialogChoice;
        if (choice == 1) {
            StringBuilder sb = new StringBuilder();
            // The prepender writes the text and then separator plus prefix, so the output runs
            // example_1, "\n*", example_11, "\n*", example_12, "\n".
            HelpTextPrepender.appendStringThenSeparated(activity, R.string.home_example_1, sb, "\n", '*');
            HelpTextPrepender.appendStringThenSeparated(activity, R.string.home_example_11, sb, "\n", '*');
            sb.append(activity.getString(R.string.home_example_12)).append("\n");

            sb.append(activity.getString(R.string.home_example_3));
            // The appender writes separator plus prefix before its text, so this block reads
            // example_3, "\n$" example_31, "\n$" example_32, then the newline below.
            HelpTextAppender.appendSeparatedString(sb, "\n", '$', activity, R.string.home_example_31);
            HelpTextAppender.appendSeparatedString(sb, "\n", '$', activity, R.string.home_example_32);
            sb.append("\n");

            // No helper is used here: a single '#' line follows the heading.
            sb.append(activity.getString(R.string.home_example_4)).append("\n").append('#').append(activity.getString(R.string.home_example_41)).append("\n");

            HelpTextPrepender.appendStringThenSeparated(activity, R.string.home_example_5, sb, "\n", '@');
            HelpTextPrepender.appendStringThenSeparated(activity, R.string.home_example_51, sb, "\n", '@');
            HelpTextPrepender.appendStringThenSeparated(activity, R.string.home_example_52, sb, "\n", '@');
            sb.append(activity.getString(R.string.home_example_53)).append("\n");

            sb.append(activity.getString(R.string.home_example_6));
            HelpTextAppender.appendSeparatedString(sb, "\n", '%', activity, R.string.home_example_61);
            HelpTextAppender.appendSeparatedString(sb, "\n", '%', activity, R.string.home_example_62);
            HelpTextAppender.appendSeparatedString(sb, "\n", '%', activity, R.string.home_example_63);
            sb.append("\n");

            // The '!' lines are built inline in the same pattern as the appender, but each one
            // ends with its own newline.
            sb.append(activity.getString(R.string.home_example_7)).append("\n").append('!').append(activity.getString(R.string.home_example_71)).append("\n").append('!').append(activity.getString(R.string.home_example_72)).append("\n");
            activity.helpText = sb.toString();
            activity.showUncategorized(false);
        } else if (choice == 0) {
            activity.showExamples();
        } else {
            activity.showExamples();
        }
    }
}
