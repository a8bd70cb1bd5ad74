/*
 * Security domain search keys and scope values, matching SecurityDomainDTOConstants value for
 * value.
 */
package com.rsa.admin;

public interface SearchSecurityDomainCommandConstants
{
    public static final String NAME_ATTRIBUTE            = "name";
    public static final String DESCRIPTION_ATTRIBUTE     = "description";
    public static final String LAST_MODIFIED_ON          = "LAST_UPDATED_ON";
    public static final String LAST_MODIFIED_BY          = "LAST_UPDATED_BY";
    /**
     * Both scope values are plain lowercase strings, unlike the uppercase audit keys above them.
     */
    public static final String SEARCH_SCOPE_ONE_LEVEL    = "one-level";
    public static final String SEARCH_SCOPE_SUB          = "sub";
}
