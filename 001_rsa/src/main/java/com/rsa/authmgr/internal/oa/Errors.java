package com.rsa.authmgr.internal.oa;

/**
 * Result codes sent to the agent in a Status message at the end of an operation.
 */
public enum Errors {
    SUCCESS(0),
    DA_REQUEST_DATABASE_ERROR(1),
    DA_REQUEST_PROTOCOL_ERROR(2),
    DA_REQUEST_TICKET_ERROR(3),
    DA_REQUEST_PAH_ERROR(4),
    DA_REQUEST_POLICY_ERROR(5),
    DA_REQUEST_USECRET_ERROR(6),
    DA_REQUEST_TOKEN_ERROR(7),
    DA_REQUEST_EA_TOKENCODE_ERROR(8),
    DA_REQUEST_EA_PASSCODE_ERROR(9),
    DA_REQUEST_DAY_FILE_ERROR(10),
    SL_REQUEST_TICKET_ERROR(11),
    PW_UPDATE_NOT_ALLOWED(12),
    AUTH_VERIFY_SUCCEEDED(13),
    AUTH_VERIFY_FAILED(14);

    private final int error;

    Errors(int error) {
        this.error = error;
    }

    /** Returns the status code sent on the wire. */
    public int getError() {
        return error;
    }
}
