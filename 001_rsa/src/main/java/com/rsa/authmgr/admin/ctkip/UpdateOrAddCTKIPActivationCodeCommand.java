/*
 * Command that passes a CTKIPActivationCodeDTO to CTKIPActivationCodeHelper.updateActivationCode
 * through its nested Executive. Before running, it requires a DTO with a non-empty token serial
 * number. It maps the common DuplicateDataException to the command-layer one and keeps no result
 * field besides the DTO it was given.
 */
package com.rsa.authmgr.admin.ctkip;

import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;
import com.rsa.authmgr.admin.tokenmgt.CTKIPActivationCodeHelper;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.SystemException;

/**
 * Provides a command for adding a new <code>CTKIPAuthcode</code>, and editing
 * an existing <code>CTKIPAuthcode</code>.
 *
 */
public class UpdateOrAddCTKIPActivationCodeCommand extends TargetableCommand {

    private static final long serialVersionUID = -1L;

    /**
     * Input DTO, handed to the helper as it is. It is cleared by reset.
     */
    private CTKIPActivationCodeDTO ctkipActivationCodeDTO = null;

    /**
     * Default constructor. Creates a new UpdateOrAddCTKIPActivationCodeCommand object.
     */
    public UpdateOrAddCTKIPActivationCodeCommand() {
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // Uses the same readiness rule as the add command: a missing DTO, or one whose token
        // serial number is null or "", is refused.
        return (this.ctkipActivationCodeDTO != null)
                && (this.ctkipActivationCodeDTO.getTokenSerialNum() != null)
                && !"".equals(this.ctkipActivationCodeDTO.getTokenSerialNum());
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        UpdateOrAddCTKIPActivationCodeCommand.Executive.execute(this);
    }

    @Override
    public void reset() {
        this.ctkipActivationCodeDTO = null;
    }

    public CTKIPActivationCodeDTO getCtkipActivationCodeDTO() {
        return this.ctkipActivationCodeDTO;
    }

    public void setCtkipActivationCodeDTO(
            final CTKIPActivationCodeDTO ctkipActivationCodeDTO) {
        this.ctkipActivationCodeDTO = ctkipActivationCodeDTO;
    }

    private static final class Executive {

        public static void execute(
                final UpdateOrAddCTKIPActivationCodeCommand aCommand)
                throws CommandException, SystemException {

            try {
                final CTKIPActivationCodeHelper ctkipActivationCodeHelper = CTKIPActivationCodeHelper
                        .getInstance();
                // Only DuplicateDataException is translated here. Any other exception from the
                // helper propagates exactly as thrown.
                ctkipActivationCodeHelper.updateActivationCode(aCommand
                        .getCtkipActivationCodeDTO());
            } catch (final DuplicateDataException dde) {
                throw new com.rsa.command.exception.DuplicateDataException(dde);
            }
        }

    }

}
