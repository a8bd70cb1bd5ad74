package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.internal.admin.smsmgt.DestinationAddressHandler;
import com.rsa.authmgr.internal.admin.smsmgt.InvalidDestinationAddressException;
import com.rsa.authmgr.internal.common.AMReasonKey;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Validates SMTP Delivery mechanism address.
 */
public class EmailAddressHandlerImpl implements DestinationAddressHandler
{
    /**
     * Validate if the address has a valid format. Throws exception if format
     * is wrong.
     *
     * @param address The email address.
     * @throws InvalidDestinationAddressException If address is invalid.
     */
    public void validate(final String address) throws InvalidDestinationAddressException
    {
        // Null and empty are rejected before parsing, so they get their own reason key, distinct
        // from a malformed address.
        if (address == null || "".equals(address))    //$NON-NLS-1$
        {
            throw new InvalidDestinationAddressException(
                    "SMTP destination email address cannot be null or empty.", //$NON-NLS-1$
                    AMReasonKey.SMTP_ADDR_INVALID_MISSING,
                    "SMTP_ADDR_INVALID_MISSING"); //$NON-NLS-1$
        }
        try {
            // Parsing with strict set to false accepts looser syntax. validate() then applies the
            // full address syntax check, so both steps are needed.
            InternetAddress emailAddr = new InternetAddress(address, false);
            emailAddr.validate();
        } catch (AddressException e) {
            throw new InvalidDestinationAddressException(
                    "SMTP destination email address did not have the correct format.",//$NON-NLS-1$
                    AMReasonKey.SMTP_ADDR_INVALID_BAD_FORMAT,
                    "SMTP_ADDR_INVALID_BAD_FORMAT"); //$NON-NLS-1$
        }
    }

    /**
     * Returns the destination address that can be used to transmit the
     * OTC via email.
     * @param address address to be validated and transformed.
     * @return Transmittable address.
     * @throws InvalidDestinationAddressException if the address is invalid.
     */
    public String getEffectiveTransmissionAddress(final String address)
            throws InvalidDestinationAddressException
    {
        validate(address);
        // The address is returned exactly as given. Email needs no transformation beyond
        // validation.
        return address;
    }

}
