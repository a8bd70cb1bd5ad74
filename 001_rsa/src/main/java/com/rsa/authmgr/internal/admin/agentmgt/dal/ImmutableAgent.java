/*
 * Presents an existing Agent as read-only: each getter overridden here forwards to the wrapped
 * agent, and each setter overridden here throws UnsupportedOperationException. The wrapper keeps a
 * reference rather than a snapshot, so changes made to the wrapped agent through other references
 * show through. validate delegates to the wrapped agent, while validateValue checks nothing.
 * Members not overridden here run Agent's own code against the wrapper's separately constructed
 * state.
 */
package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.admin.agentmgt.data.TrustedUserAuthentication;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;

import java.util.Date;
import java.util.Set;

import org.hibernate.classic.ValidationFailure;

class ImmutableAgent extends Agent {

    /**
     * The agent that every read is forwarded to. It is package-visible and not final, so code in
     * the same package can replace it, and a null value makes each forwarding getter throw
     * NullPointerException.
     */
    Agent wrapped;

    public ImmutableAgent(Agent wrapped) {
        super();

        // Stores the reference as given, without copying it or checking it for null.
        this.wrapped = wrapped;
    }

    @Override
    public Agent.AgentCore getCore() {
        // Returns whatever the wrapped agent returns, and no copy is made here, so read-only
        // protection covers only the setters overridden in this class.
        return wrapped.getCore();
    }

    @Override
    public void setCore(Agent.AgentCore core) {

        // Because setCore is rejected, code that builds an agent from a core, as
        // AgentCacheLookup.buildAgent does, must use a plain Agent rather than this view.
        throw new UnsupportedOperationException();
    }


    @Override
    public void validate() throws ValidationFailure {
        // Validation results reflect the wrapped agent's data, not the wrapper's base-class state.
        wrapped.validate();
    }

    @Override
    public String getDataObjectType() {
        return wrapped.getDataObjectType();
    }
    
    @Override
    public GUID getId()
    {
        return wrapped.getId();
    }

    @Override
    public void setId(GUID id) {
        // Identity cannot change through the view; the id always comes from the wrapped agent.
        throw new UnsupportedOperationException();
    }
    

    
    @Override
    public void setLastUpdatedOn(Date lastUpdatedOn) {
        // Audit fields such as the last-updated time and user are read-only here as well.
        throw new UnsupportedOperationException();
    }

    @Override
    public Date getLastUpdatedOn() {
        return wrapped.getLastUpdatedOn();
    }


    
    @Override
    public void setLastUpdatedBy(String lastUpdatedBy) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getLastUpdatedBy() {
        return wrapped.getLastUpdatedBy();
    }


    
    @Override
    public void setNotes(String notes) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getNotes() {
        return wrapped.getNotes();
    }


    
    @Override
    public GUID getSecurityDomainId() {
        return wrapped.getSecurityDomainId();
    }

    @Override
    public void setSecurityDomainId(GUID securityDomainId) {
        throw new UnsupportedOperationException();
    }


    
    /**
     * Never throws the declared InvalidArgumentException, so any check that relies on
     * validateValue always passes for this view.
     */
    @Override
    protected void validateValue() throws InvalidArgumentException {
        // Nothing to validate; all values come from the wrapped agent.
    }

    
    @Override
    public void setHost(Host host) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Host getHost() {
        return wrapped.getHost();
    }

    
    @Override
    public boolean isEnabled() {
        return wrapped.isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        throw new UnsupportedOperationException();
    }

    
    @Override
    public int getClientType() {
        return wrapped.getClientType();
    }

    @Override
    public void setClientType(int clientType) {
        throw new UnsupportedOperationException();
    }

    
    @Override
    public boolean isRestricted() {
        return wrapped.isRestricted();
    }

    @Override
    public void setRestricted(boolean restricted) {
        throw new UnsupportedOperationException();
    }

    
    @Override
    public byte[] getNodeSecret() {
        // The array from the wrapped agent is passed on as it is; this view does nothing to stop
        // writes to its elements.
        return wrapped.getNodeSecret();
    }

    @Override
    public void setNodeSecret(byte[] nodeSecret) {
        throw new UnsupportedOperationException();
    }

    
    @Override
    public byte[] getDomainSecret() {
        return wrapped.getDomainSecret();
    }

