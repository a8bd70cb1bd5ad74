/*
 * Holds the string keys used for report parameters; DOMAIN_ID and IDSRC_ID have the same values as
 * the literals TokenLastLoginReport passes to getParameterValue.
 */
package com.rsa.authmgr.internal.report;

public abstract interface TokenReportConstants
{
  public static final String DOMAIN_ID = "DOMAIN_ID";
  /**
   * The key value differs from the constant name, so parameters must be looked up by the value
   * "IDENTITY_SOURCE".
   */
  public static final String IDSRC_ID = "IDENTITY_SOURCE";
  public static final String USER_ID = "USER_ID";
  public static final String FIRST_NAME = "FIRST_NAME";
  public static final String LAST_NAME = "LAST_NAME";
  public static final String EMAIL_ADDRESS = "EMAIL_ADDRESS";
  public static final String IS_ADMINISTRATOR = "IS_ADMINISTRATOR";
  public static final String IS_LOCKED = "IS_LOCKED";
  public static final String IS_ENABLED = "IS_ENABLED";
  public static final String IS_LOST_TOKEN = "IS_LOST_TOKEN";
  public static final String LAST_AUTHENTICATION_DATE = "LAST_AUTHENTICATION_DATE";
  public static final String ACCOUNT_STARTS_DATE = "ACCOUNT_STARTS_DATE";
  public static final String ACCOUNT_EXPIRES_DATE = "ACCOUNT_EXPIRES_DATE";
  public static final String LAST_MODIFIED_DATE = "LAST_MODIFIED_DATE";
  /**
   * The value is "LAST_MODIFY_BY", which is not the same spelling as the constant name.
   */
  public static final String LAST_MODIFIED_BY = "LAST_MODIFY_BY";
  public static final String TOKEN_SERIAL_NUMBER_MIN = "SERIAL_NUMBER_MIN";
  public static final String TOKEN_SERIAL_NUMBER_MAX = "SERIAL_NUMBER_MAX";
  public static final String TOKEN_TYPE = "TOKEN_TYPE";
  public static final String TOKEN_ENABLED = "TOKEN_ENABLED";
  public static final String TOKEN_ASSIGNED = "ASSIGNED";
  public static final String TOKEN_ALGORITHM = "ALGORITHM";
  /**
   * Keyed as "PIN_STATUS", a different key from PINLESS below.
   */
  public static final String TOKEN_PIN_LESS = "PIN_STATUS";
  public static final String TOKEN_SECURITY_DOMAIN = "TOKEN_SECURITY_DOMAIN";
  public static final String TOKEN_EXPIRATION_DATE = "EXPIRATION_DATE";
  public static final String USER_DOMAIN_ID = "USER_DOMAIN_ID";
  /**
   * ID_SOURCE and IDSRC_ID are distinct keys with different values.
   */
  public static final String ID_SOURCE = "USER_ID_SOURCE";
  public static final String PINLESS = "PINLESS";
}
