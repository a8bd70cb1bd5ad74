package com.rsa.authmgr.admin.groupmgt.converter;

import com.rsa.authmgr.admin.groupmgt.data.TimeRestrictedAccessDTO;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;

/**
 * <p>Title: Converter.java</p>
 * <p>Description:Converter Class contains generic conversion methods</p>
 */

public final class Converter {

    /**
     * Holds only static conversion methods, so it is never instantiated.
     */
    private Converter() {
    }
    
    /**
     * Convert <code>TimeRestrictedAccessHours</code> to <code>TimeRestrictedAccessDTO</code>.
     * 
     * @param accessTime the AccessTime
     * @return the converted TimeRestrictedAccessDTO Object
     */
    public static TimeRestrictedAccessDTO convertDalDTO2TimeRestrictedAccessDTO(
            TimeRestrictedAccessHours accessTime) {

        // accessTime must not be null; it is dereferenced before any check.
        TimeRestrictedAccessDTO timeRestrictedAccessDTO = new TimeRestrictedAccessDTO();        
        timeRestrictedAccessDTO.setAccessHours(accessTime.getRestrictedAccessHours());
        timeRestrictedAccessDTO.setTimeZoneId(accessTime.getTimeZoneId());

        // Both group ids are optional; a null id leaves the DTO field null instead of failing on
        // getTypedGuid.
        if (accessTime.getGroupId() != null) {
            timeRestrictedAccessDTO.setGroupId(accessTime.getGroupId().getTypedGuid());
        }

        if (accessTime.getTrustedUserGroupId() != null) {
            timeRestrictedAccessDTO.setTrustedUserGroupId(accessTime.getTrustedUserGroupId().getTypedGuid());
        } 

        return timeRestrictedAccessDTO;

    }
    
    /**
     * Convert <code>TimeRestrictedAccessDTO</code> to <code>TimeRestrictedAccessHours</code>.
     * 
     * @param  accessTimeDto  the TimeRestrictedAccessDTO Object
     * @param  dalObject  the TimeRestrictedAccessHours to fill, or null to create a new one
     * @return the converted TimeRestrictedAccessHours Object
     */
    public static TimeRestrictedAccessHours convertToDalObject(
            TimeRestrictedAccessDTO accessTimeDto, TimeRestrictedAccessHours dalObject)
            throws GUID.UnknownGUIDTypeException {
            TimeRestrictedAccessHours accessTime = null;
        // A supplied dalObject is updated in place and returned, so the caller's instance changes
        // too.
        if (dalObject == null) {
        	accessTime = new TimeRestrictedAccessHours();
        } else {
        	accessTime = dalObject;
        }
        accessTime.setGroupId(IMSGUID.parse(accessTimeDto.getGroupId()));
        // If this parse throws GUID.UnknownGUIDTypeException, the group id has already been set,
        // leaving a supplied dalObject partly updated.
        accessTime.setTrustedUserGroupId(IMSGUID.parse(accessTimeDto.getTrustedUserGroupId()));
        accessTime.setTimeZoneId(accessTimeDto.getTimeZoneId());
        accessTime.setRestrictedAccessHours(accessTimeDto.getAccessHours());

        return accessTime;
    }
}
