/*
 * Names configuration keys for token support. It holds full keys for the supported flag and the
 * token type list, plus dot-prefixed suffixes for subtypes and for per-attribute metadata, default
 * value, type, sensitivity and multi-value settings.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

public interface TokenConfigKeys
{
    public static final String SUPPORTED_KEY                 = "auth_manager.supported";
    public static final String SUPPORTED_TOKEN_TYPES_KEY     = "auth_manager.supported.token_types";
    public static final String TOKEN_SUBTYPES_SUFFIX         = ".token_subtypes";
    public static final String TOKEN_ATTRIBUTE_PREFIX        = "auth_manager.token.attribute";
    public static final String META_DATA_SUFFIX              = ".meta_data";
    public static final String DEFAULT_VALUE_SUFFIX          = ".default_value";
    public static final String TYPE_SUFFIX                   = ".type";
    public static final String SENSITIVE_SUFFIX              = ".sensitive";
    public static final String MULTI_VALUE_SUFFIX            = ".multi_value";
    /**
     * Separates the items inside a single list-valued setting.
     */
    public static final String LIST_SEPARATOR                = ";";
}
