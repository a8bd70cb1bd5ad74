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

    /**
     * Same check, with an id that names no security domain reported as an invalid argument.
     */
    public static void validateSecurityDomain(GUID securityDomainId) throws InvalidArgumentException {
        try {
            validateSecurityDomainWithDNFE(securityDomainId);
        } catch (DataNotFoundException e) {
            throw new InvalidArgumentException("SecurityDomain not found", "SECURITY_DOMAIN_NOT_FOUND",
                    new Object[] { securityDomainId });
        }
    }

    /**
     * The name of a security domain, or null for no id or an id that names none.
     */
    public static String getSecurityDomainName(SecurityDomainAdministration sdAdmin, GUID securityDomainId) {
        if (securityDomainId == null) {
            return null;
        }
        try {
            return sdAdmin.getSecurityDomainName(securityDomainId);
        } catch (DataNotFoundException e) {
            return null;
        }
    }
}
