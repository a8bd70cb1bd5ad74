// Stands in for the licence toolkit's LicenseException: an unchecked refusal or failure of a
// licence check, with a message key and its arguments.
package com.rsa.license;

public class LicenseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public LicenseException(String message, String key, Object[] args) {
        super(message);
    }
}
