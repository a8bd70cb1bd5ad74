/*
 * Serializable transfer object for one CTKIP activation code record. It holds identifiers as
 * strings, token attributes, audit fields and a flag for group codes. Most accessors store and
 * return values directly, but the last-updated date is copied on the way in. A separate helper
 * object holds values prepared for the GUI.
 */
package com.rsa.authmgr.admin.ctkip.data;

import java.io.Serializable;
import java.util.Date;

public class CTKIPActivationCodeDTO
   implements Serializable {

   /**
    * The serial version id is fixed; changing it makes previously serialized instances fail to
    * deserialize.
    */
   private static final long serialVersionUID =
      -2775568591096134545L;

   /**
    * Field read and written by getCtkipActivationCodeGUIHelperDTO and
    * setCtkipActivationCodeGUIHelperDTO.
    */
   private CTKIPActivationCodeGUIHelperDTO activationCodeGUIHelperDTO;

   private java.util.Date lastUpdatedOn;

   private java.lang.String lastUpdatedBy;

   /**
    * Protected rather than private, so subclasses and classes in this package can read or set the
    * code without going through the accessors.
    */
   protected java.lang.String activationCode;
   
   /**
    * Like the security domain and token ids below, this is a GUID in typed string form that the
    * converter parses with GUID.parse, so it must hold a parsable value when converted to a
    * business object.
    */
   private java.lang.String id;

   private java.lang.String securityDomainId;

   private java.lang.String notes;
   
   /**
    * May stay null, because the converter skips parsing a null principal id.
    */
   private java.lang.String principalId;

   private int tokenType;

   private java.lang.String tokenSubtype;

   private java.lang.String tokenID;

   private java.lang.String tokenSerialNum;

   private boolean tokenAssigned;

   private boolean tokenEnabled;

   /**
    * True for a group activation code; it maps to and from the business object's group authcode
    * flag.
    */
   private boolean groupActivationCode;

   private CTKIPActivationCodeGUIHelperDTO ctkipActivationCodeGUIHelperDTO;

   public void setId(String id) {
      this.id = id;
   }

   public String getId() {
      return id;
   }

   public void setSecurityDomainId(String securityDomainId) {
      this.securityDomainId = securityDomainId;
   }

   public String getSecurityDomainId() {
      return securityDomainId;
   }

   /**
    * Stores a copy of the given date so that later changes to the caller's Date object do not
    * alter this DTO; passing null clears the field.
    */
   public void setLastUpdatedOn(Date lastUpdatedOn) {
      if (lastUpdatedOn != null) {
         this.lastUpdatedOn = new Date(lastUpdatedOn.getTime());
      } else {
        this.lastUpdatedOn = null;
      }
   }

   public Date getLastUpdatedOn() {
      return this.lastUpdatedOn;
   }

   public void setLastUpdatedBy(String lastUpdatedBy) {
      this.lastUpdatedBy = lastUpdatedBy;
   }

   public String getLastUpdatedBy() {
      return lastUpdatedBy;
   }

   public void setNotes(String notes) {
      this.notes = notes;
   }

   public String getNotes() {
      return notes;
   }

   public java.lang.String getPrincipalId() {
      return principalId;
   }

   public void setPrincipalId(java.lang.String principalId) {
      this.principalId = principalId;
   }

   public void setTokenType(int tokenType) {
      this.tokenType = tokenType;
   }

   public int getTokenType() {
      return tokenType;
   }

   public java.lang.String getTokenSubtype() {
      return tokenSubtype;
   }

   public void setTokenSubtype(java.lang.String tokenSubtype) {
      this.tokenSubtype = tokenSubtype;
   }

   public void setTokenID(String tokenID) {
      this.tokenID = tokenID;
   }

   public String getTokenID() {
      return tokenID;
   }

   public void setTokenSerialNum(String tokenSerialNum) {
      this.tokenSerialNum = tokenSerialNum;
   }

   public String getTokenSerialNum() {
      return tokenSerialNum;
   }

   public void setTokenAssigned(boolean tokenAssigned) {
      this.tokenAssigned = tokenAssigned;
   }

   public boolean getTokenAssigned() {
      return tokenAssigned;
   }

   public void setTokenEnabled(boolean tokenEnabled) {
      this.tokenEnabled = tokenEnabled;
   }

   public boolean getTokenEnabled() {
      return tokenEnabled;
   }

   public java.lang.String getActivationCode() {
      return activationCode;
   }

   public void setActivationCode(java.lang.String activationCode) {
      this.activationCode = activationCode;
   }

   public void setGroupActivationCode(boolean groupActivationCode) {
      this.groupActivationCode = groupActivationCode;
   }

   public boolean getGroupActivationCode() {
      return groupActivationCode;
   }

   public CTKIPActivationCodeGUIHelperDTO getCtkipActivationCodeGUIHelperDTO() {
        
       return this.activationCodeGUIHelperDTO;
        
   }

   public void setCtkipActivationCodeGUIHelperDTO(CTKIPActivationCodeGUIHelperDTO activationCodeGUIHelperDTO) {
        
       this.activationCodeGUIHelperDTO = activationCodeGUIHelperDTO;
        
   }
}
