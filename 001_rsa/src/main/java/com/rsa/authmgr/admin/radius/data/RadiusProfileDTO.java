package com.rsa.authmgr.admin.radius.data;

import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Radius profile DTO holding the description and the check and return attribute lists of a profile.
 */
public class RadiusProfileDTO extends RadiusProfileListDTO implements Serializable {
    
    private static final long serialVersionUID = 7673489203996298916L;

    private String description;
    
    /**
     * Check and return lists are stored as given, not copied, so callers share them.
     */
    private List<RadiusProfileAttrDTO> checkLists;
    
    private List<RadiusProfileAttrDTO> returnLists;
    
    /**
     * Package-visible and -1 until set. It plays no part in equals or hashCode.
     */
    long rowVer = -1;

    public RadiusProfileDTO(){
    }

    /**
     * @return Returns the description of the profile
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description of the profile
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * @return the checkLists
     */
    public List<RadiusProfileAttrDTO> getCheckLists() {
        return checkLists;
    }

    /**
     * @param checkLists the checkLists to set
     */
    public void setCheckLists(List<RadiusProfileAttrDTO> checkLists) {
        this.checkLists = checkLists;
    }
    
    /**
     * @return the returnLists
     */
    public List<RadiusProfileAttrDTO> getReturnLists() {
        return returnLists;
    }

    /**
     * @param returnLists the returnLists to set
     */
    public void setReturnLists(List<RadiusProfileAttrDTO> returnLists) {
        this.returnLists = returnLists;
    }
    
    /**
     * Adds description, row version and both lists to the inherited builder. toString uses this
     * method, so its output includes them.
     */
    public ToStringBuilder getToStringBuilder() {
        return super.getToStringBuild().append("description", description)
        .append("rowversion", rowVer)
        .append("checkLists", checkLists).append("returnLists", returnLists);
    }

    @Override
    public String toString() {
        return getToStringBuilder().toString();
    }

    /**
     * @return the rowVer
     */
    public long getRowVer() {
        return rowVer;
    }

    /**
     * @param rowVer the rowVer to set
     */
    public void setRowVer(long rowVer) {
        this.rowVer = rowVer;
    }

    @Override
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // Audits as a RADIUS profile under its upper-cased id, profile GUID and security domain.
        return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_PROFILE, this.getId(), this.getGuid(), this.getSecurityDomain());
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RadiusProfileDTO)) {
            return false;
        }
        RadiusProfileDTO other = (RadiusProfileDTO)o;
        // Equality is by profile id alone. A null id on this object is never equal to another profile.
        // Ids are upper-cased on set, so "gold" and "GOLD" match.
        return getId() != null && getId().equals(other.getId());
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes the id only, matching equals.
        return new HashCodeBuilder(401485279, 1692517685).append(getId())
            .toHashCode();
    }
}
