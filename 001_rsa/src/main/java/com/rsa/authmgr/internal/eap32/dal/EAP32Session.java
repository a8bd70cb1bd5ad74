/*
 * Maps one EAP32 session row, keyed by its session id string, with the owning principal GUID,
 * creation time, optional authenticator id and an SRK held in an EAP32SessionSecurityBlock. The
 * SRK has no column of its own: getSrk and setSrk delegate to the security block, which Hibernate
 * stores in SB_1 through EAP32SessionSecurityBlockType. rowVersion is the optimistic-lock version
 * column.
 */
package com.rsa.authmgr.internal.eap32.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.GUID;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "AM_EAP32_SESSIONS_OOB")
public class EAP32Session implements Versioned, Serializable, DataObject {
	private static final long serialVersionUID = -724829404795833633L;

	/** The entity's row version */
    private long rowVersion = -1L;
    
    /**
     * security block
     */
    private EAP32SessionSecurityBlock srkSecurityBlock;
    
    /** session id **/
    private String sessionID;

    /** creation date **/
    private Date creationDate;
    
    /** principal id */
    private GUID amPrincipalGuid;
    
    /** authenticator id */
    private String authenticatorId;
    
	/**
	 * A new session gets an empty security block and the current time, so getSrk works before any
	 * SRK is set and the non-null CREATE_TIME_STAMP column has a value.
	 */
	public EAP32Session() {
		srkSecurityBlock = new EAP32SessionSecurityBlock();
		creationDate = new Date();
	}
	
    @Version
    @Column(length = 7)
    public long getRowVersion()
    {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion)
    {
        this.rowVersion = rowVersion;
    }

    /**
     * The session id string is the primary key, which is why getId returns null and getNaturalKey
     * returns this id instead.
     */
    @Id
    @Column(name = "EAP32_SESSION_ID", unique=true, length = 50)
    public String getSessionID() {
		return sessionID;
	}
	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}
	
    @Basic
    @Column(name = "PRINCIPAL_ID", length = 32, nullable = false)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
	public GUID getAmPrincipalGuid() {
		return amPrincipalGuid;
	}
	public void setAmPrincipalGuid(GUID amPrincipalGuid) {
		this.amPrincipalGuid = amPrincipalGuid;
	}
	
    @Basic
    @Column(name = "CREATE_TIME_STAMP", nullable = false)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
	public Date getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	
	@Transient
	public byte[] getSrk() {
		return srkSecurityBlock.getSrk();
	}
	/**
	 * Passes the array to the block, which marks itself modified only when the content differs
	 * from its current SRK.
	 */
	public void setSrk(byte[] srk) {
		this.srkSecurityBlock.setSrk(srk);
	}

    @Basic
    @Column(name = "SB_1", nullable = false, length = 750)
    @Type(type = "com.rsa.authmgr.internal.eap32.dal.EAP32SessionSecurityBlockType")
	public EAP32SessionSecurityBlock getSrkSecurityBlock()
    {
        return srkSecurityBlock;
    }

    public void setSrkSecurityBlock(EAP32SessionSecurityBlock securityBlock)
    {
        this.srkSecurityBlock = securityBlock;
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof EAP32Session)) {
            return false;
        }

        // Equality requires a matching principal, creation date, row version and session id; the
        // SRK and authenticator id are not compared.
        EAP32Session fo = (EAP32Session) obj;

        return this.amPrincipalGuid.equals(fo.amPrincipalGuid)
        		&& this.creationDate.equals(fo.creationDate)
        		&& this.rowVersion == fo.rowVersion
        		&& this.sessionID.equals(fo.sessionID);
	}

    @Override
    public int hashCode()
    {
        // Hashes a subset of the fields that equals compares, so sessions that are equal get the
        // same hash code.
        return new HashCodeBuilder(427, 37)
            .append(this.sessionID)
            .append(this.amPrincipalGuid)
            .append(this.rowVersion)
            .toHashCode();
    }
    
	@Transient
	public String getDataObjectType() {
		return "AM_EAP32_SESSIONS";
	}
	
	@Transient
	public GUID getId() {
		return null;
	}

	@Transient
	public String getNaturalKey() {
		return this.sessionID;
	}

	public void setId(GUID guid) {
	}
	
	@Override
	public String toString() {
		// The SRK is shown only as "null" or "<hidden>", so its bytes never appear in the string
		// form.
		return new ToStringBuilder(this).append("sessionID", sessionID)
				.append("principalID", amPrincipalGuid)
				.append("SRK", getSrk() == null ? "null" : "<hidden>")
				.toString();
	}

    @Basic
    @Column(name = "AUTHENTICATOR_ID", nullable = true, length = 32)
	public String getAuthenticatorId() {
		return authenticatorId;
	}
	public void setAuthenticatorId(String authenticatorId) {
		this.authenticatorId = authenticatorId;
	}
    
}
