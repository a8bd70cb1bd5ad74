package com.rsa.authmgr.admin.tokenmgt.data;

/**
 * Flags used in {@link TokenEmergencyAccessDTO} objects.
 */
public interface TokenEmergencyAccessDTOConstants {

    // Flag used when an emergency access bypass code is
    // automatically disabled after it has been used to authenticate.
    final static int DISABLE_EA_ON_AUTH = 1;

    // Flag used when an emergency access bypass code is
    // automatically deactivated after it has expired because
    // it wasn't used to authenticate.
    final static int DISABLE_EA_ON_EXPIRE = 2;

    // Flag used to indicate that an emergency access bypass code
    // is never automatically disabled.
    final static int DISABLE_EA_NEVER = 3;

    // Flag used when a temporary Fixed Code token employed
    // in authentication is automatically disabled after the
    // first time it is used to authenticate with a specific
    // user.
    //
    // This is referred to as "Disable on First Authentication"
    final static int DISABLE_TFT_ON_AUTH = 1;

    // Flag used when a temporary Fixed Code token employed
    // in authentication is automatically disabled after it
    // has expired.
    final static int DISABLE_TFT_ON_EXPIRE = 2;

    // Flag used to indicate that a temporary Fixed Code token
    // is never automatically disabled.
    final static int DISABLE_TFT_NEVER = 3;

}
