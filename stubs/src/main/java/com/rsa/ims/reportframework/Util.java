// Stands in for the report framework's Util: text helpers for report columns.
package com.rsa.ims.reportframework;

public final class Util {

    private Util() {
    }

    /** The text cut to at most max characters (null stays null). */
    public static String trimString(String text, int max) {
        return text == null || text.length() <= max ? text : text.substring(0, max);
    }
}
