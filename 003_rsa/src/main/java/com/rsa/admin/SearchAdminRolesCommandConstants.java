/*
 * Attribute key strings for admin role searches. The values match AdminRoleDTOBaseConstants
 * exactly, so the same key string names the same attribute in either interface.
 */
package com.rsa.admin;

public interface SearchAdminRolesCommandConstants
{
    public static final String NAME_ATTRIBUTE             = "NAME";
    public static final String DESCRIPTION_ATTRIBUTE      = "DESCRIPTION";
    public static final String DELEGATION_FLAG            = "CAN_DELEGATE";
    public static final String LAST_UPDATED_BY            = "LAST_UPDATED_BY";
    public static final String LAST_UPDATED_ON            = "LAST_UPDATED_ON";
    /**
     * The two scope keys are separate strings, one for security domain scope and one for identity
     * source scope.
     */
    public static final String SECURITY_DOMAIN_SCOPE      = "DOMAIN_SCOPE";
    public static final String IDENTITY_SOURCE_SCOPE      = "IS_SCOPE";
}
