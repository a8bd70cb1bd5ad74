/*
 * Looks up a principal by GUID through the PrincipalAdministration bean, wrapped as a
 * PrivilegedAction so a caller can run it under a chosen access context.
 */
package com.rsa.authmgr.internal.admin.puk.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.components.ComponentUtils;

import java.security.PrivilegedAction;

class PrincipalLookupAction implements PrivilegedAction<Principal> {
	final GUID principalGuid;
	final PUKBatchJobRunner runner;
	
	PrincipalLookupAction(final PUKBatchJobRunner pukBatchJobRunner, final GUID principalId) {
		runner        = pukBatchJobRunner;
		this.principalGuid = principalId;
	}
	
	@Override
	public Principal run() {
		// The bean is fetched anew on each run.
		PrincipalAdministration pa = 
				(PrincipalAdministration)ComponentUtils.getBean (PrincipalAdministration.class);

		// Both lookup failures fall through to null, so null means not found or not permitted.
		try {
			return pa.lookup(principalGuid);
		} catch (InsufficientPrivilegeException e) {
			
		} catch (DataNotFoundException e) {
		}
		return null;
	}
}
