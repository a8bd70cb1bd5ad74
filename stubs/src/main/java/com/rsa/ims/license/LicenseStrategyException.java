// Stands in for the platform licence service's LicenseStrategyException: a strategy that could
// not be evaluated.
package com.rsa.ims.license;

public class LicenseStrategyException extends Exception {

    private static final long serialVersionUID = 1L;

    public LicenseStrategyException(String message) {
        super(message);
    }
}
