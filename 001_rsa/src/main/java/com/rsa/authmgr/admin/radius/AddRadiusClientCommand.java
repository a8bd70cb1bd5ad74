package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusClientAgentGUIDsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command to add a RADIUS Client.
 */

public class AddRadiusClientCommand extends TargetableCommand {

    /**
     * Generated serial Id.
     */
    private static final long           serialVersionUID    = -6148581281207334684L;

    /**
     * The incoming RadiusClientDTO to be created.
     */
    private com.rsa.authmgr.admin.radius.data.RadiusClientDTO
                                        dto;

    /**
     * The boolean result of a created Radius Client.
     */
    private boolean                     status              = false;

    /**
     * The resulting guids of the created Radius Client.
     */
    private RadiusClientAgentGUIDsDTO   guidDto;
   
    /**
     * Calls super class implementation of <code>execute()</code>.
     * 
     * @throws InvalidArgumentException 
     * @throws InsufficientPrivilegeException 
     * @throws DuplicateDataException 
     * @throws CommandException 
     * @throws SystemException 
     */
    public void execute()
        throws InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, CommandException, SystemException {
        super.execute();
    }

    /**
     * Calls super class implementation of <code>execute(CommandTarget)</code>.
     */
    public void execute(CommandTarget target)
        throws InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, CommandException, SystemException {
        super.execute(target);
    }

    /**
     * Creates the Radius Client.
     * 
     * @throws DuplicateDataException 
     * @throws InsufficientPrivilegeException 
     * @throws InvalidArgumentException 
     * @throws CommandException 
     * @throws SystemException 
     */
    protected void performExecute()
        throws InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, CommandException, SystemException  {
        Executive.execute(this);
    }

    /**
     * Pulls the results from the command instance that actually ran into this one; the input dto
     * is not copied.
     */
    protected void copyResult(TargetableCommand command) {
        AddRadiusClientCommand copiedResultFrom = (AddRadiusClientCommand) command;
        this.status = copiedResultFrom.getStatus();
        this.guidDto = copiedResultFrom.getGuidDto();
    }

    /**
     * Tells the framework this command has results to copy back through copyResult.
     */
    protected boolean hasReturnResult() {
        return true;
    }

    /**
     * Return the status of this command.
     * 
     * @return the status
     */
    public boolean getStatus() {
        return status;
    }

    /**
     * Set the status of this command.
     * 
     * @param status
     */
    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Clears the input and both results so the instance can be reused for another client.
     */
    public void reset() {
        dto = null;
        status = false;
        guidDto = null;
    }

    /**
     * Gets the Radius Client DTO being created.
     * 
     * @return the Radius Client dto
     */
    public RadiusClientDTO getDto() {
        return dto;
    }

    /**
     * Sets the Radius Client DTO.
     * 
     * @param dto the new Radius Client dto
     */
    public void setDto(RadiusClientDTO dto) {
        this.dto = dto;
    }

    /**
     * Get the guids of the created Radius Client. Will return null unless the command has run
     * and .getStatus returns true.
     * @return the guids
     */
    public RadiusClientAgentGUIDsDTO getGuidDto() {
        return this.guidDto;
    }

    /**
     * Sets the guids of the created Radius Client.
     * @param guidDto
     */
    public void setGuidDto(RadiusClientAgentGUIDsDTO guidDto) {
        this.guidDto = guidDto;
    }

    /**
     * A command without a dto is not ready, so execution cannot start with nothing to create.
     */
    protected boolean isReadyToCallExecute() {
        if (dto == null) {
            return false;
        }
        return true;
    }

    private static final class Executive {

        protected Executive() {
        }

        /**
         * Translates the common-layer exceptions into the command-layer exceptions of the same
         * names, keeping the original as the cause.
         */
        public static void execute(AddRadiusClientCommand command) throws InvalidArgumentException,
            InsufficientPrivilegeException, DuplicateDataException {
            RadiusClientAdministration bean = (RadiusClientAdministration)ComponentUtils
                .getBean("RadiusClientAdministration");

            try{
                // The device model is validated before anything is created, so an invalid model
                // leaves nothing stored.
                RadiusValidators.validateDeviceModel(command.dto);

                // guidDto is assigned even when the client guid inside it turns out to be null.
                command.guidDto = bean.createRadiusClient(command.dto);
                
                // Status becomes true only when a client guid came back; otherwise it keeps its
                // earlier value, false after construction or reset.
                if (command.guidDto != null && command.guidDto.getRadiusClientGuid() != null) {
                    command.status = true;
                }                    
            } 
            catch (com.rsa.common.InsufficientPrivilegeException e){
                throw new InsufficientPrivilegeException(e);
            }
            catch (com.rsa.common.DuplicateDataException e){
                throw new DuplicateDataException(e);
            }
            catch (com.rsa.common.InvalidArgumentException e){
                throw new InvalidArgumentException(e);
            }
        }
    }
}
