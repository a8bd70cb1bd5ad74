// Stands in for the command-line tool framework's CLUException: a failure of a tool, with the exit
// code the tool ends with.
package com.rsa.tools.common;

import com.rsa.tools.common.action.CLUExitCodes;

public class CLUException extends Exception {

    private static final long serialVersionUID = 1L;

    private final CLUExitCodes exitCode;

    public CLUException(String message) {
        this(message, null, CLUExitCodes.UNSPECIFIED_ERROR);
    }

    public CLUException(String message, Throwable cause, CLUExitCodes exitCode) {
        super(message, cause);
        this.exitCode = exitCode;
    }

    public int getReturnCode() {
        return exitCode.ordinal();
    }

    /** Prints the chain of causes to standard error. */
    public static void showCauses(Throwable cause) {
        for (Throwable t = cause; t != null; t = t.getCause()) {
            System.err.println("Caused by: " + t);
        }
    }
}
