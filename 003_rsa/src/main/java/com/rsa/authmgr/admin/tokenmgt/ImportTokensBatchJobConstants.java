package com.rsa.authmgr.admin.tokenmgt;

/**
 * Unlike the other job categories here, this key has no BatchJobCategory suffix.
 */
public interface ImportTokensBatchJobConstants {
    /**
     * The batch category for token imports
     */
    public static final String TOK_CATEGORY = "ImportTokens";
}
