package com.rsa.authmgr.commonagent;

import java.util.Map;
import java.util.logging.Level;

/**
 * Picks the usable host with the lowest response time.
 */
public class ResponseTimeBalancer extends AgentBase {

    private final Map<String, HostRecord> records;

    ResponseTimeBalancer(Map<String, HostRecord> records) {
        this.records = records;
    }

    /**
     * @return the host, or null if none is usable
     */
    public String nextHost() {
        long now = System.currentTimeMillis();
        HostRecord best = null;
        for (HostRecord record : records.values()) {
            if (record.isUsable(now) && (best == null || record.getResponseTime() < best.getResponseTime())) {
                best = record;
            }
        }
        if (best == null) {
            return null;
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, best.toString());
        }
        return best.getHostName();
    }
}
