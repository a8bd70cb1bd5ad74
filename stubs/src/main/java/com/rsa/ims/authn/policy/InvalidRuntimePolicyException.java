// Stands in for the authentication broker's InvalidRuntimePolicyException: a policy whose settings
// do not fit together, with the message key that names the fault.
package com.rsa.ims.authn.policy;

import com.rsa.common.LocalizableException;

public class InvalidRuntimePolicyException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    public InvalidRuntimePolicyException(String message, String messageKey) {
        super(message, messageKey);
    }
}
