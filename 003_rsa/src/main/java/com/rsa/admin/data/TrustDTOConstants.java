package com.rsa.admin.data;

/**
 * Defines the constants that represent the names of trust DTO attributes.
 * 
 */
public interface TrustDTOConstants
{
    /**
     * This uses the OWNER_ID key, the same value as PrincipalDTOConstants.SECURITY_DOMAIN.
     */
    public static final String SECURITY_DOMAIN_ID = "OWNER_ID";
    public static final String REMOTE_PRINCIPAL_OWNER_ID = "REMOTE_PRINCIPAL_OWNER_ID";
    public static final String NOTES = "NOTES";
    /**
     * TRUST_TYPE values are the int codes below: 1 for the modern type and 2 for the deprecated
     * legacy type.
     */
    public static final String TRUST_TYPE = "TRUST_TYPE";
    public static final String PRIMARY_NAME = "PRIMARY_NAME";
    public static final String NAME = "NAME";
    public static final String EXTERNAL_REALM_NAME = "EXTERNAL_REALM_NAME";
    public static final String ENABLED = "ENABLED";
    public static final String ALLOW_OUTBOUND_CD = "ALLOW_OUTBOUND_CD";
    public static final String EXTERNAL_REALM_ADMIN_ID = "EXTERNAL_REALM_ADMIN_ID";

    /**
     * Represents the modern type of trust.
     */
    public static final int TRUST_TYPE_MODERN = 1;

    /**
     * @deprecated
     * Represents the legacy type of trust.
     */
    @Deprecated
    public static final int TRUST_TYPE_LEGACY = 2;
}
