/*
 * Reads a short dictated text and classifies its leading number, all inside the constructor,
 * leaving results in public fields. It first tries a clock time: the first digit run is the hour,
 * moved to the afternoon when an afternoon or evening word appears, and a second run or a 半, 點 or
 * 点 marker gives the minutes, while the surrounding text, stripped of clock words, becomes the
 * remainder. Without a full time it sorts the first digit run into a kind by length, leading zero
 * and dashes, and a web address overrides that. findDigits and the guess loop share the start and
 * end cursors, so their order matters.
 */
package app.drawer;

import android.content.Context;

import com.blogspot.dranelor.voicenotes.R;

import app.helper.AppUtils;
import app.util.StringUtil;

public class TimeParser extends AppUtils {

    public final String text;
    public final Context context;
    /**
     * Set only by the constructor: -1 until classified, 5 for hour plus minutes, 3 for a run with
     * a leading zero, a dash or more than six digits, 2 for a shorter numeric run, 1 otherwise, 0
     * for a web address.
     */
    public int kind;
    public String remainder;
    /**
     * Stays -2 unless kind ends as 2, when it holds the parsed digit run.
     */
    public int number;
    public String digits;
    public int hour;
    public int minute;
    /**
     * start and end are scan cursors rewritten by findDigits and the guess loop; end is -1 when a
     * run reaches the end of the text.
     */
    public int start;
    public int end;
    public int length;
    public boolean valid;

