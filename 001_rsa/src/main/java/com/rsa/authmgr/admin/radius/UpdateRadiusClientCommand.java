/*
 * Sends an update for one RADIUS client and reports whether it took effect. The caller sets a
 * RadiusClientDTO, and performExecute passes the command to the nested Executive. Executive looks
 * up the client administration bean, calls updateRadiusClient and stores the returned GUIDs DTO in
 * guidDto. status becomes true only when that response carries a RADIUS client GUID. copyResult
 * then carries status and guidDto over from another instance.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusClientAgentGUIDsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class UpdateRadiusClientCommand extends TargetableCommand {
    /**
     * The constant serialVersionUID.
     */
    private static final long serialVersionUID = 9076301401094569261L;

    private RadiusClientDTO dto;

    /**
     * False until a response with a client GUID sets it. A later failed or empty response never
     * sets it back to false, so a reused command depends on reset for that.
     */
    private boolean status = false;

    private RadiusClientAgentGUIDsDTO guidDto;

    /**
     * Both execute overrides only call the superclass; they declare the specific checked
     * exceptions this command can raise.
     */
    public void execute() throws InvalidArgumentException,
            InsufficientPrivilegeException, ConcurrentUpdateException,
            DuplicateDataException, DataNotFoundException, CommandException,
            SystemException {
        super.execute();

    }

    public void execute(CommandTarget target) throws InvalidArgumentException,
            InsufficientPrivilegeException, ConcurrentUpdateException,
            DuplicateDataException, DataNotFoundException, CommandException,
            SystemException {
        super.execute(target);
    }

    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * The argument must be an UpdateRadiusClientCommand or the cast fails. Only the two result
     * fields are taken; the input DTO is not copied.
     */
    protected void copyResult(TargetableCommand command) {
        UpdateRadiusClientCommand cmd = (UpdateRadiusClientCommand) command;
        this.status = cmd.getStatus();
        this.guidDto = cmd.getGuidDto();
    }

    protected boolean hasReturnResult() {
        return true;
    }

    public boolean getStatus() {
        return status;
    }

    /**
     * @return the guidDto
     */
    public RadiusClientAgentGUIDsDTO getGuidDto() {
        return guidDto;
    }

    /**
     * @param guidDto the guidDto to set
     */
    public void setGuidDto(RadiusClientAgentGUIDsDTO guidDto) {
        this.guidDto = guidDto;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Clears the input and status but leaves guidDto, so the previous response stays visible
     * through getGuidDto until the next run replaces it.
     */
    public void reset() {

        this.dto = null;
        this.status = false;

    }

    public RadiusClientDTO getDto() {
        return dto;
    }

    public void setDto(RadiusClientDTO dto) {
        this.dto = dto;
    }

    /**
     * Only a null DTO blocks execution; its contents are not checked here.
     */
    protected boolean isReadyToCallExecute() {
        if (dto == null) {
            return false;
        } else {
            return true;
        }
    }

    private static final class Executive {

        protected Executive() {
        }

        public static void execute(UpdateRadiusClientCommand command)
                throws InvalidArgumentException,
                InsufficientPrivilegeException, ConcurrentUpdateException,
                DuplicateDataException, DataNotFoundException {

            RadiusClientAdministration administration =
                    RadiusClientAdministration.class.cast(ComponentUtils.getBean("RadiusClientAdministration"));

            try {
                RadiusClientAgentGUIDsDTO dtoUpdateResponse = administration
                        .updateRadiusClient(command.dto);
                // The response is stored even when it is null or has no client GUID, so guidDto
                // holds the raw reply whatever status ends up as.
                command.guidDto = dtoUpdateResponse;

                // The update succeeded if the response carries the radius
                // client guid
                if (dtoUpdateResponse != null
                        && dtoUpdateResponse.getRadiusClientGuid() != null) {
                    // For example, a response whose getRadiusClientGuid() returns null leaves
                    // status false while guidDto still holds that response.
                    command.status = true;
                }

            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                // Each checked exception from the administration layer is rethrown as the command
                // exception of the same name, with the original as its cause.
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
        }
    }

}
