package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusRealmSettingsDTO;
import com.rsa.authmgr.internal.admin.radius.RadiusPolicyAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command to add RADIUS Realm settings.
 */

public class AddRadiusRealmSettingsCommand
    extends TargetableCommand {
    /**
     * Generated serial Id.
     */
    private static final long   serialVersionUID = -1968425287952394891L;

    /**
     * The incoming DTO used to add the Radius Settings.
     */
    private RadiusRealmSettingsDTO dto;
    
    /**
     * The boolean result of a created Radius Settings.
     */
    private boolean             status           = false;
    
    /**
     * The Radius Realm Settings guid.
     */
    private String              guid             = null;
    
    public AddRadiusRealmSettingsCommand(){
    }
    
    /**
     * Calls super class implementation of <code>execute()</code>.
     * 
     * @throws InvalidArgumentException 
     * @throws InsufficientPrivilegeException 
     * @throws DuplicateDataException 
     * @throws CommandException 
     * @throws SystemException 
     */
    public void execute() throws InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, CommandException, SystemException {
        super.execute();
    }
    
    /**
     * Calls super class implementation of <code>execute(CommandTarget)</code>.
     */
    public void execute(CommandTarget target) throws InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, CommandException, SystemException {
        super.execute(target);
    }
    
    /**
     * Creates the Radius Realm settings.
     */
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }
    
    /**
     * Copies both results, status and guid, from the instance that ran; the dto is input only.
     */
    protected void copyResult(TargetableCommand command) {
        AddRadiusRealmSettingsCommand copiedResultFrom = (AddRadiusRealmSettingsCommand) command;
        this.status = copiedResultFrom.getStatus();
        this.guid = copiedResultFrom.getGuid();
    }
    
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
     * Clears the input and both results so the instance can be reused.
     */
    public void reset() {
        this.dto = null;
        this.status = false;
        this.guid = null;
    }
    
    /**
     * Gets the Radius Realm settings dto to be added.
     * 
     * @return the RadiusRealmSettingsDTO
     */
    public RadiusRealmSettingsDTO getDto() {
        return dto;
    }
    
    /**
     * Sets the RadiusRealmSettingsDTO to be added.
     * 
     * @param dto the RadiusRealmSettingsDTO
     */
    public void setDto(RadiusRealmSettingsDTO dto) {
        this.dto = dto;
    }
    
    /**
     * Return the guid of this RadiusSettings. Will return null unless the command has run
     * and .getStatus returns true.
     * 
     * @return the guid
     */
    public String getGuid() {
        return guid;
    }
    
    /**
     * Sets the guid from the executing of the Add Command.
     * 
     * @param guid
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }
    
    /**
     * Execution needs a realm settings dto; without one the command is not ready.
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
        public static void execute(AddRadiusRealmSettingsCommand command) throws InvalidArgumentException, InsufficientPrivilegeException,
            DuplicateDataException {
           RadiusPolicyAdministration bean = (RadiusPolicyAdministration)ComponentUtils.getBean("RadiusPolicyAdministration");
            
            try {
                // Realm settings are created through the policy administration bean, which returns
                // the new GUID.
                GUID guid = bean.createRadiusPolicy(command.dto);
                // Guid and status are set together and only when both the GUID and its id are
                // non-null, so a true status always comes with a guid.
                if (guid != null && guid.getId() != null) {
                    // Stored as the typed GUID string, not the GUID object.
                    command.guid = guid.getTypedGuid();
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