    // Constructor
    public TimeParser(Context ctx, String str) {
        context = ctx;
        text = str;
        digits = null;
        number = -2;
        kind = -1;

        // Early exit on bad string.
        if (text == null) {
            // Returning here leaves kind -1, number -2, digits null and valid false, so getKind
            // reports 1.
            return;
        }
        length = text.length();
        if (length == 0) {
            return;
        }
        // Init values.
        kind = -1;
        number = -2;
        valid = true;
        hour = 0;
        minute = 0;
        // First digits give the hour.
        String hourStr = findDigits(0);
        // Runs of more than nine digits, such as phone numbers, do not fit an int and are no hour.
        boolean validHour =
                (hourStr != null) && StringUtil.isNumeric(hourStr) && hourStr.length() <= 9;
        if (validHour) {
            hour = Integer.parseInt(hourStr);
            // The afternoon test looks at the whole text, so such a word anywhere moves 3 to 15,
            // while 12 and above are left as they are.
            boolean isPm =
                    StringUtil.containsText(text, context.getString(R.string.clock_afternoon))
                    || StringUtil.containsText(text, context.getString(R.string.clock_evening));
            if ((hour < 12) && isPm) {
                hour += 12;
            }
            // The range check runs after the shift, so 30 fails even with an afternoon word
            // present, and 24 is still accepted.
            validHour = (hour <= 24) && (hour >= 0);
        }
        if (!validHour) {
            valid = false;
        }
        else {
            // start is the first hour digit here, so the remainder is the text before the hour.
            remainder = StringUtil.substring(text, 0, start);
            removeClockWords();

            boolean validMin = false;
            // Must run before the next findDigits call, which overwrites end; start becomes the
            // index just past the hour digits, or -1 when they close the text.
            start = end;
            // If something after first digits in string
            // Try to get minutes.
            if (start >= 0) {
                String minStr = findDigits(start);
                if (minStr == null) {
                    int minStart;
                    // After a failed findDigits end is -1, so minStart is start, which findDigits
                    // reset to the index just past the hour.
                    if (end <= 0) {
                        minStart = start;
                    }
                    else {
                        minStart = end;
                    }
                    minStr = StringUtil.substring(text, minStart, -1);
                    if ((minStr == null) || (minStr.length() == 0)) {
                        minStr = null;
                    }
                    if (minStr == null) {
                        validMin = false;
                    }
                    else {
                        // For 3点半 there is no second digit run, so the tail after the 3 is
                        // searched and 半 gives 30 minutes; a tail with neither marker leaves
                        // validMin false.
                        if (minStr.contains("半")) {
                            minute = 30;
                            validMin = true;
                        }
                        else if (minStr.contains("點") ||
                                 minStr.contains("点")) {
                            minute = 0;
                            validMin = true;
                        }
                    }
                }
                else {
                    // Runs longer than nine digits are rejected before parsing, as for the hour,
                    // so parseInt never sees more than nine digits.
                    if (!StringUtil.isNumeric(minStr) || minStr.length() > 9) {
                        validMin = false;
                    }
                    else {
                        // Number of minutes must be valid.
                        minute = Integer.parseInt(minStr);
                        // For 10:45 the runs are 10 and 45, giving kind 5; 10:75 fails here and
                        // falls through to the number guess, which ends as kind 2 with number 10.
                        validMin = (minute <= 59) && (minute >= 0);
                    }
                }
            }
            if (validMin) {
                // got both hours and minutes
                kind = 5;
            }
            // Without text before the hour, take the text after the digits.
            if ((remainder != null) && (remainder.length() > 0))
            {
                // Remainder already found.
            }
            else if ((start < 0) || (start >= length))
            {
                // Start is outside the text.
            }
            else
            {
                // Skip past the digits.
                int textNdx = start;
                // start is where the last findDigits left it: the first minute digit, or just past
                // the hour when no second run was found.
                while (textNdx < length)
                {
                    char ch = text.charAt(textNdx);
                    if (!Character.isDigit(ch))
            {
                        break;
                    }
                    else
                    {
                        ++textNdx;
                    }
                }
                if (textNdx >= length)
                {
                    // Only digits left.
                    textNdx = -1;
                }
                if (textNdx >= 0)
                {
                    remainder = StringUtil.substring(text, textNdx, -1);
                    if ((remainder == null) || (remainder.length() == 0))
                    {
                        // No remainder to adjust for.
                    }
                    else
                    {
                        // Drop a leading minute or hour marker.
                        if (remainder.charAt(0) == '分')
                        {
                            // A leading 分 is dropped without the clock-word pass the other
                            // branches run.
                            remainder = remainder.substring(1);
                        }
                        else if ((remainder.charAt(0) == '點') ||
                                 (remainder.charAt(0) == '点'))
                        {
                            remainder = remainder.substring(1);

                            if (remainder.length() != 0) {
                                if ((remainder.charAt(0) == '半') ||
                                        (remainder.charAt(0) == '整')) {
                                    // After 點 or 点, a following 半 or 整 belongs to the time and is
                                    // dropped too.
                                    remainder = remainder.substring(1);
                                }
                                removeClockWords();
                            }
                        }
                        else
                        {
                            removeClockWords();
                        }
                    }
                }
            }
        }

        // Guess different types (kinds) of numbers.
        if (kind != 5)
        {
            // Find starting position of digits in string.
            String guessPart;
            start = -1;
            end = -1;
            int textNdx = 0;
            while (textNdx < length)
            {
                // Loop over characters.
                char ch = text.charAt(textNdx);
                if (start < 0)
                {
                    // Look for the first digit.
                    if (Character.isDigit(ch)) {
                        start = textNdx;
                        if (ch == '0')
                        {
                            kind = 3;
                        }
                    }
                }
                else
                {
                    // A dash marks kind 3.
                    if (ch == '-')
                    {
                        // Once a run has started a dash marks kind 3, and spaces are let through,
                        // so 0912 345 678 and 0912-345-678 are each read as one run.
                        kind = 3;
                    }
                    else if (Character.isDigit(ch) || Character.isSpaceChar(ch))
                    {
                        // Digits and spaces continue the number.
                    }
                    else
                        {
                        // End of the number.
                        end = textNdx;
                        break;
                    }
                }
                ++textNdx;
            }
            if (start < 0)
            {
                // No digits in string.
                guessPart = null;
            }
            else
            {
                // Get the digits.
                guessPart = StringUtil.substring(text, start, end);
                if (guessPart != null) {
                    StringBuilder guess = new StringBuilder();
                    textNdx = 0;
                    while (textNdx < guessPart.length ()) {
                        char ch = guessPart.charAt(textNdx);
                        if (ch == '-') {
                            // Remove dash.
                        } else if (ch == ' ') {
                            // Remove space.
                        } else {
                            guess.append(ch);
                        }
                        ++textNdx;
                    }
                    // Only digits, spaces and dashes can be in the run, so after stripping the
                    // length tests count digits alone.
                    guessPart = guess.toString();
                }
                if (guessPart != null) {
                    int guessLength = guessPart.length ();
                    if (guessLength > 6) {
                        // For room 42 now the run starts at 5 and ends at 8 on the n, strips to
                        // 42, and its length of 2 sets kind 1 here.
                        kind = 3;
                    }
                    if (guessLength < 3) {
                        kind = 1;
                    }
                }
            }
            digits = guessPart;
            number = -2;
            // Kind 3 is final; any other run that StringUtil.isNumeric accepts becomes kind 2, so
            // the 42 above ends as kind 2 with number 42.
            if (kind != 3)
            {
                if (digits == null) {
                    kind = 1;
                }
                else if (digits.length () > 6) {
                    kind = 1;
                }
                else if (!StringUtil.isNumeric(digits)) {
                    kind = 1;
                }
                else
                {
                    kind = 2;
                    number = Integer.parseInt (digits);
                }
            }
        }
        // Web addresses are kind 0.
        if ((kind != 3) && text.contains("http") && text.contains("://") && (text.indexOf('.') >= 0)) {
            // This overrides even a parsed time, turning it into kind 0, but never a kind 3 run.
            kind = 0;
        }
    }

