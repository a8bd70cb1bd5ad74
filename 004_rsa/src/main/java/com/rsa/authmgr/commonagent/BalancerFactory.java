package com.rsa.authmgr.commonagent;

import java.util.Map;
import java.util.Set;

/**
 * Makes the balancer for a balancing mode over the client's host records.
 */
public class BalancerFactory {

    /**
     * @param mode PRIORITY_LB or ROUND_ROBIN_LB
     */
    public LoadBalancer createBalancer(BalancingMode mode, Set<String> hostNames, Map<String, HostRecord> records) {
        if (mode != BalancingMode.PRIORITY_LB && mode != BalancingMode.ROUND_ROBIN_LB) {
            throw new IllegalArgumentException(String.valueOf(mode));
        }
        return new LoadBalancer(mode, hostNames, records);
    }

    /**
     * @param mode REPONSE_TIME_LB
     */
    public ResponseTimeBalancer createResponseTimeBalancer(BalancingMode mode, Map<String, HostRecord> records) {
        if (mode != BalancingMode.REPONSE_TIME_LB) {
            throw new IllegalArgumentException(String.valueOf(mode));
        }
        return new ResponseTimeBalancer(records);
    }
}
