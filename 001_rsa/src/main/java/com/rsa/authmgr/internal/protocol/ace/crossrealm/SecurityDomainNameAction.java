/*
 * Privileged action that returns the name of a trust's security domain. UserDiscovery runs it
 * through SecurityContext.doAsSystem for each candidate trust and skips the trust when run throws.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.common.DataNotFoundException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.Trust;

import java.security.PrivilegedExceptionAction;

class SecurityDomainNameAction implements PrivilegedExceptionAction
{
    final SecurityDomainAdministration secDomain;
    final Trust trust;
    
    SecurityDomainNameAction(SecurityDomainAdministration secDomain, Trust trust) throws DataNotFoundException
    {
        this.secDomain = secDomain;
        this.trust = trust;
    }

    public Object run() throws Exception
    {
        return secDomain.getSecurityDomainName(trust.getSecurityDomain());
    }
}
