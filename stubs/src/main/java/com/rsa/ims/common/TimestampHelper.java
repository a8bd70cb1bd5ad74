// Stand-in for the platform's timestamp helper: times are stored in the database as UTC
// wall-clock values and read back in the local time zone.
package com.rsa.ims.common;

import java.sql.Timestamp;
import java.util.Date;
import java.util.TimeZone;

public final class TimestampHelper {

    private TimestampHelper() {
    }

    /** Local time to the UTC wall-clock value that is stored. */
    public static Timestamp normalize(Date date) {
        long t = date.getTime();
        return new Timestamp(t - TimeZone.getDefault().getOffset(t));
    }

    /** A stored UTC wall-clock value back to local time. */
    public static Timestamp denormalize(Timestamp stored) {
        long t = stored.getTime();
        return new Timestamp(t + TimeZone.getDefault().getOffset(t));
    }
}
