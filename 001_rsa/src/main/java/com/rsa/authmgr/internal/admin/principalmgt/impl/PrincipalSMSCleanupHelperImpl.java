/*
 * Removes a deleted principal's SMS authenticator and that authenticator's PIN history.
 * handlePrincipalDeletion looks the authenticator up by principal id and does nothing if none
 * exists. Otherwise it deletes the authenticator, then deletes the PIN records keyed by the
 * authenticator's id. Both collaborators arrive through setters, which must be called before the
 * first deletion.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyHistory;
import com.rsa.authmgr.internal.admin.principalmgt.PrincipalSMSCleanupHelper;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.smsmgt.dal.SMSAuthenticatorAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;

public class PrincipalSMSCleanupHelperImpl implements PrincipalSMSCleanupHelper
{
	private TokenPolicyHistory historyManager;
	private SMSAuthenticatorAccess access;

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.principalmgt.PrincipalSMSCleanupHelper#handlePrincipalDeletion(com.rsa.common.GUID)
	 */
	public void handlePrincipalDeletion(GUID principalId)
	{
		SMSAuthenticator tmpAuth;

	    try
	    {
	        tmpAuth = access.lookupByPrincipalId(principalId);
	    }
	    catch(DataNotFoundException ex)
	    {
	    	// A principal with no SMS authenticator is not an error; there is nothing to clean.
	    	return;
	    }

	    try
	    {
	        access.delete(tmpAuth);
	    }
	    catch(ObjectInUseException ex)
	    {
	        // ObjectInUseException is rethrown as UnexpectedDataStoreException, and the PIN
	        // history is then left untouched.
	        throw new UnexpectedDataStoreException("Unexpected referential integrity violation while deleting SMS Authenticator.", ex);
	    }

	    // Runs only after a successful delete, using the id read from the authenticator fetched
	    // above.
	    historyManager.deleteTokenPinRecords(tmpAuth.getId());
	}

	/**
	 * @param access the access to set
	 */
	public void setAuthenticatorAccess(SMSAuthenticatorAccess access)
	{
		this.access = access;
	}

	/**
	 * @param historyManager the historyManager to set
	 */
	public void setHistoryManager(TokenPolicyHistory historyManager)
	{
		this.historyManager = historyManager;
	}
}
