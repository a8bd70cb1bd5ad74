package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;

import java.security.PrivilegedExceptionAction;

/**
 * PrivilegedExceptionAction implementation to invoke 
 * PrincipalAdministration.trustedLookup() with proper identity and 
 * permissions.
 */
class TrustedPrincipalLookupAction
implements PrivilegedExceptionAction<Principal>
{
    /** The GUID of the identity source to be used for lookup */
    final GUID identitySourceGuid;

    /** The GUID of the principal for which the lookup is to be performed */
    final GUID principalGuid;
    
    /** Reference to the enclosing instance */
    final SmsAuthenticatorManager manager;
    

    /**
     * Instantiates a new TrustedPrincipalLookupAction for the lookup 
     * operation with proper permissions
     * 
     * @param manager The SmsAuthenticatorManager to associate with the action
     * @param idSourceGuid The GUID of the identity source to be used for lookup
     * @param principalId The GUID of the principal for which the lookup is to be performed
     * @exception DataNotFoundException
     */
    TrustedPrincipalLookupAction(SmsAuthenticatorManager manager, GUID idSourceGuid, GUID principalId)
    throws DataNotFoundException
    {
        this.manager = manager;
        this.identitySourceGuid = idSourceGuid;
        this.principalGuid = principalId;
    }
   
    /** 
     * Defined by PrivilegedExceptionAction 
     * @return the Principal found by the lookup
     */
    public Principal run()
    throws DataNotFoundException
    {
        return manager.principalAdministration.trustedLookup(identitySourceGuid, principalGuid, false, true);
    }
}
