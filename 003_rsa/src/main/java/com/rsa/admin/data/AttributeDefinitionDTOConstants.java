/*
 * Attribute definition keys as strings, plus consecutive byte codes 0 to 4 named UNKNOWN through
 * EXTERNAL.
 */
package com.rsa.admin.data;

public interface AttributeDefinitionDTOConstants
{
    public static final String NAME_ATTRIBUTE = "NAME";
    public static final String DATA_TYPE = "DATA_TYPE";
    public static final String PUBLISH_FLAG = "EXPORTABLE";
    public static final String CATEGORY_ID = "CATEGORY";
    /**
     * EXTERNAL_FLAG is the string key EXT_ATTR, which is distinct from the byte code EXTERNAL with
     * value 4.
     */
    public static final String EXTERNAL_FLAG = "EXT_ATTR";
    public static final String MULTI_VALUE_FLAG = "MULTI_VALUE";
    /**
     * Of these keys, only INTRINSIC_FLAG has no counterpart in the search constants.
     */
    public static final String INTRINSIC_FLAG = "INTRINSIC";
    public static final String LAST_MODIFIED_ON = "LAST_UPDATED_ON";
    public static final String LAST_MODIFIED_BY = "LAST_UPDATED_BY";
    
    /**
     * UNKNOWN is zero, so a default-initialized byte reads as UNKNOWN.
     */
    public static final byte UNKNOWN  = 0;
    public static final byte SYSTEM   = 1;
    public static final byte CORE     = 2;
    public static final byte EXTENDED = 3;
    public static final byte EXTERNAL = 4;
}
