package com.rsa.authmgr.internal.message.builder;

import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.smsmgt.InvalidDestinationAddressException;
import com.rsa.authmgr.internal.message.TextMessage;

public interface MessageBuilder {
	
	public static final String BEAN_NAME = "SMSMessageBuilder";

    /**
     * Builds the one-time token message using OTT message template
     * @param mobileNumber
     * @param tokencode
     * @param tokcodeLifetime
     * @param mechanism
     * @return the one-time token message
     */
    TextMessage buildOTTMessage(String mobileNumber, String tokencode, int tokcodeLifetime, TransmissionMechanism mechanism)
            throws InvalidDestinationAddressException;

    /**
     * Builds the test message
     * @return the test message
     */
    TextMessage buildTestMessage(String mobileNumber, String deviceName, String message, TransmissionMechanism mechanism)
            throws InvalidDestinationAddressException;
}
