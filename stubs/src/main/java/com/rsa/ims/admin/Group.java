// Stands in for the identity store's Group: a group of principals of an identity source, as
// GroupAdministration stores it.
package com.rsa.ims.admin;

import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.auditsys.DomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.common.GUID;
import java.util.Date;

public class Group implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private GUID guid;
    private String name;
    private String description;
    private GUID securityDomain;
    private GUID identitySourceGuid;
    private String memberFilter;
    private String lastModifiedBy;
    private Date lastModifiedOn;
    private long rowVersion;
    private Attribute[] attributes = new Attribute[0];

    public GUID getGuid() {
        return guid;
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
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

    public GUID getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(GUID securityDomain) {
        this.securityDomain = securityDomain;
    }

    public GUID getIdentitySourceGuid() {
        return identitySourceGuid;
    }

    public void setIdentitySourceGuid(GUID identitySourceGuid) {
        this.identitySourceGuid = identitySourceGuid;
    }

    public String getMemberFilter() {
        return memberFilter;
    }

    public void setMemberFilter(String memberFilter) {
        this.memberFilter = memberFilter;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Date getLastModifiedOn() {
        return lastModifiedOn;
    }

    public void setLastModifiedOn(Date lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    public Attribute[] getAttributes() {
        return attributes;
    }

    public void setAttributes(Attribute[] attributes) {
        this.attributes = attributes;
    }

    /** How audit records name this group. */
    public DomainObjectDetails getDomainObjectDetails() {
        return new SimpleDomainObjectDetails(DomainObjectType.GROUP, name, guid, securityDomain, identitySourceGuid);
    }
}
