package com.rsa.authmgr.admin.radius.data;

import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/*
 * Primary object that models Radius settings for a
 * Security Domain
 *
 */
public class RadiusRealmSettingsDTO implements Serializable {
    /**
     * Holds one security domain's RADIUS policy settings: profile preference, default profile and
     * radius:ext handling.
     */
    private static final long serialVersionUID = 2059499754715643761L;

    public static final int DEFAULT_INT    = -1;

    /**
     * This value is the default for defaultProfile. It is a real string, so compare it with
     * equals.
     */
    public static final String PROFILE_NONE_SELECTED = "__NONE__";

    private GUID guid;
    private GUID sdGuid;
    private String name;
    private String description;
    /**
     * New settings prefer the user profile, have no default profile, send no radius:ext, and would
     * use the data-only format.
     */
    private RadiusProfilePref profilePref = RadiusProfilePref.USER_PROFILE;
    private String defaultProfile = PROFILE_NONE_SELECTED;

    private RadiusUserExtAttrFormat radiusUserExtFormat = RadiusUserExtAttrFormat.DATA_ONLY;
    private boolean sendRadiusUserExt = false;

    /**
     * Starts at -1 until a stored row version is assigned.
     */
    private long rowVersion = -1;

    /**
     * Each constant's string equals its own name, so getPrefType returns the same value as name().
     */
    public enum RadiusProfilePref {
        AGENT_PROFILE("AGENT_PROFILE"),
        USER_PROFILE("USER_PROFILE");

        RadiusProfilePref(String pref){
            this.pref = pref;
        }

        public String getPrefType() {
            return pref;
        }

        private String pref;
    }

    /**
     * Each constant's string equals its own name, so getFormatType returns the same value as
     * name().
     */
    public enum RadiusUserExtAttrFormat {
        FULL("FULL"),
        SUFFIX_AND_DATA("SUFFIX_AND_DATA"),
        DATA_ONLY("DATA_ONLY");;

        RadiusUserExtAttrFormat(String formatType) {
            this.formatType = formatType;
        }

        public String getFormatType() {
            return this.formatType;
        }
        private String formatType;
    }

    /**
     * Gets default profile name
     *
     * @return defultProfile
     */
    public String getDefaultProfile() {
        return defaultProfile;
    }

    /**
     * Sets the default profile name
     *
     * @param defaultProfile name of the default profile
     */
    public void setDefaultProfile(String defaultProfile) {
        this.defaultProfile = defaultProfile;
    }

    /**
     * Gets reaml description
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets realm description
     *
     * @param description realm description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Retrieve the GUID as a String, only use this when necessary, for example, with the Admin IFs
     *
     */
    public String getGuidStr() {
        return CommonUtils.convertGuidToString(guid);
    }

    /**
     * Sets the GUID of the realm
     *
     * @param guidStr GUID of the realm or RADIUS policy
     * @throws GUID.UnknownGUIDTypeException
     *
     */
    public void setGuidStr(String guidStr) throws GUID.UnknownGUIDTypeException {
        // A string GUID.parse2 cannot type throws UnknownGUIDTypeException and leaves guid
        // unchanged.
        this.guid = GUID.parse2(guidStr);
    }

    /**
     * Gets the profile preference
     *
     * enum {AGENT_PROFILE, USER_PROFILE}
     *
     * @return profile preference
     */
    public RadiusProfilePref getProfilePref(){
        return profilePref;
    }

    /**
     * Sets the profile preference
     *
     * @param profilePref type of profile preference
     */
    public void setProfilePref(RadiusProfilePref profilePref){
        this.profilePref = profilePref;
    }

    /**
     * Gets the realm GUID as a String
     *
     * @return realm GUID
     */
    public String getSdGuidStr(){
        return CommonUtils.convertGuidToString(sdGuid);
    }

    /**
     * Sets the security domain GUID and sets the name of the realm from the GUID
     *
     * @param sdGuidStr GUID of the security domain
     * @throws GUID.UnknownGUIDTypeException
     */
    public void setSdGuidStr(String sdGuidStr) throws GUID.UnknownGUIDTypeException{
        // The parse runs first, so an untypeable string throws before name is touched.
        this.sdGuid = GUID.parse2(sdGuidStr);
        // This overwrites any earlier name. For an input string s the name becomes "REALM_" + s.
        // Call setName afterwards to keep a custom name. setSdGuid(GUID) does not change the name.
        this.name = "REALM_" + sdGuidStr;
    }

    /**
     * Gets the name of the realm
     *
     * @return realm name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the realm. Any character can be used here
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the realm GUID
     *
     * @return realm GUID
     */
    public GUID getGuid() {
        return guid;
    }

    /**
     * Sets the realm GUID
     *
     * @param guid realm GUID
     */
    public void setGuid(GUID guid){
        this.guid = guid;
    }

    /**
     * Gets the security domain GUID for this realm
     *
     * @return security domain GUID
     */
    public GUID getSdGuid() {
        return sdGuid;
    }

    /**
     * Sets the security domain GUID for this realm
     *
     * @param sdGuid of this realm
     */
    public void setSdGuid(GUID sdGuid){
        this.sdGuid = sdGuid;
    }

    /**
     * Returns a String representation of this class.
     */
    public String toString() {
        // Calls profilePref.getPrefType(), so a null set through setProfilePref makes toString
        // throw NullPointerException.
        return new ToStringBuilder(this).append("name", name).
            append("profilePref", profilePref.getPrefType()).
            append("defaultProfile", defaultProfile).
            append("sendRadiusUserExt", sendRadiusUserExt).
            append("radiusUserExtFormat", radiusUserExtFormat).
            append("guid", guid).toString();
    }

    /**
     * @return the rowVersion
     */
    public long getRowVersion() {
        return rowVersion;
    }

    /**
     * @param rowVersion the rowVersion to set
     */
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * Audit details use the realm name, which setSdGuidStr may have derived from the security
     * domain string.
     */
    public DomainObjectDetails getSimpleDomainObjectDetails() {
      return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_POLICY, this.getName(), guid, sdGuid);
    }

    /**
     * Gets the format type of the radius:ext attribute
     */
    public RadiusUserExtAttrFormat getRadiusUserExtFormat() {
        return radiusUserExtFormat;
    }

    /**
     * Sets the format type of the radius:ext attribute
     *
     * @param radiusUserExtFormat
     */
    public void setRadiusUserExtFormat(RadiusUserExtAttrFormat radiusUserExtFormat) {
        this.radiusUserExtFormat = radiusUserExtFormat;
    }

    /**
     * Gets the flag to indicate if radius:ext should be sent in the access accept message
     */
    public boolean isSendRadiusUserExt() {
        return sendRadiusUserExt;
    }

    /**
     * Sets the flag to indicat if radius:ext should be sent in the access accept message
     *
     * @param sendRadiusUserExt
     */
    public void setSendRadiusUserExt(boolean sendRadiusUserExt) {
        this.sendRadiusUserExt = sendRadiusUserExt;
    }


}
