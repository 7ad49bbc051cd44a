package app.drawer;

import java.util.ArrayList;

import app.helper.AppUtils;

public class TextCursor extends AppUtils {

    public final String text;
    public final ArrayList<String> strings;
    public final ArrayList<Integer> numbers;
    public int end;
    public int start;
    public int type;
    public int last;
    public boolean bracketed;

    // Constructor.
    public TextCursor(String str) {
        text = str;
        strings = new ArrayList<String>();
        numbers = new ArrayList<Integer>();
    }

    // Finds a character from start; may step back onto a preceding newline.
    public final int findMark(char ch) {
        // A match at position 0 and no match both return Integer.MAX_VALUE.
        end = text.indexOf(ch, start);

        if (end <= 0) {
            return Integer.MAX_VALUE;
        }
        // Unless it equals last, a match not followed by a newline moves back one onto a
        // directly preceding newline.
        if ((end >= 0) && (end != last)) {
            int nextNdx = end + 1;
            if (text.charAt(nextNdx) != '\n') {
                if (text.charAt(end - 1) == '\n') {
                    end -= 1;
                }
            }
        }
        return end;
    }
}
