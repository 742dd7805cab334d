/*
 * Turns milliseconds into a clock-style string and drops the hours field when it is zero.
 */
package app.util;

import java.util.Locale;

/**
 * Formats a duration in milliseconds as mm:ss, or h:mm:ss from one hour on.
 */
public class TimeFormatter {

    public static String format(long millis) {
        // Integer division drops partial seconds, and negative input clamps to zero; 3723000 gives
        // 1:02:03, and 125000 gives 02:05.
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * Returns exactly what format returns.
     */
    public static String formatTime(long millis) {
        return format(millis);
    }
}
