package com.rsa.authmgr.internal.oa;

/**
 * Kind of offline data sent to the agent (sent as its ordinal): day files of
 * tokencodes, static or lost-token fixed passwords, emergency access passcode
 * (EAPC) or tokencode (EATC).
 */
public enum DataType {
    NORMAL,
    STATIC_PASSWORD,
    LOST_FIXED_PASSWORD,
    EAPC,
    EATC
}
