/*
 * The same three access codes, with identical values, as GetAttributeRestrictionCommandConstants.
 */
package com.rsa.admin;

public interface GetDomainAttributeRestrictionCommandConstants
{
    public static final String READ_WRITE = "READ:UPDATE";
    public static final String READ_ONLY = "READ";
    public static final String NONE = "NONE";
}
