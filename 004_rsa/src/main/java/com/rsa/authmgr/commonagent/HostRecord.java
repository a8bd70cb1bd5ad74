package com.rsa.authmgr.commonagent;

/**
 * What the client knows of one server host: when it is available again
 * (timestamp), its last response time, its priority and whether it is up.
 */
public class HostRecord {

    private final String hostName;
    private volatile long timestamp;
    private volatile long responseTime;
    private final int priority;
    private volatile boolean available = true;

    public HostRecord(String hostName, long timestamp, long responseTime, int priority) {
        this.hostName = hostName;
        this.timestamp = timestamp;
        this.responseTime = responseTime;
        this.priority = priority;
    }

    public String getHostName() {
        return hostName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * @return whether the host is up and not busy at the given time
     */
    public boolean isUsable(long now) {
        return available && timestamp <= now;
    }

    @Override
    public String toString() {
        return hostName + '(' + priority + ',' + responseTime + ',' + available + ')';
    }
}
