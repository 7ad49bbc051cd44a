package app.util;

/**
 * Line helpers for the text that is copied, shared and shown in dialogs.
 */
public final class LineUtil {
    public static String withSuffix(String text, String suffix) {
        if (text == null)
            return suffix;
        return text.endsWith(suffix) ? text : text + suffix;
    }

    public static String join(String separator, String... lines) {
        return String.join(separator, lines);
    }
}
