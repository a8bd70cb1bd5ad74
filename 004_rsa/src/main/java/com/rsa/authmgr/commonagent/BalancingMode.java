package com.rsa.authmgr.commonagent;

/**
 * How the client picks the server host for the next request.
 */
public enum BalancingMode {
    /** the available host with the lowest response time */
    REPONSE_TIME_LB,
    /** the available host with the highest priority (lowest number) */
    PRIORITY_LB,
    /** the available hosts in turn */
    ROUND_ROBIN_LB
}
