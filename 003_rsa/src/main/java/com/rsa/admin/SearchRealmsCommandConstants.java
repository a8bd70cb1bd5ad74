/*
 * Realm search keys matching RealmDTOConstants: name and description are lowercase, while the two
 * audit keys are uppercase.
 */
package com.rsa.admin;

public interface SearchRealmsCommandConstants
{
    public static final String NAME_ATTRIBUTE             = "name";
    public static final String DESCRIPTION_ATTRIBUTE      = "description";
    public static final String LAST_MODIFIED_ON           = "LAST_UPDATED_ON";
    public static final String LAST_MODIFIED_BY           = "LAST_UPDATED_BY";   
}
