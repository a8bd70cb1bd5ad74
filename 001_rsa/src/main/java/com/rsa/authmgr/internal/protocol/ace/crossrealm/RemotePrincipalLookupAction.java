/*
 * Wraps a principal lookup as a privileged action that finds a remote principal by GUID through
 * the remote principal administration. CrossRealmUtils runs it through SecurityContext.doAsSystem,
 * casts the result to RemotePrincipal, and turns any exception into a null result.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.security.PrivilegedExceptionAction;

class RemotePrincipalLookupAction implements PrivilegedExceptionAction {

	final RemotePrincipalAdministration remotePrincipalAdmin;
	final GUID id;

	RemotePrincipalLookupAction(RemotePrincipalAdministration remotePrincipalAdmin,
			GUID id) throws InvalidArgumentException,
			DataNotFoundException, InsufficientPrivilegeException {

		this.remotePrincipalAdmin = remotePrincipalAdmin;
		this.id = id;
	}

	public Object run() throws Exception {
		return remotePrincipalAdmin.lookup(id);
	}


}
