package app.util;

/**
 * Text checks shared by the lists, the voice commands, the time parser and the QR scanner. Every
 * method accepts null and treats it as no text.
 */
public final class StringUtil {
    /**
     * The separator after the number at the start of a scanned text, as in "1922:message".
     */
    public static final char NUMBER_SEPARATOR = ':';

    public static boolean isBlank(String text, boolean trim) {
        return text == null || (trim ? text.trim() : text).isEmpty();
    }

    public static boolean isNumeric(String text) {
        if (text == null || text.isEmpty())
            return false;
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * True when every character is ASCII and, when lettersOnly, a letter.
     */
    public static boolean isAsciiWord(String text, boolean lettersOnly) {
        if (text == null)
            return false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch > 127 || (lettersOnly && !Character.isLetter(ch)))
                return false;
        }
        return true;
    }

    public static boolean containsText(String text, String part) {
        return containsText(text, part, false);
    }

    /**
     * Case-insensitive. With atStart the part must open the text, as a voice command does.
     */
    public static boolean containsText(String text, String part, boolean atStart) {
        if (text == null || part == null)
            return false;
        if (atStart)
            return text.regionMatches(true, 0, part, 0, part.length());
        return text.toLowerCase().contains(part.toLowerCase());
    }

    public static boolean matches(String text, String query) {
        return containsText(text, query);
    }

    /**
     * The trimmed text from start to end; a negative end, or one past the text, means the end of
     * the text. Null for a start outside the text or an end before the start.
     */
    public static String substring(String text, int start, int end) {
        if (text == null || start < 0 || start > text.length())
            return null;
        if (end < 0 || end > text.length())
            end = text.length();
        if (end < start)
            return null;
        return text.substring(start, end).trim();
    }

    /**
     * Index of the separator after the leading number, or -1.
     */
    public static int findNumberSeparator(String text) {
        return text == null ? -1 : text.indexOf(NUMBER_SEPARATOR);
    }

    public static int countParts(String text) {
        return text == null ? 0 : text.split(String.valueOf(NUMBER_SEPARATOR), -1).length;
    }
}
