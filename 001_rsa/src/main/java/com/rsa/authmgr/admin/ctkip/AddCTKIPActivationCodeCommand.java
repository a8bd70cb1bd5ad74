/*
 * Command that adds a new CTKIP activation code record from a CTKIPActivationCodeDTO and hands
 * back the new record's GUID. The caller sets the DTO and then runs execute. performExecute passes
 * the command to the nested Executive. Executive clears the DTO id, converts the DTO to a stored
 * object, calls add on the CTKIPAdministration bean and keeps the returned GUID string. Exceptions
 * from com.rsa.common are rewrapped as their command-layer counterparts. copyResult moves the GUID
 * from an executed instance into this one.
 */
package com.rsa.authmgr.admin.ctkip;

import com.rsa.authmgr.admin.ctkip.converter.Converter;
import com.rsa.authmgr.admin.ctkip.data.CTKIPActivationCodeDTO;
import com.rsa.authmgr.internal.admin.ctkip.CTKIPAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Provides a command for adding a new <code>CTKIPAuthcode</code>.
 *
 */
public class AddCTKIPActivationCodeCommand extends TargetableCommand {

    static final long serialVersionUID = -873161372057996460L;

    /**
     * Output holding the typed GUID string of the newly added record, which Executive fills in. It
     * is null before execution and after reset.
     */
    private String guid;
    private CTKIPActivationCodeDTO ctkipActivationCodeDTO = null;

    /**
     * Default constructor. Creates a new AddCTKIPActivationCodeCommand object.
     */
    public AddCTKIPActivationCodeCommand() {
    }

    public AddCTKIPActivationCodeCommand(
            final CTKIPActivationCodeDTO ctkipActivationCodeDTO) {
        this.setCTKIPActivationCodeDTO(ctkipActivationCodeDTO);
    }

    public void setGuid(final String guid) {
        this.guid = guid;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setCTKIPActivationCodeDTO(
            final CTKIPActivationCodeDTO ctkipActivationCodeDTO) {
        this.ctkipActivationCodeDTO = ctkipActivationCodeDTO;
    }

    public CTKIPActivationCodeDTO getCTKIPActivationCodeDTO() {
        return this.ctkipActivationCodeDTO;
    }

    /**
     * Both execute overrides only delegate to TargetableCommand and add nothing beyond their
     * declared throws lists.
     */
    @Override
    public void execute() throws CommandException, SystemException,
            DuplicateDataException, InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException,
            ConcurrentUpdateException {
        super.execute();
    }

    @Override
    public void execute(final CommandTarget target) throws CommandException,
            SystemException, DuplicateDataException, InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException,
            ConcurrentUpdateException {
        super.execute(target);
    }

    @Override
    public void reset() {
        this.ctkipActivationCodeDTO = null;
        this.guid = null;
    }

    /**
     * Returns true only when a DTO is set and its token serial number is neither null nor empty. A
     * DTO whose serial is "" returns false, while a serial made only of spaces returns true.
     */
    @Override
    protected boolean isReadyToCallExecute() {
        return (this.ctkipActivationCodeDTO != null)
                && (this.ctkipActivationCodeDTO.getTokenSerialNum() != null)
                && !"".equals(this.ctkipActivationCodeDTO.getTokenSerialNum());
    }

    /**
     * Takes the GUID from another executed instance. Passing any other command type fails with
     * ClassCastException.
     */
    @Override
    protected void copyResult(final TargetableCommand cmd) {
        this.guid = ((AddCTKIPActivationCodeCommand) cmd).getGuid();
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        AddCTKIPActivationCodeCommand.Executive.execute(this);
    }

    private static final class Executive {

        public static void execute(
                final AddCTKIPActivationCodeCommand aCommand)
                throws CommandException, SystemException {

            try {
                // Clears the id so that no caller-supplied id reaches the conversion. This changes
                // the caller's own DTO object, not a copy.
                aCommand.getCTKIPActivationCodeDTO().setId(null);
                // Runs three steps in order: convert the DTO, add it through the bean, then turn
                // the returned GUID into its typed string for the guid field.
                aCommand.setGuid(((CTKIPAdministration) ComponentUtils
                        .getBean("CTKIPAdministration"))
                        .add(Converter
                                .convertCmdToBizObject(aCommand
                                        .getCTKIPActivationCodeDTO()))
                        .getTypedGuid());
            } catch (final com.rsa.common.InvalidArgumentException ivex) {
                throw new InvalidArgumentException(ivex);
            } catch (final com.rsa.common.DataNotFoundException ex) {
                throw new DataNotFoundException(ex);
            } catch (final com.rsa.common.InsufficientPrivilegeException ex) {
                throw new InsufficientPrivilegeException(ex);
            } catch (final com.rsa.common.DuplicateDataException ex) {
                throw new DuplicateDataException(ex);
            } catch (final GUID.UnknownGUIDTypeException tex) {
                // Wraps a GUID that the converter cannot parse in an InvalidArgumentException with
                // the parse message, a null key and no arguments.
                throw new InvalidArgumentException(tex.getMessage(),
                        null, new Object[0]);
            }

        }
    }

}
