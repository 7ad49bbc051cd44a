/*
 * Converts density-independent pixels to screen pixels and maps the colour and text-size setting
 * codes to theme style resources. Both theme lookups fall back to a default for codes they do not
 * know, so a stored setting can never pick a missing style.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

import com.blogspot.dranelor.voicenotes.R;

/**
 * Screen units and the themes chosen by the colour and text-size settings.
 */
public final class DisplayUtil {
    /**
     * Indexed by the colour setting; 23 is the default theme.
     */
    private static final int[] COLOR_THEMES = {
            R.style.AppTheme_C0, R.style.AppTheme_C1, R.style.AppTheme_C2, R.style.AppTheme_C3,
            R.style.AppTheme_C4, R.style.AppTheme_C5, R.style.AppTheme_C6, R.style.AppTheme_C7,
            R.style.AppTheme_C8, R.style.AppTheme_C9, R.style.AppTheme_C10, R.style.AppTheme_C11,
            R.style.AppTheme_C12, R.style.AppTheme_C13, R.style.AppTheme_C14, R.style.AppTheme_C15,
            R.style.AppTheme_C16, R.style.AppTheme_C17, R.style.AppTheme_C18, R.style.AppTheme_C19,
            R.style.AppTheme_C20, R.style.AppTheme_C21, R.style.AppTheme_C22, R.style.AppTheme,
            R.style.AppTheme_C24, R.style.AppTheme_C25, R.style.AppTheme_C26
    };

    /**
     * Scales dp by the display density, so 8 dp on a screen of density 2.0 gives 16 px.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int themeForColor(int colorCode) {
        // The table has 27 entries, indices 0 to 26; a code such as -1 or 27 gets
        // R.style.AppTheme, the same theme as index 23.
        return colorCode >= 0 && colorCode < COLOR_THEMES.length ? COLOR_THEMES[colorCode] : R.style.AppTheme;
    }

    /**
     * The size codes of MainActivity.getFontSizeCode, 14 to 28.
     */
    public static int themeForFontSize(int sizeCode) {
        // Only the even sizes 14 and 18 to 28 have their own case.
        switch (sizeCode) {
            case 14:
                return R.style.TextSize14;
            case 18:
                return R.style.TextSize18;
            case 20:
                return R.style.TextSize20;
            case 22:
                return R.style.TextSize22;
            case 24:
                return R.style.TextSize24;
            case 26:
                return R.style.TextSize26;
            case 28:
                return R.style.TextSize28;
            // Covers 16 itself and every unlisted code, such as 15 or 30.
            default:
                return R.style.TextSize16;
        }
    }
}
