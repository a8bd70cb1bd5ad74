package com.rsa.authmgr.radius.exception;

/**
 * Why an operation on the RADIUS server failed, kept beside the localized message so callers
 * can branch on it.
 */
public enum RadiusFailureCauses {
    RADIUS_SERVER_CONNECTION_FAILURE,
    RADIUS_SERVER_IS_NOT_CONFIGURED,
    SYSTEM_ISSUES,
    WRONG_CERTIFICATE,
    WRONG_CREDENTIAL,
    XUI_ISSUES,
    XUI_RESOURCE_NOT_FOUND
}
