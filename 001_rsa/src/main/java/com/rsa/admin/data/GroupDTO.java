/*
 * Carries a group's identity, naming, scope, audit and attribute data between layers as a plain
 * mutable bean; each setter stores its argument and each getter returns it unchanged, with nothing
 * checked or copied.
 */
package com.rsa.admin.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A group of the identity store as the command layer carries it; GUIDs in their typed string form.
 */
public class GroupDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Typed string form, as with the two scope GUIDs below.
     */
    private String guid;
    private String name;
    private String description;
    private String memberUserFilter;
    private String securityDomainGuid;
    private String identitySourceGuid;
    private String lastModifiedBy;
    /**
     * Date is mutable and held by reference, so changing a returned Date changes this DTO.
     */
    private Date lastModifiedOn;
    /**
     * Zero until set, and carried as given with no increment here.
     */
    private long rowVersion;
    /**
     * Held by reference and null until set; each AttributeDTO pairs a name with its values.
     */
    private AttributeDTO[] attributes;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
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

    public String getMemberUserFilter() {
        return memberUserFilter;
    }

    public void setMemberUserFilter(String memberUserFilter) {
        this.memberUserFilter = memberUserFilter;
    }

    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    public String getIdentitySourceGuid() {
        return identitySourceGuid;
    }

    public void setIdentitySourceGuid(String identitySourceGuid) {
        this.identitySourceGuid = identitySourceGuid;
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

    /**
     * Stores the caller's Date itself, so later changes to it show through getLastModifiedOn.
     */
    public void setLastModifiedOn(Date lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    public AttributeDTO[] getAttributes() {
        return attributes;
    }

    /**
     * An empty array and null stay distinct; no conversion happens here.
     */
    public void setAttributes(AttributeDTO[] attributes) {
        this.attributes = attributes;
    }
}
