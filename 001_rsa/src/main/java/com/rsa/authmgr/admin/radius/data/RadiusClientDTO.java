package com.rsa.authmgr.admin.radius.data;

import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *
 * This class represents a Radius Client Configuration within Authentication Manager
 *
 * The sharedSecret and acctSharedSecret is the unencrypted secret value.
 *
 */
public class RadiusClientDTO implements Serializable, Cloneable {

    private static final long serialVersionUID = 7505918208363432379L;

    /**
     * Every new instance starts with this model unless the full constructor or setModel replaces
     * it.
     */
    public final static String DEFAULT_RADIUS_CLIENT_MODEL = "- Standard Radius -";

    public final static String ANY_RADIUS_CLIENT = "<ANY>";
    /**
     * This marker is null, not an empty string. Test it with == null or Objects.equals, never by
     * calling equals on it.
     */
    public final static String EMPTY_IP_ADDRESS = null;
    public final static String ANY_CLIENT_IP_ADDRESS = "ANY_IP";

    public final static int DEFAULT_INT_VALUE = -1;


    private String name;
    private String description;
    private String ipaddress;
    private String ipV6address;
    /** "1" marks a client known by its IPv6 address (its IPv4 one is a placeholder). */
    private String ipaddressType;
    /**
     * Secrets start as empty strings with their "set" flags false, so the defaults are not taken
     * as values the caller supplied.
     */
    private String sharedSecret = "";
    private String encryptSharedSecret;
    private boolean isSharedSecretSet;
    private String model = DEFAULT_RADIUS_CLIENT_MODEL;
    private String acctSharedSecret = "";
    private String encryptAcctSharedSecret;
    private boolean isAcctSecretSet;
    private int keepAlive;

    private GUID sdGuid;

    private GUID guid;

    /**
     * Starts at -1 until a stored row version is assigned. clone carries it over.
     */
    private long rowVer = -1;

    private boolean clearAcctSecret;

    /*
     * Tracks the agent associated with this client
     */
    private String agentGuid;

    private boolean dangling;

    private Date lastUpdatedOn;

    private String lastUpdatedBy;



    /**
     * Empty Constructor
     */
    public RadiusClientDTO(){}

    /**
     * Complete constructor
     *
     * @param name name of radius client
     * @param description radius client description
     * @param ipaddress IP address of the radius client
     * @param sharedSecret password associated with this radius client
     */
    public RadiusClientDTO(String name,String description, String ipaddress, String sharedSecret, String model){
        // The name is upper-cased, so a null name throws NullPointerException. sharedSecret is
        // assigned directly here, so isSharedSecretSet stays false, unlike with setSharedSecret.
        this.name = name.toUpperCase();
        this.description = description;
        this.ipaddress = ipaddress;
        this.sharedSecret = sharedSecret;
        this.model = model;
    }

    /**
     * Gets the accounting shared secret for the radius client
     *
     * @return accounting shared secret
     */
    public String getAcctSharedSecret(){
        return acctSharedSecret;
    }

    /**
     * Sets the accounting shared secret for the radius client
     *
     * @param acctSharedSecret accounting shared secret
     */
    public void setAcctSharedSecret(String acctSharedSecret){
    	// The flag is raised for any value, including empty or null. Only setAcctSecretSet or
    	// setClearAcctSecret lower it.
    	isAcctSecretSet = true;
        this.acctSharedSecret = acctSharedSecret;
    }

    /**
     * Gets the description for the radius client
     *
     * @return radius client description
     */
    public String getDescription(){
        return description;
    }

    /**
     * Sets the description for the radius client
     *
     * @param description radius client description
     */
    public void setDescription(String description){
        this.description = description;
    }

    /**
     * Gets the IP address of the radius client
     *
     * @return IP address
     */
    public String getIpaddress(){
        return ipaddress;
    }

    /**
     * Sets the IP address of the radius client
     *
     * @param ipaddress IP address
     */
    public void setIpaddress(String ipaddress){
        this.ipaddress = ipaddress;
    }

    public String getIpV6address(){
        return ipV6address;
    }

