// Stands in for the platform's string helpers.
package com.rsa.ims.common;

public final class StringUtils {
    private StringUtils() {
    }

    /** One line of comma-separated values; a value holding a comma, quote or line break is quoted. */
    public static String arrayToCSV(String[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            String v = values[i] == null ? "" : values[i];
            if (i > 0) {
                sb.append(',');
            }
            if (v.indexOf(',') >= 0 || v.indexOf('"') >= 0 || v.indexOf('\n') >= 0 || v.indexOf('\r') >= 0) {
                sb.append('"').append(v.replace("\"", "\"\"")).append('"');
            } else {
                sb.append(v);
            }
        }
        return sb.toString();
    }
}
