// Stands in for the platform licence service's InvalidLicenseException: a licence that cannot be
// found or used.
package com.rsa.ims.license;

public class InvalidLicenseException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidLicenseException(String message) {
        super(message);
    }
}
