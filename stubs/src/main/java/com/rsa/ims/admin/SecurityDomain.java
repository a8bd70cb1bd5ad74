// Stands in for the identity store's SecurityDomain: a node of the tree of security domains;
// a top-level one is a realm. SecurityDomainAdministration stores it (table IMS_SECURITY_DOMAIN).
package com.rsa.ims.admin;

import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.auditsys.DomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.common.GUID;
import java.util.Date;

/**
 * A plain serializable bean whose setters store values as given; the class itself does not keep
 * parentId, parentName, topLevelId and topLevel in step, and its audit details use only name, key
 * and parentId.
 */
public class SecurityDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private GUID key;
    private String name;
    private String description;
    private GUID parentId;
    private String parentName;
    private GUID topLevelId;
    private boolean topLevel;
    private String updatedBy;
    private Date updatedOn;
    private long rowVersion;

    public GUID getKey() {
        return key;
    }

    public void setKey(GUID key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public GUID getParentId() {
        return parentId;
    }

    public void setParentId(GUID parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public GUID getTopLevelId() {
        return topLevelId;
    }

    public void setTopLevelId(GUID topLevelId) {
        this.topLevelId = topLevelId;
    }

    public boolean isTopLevel() {
        return topLevel;
    }

    public void setTopLevel(boolean topLevel) {
        this.topLevel = topLevel;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /** How audit records name this security domain. */
    public DomainObjectDetails getDomainObjectDetails() {
        return new SimpleDomainObjectDetails(DomainObjectType.SECURITY_DOMAIN, name, key, parentId);
    }
}
