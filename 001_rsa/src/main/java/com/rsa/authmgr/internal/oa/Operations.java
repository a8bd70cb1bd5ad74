package com.rsa.authmgr.internal.oa;

/**
 * Operation codes of the offline authentication download protocol; an Operation
 * Request names one of them ahead of the message that follows. The codes run
 * without gap from SERVERLIST_REQUEST to GOODBYE (one digest each).
 */
public enum Operations {
    SERVERLIST_REQUEST(1),
    SERVERLIST_DATA(2),
    DA_REQUEST(3),
    USERPOLICY_DATA(4),
    USER_SECRET(5),
    DOWNLOAD_TOKENDATA(6),
    DOWNLOAD_POLICYDATA(7),
    DOWNLOAD_DAYDATA(8),
    DOWNLOAD_EAPCDATA(9),
    DOWNLOAD_EATCDATA(10),
    STATUS(11),
    DONE(12),
    PASSWORD_UPDATE_REQUEST(13),
    LOG_UPLOAD_REQUEST(14),
    DOMAIN_SECRET(15),
    POLICY_REQUEST(16),
    P4R_DATA(17),
    ACE_VERIFYAUTH(18),
    PING(19),
    HELLO(20),
    GOODBYE(21);

    private final byte op;

    Operations(int op) {
        this.op = (byte) op;
    }

    /** Returns the code sent on the wire. */
    public byte getOp() {
        return op;
    }
}
