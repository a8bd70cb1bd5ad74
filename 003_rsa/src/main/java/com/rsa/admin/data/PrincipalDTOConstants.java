/*
 * Principal attribute keys, with two arrays that group them as core and system keys. Several
 * values differ from their constant names: AUTHENTICATORS is PROXIED_AUTHENTICATORS, CERTDN is
 * CERT_DN, IDENTITY_SOURCE is IDENTITY_SRC_ID and LAST_LOGIN is LOGIN_DATE. Any lookup by string
 * must therefore use the value, not the constant's name.
 */
package com.rsa.admin.data;

public interface PrincipalDTOConstants
{
	public final static String ADMINISTRATOR_FLAG             = "ADMINISTRATOR_FLAG";
    public final static String AUTHENTICATORS                 = "PROXIED_AUTHENTICATORS";
    public final static String CERTDN                         = "CERT_DN";
	public final static String CHANGE_PASSWORD_DATE           = "CHANGE_PASSWORD_DATE";
    public final static String CHANGE_PASSWORD_FLAG           = "CHANGE_PASSWORD_FLAG";
	public final static String DESCRIPTION                    = "DESCRIPTION";
	public final static String EMAIL                          = "EMAIL";
	/**
	 * EMERGENCY_LOCKOUT_FLAG and EXPIRE_EMERGENCY_LOCKOUT_DATE are separate keys from LOCKOUT_FLAG
	 * and EXPIRE_LOCKOUT_DATE.
	 */
	public final static String EMERGENCY_LOCKOUT_FLAG         = "EMERGENCY_LOCKOUT_FLAG";    
    public final static String ENABLE_FLAG                    = "ENABLE_FLAG";
    public final static String EXPIRATION_DATE                = "EXPIRATION_DATE";
    public final static String EXPIRE_EMERGENCY_LOCKOUT_DATE  = "EXPIRE_EMERGENCY_LOCKOUT_DATE";
    public final static String EXPIRE_LOCKOUT_DATE            = "EXPIRE_LOCKOUT_DATE";
    /**
     * The FAIL_ count and date pairs for emergency and password are keys distinct from
     * LOGIN_FAILURE_COUNT.
     */
    public final static String FAIL_EMERGENCY_COUNT           = "FAIL_EMERGENCY_COUNT";
    public final static String FAIL_EMERGENCY_DATE            = "FAIL_EMERGENCY_DATE";
    public final static String FAIL_PASSWORD_COUNT            = "FAIL_PASSWORD_COUNT";
    public final static String FAIL_PASSWORD_DATE             = "FAIL_PASSWORD_DATE";    
    public final static String FIRST_NAME                     = "FIRST_NAME";
    public final static String IDENTITY_SOURCE                = "IDENTITY_SRC_ID";
    public final static String IMPERSONATABLE_FLAG            = "IMPERSONATABLE_FLAG";
	public final static String IMPERSONATOR_FLAG              = "IMPERSONATOR_FLAG";
	public final static String LAST_NAME                      = "LAST_NAME";
    public final static String LAST_LOGIN                     = "LOGIN_DATE";
    public final static String LAST_UPDATED_BY                = "LAST_UPDATED_BY";
    public final static String LAST_UPDATED_ON                = "LAST_UPDATED_ON";
    public final static String LOCKOUT_FLAG                   = "LOCKOUT_FLAG";    
    public final static String LOGINUID                       = "LOGINUID";
    public final static String LOGIN_FAILURE_COUNT            = "LOGIN_FAILURE_COUNT";
    public final static String MIDDLE_NAME                    = "MIDDLE_NAME";
	public final static String PASSWORD                       = "PASSWORD";
    /**
     * SECURITY_DOMAIN and OWNER_ID hold the same string, so both names refer to one key.
     */
    public final static String SECURITY_DOMAIN                = "OWNER_ID";
    public final static String OWNER_ID                       = "OWNER_ID";
    public final static String SECURITY_QUES_ANSWERS          = "SECURITY_QUES_ANSWERS";
    public final static String SECURITY_QUES_REQUIRED_AUTHN   = "SECURITY_QUES_REQUIRED_AUTHN";
    public final static String SECURITY_QUES_LANGUAGE         = "SECURITY_QUES_LANGUAGE";
    public final static String SECURITY_QUES_COUNTRY          = "SECURITY_QUES_COUNTRY";
    public final static String SECURITY_QUES_VARIANT          = "SECURITY_QUES_VARIANT";   
    public final static String START_DATE                     = "START_DATE";
    

    /**
     * Seven core keys: CERTDN, EMAIL, the three name parts, LOGINUID and PASSWORD.
     */
    public final static String[] CORE_ATTRS = { CERTDN, EMAIL, FIRST_NAME, LAST_NAME, LOGINUID, MIDDLE_NAME, PASSWORD };

    /**
     * Twenty-seven system keys. OWNER_ID appears here only through SECURITY_DOMAIN, which has the
     * same value. EXPIRE_EMERGENCY_LOCKOUT_DATE and SECURITY_QUES_VARIANT are in neither array.
     */
    public final static String[] SYSTEM_ATTRS = { ADMINISTRATOR_FLAG, AUTHENTICATORS, CHANGE_PASSWORD_DATE, CHANGE_PASSWORD_FLAG, DESCRIPTION,
        EMERGENCY_LOCKOUT_FLAG, ENABLE_FLAG, EXPIRE_LOCKOUT_DATE, EXPIRATION_DATE, FAIL_EMERGENCY_COUNT, FAIL_EMERGENCY_DATE,
        FAIL_PASSWORD_COUNT, FAIL_PASSWORD_DATE, IDENTITY_SOURCE, IMPERSONATABLE_FLAG, IMPERSONATOR_FLAG, LAST_LOGIN, LAST_UPDATED_BY,
        LAST_UPDATED_ON, LOCKOUT_FLAG, LOGIN_FAILURE_COUNT, SECURITY_DOMAIN, SECURITY_QUES_ANSWERS, SECURITY_QUES_REQUIRED_AUTHN,
        SECURITY_QUES_LANGUAGE, SECURITY_QUES_COUNTRY, START_DATE
    };

}
