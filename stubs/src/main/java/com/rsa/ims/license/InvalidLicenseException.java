// Stands in for the platform licence service's InvalidLicenseException: a licence that cannot be
// found or used.
package com.rsa.ims.license;

import com.rsa.common.LocalizableException;

public class InvalidLicenseException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    public InvalidLicenseException(String message) {
        super(message);
    }
}
