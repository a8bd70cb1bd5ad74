/*
 * Supplies the update variant of the persister base. When the base's execute runs its fixed
 * sequence of checks, these hooks report the update license action key and write the authenticator
 * through the data-access update call. They do nothing for the license-limit and
 * principal-handling steps, so updating an existing authenticator skips both.
 */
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

public class SMSAuthenticatorUpdater extends SMSAuthenticatorPersisterBase {

    @Override
    protected void doPersist(SMSAuthenticator smsAuthenticator) throws DuplicateDataException,
            InvalidArgumentException, ConcurrentUpdateException, DataNotFoundException {
        smsAuthenticatorAccess.update(smsAuthenticator);
    }

    @Override
    protected SystemActionKey getSystemActionKey() {
        return AMSystemActionKey.AM_UPDATE_SMS_FOR_PRINCIPAL;
    }

    @Override
    protected void enforceLicenseLimitIfNecessary(Principal appLayerPrinc) {
        return;
    }

    @Override
    protected void performPrincipalHandling(GUID principalId, SMSAuthenticator smsAuthenticator)
            throws InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException,
            ConcurrentUpdateException {
        return;
    }

}
