/*
 * Declares string values for a category type field, plus a separate custom token label.
 */
package com.rsa.authmgr.admin.attributemgt.data;

public interface AttributeCategoryDTOConstants {
    /**
     * Constant for type field
     */
    public static final String TOKEN_TYPE = "TOKEN";
    public static final String PRINCIPLE_TYPE = "PRINCIPLE";
    public static final String TOKEN_CUSTOM_LABEL = "TOKEN_CUSTOM";
}
