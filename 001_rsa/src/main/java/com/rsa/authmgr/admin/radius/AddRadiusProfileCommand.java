package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command to add a RADIUS Profile.
 */
public class AddRadiusProfileCommand extends TargetableCommand{

    /**
     * Generated serial Id.
     */
    private static final long serialVersionUID = 605054150867565297L;
    
    /**
     * The incoming profile DTO to be created.
     */
    private RadiusProfileDTO        dto;
    
    /**
     * The boolean result of a created profile.
     */
    private boolean                             status;

    
    /**
     * Calls super class implementation of <code>execute()</code>.
     * 
     * @throws InvalidArgumentException 
     * @throws InsufficientPrivilegeException 
     * @throws DuplicateDataException 
     * @throws CommandException 
     * @throws SystemException 
     */
    public void execute() throws InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, CommandException, SystemException{
        super.execute();
    }
    
    /**
     * Calls super class implementation of <code>execute(CommandTarget)</code>.
     */
    public void execute(CommandTarget target) throws InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, CommandException, SystemException{
        super.execute(target);
    }

    /**
     * Creates the Radius Profile.
     */
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }
    
    /**
     * Only status is a result here; the dto is input and is not copied back.
     */
    protected void copyResult(TargetableCommand command) {
        AddRadiusProfileCommand copiedResultFrom = (AddRadiusProfileCommand) command;
        this.status = copiedResultFrom.getStatus();
    }
    
    protected boolean hasReturnResult() {
        return true;
    }

    /**
     * Return the status of this command.
     * @return the status
     */
    public boolean getStatus() {
        return status;
    }

    /**
     * Set the status of this command.
     * @param status
     */
    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Clears the input and the result so the instance can be reused.
     */
    public void reset() {
        this.dto = null;
        this.status = false;
    }
    
    /**
     * Gets the profile dto to be created.
     * 
     * @return the profile dto
     */
    public RadiusProfileDTO getDto() {
        return dto;
    }

    /**
     * Sets the profile DTO.
     * 
     * @param dto the new profile dto
     */
    public void setDto(RadiusProfileDTO dto) {
        this.dto = dto;
    }
    
    /**
     * Execution needs a profile dto; without one the command is not ready.
     */
    protected boolean isReadyToCallExecute() {
        if (this.dto == null) {
            return false;
        }
        return true;
    }

    private static final class Executive {

        protected Executive() {
        }

        /**
         * Common-layer exceptions are rethrown as the command-layer exceptions of the same names,
         * wrapping the original.
         */
        public static void execute(AddRadiusProfileCommand command) throws InvalidArgumentException, InsufficientPrivilegeException,
            DuplicateDataException {
           RadiusProfileAdministration bean = (RadiusProfileAdministration)ComponentUtils.getBean("RadiusProfileAdministration");
            try{
                // Status is whatever the administration bean reports for the create; no further
                // check is made here.
                command.status = bean.createRadiusProfile(command.dto);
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
