// Stands in for the platform batch job framework's FixedIntervalSchedule: first run at the start
// time, then every interval (milliseconds) until the expiration time, if any.
package com.rsa.batchjob.common;

import java.io.Serializable;
import java.util.Date;

public class FixedIntervalSchedule implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date startTime;
    private Date expirationTime;
    private long interval;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(Date expirationTime) {
        this.expirationTime = expirationTime;
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
