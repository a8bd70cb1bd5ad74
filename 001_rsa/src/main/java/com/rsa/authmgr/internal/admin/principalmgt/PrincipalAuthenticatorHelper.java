/*
 * Declares per-principal switches for two authenticator kinds, SID and SMS, each keyed by a GUID.
 * SID has enable, disable and remove, while SMS has only enable and disable. Only the enable
 * methods declare InvalidArgumentException. Every method may report missing data, insufficient
 * privilege or a concurrent update. HELPER_NAME is a string key equal to the interface's simple
 * name.
 */
package com.rsa.authmgr.internal.admin.principalmgt;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

public interface PrincipalAuthenticatorHelper {

    public static final String HELPER_NAME = "PrincipalAuthenticatorHelper";

    public void enableSIDAuthenticator(final GUID id) throws InsufficientPrivilegeException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException;

    public void disableSIDAuthenticator(final GUID id) throws InsufficientPrivilegeException,
            DataNotFoundException, ConcurrentUpdateException;

    public void removeSIDAuthenticator(final GUID id) throws InsufficientPrivilegeException,
            DataNotFoundException, ConcurrentUpdateException;

    public void enableSMSAuthenticator(final GUID id) throws InsufficientPrivilegeException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException;

    public void disableSMSAuthenticator(final GUID id) throws InsufficientPrivilegeException,
            DataNotFoundException, ConcurrentUpdateException;

}
