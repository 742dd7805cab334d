/*
 * Formats counts for display, shortening values of a thousand or more to one decimal with a "k"
 * suffix.
 */
package app.util;

import java.text.DecimalFormat;

public class NumberFormatUtils {
    public static DecimalFormat decimalFormat;

    public static DecimalFormat getDecimalFormat() {
        if (decimalFormat == null) {
            // The "#.0" pattern always shows one decimal, so 1000 becomes "1.0k".
            decimalFormat = new DecimalFormat("#.0");
        }
        return decimalFormat;
    }

    // Counts of 1000 and more are shown in thousands with a "k" suffix.
    public static String formatCount(long value) {
        float f = value * 1.0F;
        if (f < 1000.0F) {
            return String.valueOf(value);
        }
        // Example: 12345 becomes 12.345, which formats as "12.3k".
        float scaled = f / 1000.0F;
        DecimalFormat formatter = decimalFormat = getDecimalFormat();
        return formatter.format(scaled) + "k";
    }
}
