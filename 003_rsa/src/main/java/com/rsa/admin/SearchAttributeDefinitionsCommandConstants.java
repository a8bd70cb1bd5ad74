/*
 * Attribute key strings for attribute definition searches. They equal those in
 * AttributeDefinitionDTOConstants, which also has INTRINSIC_FLAG and byte codes that are absent
 * here.
 */
package com.rsa.admin;

public interface SearchAttributeDefinitionsCommandConstants
{
    public static final String NAME_ATTRIBUTE       = "NAME";
    public static final String DATA_TYPE            = "DATA_TYPE";
    public static final String PUBLISH_FLAG         = "EXPORTABLE";
    public static final String EXTERNAL_FLAG        = "EXT_ATTR";
    public static final String MULTI_VALUE_FLAG     = "MULTI_VALUE";
    /**
     * The constant is named MODIFIED, but its value is the LAST_UPDATED_ON key.
     */
    public static final String LAST_MODIFIED_ON     = "LAST_UPDATED_ON";
    public static final String LAST_MODIFIED_BY     = "LAST_UPDATED_BY";
    public static final String CATEGORY_ID          = "CATEGORY";
   
}
