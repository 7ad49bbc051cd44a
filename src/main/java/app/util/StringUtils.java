package app.util;

/**
 * Joining and cutting helpers for the parsers of pasted text.
 */
public final class StringUtils {
    public static String joinWith(String first, String separator, String second) {
        return first + separator + second;
    }

    /**
     * The text from left to right, untrimmed; a negative right means the end of the text. Null for
     * indices outside the text.
     */
    public static String substringByLRIndx(String text, int left, int right) {
        if (text == null || left < 0 || left > text.length())
            return null;
        if (right < 0)
            right = text.length();
        if (right < left || right > text.length())
            return null;
        return text.substring(left, right);
    }
}
