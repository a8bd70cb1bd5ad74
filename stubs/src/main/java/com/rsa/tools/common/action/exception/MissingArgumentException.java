// Stands in for the command-line tool framework's MissingArgumentException: a required argument
// that was not given.
package com.rsa.tools.common.action.exception;

import com.rsa.tools.common.CLUException;
import com.rsa.tools.common.action.CLUExitCodes;

public class MissingArgumentException extends CLUException {

    private static final long serialVersionUID = 1L;

    public MissingArgumentException(String message) {
        super(message, null, CLUExitCodes.REQUIRED_ARGUMENT_MISSING_ERROR);
    }
}
