/*
 * Stores one BCO activation per license UID in the AM_BCO_ACTIVATIONS table, with its row identity
 * coming from the generated-GUID base class. Its expiration, activation count and active flag are
 * not separate columns. They live inside a BCOActivationSecurityBlock written to the
 * SECURITY_BLOCK column through the BCOActivationSecurityBlockType Hibernate type, and the
 * transient accessors forward to that block. The named query get.by.licenseUID finds the row by
 * its unique license UID.
 */
package com.rsa.authmgr.internal.admin.license.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.Type;

@Entity
@Table (name = "AM_BCO_ACTIVATIONS")
@NamedQueries(value = {@NamedQuery(name = "get.by.licenseUID", 
		query = "from BCOActivation as bcoActivation where bcoActivation.licenseUID = :licenseUID")})
public class BCOActivation extends DataObjectWithGeneratedGuidBase
{
	private String licenseUID;
	// Starts as a new block, so the forwarding setters work on a fresh entity before Hibernate has
	// loaded or replaced the block.
	private BCOActivationSecurityBlock securityBlock = new BCOActivationSecurityBlock();

	/**
	 * Parameterless constructor
	 */
	public BCOActivation() {}

	@Override
	@Transient
	public String getDataObjectType() {return "BCOActivation";}
	
	
	// Returns null, so this entity offers no natural key; the license UID column, declared unique,
	// is the lookup value instead.
	@Override
	@Transient
	public String getNaturalKey() { return null; } 	
	
	/*
	 * Gets the license UID.
	 */
	@Basic
	@Column(name = "LICENSE_UID", length = 50, unique = true,
			nullable = false)
	public String getLicenseUID() { return licenseUID; }
	
	/*
	 * Sets the license UID.
	 */
	public void setLicenseUID(String licenseUID) { this.licenseUID = licenseUID; }

	@Basic
	@Column(name = "SECURITY_BLOCK", length = 200, nullable = false)
	@Type(type = "com.rsa.authmgr.internal.admin.license.dal.BCOActivationSecurityBlockType")
	public BCOActivationSecurityBlock getSecurityBlock() { return securityBlock; }
	public void setSecurityBlock(BCOActivationSecurityBlock securityBlock) { this.securityBlock = securityBlock; }

	// Transient so no column is mapped for it; the value is held in the security block, whose own
	// getters and setters call readBlock before touching the field.
	@Transient
	public Date getActivationExpiration() { return securityBlock.getActivationExpiration(); }
	public void setActivationExpiration(Date activationExpiration) { securityBlock.setActivationExpiration(activationExpiration); }

	@Transient
	public int getNumActivations() { return securityBlock.getNumActivations(); }
	public void setNumActivations(int numActivations) { securityBlock.setNumActivations(numActivations); }

	@Transient
	public boolean isActivated() { return securityBlock.isActivated(); }
	public void setActivated(boolean activated) { securityBlock.setActivated(activated); }

	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;

		if(!(obj instanceof BCOActivation))
			return false;

		BCOActivation that = (BCOActivation)obj;
		return this.securityBlock == that.securityBlock &&
		this.licenseUID == that.licenseUID;
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder expects a nonzero odd seed and multiplier, which 66453 and 33781 both
		// are; the hash folds in the base class hash, the license UID and the security block.
		int initialNonZeroOddNumber = 66453;
		int multiplier = 33781;
		return new HashCodeBuilder(initialNonZeroOddNumber, multiplier)
		.appendSuper(super.hashCode())
		.append(licenseUID)
		.append(securityBlock)
		.toHashCode();
	}
	
}
