package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;

/**
 * Data access for the fixed passcode history of principals.
 */
public interface PasscodeHistoryAccess extends DataObjectAccess<TokenPolicyFixedPasscodeHistory> {
    /**
     * Interface fields are implicitly public, static and final.
     */
    public static final String accessName = "TokenPolicyPasscodeHistoryAccess";


    /**
     * find the fixed passcodes stored for a particular principal.
     * 
     * @param principalGuid the principal guid
     * @return array fixed passcodes of TokenPolicyFixedPasscodeHistory type.
     */
    public TokenPolicyFixedPasscodeHistory[] findRecentPasscodes(GUID principalGuid, int hashHistorySize);


    /**
     * @param principalGuid the principal guid
     * @param hashHistorySize the history size
     */
    public void prunePasscodeHistory(GUID principalGuid, int hashHistorySize);


    /**
     * @param principalGuid the principal guid
     */
    public void deletePasscodeHistory(GUID principalGuid);

}
