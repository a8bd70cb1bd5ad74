/*
 * Group attribute keys, sorted into CORE_ATTRS and SYSTEM_ATTRS arrays, plus AD group type codes
 * stored as decimal strings.
 */
package com.rsa.admin.data;

public interface GroupDTOConstants
{
    public final static String NAME = "NAME";
    public final static String AD_GROUP_TYPE = "AD_GROUP_TYPE";
    /**
     * Built from the constants above, so changing NAME or AD_GROUP_TYPE changes the entries of
     * this array too.
     */
    public final static String[] CORE_ATTRS = { NAME, AD_GROUP_TYPE };
    /**
     * ROW_VERSION appears in neither array.
     */
    public final static String ROW_VERSION = "ROW_VERSION";
    public final static String DESCRIPTION = "DESCRIPTION";
    public final static String OWNER = "OWNER_ID";
    public final static String IDENTITY_SOURCE = "IDENTITY_SRC_ID";
    public final static String IDENTITY_KEY = "IDENTITY_SRC_KEY";
    public final static String MODIFIED_BY = "LAST_UPDATED_BY";
    public final static String MODIFIED_ON = "LAST_UPDATED_ON";
    /**
     * Six system keys, and none of them repeats a core key.
     */
    public final static String[] SYSTEM_ATTRS = {
            OWNER, IDENTITY_SOURCE, IDENTITY_KEY,
            DESCRIPTION, MODIFIED_BY, MODIFIED_ON        
    };
    //Add AD Group Types.    
    public final static String ADS_GROUP_TYPE_GLOBAL_GROUP = "-2147483646";
    /**
     * The type codes are negative decimal strings, not ints, so they must be compared or parsed as
     * text.
     */
    public final static String ADS_GROUP_TYPE_DOMAIN_LOCAL_GROUP = "-2147483644";
    public final static String ADS_GROUP_TYPE_UNIVERSAL_GROUP = "-2147483640";
}
