/*
 * Wraps a certificate search as a privileged action that queries a certificate manager with a
 * prepared filter when run. CrossRealmUtils runs it through SecurityContext.doAsSystem and reads
 * the result as a StoredCertificate array.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.search.Filter;
import com.rsa.ims.security.certmanager.CertificateManager;

import java.security.PrivilegedExceptionAction;

class CertificateSearchAction implements PrivilegedExceptionAction {

	final CertificateManager certManager;
	final Filter filter;

	CertificateSearchAction(
			CertificateManager certManager, Filter filter) throws
			InsufficientPrivilegeException {
		this.certManager = certManager;
		this.filter = filter;
	}

	public Object run() throws Exception {
		return certManager.search(filter);
	}
}
