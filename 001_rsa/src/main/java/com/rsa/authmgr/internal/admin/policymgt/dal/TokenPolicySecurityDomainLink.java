package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.GUID;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;

/**
 * Represents a link between a <code>TokenPolicy</code> and <code>SecurityDomain</code>.
 * 
 */
@Entity
@Table(name = "AM_SEC_DOMAIN_TOKEN_POLICY")
@TypeDef(name = "imsGuidType", typeClass = IMSGUIDType.class)
public class TokenPolicySecurityDomainLink extends DataObjectBase {
    /**
     * The security domain id is the primary key, so a domain has at most one linked token policy,
     * while one policy may be linked to many domains.
     */
    private GUID securityDomainId;
    private GUID tokenPolicyId;


    /**
     * Get the security domain ID for the link
     */
    @Id
    @Column(name = "SD_ID", unique = true, length = 32)
    @Type(type = "imsGuidType")
    public GUID getSecurityDomainId() {
        return securityDomainId;
    }


    /**
     * Set the security domain ID for the link
     */
    public void setSecurityDomainId(GUID securityDomainId) {
        this.securityDomainId = securityDomainId;
    }

    /**
     * Get the token policy ID for the link
     */
    @Basic
    @Column(name = "POLICY_ID", nullable = false, length = 32)
    @Type(type = "imsGuidType")
    public GUID getTokenPolicyId() {
        return tokenPolicyId;
    }

    /**
     * Set the token policy ID for the link
     */
    public void setTokenPolicyId(GUID tokenPolicyId) {
        this.tokenPolicyId = tokenPolicyId;
    }

    @Override
    @Transient
    public String getNaturalKey() {
        // Throws NullPointerException when securityDomainId is null.
        return securityDomainId.getId();
    }

    @Override
    @Transient
    public GUID getId() {
        // There is no separate id: identity is the security domain id, which is also the natural
        // key.
        return securityDomainId;
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return "TOKEN_POLICY_SECURITY_DOMAIN_LINK";
    }
}
