package com.rsa.authmgr.admin.tokenmgt.data;

import com.rsa.common.search.Filter;

/**
 * Used to issue the software tokens per a batch job.
 */
public class IssueSoftwareTokenBatchJobRequest extends IssueSoftTokenRequestBase {
    /**
     * Package-private with no accessors; it stays null unless code in this package sets it.
     */
    Filter filter = null;
}
