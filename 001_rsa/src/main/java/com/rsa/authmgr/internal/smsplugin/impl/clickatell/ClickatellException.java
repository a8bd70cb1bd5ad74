/*
 * Signals a failed Clickatell command by carrying the command identifier and the gateway's error
 * number. The message text is built from these two fields on demand instead of being passed to the
 * superclass.
 */
package com.rsa.authmgr.internal.smsplugin.impl.clickatell;

/**
 * ClickatellException is an exception class that gets thrown when a Clickatell
 * command fails. It contains the failed command identifier, and the command
 * error number.
 */
public class ClickatellException extends Exception {
    private static final long serialVersionUID = -592292166138443645L;

    private ClickatellCommandIdentifier commandIdentifier;
    private String errorNumber;

    public ClickatellException(ClickatellCommandIdentifier commandIdentifier, String errorNumber) {
        super();

        this.commandIdentifier = commandIdentifier;
        this.errorNumber = errorNumber;
    }

    public ClickatellCommandIdentifier getCommandIdentifier() {
        return commandIdentifier;
    }

    public String getErrorNumber() {
        return errorNumber;
    }

    @Override
    public String getMessage() {
        // For AUTHENTICATE with error "001" this yields "The Clickatell AUTHENTICATE command
        // failed with error number 001". A null field falls back to the "unknown" wording.
        StringBuffer buffer = new StringBuffer();
        if (commandIdentifier != null) {
            buffer.append("The Clickatell ").append(commandIdentifier.name()).append(" command");
        } else {
            buffer.append("An unknown Clickatell command");
        }
        buffer.append(" failed with ");
        if (errorNumber != null) {
            buffer.append("error number ").append(errorNumber);
        } else {
            buffer.append("an unknown error");
        }

        return buffer.toString();
    }

}
