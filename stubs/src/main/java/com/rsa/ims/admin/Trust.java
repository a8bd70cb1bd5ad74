// Stands in for the identity store's Trust: a trust with another realm (its name, type,
// instances, shared secret, and where its remote principals go), as TrustAdministration stores it.
package com.rsa.ims.admin;

import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.auditsys.DomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.common.GUID;
import com.rsa.ims.admin.dal.TrustDomain;
import com.rsa.ims.admin.dal.TrustInstance;
import com.rsa.ims.admin.impl.TrustSecurityBlock;

import java.util.UUID;

public class Trust implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private GUID key;
    private String name;
    private String primaryName;
    private String externalRealmName;
    private String notes;
    private int type;
    private boolean enabled;
    private boolean allowOutboundCD;
    private GUID securityDomain;
    private GUID remotePrincipalSDGuid;
    private UUID deploymentUUID;
    private GUID deploymentCertId;
    private TrustInstance[] trustInstances = new TrustInstance[0];
    private TrustDomain[] trustDomains = new TrustDomain[0];
    private TrustSecurityBlock secBlock;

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

    public String getPrimaryName() {
        return primaryName;
    }

    public void setPrimaryName(String primaryName) {
        this.primaryName = primaryName;
    }

    public String getExternalRealmName() {
        return externalRealmName;
    }

    public void setExternalRealmName(String externalRealmName) {
        this.externalRealmName = externalRealmName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAllowOutboundCD() {
        return allowOutboundCD;
    }

    public void setAllowOutboundCD(boolean allowOutboundCD) {
        this.allowOutboundCD = allowOutboundCD;
    }

    public GUID getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(GUID securityDomain) {
        this.securityDomain = securityDomain;
    }

    public GUID getRemotePrincipalSDGuid() {
        return remotePrincipalSDGuid;
    }

    public void setRemotePrincipalSDGuid(GUID remotePrincipalSDGuid) {
        this.remotePrincipalSDGuid = remotePrincipalSDGuid;
    }

    public UUID getDeploymentUUID() {
        return deploymentUUID;
    }

    public void setDeploymentUUID(UUID deploymentUUID) {
        this.deploymentUUID = deploymentUUID;
    }

    public GUID getDeploymentCertId() {
        return deploymentCertId;
    }

    public TrustInstance[] getTrustInstances() {
        return trustInstances;
    }

    public void setTrustInstances(TrustInstance[] trustInstances) {
        this.trustInstances = trustInstances;
    }

    public TrustDomain[] getTrustDomains() {
        return trustDomains;
    }

    public void setTrustDomains(TrustDomain[] trustDomains) {
        this.trustDomains = trustDomains;
    }

    public TrustSecurityBlock getSecBlock() {
        return secBlock;
    }

    public void setSecBlock(TrustSecurityBlock secBlock) {
        this.secBlock = secBlock;
    }

    /** The realm secret shared with the other realm, or null. */
    public byte[] getRealmSecret() {
        return secBlock == null ? null : secBlock.getRealmSecret();
    }

    /** Names the stored certificate of the other deployment (null: none). */
    public void setDeploymentCert(GUID deploymentCertId) {
        this.deploymentCertId = deploymentCertId;
    }

    /** How audit records name this trust. */
    public DomainObjectDetails getDomainObjectDetails() {
        return new SimpleDomainObjectDetails(DomainObjectType.TRUST, name, key, securityDomain);
    }
}
