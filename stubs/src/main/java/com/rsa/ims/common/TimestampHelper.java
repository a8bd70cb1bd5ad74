// Stands in for the platform's conversion of times between this server's time zone and the UTC
// wall-clock time kept in the database.
package com.rsa.ims.common;

import java.sql.Timestamp;
import java.util.Date;
import java.util.TimeZone;

public final class TimestampHelper {
    private TimestampHelper() {
    }

    /** The UTC wall-clock time of a local time. */
    public static Timestamp normalize(Date local) {
        long t = local.getTime();
        return new Timestamp(t - TimeZone.getDefault().getOffset(t));
    }

    /** The local time of a UTC wall-clock time. */
    public static Timestamp denormalize(Date utc) {
        long t = utc.getTime();
        return new Timestamp(t + TimeZone.getDefault().getOffset(t));
    }
}
