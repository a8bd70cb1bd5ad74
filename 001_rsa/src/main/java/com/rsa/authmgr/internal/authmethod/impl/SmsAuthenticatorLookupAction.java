package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.Principal;

import java.security.PrivilegedExceptionAction;

/**
 * PrivilegedExceptionAction implementation to invoke 
 * SMSAuthenticatorAdministration.locateSMSAuthenticatorForPrincipal() with proper identity and 
 * permissions.
 */
class SmsAuthenticatorLookupAction 
implements PrivilegedExceptionAction<SMSAuthenticator>
{
    /** The Principal to be used for lookup */
    final Principal principal;
    
    /** Reference to the enclosing instance */
    final SmsAuthenticatorManager manager;
    
    /**
     * Instantiates a new SmsAuthenticatorLookupAction for the lookup 
     * operation with proper permissions
     * @param manager The SmsAuthenticatorManager to associate with the action
     * @param principal The Principal against which the SMSAuthenticator has to be located
     * @exception InsufficientPrivilegeException
     * @exception DataNotFoundException
     */
    SmsAuthenticatorLookupAction(SmsAuthenticatorManager manager, Principal principal) 
    throws DataNotFoundException, InsufficientPrivilegeException
    {
        this.manager = manager;
        this.principal = principal;
    }
        
    /** 
     * Defined by PrivilegedExceptionAction 
     * @return the SMSAuthenticator for the given principal
     */
    public SMSAuthenticator run() throws InsufficientPrivilegeException, DataNotFoundException
    {
        return manager.smsAuthenticatorAdministration.locateSMSAuthenticatorForPrincipal(principal);
    }
}
