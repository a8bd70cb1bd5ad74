package com.rsa.authmgr.internal.logging;

import java.util.Calendar;

/** Time conversions of the log archive: a calendar's instant, and the cut-off of a number of days kept online. */
final class MigrationMapper {
    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    private MigrationMapper() {
    }

    static long toMillis(Calendar calendar) {
        return calendar.getTimeInMillis();
    }

    static long toMillis(int daysOnline) {
        return System.currentTimeMillis() - daysOnline * MILLIS_PER_DAY;
    }
}
