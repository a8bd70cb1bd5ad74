package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.auditsys.SystemActionKey;

/**
 * A {@link SMSAuthenticatorPersisterBase} which adds the supplied {@link SMSAuthenticator}
 * to persistent store.
 *
 */
public class SMSAuthenticatorAdder extends SMSAuthenticatorPersisterBase
{


    /**
     * Any id already on the authenticator is replaced by the one add returns. If add throws, setId
     * is never called.
     */
    @Override
    protected void doPersist(SMSAuthenticator authenticator)
            throws DuplicateDataException, InvalidArgumentException
    {
        /* Set the id returned by the add on the authenticator */
        authenticator.setId(smsAuthenticatorAccess.add(authenticator));
    }

    /**
     * Enable SMS for the principal, populate the new authenticator with its principal
     * and principal id, and make sure an associated AM principal exists.
     */
    @Override
    protected void performPrincipalHandling(GUID guid,
                                            SMSAuthenticator authenticator)
            throws InsufficientPrivilegeException,
            InvalidArgumentException,
            DataNotFoundException, 
            ConcurrentUpdateException
    {
        authenticatorHelper.enableSMSAuthenticator(guid);
        Principal principal = principalAdministration.lookup(guid);
        // The principal id comes from the looked-up principal rather than from the supplied guid.
        authenticator.setPrincipal(principal);
        authenticator.setPrincipalId(principal.getGuid());
        // Runs after the authenticator is populated and is keyed by that same principal guid.
        amPrincipalHelper.ensureAssociatedAMPrincipalExists(principal.getGuid());
    }

    /**
     * @see com.rsa.authmgr.internal.admin.smsmgt.impl.SMSAuthenticatorPersisterBase#getSystemActionKey()
     */
    @Override
    protected SystemActionKey getSystemActionKey()
    {
        // Adding an authenticator is audited as enabling the principal for SMS.
        return AMSystemActionKey.AM_ENABLE_PRINCIPAL_FOR_SMS;
    }

    @Override
    protected void enforceLicenseLimitIfNecessary(Principal principal)
    {
        // This method declares no checked exceptions, so any refusal from the licence check must
        // be unchecked.
        licenseEnforcer.enforceSMSLicenseLimit(principal);
    }
}
