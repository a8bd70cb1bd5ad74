/*
 * Wraps a certificate lookup as a privileged action: it holds a certificate manager and a trust,
 * and when run it looks up the certificate whose id the trust gives as its deployment certificate.
 * CrossRealmUtils runs it through SecurityContext.doAsSystem and casts the result.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.security.certmanager.CertificateManager;

import java.security.PrivilegedExceptionAction;

class CertificateLookupAction implements PrivilegedExceptionAction {

	final CertificateManager certManager;
	final Trust trust;

	CertificateLookupAction(CertificateManager certManager, Trust trust)
			throws DataNotFoundException,
			InsufficientPrivilegeException {
		this.certManager = certManager;
		this.trust = trust;
	}

	public Object run() throws Exception {
		return certManager.lookup(trust.getDeploymentCertId());
	}


}