    // Returns remainder string.
    public String getRemainder() {
        String result;

        if (remainder == null) {
            result = null;
        }
        else
        {
            // A 25-character remainder becomes its first 19 characters plus ..., 22 in all; one of
            // exactly 20 is kept whole.
            if (remainder.length() > 20) {
                result = remainder.substring(0, 19) + "...";
            }
            else
            {
                result = remainder;
            }
        }
        return result;
    }
    // Returns kind, defaulting to 1.
    public int getKind() {
        // Only a null or empty text arrives here with -1, since the guess always sets a kind
        // otherwise; the default is written back into the field.
        if (kind == -1) {
            kind = 1;
        }
        return kind;
    }

    // Finds digits in string from the given index.
    public final String findDigits(final int fromNdx)
    {
        // On success start is the first digit and end the first non-digit after it, or -1 if the
        // run reaches the end.
        start = -1;
        end = -1;
        int textNdx = fromNdx;
        while (textNdx < length) {
            char ch = text.charAt(textNdx);
            if (start == -1) {
                if (Character.isDigit(ch)) {
                    start = textNdx;
                }
            }
            else
            {
                if (!Character.isDigit(ch))
                {
                    end = textNdx;
                    break;
                }
            }
            ++textNdx;
        }
        String result;
        if (start == -1) {
            // With no digit found start falls back to fromNdx, which the minute search uses as its
            // starting point.
            start = fromNdx;
            result = null;
        }
        else {
            result = StringUtil.substring(text, start, end);
        }
        return result;
    }

    // Removes clock words from remainder.
    public final void removeClockWords() {
        if (remainder != null) {
            // The spaced forms only match am and pm between other words, not at either end of the
            // remainder.
            remainder = remainder.replace(" am ", "");
            remainder = remainder.replace(" pm ", "");
            remainder = remainder.replace("o'clock", "");
            remainder = remainder.replace("早上", "");

            removeWord(context.getString(R.string.clock_morning));
            removeWord(context.getString(R.string.clock_noon));
            removeWord(context.getString(R.string.clock_afternoon));
            removeWord(context.getString(R.string.clock_evening));
        }
    }

    // Removes clock word from remainder.
    public final void removeWord(final String word) {
        // Needs a non-null remainder, which removeClockWords checks. A word that fails
        // StringUtil.isAsciiWord(word, true) and is longer than one character also has its first
        // letter's case flipped, so both Abc and abc would be removed.
        String altWord;

        // Does it have an alternative case?
        if (StringUtil.isAsciiWord(word, true) || (word.length() == 1)) {
            altWord = word;
        }
        else {
            char ch = word.charAt(0);
            if (Character.isUpperCase(ch)) {
                altWord = Character.toLowerCase(ch) + word.substring(1);
            }
            else if (Character.isLowerCase(ch)) {
                altWord = Character.toUpperCase(ch) + word.substring(1);
            }
            else {
                altWord = word;
            }
        }
        if (word != null) {
            remainder = remainder.replace(word, "");
        }
        if (altWord != null) {
            remainder = remainder.replace(altWord, "");
        }
    }
}
