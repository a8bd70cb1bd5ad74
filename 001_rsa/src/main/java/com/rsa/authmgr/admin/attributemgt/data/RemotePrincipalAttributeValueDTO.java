package com.rsa.authmgr.admin.attributemgt.data;

import java.io.Serializable;
import java.util.Date;

/**
 * <code>RemotePrincipalAttributeValueDTO</code> class represents DTO for remote principal attribute value.
 *
 */
public class RemotePrincipalAttributeValueDTO implements Serializable {
  /**
   * This value is fixed because serialized instances can only be read back by a class with the
   * same value. Changing it breaks deserialization of instances already written.
   */
  private static final long serialVersionUID = 5828382227571761325L;
  private String guid;
  private String remotePrincipalId;
  private String attrDefId;
  private String value;
  /**
   * Starts at -1, so an instance whose row version was never set differs from one set to 0 or
   * higher.
   */
  private long rowVersion = -1;
  private Date lastUpdatedOn;
  private String lastUpdatedBy;
  private String notes;
  private String securityDomainGuid;

  /**
   * Returns the attribute value.
   * @return the value
   */
  public String getValue() {
    return value;
  }

  /**
   * Sets the attribute value.
   * @param value the value to set
   */
  public void setValue(String value) {
    this.value = value;
  }
  /**
   * Returns the Attribute definition String.
   * @return String attrDefId
   */
  public String getAttrDefId() {
    return attrDefId;
  }
  
   /**
   * Sets the Attribute definition String.
   * @param attrDefId the attribute definition id to set
   */
  public void setAttrDefId(String attrDefId) {
    this.attrDefId = attrDefId;
  }
  
  /**
   * Returns the RemotePrincipalId String.
   * @return String remotePrincipalId
   */
  public String getRemotePrincipalId() {
    return remotePrincipalId;
  }
  
  /**
   * Sets the RemotePrincipalId String.
   * @param remotePrincipalId the remote principal id to set
   */
  public void setRemotePrincipalId(String remotePrincipalId) {
    this.remotePrincipalId = remotePrincipalId;
  }
  
  /**
   * Returns the Row Version Identifier of RemoteLDAP Principal Attribute Value.
   * @return long rowVersion
   */
  public long getRowVersion() {
    return rowVersion;
  }

  /**
   * Sets the Row Version Identifier of RemoteLDAP Principal Attribute Value.
   * @param rowVersion the row version to set
   */
  public void setRowVersion(long rowVersion) {
    this.rowVersion = rowVersion;
  }
  
  /**
   * Returns the guid of remote LDAP itself.
   * @return String guid
   */
  public String getGuid() {
    return guid;
  }

  /**
   * Sets the guid of remote LDAP itself.
   * @param guid the guid to set
   */
  public void setGuid(String guid) {
    this.guid = guid;
  }
  
   /**
   * Returns the userId who last updated the remote LDAP principal attribute value.
   * @return the lastUpdatedBy
   */
  public String getLastUpdatedBy() {
    return lastUpdatedBy;
  }

  /**
   * Sets the userId who last updated the remote LDAP principal attribute value.
   * @param lastUpdatedBy the lastUpdatedBy to set
   */
  public void setLastUpdatedBy(String lastUpdatedBy) {
    this.lastUpdatedBy = lastUpdatedBy;
  }

  /**
   * Returns the date when attribute value is last updated.
   * @return the lastUpdatedOn
   */
  public Date getLastUpdatedOn() {
    // Returns the stored Date itself, not a copy. A caller that modifies it changes this DTO.
    return lastUpdatedOn;
  }

  /**
   * Sets the date when attribute value is last updated.
   * @param lastUpdatedOn the lastUpdatedOn to set
   */
  public void setLastUpdatedOn(Date lastUpdatedOn) {
    // The setter stores a copy, so later changes to the caller's Date do not reach this DTO. Null
    // is kept as null.
    this.lastUpdatedOn =  lastUpdatedOn == null ? null : new Date(lastUpdatedOn.getTime());
  }

  /**
   * Returns note added by user to endorse the attribute value.
   * @return the notes
   */
  public String getNotes() {
    return notes;
  }

  /**
   * Sets note added by user to endorse the attribute value.
   * @param notes the notes to set
   */
  public void setNotes(String notes) {
    this.notes = notes;
  }

  /**
   * Returns the security domain to which attribute value on remote LDAP Principal belongs.
   * @return the securityDomainGuid
   */
  public String getSecurityDomainGuid() {
    return securityDomainGuid;
  }

  /**
   * Sets the security domain to which attribute value on remote LDAP Principal belongs.
   * @param securityDomainGuid the securityDomainGuid to set
   */
  public void setSecurityDomainGuid(String securityDomainGuid) {
    this.securityDomainGuid = securityDomainGuid;
  }
}
