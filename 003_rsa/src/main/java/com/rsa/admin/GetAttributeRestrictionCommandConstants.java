/*
 * Three string codes for attribute access, where READ_WRITE is READ followed by ":UPDATE".
 */
package com.rsa.admin;

public interface GetAttributeRestrictionCommandConstants
{
    public static final String READ_WRITE = "READ:UPDATE";
    public static final String READ_ONLY = "READ";
    public static final String NONE = "NONE";
}
