package com.rsa.authmgr.admin.attributemgt.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Represents the DTO for an Attribute Category used in grouping the individual attribute definitions.
 * 
 */
public class AttributeCategoryDTO implements Serializable {

  private static final long serialVersionUID = -9015152727875200223L;

  /**
   * Represents the type of the attribute category as token.
   */
  public static final String TOKEN_TYPE = "TOKEN";
  
  /**
   * Represents the type of the attribute category as principal.
   */
  public static final String PRINCIPLE_TYPE = "PRINCIPLE";

  /**
   * Represents the token custom label.
   */
  public static final String TOKEN_CUSTOM_LABEL = "TOKEN_CUSTOM";
  
  private String guid;
  private String labelKey;
  /**
   * Defaults to false, so a category is not editable unless setEditable(true) is called.
   */
  private boolean isEditable;
  private String  domainObjectType;
  /**
   * Starts as an empty list, so the getter returns null only if null was passed to the setter. The
   * setter keeps the caller's collection itself, so later changes to that collection show up here.
   */
  private Collection<AMAttributeDefinitionDTO> attrDefinitions = new ArrayList<AMAttributeDefinitionDTO>();


  /**
   * Return the unique GUID for the attribute category.
   * @return the GUID of the attribute category.
   */
  public String getGuid() {
    return guid;
  }

  /**
   * Set the unique GUID for the attribute category.
   * @param guid the guid to set
   */
  public void setGuid(String guid) {
    this.guid = guid;
  }
  
  /**
   * Sets the Label key for the token category.
   * @param labelKey the label key to set
   */
  public void setLableKey(String labelKey) {
    // The setter is spelled setLableKey while the getter is getLabelKey. Callers must use this
    // exact name to write the label key.
    this.labelKey = labelKey;
  }

  /**
   * Returns the Label key for the token category.
   * @return String, labelKey
   */
  public String getLabelKey() {
    return labelKey;
  }
 
  /**
   * Returns the editable status of category.
   * @return the isEditable
   */
  public boolean isEditable() {
    return isEditable;
  }

  /**
   * Sets the editable status for the categories.
   * @param isEditable the isEditable to set
   */
  public void setEditable(boolean isEditable) {
    this.isEditable = isEditable;
  }
  
  /**
   * Returns the type of the attribute definition in the category.
   * @return String domainObjectType of the attribute category.
   */
  public String getDomainObjectType() {
    return domainObjectType;
  }

  /**
   * Sets the type of the attribute definition in the category.
   * @param domainObjectType
   */
  public void setDomainObjectType(String domainObjectType) {
    this.domainObjectType = domainObjectType;
  }

  /**
   * Returns the collection of the attribute definition in the category.
   * @return Collection<AMAttributeDefinitionDTO> attributeDefinitions associated with category.
   */
  public Collection<AMAttributeDefinitionDTO> getAttrDefinitions() {
    // Returns the stored collection, not a copy. Adding or removing definitions through it changes
    // this category.
    return attrDefinitions;
  }

  /**
   * Sets the collection of the attribute definition in the category.
   * @param attrDefinitions attribute definitions to associate with category.
   */
  public void setAttrDefinitions(Collection<AMAttributeDefinitionDTO> attrDefinitions) {
    this.attrDefinitions = attrDefinitions;
  }
  
}
