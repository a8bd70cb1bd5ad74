package com.rsa.authmgr.admin.radius.data;

import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *
 * Basic object that encapsulates a Radius profile in Authentication Manager.
 *
 */
public class RadiusProfileListDTO implements Serializable {
    /**
     * Declares no equals or hashCode, so plain list entries compare by identity. RadiusProfileDTO
     * adds id-based equality.
     */
    private static final long serialVersionUID = -9200106399948270666L;

    private String id;

    private GUID sdGuid;

    private GUID guid;

    private boolean dangling;

    /**
     *
     * @param profileId name of the profile
     * @param guid GUID of this profile
     * @param sdGuid GUID of the security domain
     */
    public RadiusProfileListDTO(String profileId,GUID guid,GUID sdGuid){
        // Upper-cases with the default locale. A null profileId throws NullPointerException.
        this.id = profileId.toUpperCase();
        this.guid = guid;
        this.sdGuid = sdGuid;
    }

    /**
     * Empty constructor
     *
     */
    public RadiusProfileListDTO(){}

    /**
     * @return profile name
     */
    public String getId() {
        return id;
    }

    /**
     * Sets the profile name. The profile name will be set to upper case here.
     *
     * @param profileId name of the profile
     */
    public void setId(String profileId) {
        // Stored ids are always upper case when set through this setter or the constructor. Null
        // throws NullPointerException.
        this.id = profileId.toUpperCase();
    }

    /**
     * Gets the GUID of the realm to which this profile is associated.
     *
     * @return GUID of the realm
     */
    public GUID getSecurityDomain() {
        return sdGuid;
    }

    /**
     *
     * @param sdGuid GUID of the realm to which this profile is associated.
     */
    public void setSdGuid(GUID sdGuid) {
        this.sdGuid = sdGuid;
    }

    /**
     * Parses the given String as a TYPED GUID and sets it as the GUID of the Security Domain with which the
     * Profile is to be associated
     *
     * @param sdGuidStr	typed GUID string representing the GUID of the Security Domain
     * @throws GUID.UnknownGUIDTypeException
     */
    public void setSdGuid(String sdGuidStr) throws GUID.UnknownGUIDTypeException {
        // A string GUID.parse2 cannot type throws UnknownGUIDTypeException and leaves sdGuid
        // unchanged.
        this.sdGuid = GUID.parse2(sdGuidStr);
    }

    /**
     * Retrieves the GUID of the Profile
     *
     * @return GUID representing the Profile ID
     */
    public GUID getGuid() {
        return guid;
    }

    /**
     * Retrieve the GUID as a String, only use this when necessary, for example, with the Admin IFs
     */
    public String getGuidStr() {
        return CommonUtils.convertGuidToString(guid);
    }

    /**
     * Sets the GUID of the profile
     *
     * @param guid GUID representing the profile ID
     */
    public void setGuid(GUID guid) {
        this.guid = guid;
    }

    /**
     * Parses the given String as a TYPED GUID and sets it as the GUID representing the Profile Id
     * @param guidStr typed GUID string representing the guid
     *
     */
    public void setGuid(String guidStr) throws GUID.UnknownGUIDTypeException{
        // A string GUID.parse2 cannot type throws UnknownGUIDTypeException and leaves guid
        // unchanged.
        this.guid = GUID.parse2(guidStr);
    }

    /**
     * To String method for this class
     */
    public ToStringBuilder getToStringBuild() {
        return new ToStringBuilder(this)
            .append("id", id).append("guid",guid).append("sdGuid",sdGuid);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
     public String toString() {
         return getToStringBuild().toString();
     }

     /**
      * Audit details use the profile id, its GUID and the security domain GUID.
      */
     public DomainObjectDetails getSimpleDomainObjectDetails() {
         return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_PROFILE, id, guid, this.getSecurityDomain());
     }

    public boolean isDangling() {
        return dangling;
    }

    public void setDangling(boolean dangling) {
        this.dangling = dangling;
    }


}
