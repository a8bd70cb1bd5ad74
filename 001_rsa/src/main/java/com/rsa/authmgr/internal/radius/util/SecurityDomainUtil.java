package com.rsa.authmgr.internal.radius.util;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

/**
 * Checks on the security domain an administered object belongs to.
 */
public final class SecurityDomainUtil {

    private SecurityDomainUtil() {
    }

    /**
     * A null id is an invalid argument; an id that names no security domain is reported as
     * DataNotFoundException.
     */
    public static void validateSecurityDomainWithDNFE(GUID securityDomainId)
            throws InvalidArgumentException, DataNotFoundException {
        if (securityDomainId == null) {
            throw new InvalidArgumentException("SecurityDomain cannot be null", "SECURITY_DOMAIN_NULL");
        }
        SecurityDomainAdministration sdAdmin = (SecurityDomainAdministration) ComponentUtils
                .getBean("SecurityDomainAdministration");
        sdAdmin.trustedLookup(securityDomainId);
    }
}
