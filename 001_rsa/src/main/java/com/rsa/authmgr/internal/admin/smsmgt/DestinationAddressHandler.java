package com.rsa.authmgr.internal.admin.smsmgt;

/**
 * Checks a destination address for one transmission mechanism and gives the form it is sent to.
 */
public interface DestinationAddressHandler {

    /**
     * @throws InvalidDestinationAddressException if the address is missing or malformed.
     */
    void validate(String address) throws InvalidDestinationAddressException;

    /**
     * Validates the address and returns the form the message is transmitted to.
     */
    String getEffectiveTransmissionAddress(String address) throws InvalidDestinationAddressException;
}
