package app.home;

/**
 * Appends a separator string, a prefix character and the text for a resource to the builder.
 */
final public class HelpTextAppender {
    /**
     * Writes separator, prefix, then text. For example, "\n", '$', "E" appends "\n$E".
     */
    public static void appendSeparatedString(StringBuilder sb, String separator, char prefix, NoteListActivity activity, int resId) {
        sb.append(separator);
        sb.append(prefix);
        sb.append(activity.getString(resId));
    }
}
