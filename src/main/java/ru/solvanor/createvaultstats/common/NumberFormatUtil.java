/*
 * Turns counts and percentages into short tooltip text. Small counts get digit grouping, and
 * larger ones are rounded to a whole number with a k, m, b or t suffix.
 */
package ru.solvanor.createvaultstats.common;

import java.util.Locale;

public final class NumberFormatUtil {
    private static final long ABBREVIATE_THRESHOLD = 10_000;

    private NumberFormatUtil() {}

    /**
     * 9999 stays exact as "9 999", while 12345 becomes 12.345 thousand, which rounds to "12k".
     */
    public static String format(long value) {
        if (value < ABBREVIATE_THRESHOLD) {
            return groupDigits(value);
        }
        if (value < 1_000_000) {
            return Math.round(value / 1_000.0) + "k";
        }
        if (value < 1_000_000_000) {
            return Math.round(value / 1_000_000.0) + "m";
        }
        if (value < 1_000_000_000_000L) {
            return Math.round(value / 1_000_000_000.0) + "b";
        }
        return Math.round(value / 1_000_000_000_000.0) + "t";
    }

    /**
     * Values below 10 keep one decimal, printed with a dot separator whatever the locale; larger
     * values are rounded. 7.26 gives "7.3" and 42.6 gives "43".
     */
    public static String formatPercent(double percent) {
        return percent < 10.0
                ? String.format(Locale.ROOT, "%.1f", percent)
                : String.valueOf(Math.round(percent));
    }

    /**
     * Builds the digits right to left, inserting a space after every third one except at the
     * start, then reverses. 1234567 becomes "1 234 567".
     */
    private static String groupDigits(long value) {
        String digits = Long.toString(value);
        StringBuilder result = new StringBuilder();
        int count = 0;
        for (int i = digits.length() - 1; i >= 0; i--) {
            result.append(digits.charAt(i));
            count++;
            if (count % 3 == 0 && i != 0) {
                result.append(' ');
            }
        }
        return result.reverse().toString();
    }
}
