package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote;

import com.rsa.common.DataNotFoundException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

import java.security.PrivilegedExceptionAction;

/**
 * 
 * Wrapper class for accessing the security domain name of a trust
 * 
 *
 */

class DiscoverSecurityDomainAction  implements PrivilegedExceptionAction{
	
	final RemoteAuthTask2 outer;
	
	DiscoverSecurityDomainAction(RemoteAuthTask2 outer) throws  DataNotFoundException {	
		this.outer = outer;
	}
	
    public Object run() throws Exception{
    	// need to get the security domain name of the remote realm.
        // first - the trust contains the remote security guid.
        SecurityDomainAdministration admin = (SecurityDomainAdministration) ComponentUtils
				.getBean(SecurityDomainAdministration.class);
        
        return admin.getSecurityDomainName(this.outer.trust.getSecurityDomain());
    }
}
