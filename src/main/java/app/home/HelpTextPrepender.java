package app.home;

/**
 * Appends the text for a resource, then a separator string and a prefix character.
 */
public final class HelpTextPrepender {
    /**
     * Writes text, then separator and prefix. For example, "A", "\n", '*' appends "A\n*", so the
     * next text follows the prefix.
     */
    public static void appendStringThenSeparated(NoteListActivity activity, int resId, StringBuilder sb, String separator, char prefix) {
        String text = activity.getString(resId);
        sb.append(text);
        sb.append(separator).append(prefix);
    }
}
