// Stands in for the command-line tool framework's ExitException: an unchecked request to end the
// tool with an exit code (also used for a successful end after help or version).
package com.rsa.tools.common.action.exception;

import com.rsa.tools.common.action.CLUExitCodes;

public class ExitException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final CLUExitCodes exitCode;

    public ExitException(CLUExitCodes exitCode) {
        this(null, null, exitCode);
    }

    public ExitException(String message, Throwable cause, CLUExitCodes exitCode) {
        super(message, cause);
        this.exitCode = exitCode;
    }

    public int getExitCode() {
        return exitCode.ordinal();
    }
}
