package com.rsa.authmgr.commonagent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * Picks hosts by priority (PRIORITY_LB: the usable host with the lowest
 * priority number, falling over to the next) or in turn (ROUND_ROBIN_LB).
 */
public class LoadBalancer extends AgentBase {

    private final BalancingMode mode;
    private final List<String> order;
    private final Map<String, HostRecord> records;
    private int index;

    LoadBalancer(BalancingMode mode, Set<String> hostNames, final Map<String, HostRecord> records) {
        this.mode = mode;
        this.records = records;
        this.order = new ArrayList<String>(hostNames);
        if (mode == BalancingMode.PRIORITY_LB) {
            Collections.sort(order, new Comparator<String>() {
                public int compare(String a, String b) {
                    return records.get(a).getPriority() - records.get(b).getPriority();
                }
            });
        } else {
            Collections.sort(order);
        }
        this.index = -1;
        nextHost();
    }

    /**
     * @return the host in use, or null if none is usable
     */
    public synchronized String currentHost() {
        return index < 0 ? null : order.get(index);
    }

    /**
     * Moves to the next usable host: in priority order from the top, or the
     * one after the current host in turn.
     * @return the host, or null if none is usable
     */
    public synchronized String nextHost() {
        long now = System.currentTimeMillis();
        int start = mode == BalancingMode.PRIORITY_LB ? 0 : index + 1;
        for (int i = 0; i < order.size(); i++) {
            int candidate = (start + i) % order.size();
            HostRecord record = records.get(order.get(candidate));
            if (record != null && record.isUsable(now)) {
                index = candidate;
                if (logger.isLoggable(Level.FINE)) {
                    logger.log(Level.FINE, mode + " " + order.get(candidate));
                }
                return order.get(candidate);
            }
        }
        index = -1;
        return null;
    }
}
