package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;

/**
 * Data access for the PIN history of tokens.
 */
public interface PinHistoryAccess extends DataObjectAccess<TokenPolicyPinHistory> {
    /**
     * Interface fields are implicitly public, static and final.
     */
    public static final String accessName = "TokenPolicyPinHistoryAccess";


    /**
     * Delete all the PINs stored for a particular token.
     */
    public void deletePinHistory(GUID guid);


    /**
     * find the PINs stored for a particular token.
     * 
     * @param tokenGuid the token guid
     * @return array PINs of TokenPolicyPinHistory type.
     */
    public TokenPolicyPinHistory[] findRecentPins(GUID tokenGuid, int hashHistorySize);


    /**
     * @param tokenGuid the token guid
     * @param hashHistorySize the history size
     */
    public void prunePinHistory(GUID tokenGuid, int hashHistorySize);

}
