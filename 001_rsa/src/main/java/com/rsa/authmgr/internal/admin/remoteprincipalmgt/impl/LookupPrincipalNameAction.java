/*
 * Wraps a trust lookup in a privileged action: run() fetches the trust by the stored GUID through
 * the static trust administration and returns only its name.
 */
package com.rsa.authmgr.internal.admin.remoteprincipalmgt.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class LookupPrincipalNameAction implements PrivilegedExceptionAction {

	LookupPrincipalNameAction(GUID in_trustId) throws DataNotFoundException, InsufficientPrivilegeException {
		guid = in_trustId;
	}

	public Object run() 
		throws Exception 
	{
		return RemotePrincipalAdministrationImpl.trustAdministration.lookup( guid ).getName();
	}

	final GUID guid;
}
