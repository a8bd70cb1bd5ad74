/*
 * Maps trusted user group records between the stored object TrustedUserGroup and its transfer
 * objects. The full conversions copy each field in both directions. GUID objects become typed GUID
 * strings through getTypedGuid, and strings become GUID objects again through GUID.parse, so a
 * string that GUID.parse rejects surfaces as GUID.UnknownGUIDTypeException from the inbound
 * methods. The list conversion drops the audit fields and swaps the security domain id for a
 * display name fetched from the SecurityDomainAdministration bean. Every method is static and the
 * constructor is private, so the class holds no state.
 */
package com.rsa.authmgr.admin.crossrealm.converter;

import com.rsa.authmgr.admin.crossrealm.data.ListTrustedUserGroupDTO;
import com.rsa.authmgr.admin.crossrealm.data.TrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

/**
 * Delegate for converting business object to data transfer objects for
 * <code>TrustedUserGroup</code>.
 *
 */
public final class Converter {

    private Converter() {

    }

    /**
     * Builds a full transfer object. The id and the security domain id must be non-null, because
     * getTypedGuid is called on each without a check.
     */
    public static TrustedUserGroupDTO convertBizToCmdObject(
            final TrustedUserGroup trustedUserGroup) {
        final TrustedUserGroupDTO trgDTO = new TrustedUserGroupDTO();
        trgDTO.setGuid(trustedUserGroup.getId().getTypedGuid());
        trgDTO.setLastModifiedDate(trustedUserGroup.getLastUpdatedOn());
        trgDTO.setLastModifiedBy(trustedUserGroup.getLastUpdatedBy());
        trgDTO.setNotes(trustedUserGroup.getNotes());
        trgDTO.setName(trustedUserGroup.getName());
        trgDTO.setSecurityDomainId(trustedUserGroup.getSecurityDomainId()
                .getTypedGuid());
        trgDTO.setRowVersion(trustedUserGroup.getRowVersion());
        return trgDTO;
    }

    /**
     * Builds the lighter list row, which leaves out the last-modified date and user. The domain
     * name lookup makes one bean call per group, so converting a list of ten groups makes ten
     * lookups.
     */
    public static ListTrustedUserGroupDTO convertBizToCmdListObject(
            final TrustedUserGroup trustedUserGroup) {
        final ListTrustedUserGroupDTO trgDTO = new TrustedUserGroupDTO();
        trgDTO.setGuid(trustedUserGroup.getId().getTypedGuid());
        trgDTO.setNotes(trustedUserGroup.getNotes());
        trgDTO.setName(trustedUserGroup.getName());
        trgDTO.setSecurityDomainName(getSecurityDomainName(trustedUserGroup
                .getSecurityDomainId()));
        trgDTO.setRowVersion(trustedUserGroup.getRowVersion());
        return trgDTO;
    }

    /**
     * Creates a new stored object from the transfer object. If either GUID string fails to parse,
     * the exception propagates and no object is returned.
     */
    public static TrustedUserGroup convertCmdToBizObject(
            final TrustedUserGroupDTO trustedUserGroupDTO)
            throws GUID.UnknownGUIDTypeException {
        final TrustedUserGroup trg = new TrustedUserGroup();
        trg.setId(GUID.parse(trustedUserGroupDTO.getGuid()));
        trg.setLastUpdatedOn(trustedUserGroupDTO.getLastModifiedDate());
        trg.setLastUpdatedBy(trustedUserGroupDTO.getLastModifiedBy());
        trg.setNotes(trustedUserGroupDTO.getNotes());
        trg.setName(trustedUserGroupDTO.getName());
        trg.setSecurityDomainId(GUID.parse(trustedUserGroupDTO
                .getSecurityDomainId()));
        trg.setRowVersion(trustedUserGroupDTO.getRowVersion());
        return trg;
    }

    /**
     * Copies the same fields as the single-argument form, but writes them into the caller's
     * existing object and returns that same instance. If parsing the security domain id throws,
     * the id, dates, notes and name have already been overwritten.
     */
    public static TrustedUserGroup convertCmdToBizObject(
            final TrustedUserGroupDTO trustedUserGroupDTO,
            final TrustedUserGroup bizTrustedUserGroup)
            throws GUID.UnknownGUIDTypeException {
        bizTrustedUserGroup.setId(GUID.parse(trustedUserGroupDTO.getGuid()));
        bizTrustedUserGroup.setLastUpdatedOn(trustedUserGroupDTO
                .getLastModifiedDate());
        bizTrustedUserGroup.setLastUpdatedBy(trustedUserGroupDTO
                .getLastModifiedBy());
        bizTrustedUserGroup.setNotes(trustedUserGroupDTO.getNotes());
        bizTrustedUserGroup.setName(trustedUserGroupDTO.getName());
        bizTrustedUserGroup.setSecurityDomainId(GUID
                .parse(trustedUserGroupDTO.getSecurityDomainId()));
        bizTrustedUserGroup.setRowVersion(trustedUserGroupDTO.getRowVersion());
        return bizTrustedUserGroup;
    }

    /**
     * Returns "<unassigned>" for a null id and "<unknown>" when the domain service throws
     * DataNotFoundException. A missing or dangling domain therefore yields a placeholder rather
     * than an exception. The bean is fetched even when the id is null.
     */
    private static String getSecurityDomainName(final GUID securityDomainId) {
        String name = new String("");
        final SecurityDomainAdministration secAdmin = (SecurityDomainAdministration) ComponentUtils
                .getBean("SecurityDomainAdministration");
        if (securityDomainId != null) {
            try {
                name = secAdmin.getSecurityDomainName(securityDomainId);
            } catch (final DataNotFoundException e) {
                name = "<unknown>";
            }
        } else {
            name = "<unassigned>";
        }
        return name;
    }
}
