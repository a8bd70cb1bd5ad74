/*
 * Privileged action that returns the name of the root of a principal's security domain. Its run
 * method first asks the administration service for the root id of the principal's domain, then
 * asks for that root's name. AuthContextBuilderImpl runs it under SecurityContext.doAsSystem and
 * compares the result with a trust's domain name.
 */
package com.rsa.authmgr.internal.authmethod.context.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.SecurityDomainAdministration;

import java.security.PrivilegedExceptionAction;

class PrincipalDomainNameAction implements PrivilegedExceptionAction {
	final SecurityDomainAdministration securityDomainAdmin;
	final Principal principal;
	final AuthContextBuilderImpl outer;
	
	@SuppressWarnings("deprecation")
	PrincipalDomainNameAction(final AuthContextBuilderImpl outer, final SecurityDomainAdministration securityDomainAdmin, final Principal principal) throws DataNotFoundException{
		this.outer = outer;
		this.securityDomainAdmin = securityDomainAdmin;
		this.principal = principal;
		
	}
	public Object run() throws Exception {
		GUID securityDomainRootId = 
			securityDomainAdmin.getSecurityDomainRootId(
				principal.getSecurityDomain() );
			
		return securityDomainAdmin.getSecurityDomainName( securityDomainRootId );
	}
}
