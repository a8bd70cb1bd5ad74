/*
 * Signals a pepper problem as a SystemException, passing a message, a cause or both straight to
 * the matching superclass constructor.
 */
package com.rsa.tcgen.eap32.algorithm;

import com.rsa.common.SystemException;

public class InvalidPepperException extends SystemException {

    private static final long serialVersionUID = -2170215859765100008L;

    public InvalidPepperException(String message) {
        super(message);
    }

    public InvalidPepperException(String message, Throwable cause) {
        super(message, cause);
    }

    public InvalidPepperException(Throwable cause) {
        super(cause);
    }

}
