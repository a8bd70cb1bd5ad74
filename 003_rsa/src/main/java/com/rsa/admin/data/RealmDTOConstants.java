/*
 * Realm data keys, identical in value to SearchRealmsCommandConstants, with lowercase name and
 * description keys and uppercase audit keys.
 */
package com.rsa.admin.data;

public interface RealmDTOConstants
{    
    public static final String NAME_ATTRIBUTE             = "name";
    public static final String DESCRIPTION_ATTRIBUTE      = "description";
    public static final String LAST_MODIFIED_ON           = "LAST_UPDATED_ON";
    public static final String LAST_MODIFIED_BY           = "LAST_UPDATED_BY";   
}
