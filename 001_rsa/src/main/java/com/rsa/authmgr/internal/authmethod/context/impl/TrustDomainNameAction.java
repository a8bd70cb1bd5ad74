/*
 * Privileged action that returns the name of a trust's own security domain, read directly rather
 * than through a root id as the principal action does. AuthContextBuilderImpl runs it as system
 * and compares it, ignoring case, with the principal's root domain name.
 */
package com.rsa.authmgr.internal.authmethod.context.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.Trust;

import java.security.PrivilegedExceptionAction;

class TrustDomainNameAction implements PrivilegedExceptionAction {
	final SecurityDomainAdministration securityDomainAdmin;
	final Trust trust;
	final AuthContextBuilderImpl outer;
	
	@SuppressWarnings("deprecation")
	TrustDomainNameAction(final AuthContextBuilderImpl outer, final SecurityDomainAdministration securityDomainAdmin, final Trust trust) throws DataNotFoundException{
		this.outer = outer;
		this.securityDomainAdmin = securityDomainAdmin;
		this.trust = trust;
		
	}
	/** {@inheritDoc} */
	public Object run() throws Exception {
		return securityDomainAdmin.getSecurityDomainName( 
				trust.getSecurityDomain() );
	}
}