    @Override
    public void setDomainSecret(byte[] domainSecret) {
        // Both secrets can only be changed on the wrapped agent itself.
        throw new UnsupportedOperationException();
    }

    
    @Override
    public boolean isSentNodeSecret() {
        return wrapped.isSentNodeSecret();
    }

    @Override
    public void setSentNodeSecret(boolean sentNodeSecret) {
        throw new UnsupportedOperationException();
    }

    
    @Override
    public int getPepper() {
        return wrapped.getPepper();
    }

    @Override
    public void setPepper(int pepper) {
        throw new UnsupportedOperationException();
    }

    
    @Override
    public String getNaturalKey() {
        // Forwarded like the other key accessors, so the natural key and the name track the
        // wrapped agent.
        return wrapped.getNaturalKey();
    }

    @Override
    public long getRowVersion() {
        return wrapped.getRowVersion();
    }

    @Override
    public void setRowVersion(long version) {
        // The row version cannot be set from this side; the value seen always follows
        // wrapped.getRowVersion().
        throw new UnsupportedOperationException();
    }

    @Override
    public String getName() {
        return wrapped.getName();
    }

    @Override
    public boolean isManualApsListAssociation() {
        return wrapped.isManualApsListAssociation();
    }

    @Override
    public void setManualApsListAssociation(boolean manualApsListAssociation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public AgentProtocolServerList getAgentProtocolServerList() {
        // The server list is read from the wrapped agent, and the setter below rejects any
        // reassignment.
        return wrapped.getAgentProtocolServerList();
    }

    @Override
    public void setAgentProtocolServerList(AgentProtocolServerList agentProtocolServerList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Date getLastServerListDownloadTimeStamp() {
        return wrapped.getLastServerListDownloadTimeStamp();
    }

    @Override
    public void setLastServerListDownloadTimeStamp(
            Date lastServerListDownloadTimeStamp) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isOfflineAuthDataRefreshRequired() {
        return wrapped.isOfflineAuthDataRefreshRequired();
    }

    @Override
    public void setOfflineAuthDataRefreshRequired(
            boolean offlineAuthDataRefreshRequired) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<String> getAlternateIpAddresses() {
        // The set comes straight from the wrapped agent and no wrapping is added here, so whether
        // it can be modified depends on the wrapped agent.
        return wrapped.getAlternateIpAddresses();
    }

    @Override
    public void setAlternateIpAddresses(Set<String> alternateIpAddresses) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        return wrapped.getSimpleDomainObjectDetails();
    }

    @Override
    public boolean isIpProtected() {
        return wrapped.isIpProtected();
    }

    @Override
    public void setIpProtected(boolean ipProtected) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setLastUpdatedAutoReg(Date lastUpdatedAutoReg) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Date getLastUpdatedAutoReg() {
        return wrapped.getLastUpdatedAutoReg();
    }

    @Override
    public Set<TrustedUserGroup> getTrustedUserGroups() {
        // The same pass-through rule applies to the set of trusted user groups.
        return wrapped.getTrustedUserGroups();
    }

    @Override
    public void setTrustedUserGroups(
            Set<TrustedUserGroup> trustedUserGroups) {
        throw new UnsupportedOperationException();
    }

    @Override
    public RadiusProfilesHBM getProfile() {
        // The RADIUS profile and the client GUID are both read-only through this view.
        return wrapped.getProfile();
    }

    @Override
    public void setProfile(RadiusProfilesHBM profile) {
        throw new UnsupportedOperationException();
    }

    @Override
    public GUID getRadiusClientGuid() {
        return wrapped.getRadiusClientGuid();
    }

    @Override
    public void setRadiusClientGuid(GUID radiusClientGuid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isTrustedRealmAuthEnabled() {
        return wrapped.isTrustedRealmAuthEnabled();
    }

    @Override
    public void setTrustedRealmAuthEnabled(boolean trustedRealmAuthEnabled) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public TrustedUserAuthentication getTrustedUserAuth()
    {
        return wrapped.getTrustedUserAuth();
    }

    @Override
    public void setTrustedUserAuth(TrustedUserAuthentication trustedUserAuth)
    {
        // Like every other setter here, this one is still callable and fails only at run time, so
        // misuse shows up when the call is made rather than at compile time.
        throw new UnsupportedOperationException();
    }
}
