/*
 * Security domain data keys and two search scope strings, identical in value to
 * SearchSecurityDomainCommandConstants.
 */
package com.rsa.admin.data;

public interface SecurityDomainDTOConstants
{
    public static final String NAME_ATTRIBUTE = "name";
    public static final String DESCRIPTION_ATTRIBUTE = "description";
    public static final String LAST_MODIFIED_ON = "LAST_UPDATED_ON";
    public static final String LAST_MODIFIED_BY = "LAST_UPDATED_BY";

    /**
     * The scope values one-level and sub are lowercase, like the name and description keys.
     */
    public static final String SEARCH_SCOPE_ONE_LEVEL = "one-level";
    public static final String SEARCH_SCOPE_SUB = "sub";
}
