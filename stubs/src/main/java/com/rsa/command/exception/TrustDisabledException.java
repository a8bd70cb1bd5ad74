// Stands in for the platform's command exception raised when the trusted realm a command is sent
// to is disabled.
package com.rsa.command.exception;

import com.rsa.command.CommandException;

public class TrustDisabledException extends CommandException {
    private static final long serialVersionUID = 1L;

    public TrustDisabledException(String message) {
        super(message);
    }
}
