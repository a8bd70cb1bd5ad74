// Stands in for the licence toolkit's InvalidLicenseException: a licence file that cannot be used.
package com.rsa.license;

public class InvalidLicenseException extends Exception {

    private static final long serialVersionUID = 1L;
}