    public void setIpV6address(String ipV6address){
        this.ipV6address = ipV6address;
    }

    public String getIpaddressType(){
        return ipaddressType;
    }

    public void setIpaddressType(String ipaddressType){
        this.ipaddressType = ipaddressType;
    }

    /**
     * Gets the keepalive setting for the radius client
     *
     * @return keepalive setting
     */
    public int getKeepAlive(){
        return keepAlive;
    }

    /**
     * Sets the keepalive setting for the radius client
     *
     * @param keepAlive keepalive setting
     */
    public void setKeepAlive(int keepAlive){
        this.keepAlive = keepAlive;
    }

    /**
     * Gets the radius client model
     *
     * @return radius client model
     */
    public String getModel(){
        return model;
    }

    /**
     * Sets the radius client model
     *
     * @param model radius client model
     */
    public void setModel(String model){
        this.model = model;
    }

    /**
     * Gets the radius client name
     *
     * @return radius client name
     */
    public String getName(){
        return name;
    }

    /**
     * Sets the radius client name, converts name to upper case
     *
     * @param name upper case radius client name
     */
    public void setName(String name){
        // Upper-cases with the default locale and throws on null. Because equals compares names,
        // "vpn1" and "VPN1" give equal clients.
        this.name = name.toUpperCase();
    }

    /**
     * Gets the sharedSecret for the radius client
     *
     * @return sharedSecret
     */
    public String getSharedSecret(){
        return sharedSecret;
    }

    /**
     * Sets the sharedSecret for the radius client
     *
     * @param sharedSecret password
     */
    public void setSharedSecret(String sharedSecret) {
    	// The flag is raised for any value, including empty or null.
    	isSharedSecretSet = true;
        this.sharedSecret = sharedSecret;
    }

    /**
     * The secrets are left out of the printed form.
     */
    public String toString() {
        return  new ToStringBuilder(this).append("name",getName()).
        append("description", getDescription()).
        append("ipaddress", getIpaddress()).
        toString();
   }

	public GUID getSecurityDomain() {
		return sdGuid;
	}
	
	public void setSdGuid(GUID sdGuid) {
		this.sdGuid = sdGuid;
	}
	
	/**
	 * Parses the given String as a TYPED GUID and sets it as the GUID of the Security Domain in which the Client exists
	 * 
	 * @param sdGuidStr	typed GUID string representing the GUID of the Security Domain in which the Client exists
	 * @throws GUID.UnknownGUIDTypeException
	 */
	public void setSdGuid(String sdGuidStr) throws GUID.UnknownGUIDTypeException {
		// GUID.parse2 throws UnknownGUIDTypeException for strings it cannot type. sdGuid is then
		// left unchanged.
		this.sdGuid = GUID.parse2(sdGuidStr);
	}

    public GUID getGuid() {
        return guid;
    }

    /**
     * Retrieve the GUID as a String, only use this when necessary, for example, with the Admin IFs
     */
    public String getGuidStr() {
        return CommonUtils.convertGuidToString(guid);
    }

    public void setGuid(GUID guid) {
        this.guid = guid;
    }

    /**
     * Parses the given String as a TYPED GUID and sets it as the GUID of the radius client
     * @param guidStr typed GUID string representing the guid
     *
     */
    public void setGuid(String guidStr) throws GUID.UnknownGUIDTypeException{
        this.guid = GUID.parse2(guidStr);
    }

    /**
     * Sets the client's GUID from its typed string form, as the data access layer hands it on.
     */
    public void setId(String id) {
        this.guid = parseTyped(id);
    }

    /**
     * Sets the security domain's GUID from its typed string form.
     */
    public void setSecurityDomain(String securityDomain) {
        this.sdGuid = parseTyped(securityDomain);
    }

