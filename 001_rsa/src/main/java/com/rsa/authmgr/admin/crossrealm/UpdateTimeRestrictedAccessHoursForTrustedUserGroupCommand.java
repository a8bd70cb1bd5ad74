/*
 * Updates the time restricted access hours of one trusted user group from a
 * TimeRestrictedAccessDTO held on the command. The DTO arrives through the constructor or the
 * setter, and isReadyToCallExecute requires it to be non-null. Both execute overrides pass
 * straight through to TargetableCommand. Executive checks that the DTO names a trusted user group
 * and calls rotateAccessHours on it. It then converts the DTO to a TimeRestrictedAccessHours
 * object, sets the parsed group GUID on it and hands it to the TrustedUserGroupAdministration
 * bean. No result is returned, and backend failures and GUID parse failures surface as
 * command-layer exceptions.
 */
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
 * Command to update time restricted access hours for a trusted user group.
 * 
 */
public class UpdateTimeRestrictedAccessHoursForTrustedUserGroupCommand 
    extends TargetableCommand
{
    private static final long serialVersionUID = -4405057535697532131L;

    // holder for incoming DTO
    private TimeRestrictedAccessDTO timeRestrictedAccessDTO = null;

    public UpdateTimeRestrictedAccessHoursForTrustedUserGroupCommand() {
        super();
    }

    public UpdateTimeRestrictedAccessHoursForTrustedUserGroupCommand(
            TimeRestrictedAccessDTO dto, String systemId) {
        super();

        this.timeRestrictedAccessDTO = dto;
    }

    public TimeRestrictedAccessDTO getTimeRestrictedAccessDTO()
    {
        return timeRestrictedAccessDTO;
    }

    public void setTimeRestrictedAccessDTO(
            TimeRestrictedAccessDTO timeRestrictedAccessDTO)
    {
        // Stores the caller's object itself, so later changes made during execution act on that
        // same DTO.
        this.timeRestrictedAccessDTO = timeRestrictedAccessDTO;
    }

    public void reset() {
        // Clearing the DTO makes isReadyToCallExecute false until a new one is set.
        this.timeRestrictedAccessDTO = null;
    }

    @Override
    public void execute()
    throws InvalidArgumentException, ConcurrentUpdateException,
    DataNotFoundException, DuplicateDataException,
    InsufficientPrivilegeException, CommandException, 
    SystemException
    {
        // Overridden only to delegate to the base class; adds no checks of its own.
        super.execute();
    }

    @Override
    public void execute(CommandTarget target)
    throws InvalidArgumentException, ConcurrentUpdateException,
    DataNotFoundException, DuplicateDataException,
    InsufficientPrivilegeException, CommandException,
    SystemException
    {
        super.execute(target);
    }

    @Override
    protected boolean hasReturnResult() {
        return false;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        // Only the DTO itself is checked here; a DTO without a trusted user group id passes and is
        // rejected later in Executive.
        return this.timeRestrictedAccessDTO != null;
    }

    @Override
    protected void performExecute()
    throws InvalidArgumentException, ConcurrentUpdateException,
    DataNotFoundException, DuplicateDataException,
    InsufficientPrivilegeException, ObjectInUseException, CommandException,
    SystemException
    {
        Executive.execute(this);
    }

    private static final class Executive
    {
        public static void execute(
                UpdateTimeRestrictedAccessHoursForTrustedUserGroupCommand cmd)
        throws InvalidArgumentException, ConcurrentUpdateException,
        DataNotFoundException, DuplicateDataException, 
        InsufficientPrivilegeException, CommandException, SystemException
        {
            // The bean is fetched by name from the component registry before the id check runs.
            TrustedUserGroupAdministration tugBean =
                ((TrustedUserGroupAdministration)
                        ComponentUtils.getBean(
                        "TrustedUserGroupAdministration"));

            // A missing group id is reported with key INSUFFICIENT_DATA and null message
            // arguments.
            if(cmd.timeRestrictedAccessDTO.getTrustedUserGroupId() == null)
                throw new InvalidArgumentException("Insufficient arguments" +
                        " found.", "INSUFFICIENT_DATA", (Object[]) null);

            try {
                // update time restricted access hours
                cmd.getTimeRestrictedAccessDTO().rotateAccessHours(null);
                // The converter builds the TimeRestrictedAccessHours object, with null as its
                // second argument.
                TimeRestrictedAccessHours dto = 
                    Converter.convertToDalObject(
                            cmd.getTimeRestrictedAccessDTO(), null);
                // A malformed group id string raises UnknownGUIDTypeException, which is reported
                // as InvalidArgumentException with key INVALID_GUID.
                dto.setTrustedUserGroupId(
                        GUID.parse(cmd.timeRestrictedAccessDTO.
                                getTrustedUserGroupId()));

                tugBean.updateTimeRestrictedAccessHoursForTrustedUserGroup(
                        dto);

            } catch(com.rsa.common.InsufficientPrivilegeException ipe) {
                // Each backend exception maps to the command-layer exception of the same name,
                // wrapping the original.
                throw new InsufficientPrivilegeException(ipe);
                
            } catch(com.rsa.common.DuplicateDataException dde) {
                throw new DuplicateDataException(dde);
                
            } catch(com.rsa.common.InvalidArgumentException iae) {
                throw new InvalidArgumentException(iae);
                
            } catch(com.rsa.common.ConcurrentUpdateException cue) {
                throw new ConcurrentUpdateException(cue);

            } catch(com.rsa.common.DataNotFoundException dnfe) {
                throw new DataNotFoundException(dnfe);
                
            } catch(GUID.UnknownGUIDTypeException uge) {
                throw new InvalidArgumentException(uge.getMessage(), 
                        "INVALID_GUID", (Object[]) null);
            }
        }
    }
}
