package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * Sends a test on-demand message to a destination (bean "TestSMSMessageTransmitter").
 */
public interface TestSMSMessageTransmitter {

    /** @return whether the active plug-in accepted the message. */
    boolean send(String destination, String otp) throws InsufficientPrivilegeException, InvalidArgumentException;
}
