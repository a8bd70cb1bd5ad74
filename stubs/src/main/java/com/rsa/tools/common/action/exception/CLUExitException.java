// Stands in for the command-line tool framework's CLUExitException: an action failure that ends the
// tool with the given exit code.
package com.rsa.tools.common.action.exception;

import com.rsa.tools.common.CLUException;
import com.rsa.tools.common.action.CLUExitCodes;

public class CLUExitException extends CLUException {

    private static final long serialVersionUID = 1L;

    public CLUExitException(String message, Throwable cause, CLUExitCodes exitCode) {
        super(message, cause, exitCode);
    }
}
