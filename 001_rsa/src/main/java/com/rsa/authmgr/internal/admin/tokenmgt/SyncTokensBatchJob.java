/*
 * Contract for a token synchronization batch job: callers can validate it, check permission to add
 * it, start it, ask whether it needs a transaction, and clean it up.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

public interface SyncTokensBatchJob
{
	static final String runnerName = "SyncTokensBatchJobRunner";
	static final String categoryName = "SyncTokens";

    public void validate()
    throws InvalidArgumentException, InsufficientPrivilegeException;


    public void checkAddJobPermission()
    throws InsufficientPrivilegeException;

    public byte startBatchJob() throws Exception;

    public boolean requireTransaction();

    public void cleanup() throws Exception;


}
