/*
 * Wraps a top-level security domain search in a privileged action, so a caller can run the search
 * under a chosen subject.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

import com.rsa.ims.admin.SecurityDomainAdministration;

import java.security.PrivilegedExceptionAction;

class SecurityDomainSearchAction implements PrivilegedExceptionAction {
    final SecurityDomainAdministration secDomainAdmin;

    final AgentAutoRegSocketHandler handler;

    SecurityDomainSearchAction(AgentAutoRegSocketHandler handler, SecurityDomainAdministration secDomainAdmin) {
        this.handler = handler;
        this.secDomainAdmin = secDomainAdmin;
    }

    public Object run() throws Exception {
        // The filter is read from the handler when run is called, not when the action is built.
        return this.secDomainAdmin.searchTopLevel(this.handler.filter, 100);
    }
}
