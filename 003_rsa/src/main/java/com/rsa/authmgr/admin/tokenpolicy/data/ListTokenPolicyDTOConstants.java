package com.rsa.authmgr.admin.tokenpolicy.data;

/**
 * Character-class rules for PINs and bypass codes. 0 is the least restrictive.
 */
public interface ListTokenPolicyDTOConstants {

    // Token PIN or bypass code may be alphabetic, numeric or
    // alphanumeric.
    public static final int REQUIRE_ALPHANUM = 0;

    // Token PIN or bypass code must be alphabetic.
    public static final int REQUIRE_ALPHABETIC_ONLY = 1;

    // Token PIN or bypass code must be numeric.
    public static final int REQUIRE_NUMERIC_ONLY = 2;
}
