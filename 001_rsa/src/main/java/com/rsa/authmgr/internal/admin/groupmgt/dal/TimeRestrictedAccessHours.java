/*
 * Plain transfer object that carries a group's access schedule string, its time zone id and two
 * group GUIDs between callers and the group administration service. It has no persistence state of
 * its own and performs no validation, so every field may be null.
 */
package com.rsa.authmgr.internal.admin.groupmgt.dal;

import com.rsa.common.GUID;

import javax.persistence.Transient;

public class TimeRestrictedAccessHours {

    private String restrictedAccessHours;
    private String timeZoneId;
    /**
     * The group service may overwrite this during an update, when the group is registered under a
     * new id, and the caller then sees the new value.
     */
    private GUID groupId;
    private GUID trustedUserGroupId;

    public TimeRestrictedAccessHours() {

    }

    public TimeRestrictedAccessHours(String restrictedAccessHours, String timeZoneId) {
        this.restrictedAccessHours = restrictedAccessHours;
        this.timeZoneId = timeZoneId;
    }

    @Transient
    public String getRestrictedAccessHours() {
        return restrictedAccessHours;
    }

    public void setRestrictedAccessHours(String restrictedAccessHours) {
        this.restrictedAccessHours = restrictedAccessHours;
    }

    @Transient
    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    @Transient
    public GUID getGroupId() {
        return groupId;
    }

    public void setGroupId(GUID groupId) {
        this.groupId = groupId;
    }

    public GUID getTrustedUserGroupId() {
        return trustedUserGroupId;
    }

    public void setTrustedUserGroupId(GUID trustedUserGroupId) {
        this.trustedUserGroupId = trustedUserGroupId;
    }

}
