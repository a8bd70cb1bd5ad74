/*
 * A JPA entity for table `AM_SEC_DOMAIN_OFFLN_AUTHN_POL` that links a security domain GUID to an
 * offline authentication policy GUID. The security domain GUID is the primary key, so each domain
 * maps to at most one policy, while one policy may appear in many rows. Both columns use the
 * `imsGuidType` custom type declared on the class. `getId` and `getNaturalKey` are both derived
 * from `securityDomainId`, so the link has no generated id of its own.
 */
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

@Entity
@Table(name = "AM_SEC_DOMAIN_OFFLN_AUTHN_POL")
@TypeDef(name = "imsGuidType", typeClass = IMSGUIDType.class)
public class OfflineAuthnPolicySecurityDomainLink extends DataObjectBase
{

    private GUID securityDomainId;
    private GUID offlineAuthnPolicyId;

    public OfflineAuthnPolicySecurityDomainLink()
    {
    }

    /**
     * The security domain GUID is the row's primary key. Saving a second link for the same domain
     * is therefore rejected as a duplicate key.
     */
    @Id
    @Column(name = "SD_ID", unique = true, length = 32)
    @Type(type = "imsGuidType")
    public GUID getSecurityDomainId()
    {
        return securityDomainId;
    }

    public void setSecurityDomainId(GUID securityDomainId)
    {
        this.securityDomainId = securityDomainId;
    }

    @Basic
    @Column(name = "POLICY_ID", nullable = false, length = 32)
    @Type(type = "imsGuidType")
    public GUID getOfflineAuthnPolicyId()
    {
        return offlineAuthnPolicyId;
    }

    public void setOfflineAuthnPolicyId(GUID offlineAuthnPolicyId)
    {
        this.offlineAuthnPolicyId = offlineAuthnPolicyId;
    }

    @Override
    @Transient
    public String getNaturalKey()
    {
        // Throws `NullPointerException` if `securityDomainId` has not been set, as on a freshly
        // constructed link.
        return securityDomainId.getId();
    }

    @Override
    @Transient
    public GUID getId()
    {
        // Returns the primary-key GUID itself, so the id and the security domain are always the
        // same object.
        return securityDomainId;
    }

    @Override
    @Transient
    public String getDataObjectType()
    {
        return "OFFLINE_AUTHN_POLICY_SECURITY_DOMAIN_LINK";
    }
}