    private static GUID parseTyped(String typedGuid) {
        try {
            return typedGuid == null ? null : GUID.parse2(typedGuid);
        } catch (GUID.UnknownGUIDTypeException e) {
            throw new IllegalArgumentException("Invalid GUID " + typedGuid, e);
        }
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public RadiusClientDTO clone() {
        RadiusClientDTO dto = new RadiusClientDTO();
        dto.setDescription(this.description);
        dto.setGuid(this.guid);
        dto.acctSharedSecret = this.acctSharedSecret;
        dto.encryptAcctSharedSecret = this.encryptAcctSharedSecret;
        dto.isAcctSecretSet = this.isAcctSecretSet;
        dto.clearAcctSecret = this.clearAcctSecret;
        dto.sharedSecret = this.sharedSecret;
        dto.encryptSharedSecret = this.encryptSharedSecret;
        dto.isSharedSecretSet = this.isSharedSecretSet;
        dto.setIpaddress(this.ipaddress);
        dto.setIpV6address(this.ipV6address);
        dto.setIpaddressType(this.ipaddressType);
        dto.setAgentGuid(this.agentGuid);
        dto.setDangling(this.dangling);
        dto.setLastUpdatedOn(this.lastUpdatedOn);
        dto.setLastUpdatedBy(this.lastUpdatedBy);
        dto.setKeepAlive(this.keepAlive);
        dto.setModel(this.model);
        dto.setSdGuid(this.sdGuid);
        dto.name = this.name;
        dto.setRowVer(this.rowVer);

        return dto;
    }

    public long getRowVer() {
        return rowVer;
    }

    public void setRowVer(long rowVer) {
        this.rowVer = rowVer;
    }

    /**
     * Return whether the shared secret is being set
     */
    public boolean isSharedSecretSet() {
        return isSharedSecretSet;
    }

    /**
     * Return whether the account shared secret is being set
     */
    public boolean isAcctSecretSet() {
        return isAcctSecretSet;
    }

    /**
     * Set whether the account shared secret is being set
     * @param isAcctSecretSet
     */
    public void setAcctSecretSet(boolean isAcctSecretSet) {
        this.isAcctSecretSet = isAcctSecretSet;
    }

    /**
     * Set whether the shared secret is being set
     * @param isSharedSecretSet
     */
    public void setSharedSecretSet(boolean isSharedSecretSet) {
        this.isSharedSecretSet = isSharedSecretSet;
    }

    /**
     * Audit details are keyed by name, client GUID and security domain GUID.
     */
    public DomainObjectDetails getSimpleDomainObjectDetails() {
      return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS, this.getName(), guid, sdGuid);
    }

	public String getEncryptSharedSecret() {
		return encryptSharedSecret;
	}

	public void setEncryptSharedSecret(String encryptSharedSecret) {
		this.encryptSharedSecret = encryptSharedSecret;
	}

	public String getEncryptAcctSharedSecret() {
		return encryptAcctSharedSecret;
	}

	public void setEncryptAcctSharedSecret(String encryptAcctSharedSecret) {
		this.encryptAcctSharedSecret = encryptAcctSharedSecret;
	}

    public boolean isClearAcctSecret() {
        return clearAcctSecret;
    }

    /**
     * Clearing always lowers isAcctSecretSet. A later setAcctSharedSecret raises it again, so the
     * order of these two calls decides the final state.
     */
    public void setClearAcctSecret(boolean clearAcctSecret) {
        this.clearAcctSecret = clearAcctSecret;
        isAcctSecretSet = false;
    }

    public String getAgentGuid() {
        return this.agentGuid;
    }

    /**
     * Stores any string as given, without parsing it as a GUID.
     */
    public void setAgentGuid(String accntMgrAgentGuid) {
        this.agentGuid = accntMgrAgentGuid;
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
        if (!(o instanceof RadiusClientDTO)) {
            return false;
        }
        RadiusClientDTO other = (RadiusClientDTO)o;
        // Equality uses only name, IP address and security domain. GUID, secrets, model and rowVer
        // are ignored. hashCode uses the same three fields, so changing them while the object sits
        // in a hash set loses it.
        return new EqualsBuilder().append(name, other.name).append(ipaddress, other.ipaddress).
            append(sdGuid, other.sdGuid).isEquals();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(401485279, 1692517685).append(name).append(ipaddress).append(sdGuid)
            .toHashCode();
    }

    public boolean isDangling() {
        return dangling;
    }

    public void setDangling(boolean dangling) {
        this.dangling = dangling;
    }

}
