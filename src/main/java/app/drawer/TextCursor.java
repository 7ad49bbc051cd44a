package app.drawer;

import java.util.ArrayList;

import app.helper.AppUtils;

public class TextCursor extends AppUtils {

    public final String text;
    public final ArrayList<String> strings;
    public final ArrayList<Integer> numbers;
    public int index;
    public int offset;
    public int count;
    public int lastMatch;
    public boolean found;

    // Constructor.
    public TextCursor(String str) {
        text = str;
        strings = new ArrayList<String>();
        numbers = new ArrayList<Integer>();
    }

    // Finds a character from offset; may step back onto a preceding newline.
    public final int findChar(char ch) {
        // A match at position 0 and no match both return Integer.MAX_VALUE.
        index = text.indexOf(ch, offset);

        if (index <= 0) {
            return Integer.MAX_VALUE;
        }
        // Unless it equals lastMatch, a match not followed by a newline moves back one onto a
        // directly preceding newline.
        if ((index >= 0) && (index != lastMatch)) {
            int nextNdx = index + 1;
            if (text.charAt(nextNdx) != '\n') {
                if (text.charAt(index - 1) == '\n') {
                    index -= 1;
                }
            }
        }
        return index;
    }
}
