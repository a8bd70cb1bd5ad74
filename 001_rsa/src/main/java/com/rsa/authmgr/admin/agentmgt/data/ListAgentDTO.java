/*
 * Carries the listing fields of one agent as a serializable bean. The name and primary address are
 * not stored here: their accessors read and write the embedded HostDTO, as the agent-only flag
 * does, which is inverted into the host's used-by-server flag. Replacing the host with setHost
 * therefore changes what getName, getPrimaryAddress and isAgentOnlyHost report. The two date
 * setters keep their own copy of the given Date, while the other reference fields, including the
 * alternate address array, hold whatever object the caller passes.
 */
package com.rsa.authmgr.admin.agentmgt.data;

import com.rsa.authmgr.admin.hostmgt.data.HostDTO;

import java.io.Serializable;
import java.util.Date;

/**
 * This class represents a data transfer object for listing an Agent
 */
public class ListAgentDTO implements Serializable {

    static final long serialVersionUID = -2919165238338256286L;

    private String guid;

    private String notes;

    private Date lastModifiedOn;

    private String lastModifiedBy;

    private String securityDomainName;

    private String securityDomainId;

    private boolean sentNodeSecret;

    private int agentType;

    private boolean enabled;

    private boolean restriction;

    /**
     * Starts at -1 and keeps that value until setRowVersion is called.
     */
    private long rowVersion = -1;

    private boolean ipProtected = false;

    private Date lastModifiedAutoReg;

    /**
     * Each instance starts with its own HostDTO, so the delegating name and address accessors work
     * without a prior setHost call.
     */
    private HostDTO host = new HostDTO();

    private boolean offlineAuthDataRefreshRequired;

    private String[] alternateAddresses;

    // BEGIN: radius profile

    private String radiusProfileGuid;

    // Reflects whether the Trusted Realm Authentication (Pre-authentication by
    // Web Agent) parameter is enabled or not
    private boolean trustedRealmAuthEnabled;

    // Reflects the corresponding setting of the Trusted Realm Authentication
    // parameter
    private TrustedUserAuthentication trustedUserAuth;

    // END: changes for Radius Profile

    public ListAgentDTO() {
        // The embedded host is marked as not the primary server right after creation; a host
        // passed later through setHost keeps its own setting.
        host.setPrimaryServer( false );
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion( long rowVersion ) {
        this.rowVersion = rowVersion;
    }

    public void setEnabled( boolean enabled ) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
    
    public void setRestriction( boolean restriction ) {
        this.restriction = restriction;
    }
    
    public boolean getRestriction() {
        return restriction;
    }

    public void setAgentType( int agentType ) {
        this.agentType = agentType;
    }

    public int getAgentType() {
        return agentType;
    }

    public void setSentNodeSecret( boolean sentNodeSecret ) {
        this.sentNodeSecret = sentNodeSecret;
    }

    public boolean getSentNodeSecret() {
        return sentNodeSecret;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy( String lastModifiedBy ) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public Date getLastModifiedOn() {
        return lastModifiedOn;
    }

    /**
     * Stores a new Date built from the given time, so later changes to the caller's Date do not
     * reach this object; null clears the field. The getter returns the stored instance itself.
     */
    public void setLastModifiedOn( Date date ) {
        if ( date != null ) {
            lastModifiedOn = new Date( date.getTime() );
        } else {
            lastModifiedOn = null;
        }
    }

    /**
     * Reads through to the host, so after setHost(null) this call throws NullPointerException; the
     * address and agent-only accessors behave the same way.
     */
    public String getName() {
        return host.getName();
    }

    public void setName( String name ) {
        host.setName( name );
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid( String guid ) {
        // new String(guid) throws NullPointerException when guid is null, so a GUID cannot be
        // cleared through this setter.
        this.guid = new String( guid );
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes( String notes ) {
        this.notes = notes;
    }

    public String getSecurityDomainId() {
        return securityDomainId;
    }

    public void setSecurityDomainId( String securityDomainId ) {
        this.securityDomainId = securityDomainId;
    }

    public String getSecurityDomainName() {
        return securityDomainName;
    }

    public void setSecurityDomainName( String securityDomainName ) {
        this.securityDomainName = securityDomainName;
    }

    public HostDTO getHost() {
        return host;
    }

    public void setHost( HostDTO host ) {
        // Replaces the whole host object, so the name, primary address and used-by-server flag now
        // come from the new host.
        this.host = host;
    }

    public void setPrimaryAddress( String primaryAddress ) {
        host.setPrimaryIpAddress( primaryAddress );
    }

    public String getPrimaryAddress() {
        return host.getPrimaryIpAddress();
    }

    public void setAlternateAddresses( String[] alternateAddresses ) {
        // The array is stored as passed, and getAlternateAddresses returns that same array.
        this.alternateAddresses = alternateAddresses;
    }

    public String[] getAlternateAddresses() {
        return alternateAddresses;
    }

    public boolean isOfflineAuthDataRefreshRequired() {
        return offlineAuthDataRefreshRequired;
    }

    public void setOfflineAuthDataRefreshRequired( boolean offlineAuthDataRefreshRequired ) {
        this.offlineAuthDataRefreshRequired = offlineAuthDataRefreshRequired;
    }

    public boolean isAgentOnlyHost() {
        // Inverts the host flag: a host used by a server gives false, and a host not used by one
        // gives true.
        return !host.isUsedByServer();
    }

    public void setAgentOnlyHost( boolean agentOnlyHost ) {
        // Stored inverted on the host, so setAgentOnlyHost(true) sets usedByServer to false.
        host.setUsedByServer( !agentOnlyHost );
    }

    public boolean isIpProtected() {
        return ipProtected;
    }

    public void setIpProtected( boolean ipProtected ) {
        this.ipProtected = ipProtected;
    }

    public Date getLastModifiedAutoReg() {
        return lastModifiedAutoReg;
    }

    public void setLastModifiedAutoReg( Date date ) {
        if ( date != null ) {
            lastModifiedAutoReg = new Date( date.getTime() );
        } else {
            lastModifiedAutoReg = null;
        }
    }

    public String getRadiusProfileGuid() {
        return radiusProfileGuid;
    }

    public void setRadiusProfileGuid(String radiusProfileGuid) {
        this.radiusProfileGuid = radiusProfileGuid;
    }

    public boolean isTrustedRealmAuthEnabled() {
        return trustedRealmAuthEnabled;
    }

    public void setTrustedRealmAuthEnabled(boolean fixUserEnabled) {
        // The parameter name differs from the field, but the value is stored unchanged as the
        // trusted realm flag.
        this.trustedRealmAuthEnabled = fixUserEnabled;
    }

    public TrustedUserAuthentication getTrustedUserAuth() {
        return trustedUserAuth;
    }

    /**
     * @param trustedUserAuth
     */
    public void setTrustedUserAuth(TrustedUserAuthentication trustedUserAuth) {
        this.trustedUserAuth = trustedUserAuth;
    }
}
