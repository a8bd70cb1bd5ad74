package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.groupmgt.converter.Converter;
import com.rsa.authmgr.admin.groupmgt.data.TimeRestrictedAccessDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * @see TrustedUserGroupAdministration#lookupTimeRestrictedAccessHoursForTrustedUserGroup(GUID)
 */
public class LookupTimeRestrictedAccessHoursForTrustedUserGroupCommand
        extends TargetableCommand {

    /**
     * Fixed serial version, so serialized instances of this command stay compatible as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 9210159830316032776L;

    //~ fields
    // --------------------------------------------------------------------------

    private TimeRestrictedAccessDTO timeRestrictedAccessDTO;

    /**
     * Stays null until the constructor or a setter supplies it. isReadyToCallExecute and Executive
     * both require it to be non-null.
     */
    private String trustedUserGroupID = null;

    /**
     * Optional input. It is not checked here and is handed as-is to rotateAccessHours on the
     * converted DTO.
     */
    private String timeZoneID = null;

    //~ contructors
    // --------------------------------------------------------------------------

    /**
     * Constructor for Command
     */
    public LookupTimeRestrictedAccessHoursForTrustedUserGroupCommand() {
        super();
    }

    /**
     * Constructs the command with the specified parameters.
     *
     * @param trustedUserGroupID
     *            trusted user group ID to look for
     * @param timeZoneID
     *            time zone to rotate the day of week for which the trusted user
     *            group can access the realm.
     */
    public LookupTimeRestrictedAccessHoursForTrustedUserGroupCommand(
            String trustedUserGroupID, String timeZoneID) {
        this.trustedUserGroupID = trustedUserGroupID;
        this.timeZoneID = timeZoneID;
    }

    //~ methods
    // --------------------------------------------------------------------------

    /**
     * Gets the time restricted access hours.
     *
     * @return time restricted access hours
     */
    public TimeRestrictedAccessDTO getTimeRestrictedAccessDTO() {
        return timeRestrictedAccessDTO;
    }
    
    /**
     * Sets the time restricted access hours.
     *
     * @param timeRestrictedAccessDTO
     *            time restricted access hours
     */
    public void setTimeRestrictedAccessDTO(
            TimeRestrictedAccessDTO timeRestrictedAccessDTO) {
        this.timeRestrictedAccessDTO = timeRestrictedAccessDTO;
    }

    /**
     * Gets the trusted user group ID.
     *
     * @return trusted user group ID
     */
    public String getTrustedUserGroupID() {
        return trustedUserGroupID;
    }

    /**
     * Sets the trusted user group ID.
     *
     * @param trustedUserGroupID
     *            trusted user group ID
     */
    public void setTrustedUserGroupID(String trustedUserGroupID) {
        this.trustedUserGroupID = trustedUserGroupID;
    }

    /**
     * Gets the time zone ID.
     *
     * @return time zone ID
     */
    public String getTimeZoneID() {
        return timeZoneID;
    }

    /**
     * Sets the time zone ID.
     *
     * @param timeZoneID
     *            time zone ID
     */
    public void setTimeZoneID(String timeZoneID) {
        this.timeZoneID = timeZoneID;
    }

    /**
     * Reset the command so that it can be re-executed with a new set of
     * parameters.
     */
    public void reset() {
        // Clearing the result matters. Executive only sets the DTO when hours are found, so
        // without a reset a previous result would survive a later run that finds none.
        this.timeRestrictedAccessDTO = null;
        this.trustedUserGroupID = null;
        this.timeZoneID = null;
    }

    /**
     * Executes the command.
     * 
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
     * @throws CommandException
     * @throws SystemException
     */
    @Override
    public void execute() throws InvalidArgumentException,
            DataNotFoundException, InsufficientPrivilegeException,
            CommandException, SystemException {
        super.execute();
    }

    /**
     * Executes the command at the specified target.
     * 
     * @param target
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
     * @throws CommandException
     * @throws SystemException
     */
    @Override
    public void execute(CommandTarget target)
            throws InvalidArgumentException, DataNotFoundException,
            InsufficientPrivilegeException, CommandException, SystemException {
        super.execute(target);
    }

    /**
     * @return True.
     */
    protected boolean hasReturnResult() {
        // Returning true marks this command as carrying a result, which copyResult brings back
        // from the executed instance.
        return true;
    }

    /**
     * Obtains the data of the executed command so that it's data becomes local.
     */
    protected void copyResult(TargetableCommand command) {
        // Only the result DTO is copied back. This instance keeps its own group ID and time zone.
        // The cast assumes the executed command is of this same class.
        timeRestrictedAccessDTO = ((LookupTimeRestrictedAccessHoursForTrustedUserGroupCommand)command)
                .timeRestrictedAccessDTO;
    }

    protected boolean isReadyToCallExecute() {
        // Only the group ID is required. A null time zone still counts as ready.
        return this.trustedUserGroupID != null;
    }

    /**
     * Template method to execute the command.
     */
    protected void performExecute() throws InvalidArgumentException,
            ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException, InsufficientPrivilegeException,
            ObjectInUseException, CommandException, SystemException {
        Executive.execute(this);
    }

    //~ private classes
    // ----------------------------------------------------------------------------

    /**
     * The Executive will perform the main business logic.
     */
    private final static class Executive {

        /**
         * Looks up the group's access hours, converts them to a command DTO, rotates them to the
         * requested time zone and stores them on the command.
         */
        public static void execute(
                LookupTimeRestrictedAccessHoursForTrustedUserGroupCommand cmd)
                throws InvalidArgumentException, DataNotFoundException,
                InsufficientPrivilegeException, CommandException,
                SystemException {

            // acquire a reference to TrustedUserGroup admin business bean
            TrustedUserGroupAdministration admin = (TrustedUserGroupAdministration) ComponentUtils
                    .getBean("TrustedUserGroupAdministration");

            // Repeats the readiness rule so a direct call with no group ID fails with
            // INSUFFICIENT_DATA before any GUID parsing or lookup.
            if (cmd.trustedUserGroupID == null) {
                throw new InvalidArgumentException(
                        "Insufficient arguments found.",
                        "INSUFFICIENT_DATA", // $NON-NLS-1$
                        (Object[]) null);
            }

            try {
                // invoke lookup method
                TimeRestrictedAccessHours timeRestrictedHours = admin
                        .lookupTimeRestrictedAccessHoursForTrustedUserGroup(GUID
                                .parse(cmd.trustedUserGroupID));

                // A null lookup result leaves the command's DTO untouched, so callers must handle
                // a null DTO.
                if (timeRestrictedHours != null) {
                    // convert business objects to command objects
                    TimeRestrictedAccessDTO
                            timeRestrictedDTO = Converter
                                    .convertDalDTO2TimeRestrictedAccessDTO(timeRestrictedHours);
                    // Rotation is applied to the converted DTO before it is published on the
                    // command, so callers only ever see hours in the requested zone.
                    timeRestrictedDTO.rotateAccessHours(cmd.getTimeZoneID());
                    cmd.setTimeRestrictedAccessDTO(timeRestrictedDTO);
                }
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(),
                        "INVALID_GUID", // $NON-NLS-1$
                        (Object[]) null);
            }

        }
    }

}
