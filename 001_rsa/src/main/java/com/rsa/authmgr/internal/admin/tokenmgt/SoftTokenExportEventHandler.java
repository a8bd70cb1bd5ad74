package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.GUID;

/**
 * @brief Generic observer for SoftToken export events
 */

public interface SoftTokenExportEventHandler {
    
    // Client code must use the return value of this method to determine
    // whether the process was cancelled.  This method may be called
    // multiple times - it MUST NOT reset any state
    public boolean isCancelRequested();
 
    // Called when issuing the given token failed.  Returns true if the
    // handler can handle the failure.
    public boolean canHandleTokenFailure(GUID tokenID, Exception e);
    
    // notification events
    public void tokenIssueSucceeded(GUID tokenID);
    /**
     * Gives only the token ID; the exception is passed only to canHandleTokenFailure.
     */
    public void tokenIssueFailed(GUID tokenID);

}
