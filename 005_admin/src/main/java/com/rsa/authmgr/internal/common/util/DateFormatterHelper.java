package com.rsa.authmgr.internal.common.util;

/**
 * Brings a date attribute value into the preferred form yyyy/MM/dd HH:mm:ss: the numbers of the
 * value (year, month, day, then hours, minutes, seconds, any separators) are written in that
 * form, a missing time part as 00:00:00 and missing seconds as 00. Whether the date exists is
 * left to the caller's parse.
 */
public final class DateFormatterHelper {

    private DateFormatterHelper() {
    }

    /** The value in the preferred form, or "" when it does not hold 3, 5 or 6 numbers. */
    public static String getDateinPrefferedFormat(String value) {
        String[] parts = value == null ? new String[0] : value.trim().split("\\D+");
        if (parts.length != 3 && parts.length != 5 && parts.length != 6 || parts[0].isEmpty()) {
            return "";
        }
        int[] fields = new int[6];
        try {
            for (int i = 0; i < parts.length; i++) {
                fields[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return String.format("%04d/%02d/%02d %02d:%02d:%02d", fields[0], fields[1], fields[2], fields[3],
                fields[4], fields[5]);
    }
}
