/*
 * JPA entity mapped to table AM_GROUP, holding one row per group that has a restricted access
 * schedule, keyed by an assigned GUID set through the inherited setId. It stores the schedule
 * string in ACCESS_HOURS and carries a row version that the persistence provider uses for
 * optimistic locking.
 */
package com.rsa.authmgr.internal.admin.groupmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithAssignedGuidBase;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.InvalidArgumentException;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

@Entity
@Table(name = "AM_GROUP")
public class AMGroup extends DataObjectWithAssignedGuidBase implements DataObject, Versioned {

    public static final String AM_TIME_RESTRICTION = "restrictedAccessHours";

    public static final String GROUP_ID = "";

    private String restrictedAccessHours;

    private long rowVersion = -1l;

    /**
     * The column mapping limits the stored schedule string to 255 characters.
     */
    @Basic
    @Column(name = "ACCESS_HOURS", length = 255)
    public String getRestrictedAccessHours() {
        return restrictedAccessHours;
    }

    public void setRestrictedAccessHours(String restrictedAccessHours) {
        this.restrictedAccessHours = restrictedAccessHours;
    }

    @Transient
    @Override
    public String getNaturalKey() {
        return getId().getId();
    }

    @Transient
    @Override
    public String getDataObjectType() {
        return "AM_GROUP";
    }

    @Version
    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    protected void validateValue() throws InvalidArgumentException {
    }

}
