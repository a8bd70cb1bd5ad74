package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.common.InvalidArgumentException;

/**
 * Interface for handling phone number destinations.
 */
public interface PhoneNumberHandler extends DestinationAddressHandler {

    /**
     * Validates and normalizes the phone number country code.
     * 
     * @param countryCode the country code to validate
     * @return normalized country code
     * @throws InvalidArgumentException for invalid arguments
     */
    public String validateAndSanitizeCountryCode(String countryCode) throws InvalidArgumentException;

}
