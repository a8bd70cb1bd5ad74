package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.ReasonKey;

/**
 * Invalid-argument failure for a destination address that also carries an audit ReasonKey,
 * alongside the message and the formatted action text handled by the parent class.
 */
public class InvalidDestinationAddressException extends InvalidArgumentException {

    private static final long serialVersionUID = 4324481936825069292L;
    private ReasonKey reasonKey;


    /**
     * Allows custom exception messages.
     * 
     * @see com.rsa.common.InvalidArgumentException
     * 
     * @param message
     *            The message.
     * @param rKey
     *            The reason key.
     * @param actionFormat
     *            Format string for getAction() (see java.util.Formatter).
     * @param actionArgs
     *            Format arguments for getAction().
     */
    public InvalidDestinationAddressException(String message, ReasonKey rKey, String actionFormat, Object... actionArgs) {
        super(message, actionFormat, actionArgs);
        // Stored as passed, including null; getReasonKey returns it unchanged.
        reasonKey = rKey;
    }


    public ReasonKey getReasonKey() {
        return reasonKey;
    }

}
