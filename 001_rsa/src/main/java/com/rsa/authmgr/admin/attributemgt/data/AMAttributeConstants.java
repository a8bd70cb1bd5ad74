package com.rsa.authmgr.admin.attributemgt.data;

/**
 * This interface defines variable for AM attribute object
 * 
 *
 */
public interface AMAttributeConstants {

  /**
   * <code>CATEGORY_RADIUS_BUILTIN</code> String, constant used to indicate the predefined category for RADIUS attributes.
   */
  public static final String CATEGORY_RADIUS_BUILTIN = "RADIUS_BUILTIN";
  
  /**
   * <code>CATEGORY_RADIUS_CUSTOM</code> String, constant used to indicate the predefined category for custom RADIUS
   * attributes.
   */
  public static final String CATEGORY_RADIUS_CUSTOM = "RADIUS_CUSTOM";
  
  /**
   * <code>CATEGORY_PRINCIPAL_CUSTOM</code> String, constant used to indicate the predefined category for custom
   * Principal attributes.
   */
  public static final String CATEGORY_PRINCIPAL_CUSTOM = "PRINCIPAL_CUSTOM";
  
  /**
   * <code>CATEGORY_TOKEN</code> String, constant used to indicate the predefined category for token attributes.
   */
  public static final String CATEGORY_TOKEN = "TOKEN";
  
  /**
   * <code>CATEGORY_TOKEN_SOFT_PC</code> String, constant used to indicate the predefined category for soft token
   * attributes for PC.
   */
  public static final String CATEGORY_TOKEN_SOFT_PC = "TOKEN_SOFT_PC";
                                                
  /**
   * <code>CATEGORY_TOKEN_SOFT_TOOLBAR</code> String, constant used to indicate the predefined category for soft token
   * attributes for PC Toolbar.
   */
  public static final String CATEGORY_TOKEN_SOFT_TOOLBAR = "CATEGORY_TOKEN_SOFT_TOOLBAR";

  /**
   * <code>CATEGORY_TOKEN_SOFT_PALM</code> String, constant used to indicate the predefined category for soft token
   * attributes for Palm.
   */
  public static final String CATEGORY_TOKEN_SOFT_PALM = "TOKEN_SOFT_PALM";

  /**
   * <code>CATEGORY_TOKEN_SOFT_BB</code> String, constant used to indicate the predefined category for soft token
   * attributes for Blackberry.
   */
  public static final String CATEGORY_TOKEN_SOFT_BB = "TOKEN_SOFT_BB";

  /**
   * <code>CATEGORY_TOKEN_SOFT_MOBILE</code> String, constant used to indicate the predefined category for soft token
   * attributes for generic mobile devices.
   */
  public static final String CATEGORY_TOKEN_SOFT_MOBILE = "TOKEN_SOFT_MOBILE";

  /**
   * <code>CATEGORY_TOKEN_SOFT_SIM</code> String, constant used to indicate the predefined category for soft token
   * attributes for the SIM card.
   */
  public static final String CATEGORY_TOKEN_SOFT_SIM = "TOKEN_SOFT_SIM";
}
