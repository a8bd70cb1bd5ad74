/*
 * Maps remote principal records between the data-access type RemotePrincipal and the command-side
 * RemotePrincipalDTO, in both directions, and also copies a RemotePrincipal field by field for
 * updates. Going to the DTO, each GUID field becomes its typed string form. Coming back, each
 * string goes through GUID.parse, which can throw GUID.UnknownGUIDTypeException. All methods are
 * static and keep no state.
 */
package com.rsa.authmgr.admin.remoteprincipalmgt.converter;

import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.common.GUID;

import java.util.Calendar;

/**
 * Convert from internal object to pass to DAO layer.
 */

public final class Converter {

    private Converter() {
        /*
         * Private constructor for utility class.
         */
    }

    /**
     * @param dal
     * @return the dal cloned.
     */
    public static RemotePrincipal cloneForUpdate(RemotePrincipal dal) {
        // Builds a new instance and copies twelve fields. lastUpdatedBy and lastUpdatedOn are not
        // set here, so the clone keeps whatever a new RemotePrincipal starts with for those two.
        RemotePrincipal clone = new RemotePrincipal();
        clone.setId(dal.getId());
        clone.setTimeStamp(dal.getTimeStamp());
        clone.setLoginName(dal.getLoginName());
        clone.setNotes(dal.getNotes());
        clone.setRemoteAlias(dal.getRemoteAlias());
        clone.setSecurityDomainId(dal.getSecurityDomainId());
        clone.setSecurityDomainName(dal.getSecurityDomainName());
        clone.setTrustID(dal.getTrustID());
        clone.setRadiusProfileID(dal.getRadiusProfileID());
        clone.setTrustName(dal.getTrustName());
        clone.setShell(dal.getShell());
        clone.setRowVersion(dal.getRowVersion());
        return clone;
    }

    /**
     * @param dal
     *            the DAL
     * @return RemotePrincipalDTO
     */
    public static RemotePrincipalDTO convertDalDTO2CmdDTO(RemotePrincipal dal) {
        RemotePrincipalDTO dto = new RemotePrincipalDTO();
        // Each GUID field is null-checked before getTypedGuid is called, so a record without an id
        // yields a null string rather than an exception. The same guard repeats for the security
        // domain, trust and RADIUS profile GUIDs below.
        dto.setGuid((dal.getId() == null) ? null : dal.getId().getTypedGuid());
        dto.setTimeStamp(dal.getTimeStamp());
        dto.setLoginName(dal.getLoginName());
        dto.setNotes(dal.getNotes());
        dto.setRemoteAlias(dal.getRemoteAlias());
        dto.setSecurityDomainId((dal.getSecurityDomainId() == null) ? null
                : dal.getSecurityDomainId().getTypedGuid());
        dto.setSecurityDomainName(dal.getSecurityDomainName());
        dto.setTrustID((dal.getTrustID() == null) ? null : dal.getTrustID().getTypedGuid());
        dto.setRadiusProfileID((dal.getRadiusProfileID() == null) ? null
                : dal.getRadiusProfileID().getTypedGuid());
        dto.setTrustName(dal.getTrustName());
        dto.setShell(dal.getShell());
        dto.setRowVersion(dal.getRowVersion());
        dto.setLastUpdatedBy(dal.getLastUpdatedBy());
        dto.setLastUpdatedOn(dal.getLastUpdatedOn());
        return dto;
    }

    /**
     * @param dto
     *            RemotePrincipalDTO
     * @param dal
     *            the DAL
     * @return RemotePrincipal
     * @throws GUID.UnknownGUIDTypeException
     */
    public static RemotePrincipal convertCmdDTO2DalDTO(RemotePrincipalDTO dto, RemotePrincipal dal)
            throws GUID.UnknownGUIDTypeException {
        // When a target is passed, it is filled in place and returned, so the caller's object is
        // changed; only a null target gets a new instance. Fields are written in order, so if a
        // later GUID.parse throws, the passed object keeps the fields already set. For example, a
        // bad security domain id leaves the new id and timestamp in place.
        RemotePrincipal newDal = (dal == null) ? new RemotePrincipal() : dal;
        newDal.setId(GUID.parse(dto.getGuid()));
        // The timestamp is set to the current time, and the DTO's own timestamp is ignored.
        newDal.setTimeStamp(Calendar.getInstance().getTime());
        newDal.setLoginName(dto.getLoginName());
        newDal.setNotes(dto.getNotes());
        newDal.setRemoteAlias(dto.getRemoteAlias());
        newDal.setSecurityDomainId(GUID.parse(dto.getSecurityDomainId()));
        newDal.setSecurityDomainName(dto.getSecurityDomainName());
        newDal.setTrustID(GUID.parse(dto.getTrustID()));
        newDal.setRadiusProfileID(GUID.parse(dto.getRadiusProfileID()));
        newDal.setTrustName(dto.getTrustName());
        newDal.setShell(dto.getShell());
        newDal.setRowVersion(dto.getRowVersion());
        newDal.setLastUpdatedBy(dto.getLastUpdatedBy());
        newDal.setLastUpdatedOn(dto.getLastUpdatedOn());
        return newDal;
    }
}
