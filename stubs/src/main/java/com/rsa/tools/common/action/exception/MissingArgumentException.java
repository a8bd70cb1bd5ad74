// Stands in for the command-line tool framework's MissingArgumentException: a required argument
// that was not given; it ends the tool like an ExitException, with the code for a missing argument.
package com.rsa.tools.common.action.exception;

import com.rsa.tools.common.action.CLUExitCodes;

public class MissingArgumentException extends ExitException {

    private static final long serialVersionUID = 1L;

    public MissingArgumentException(String message) {
        super(message, null, CLUExitCodes.REQUIRED_ARGUMENT_MISSING_ERROR);
    }
}
