package com.rsa.authmgr.admin.tokenmgt;

/**
 * Versions start at 1 and only 1 and 2 are defined, so 0 matches neither.
 */
public interface UpdateTokenCommandConstants {

    /**
     * Constant used to indicate which version of the behaviour should be used to update token data.
     */
    public static final int COMMAND_VERSION_1 = 1;

    /**
     * Constant used to indicate which version of the behaviour should be used to update tokens.
     */
    public static final int COMMAND_VERSION_2 = 2;
}
