/*
 * Pairs the UID of a license that was not activated with the command exception explaining why, as
 * returned by ActivateBCOCommand.
 */
package com.rsa.authmgr.admin.license.data;

import com.rsa.command.CommandException;

import java.io.Serializable;

public class RejectedBCODTO implements Serializable {

    private static final long serialVersionUID = -824087528990702552L;

    private String licenseUID;

    /**
     * Built by Converter from the administration layer's exception; an unrecognised exception type
     * arrives here as an InvalidArgumentException.
     */
    private CommandException exception;

    public RejectedBCODTO() {
        this.licenseUID = null;
        this.exception  = null;
    }

    public RejectedBCODTO(String licenseUID, CommandException exception) {
        this.licenseUID = licenseUID;
        this.exception  = exception;
    }

    public String getLicenseUID() {
        return licenseUID;
    }

    public void setLicenseUID(String licenseUID) {
        this.licenseUID = licenseUID;
    }

    public CommandException getException() {
        return exception;
    }

    public void setException(CommandException exception) {
        this.exception = exception;
    }


}
