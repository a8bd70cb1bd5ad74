/*
 * Asks the RadiusServerAdministration bean whether RADIUS is configured for one realm, identified
 * by the GUID string in realmGUID, and stores the boolean answer in status. The bean is looked up
 * by its class, and the string is parsed with GUID.parse2 before the call. Common-package
 * exceptions are rethrown as command-package ones, while RadiusServerConfigurationException passes
 * through unchanged. Only status is copied between command instances, and reset returns both
 * fields to their initial values.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command to check whether Radius is configured
 */
public class CheckRadiusServerConfigurationCommand extends TargetableCommand {
    /**
     * Generated serial Id.
     */
    private static final long   serialVersionUID = -5543116593843461186L;

    
    /**
     * Typed GUID string of the realm to check; isReadyToCallExecute returns false while it is
     * null, and the string is not parsed until execution.
     */
    private String realmGUID;
    
    /**
     * Status of the command. 
     */
    private boolean             status = false;
    

    @Override
    protected byte getCmdCategory() {
        return 66;
    }


    /**
     * @return the realmGUID
     */
    public String getRealmGUID() {
        return realmGUID;
    }


    /**
     * @param realmGUID the realmGUID to set
     */
    public void setRealmGUID(String realmGUID) {
        this.realmGUID = realmGUID;
    }


    /**
     * @return the status
     */
    public boolean getStatus() {
        return status;
    }


    /**
     * @param status the status to set
     */
    public void setStatus(boolean status) {
        this.status = status;
    }


    /**
     * Calls super class implementation of <code>execute()</code>.
     * 
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws RadiusServerConfigurationException
     * @throws CommandException
     * @throws SystemException
     */
    public void execute()
        throws InvalidArgumentException, DataNotFoundException, RadiusServerConfigurationException, CommandException, SystemException{
        super.execute();
    }
    
    protected void performExecute() throws InvalidArgumentException, DataNotFoundException, RadiusServerConfigurationException, 
        CommandException, SystemException{

        Executive.execute(this);
    }
            
    
    /**
     * Calls super class implementation of <code>execute(CommandTarget)</code>.
     */
    public void execute(CommandTarget target)
        throws InvalidArgumentException, DataNotFoundException, RadiusServerConfigurationException, CommandException, SystemException{
        super.execute(target);
    }



    public void reset() {
        this.realmGUID = null;
        this.status = false;
    }
    
    protected void copyResult(TargetableCommand command) {
        CheckRadiusServerConfigurationCommand copiedResultFrom = (CheckRadiusServerConfigurationCommand) command;
        // Only status is copied; realmGUID is input and stays as set on this instance.
        this.status = copiedResultFrom.getStatus();
    }

    protected boolean hasReturnResult() {
        return true;
    }
    
    protected boolean isReadyToCallExecute() {
        // Only null is checked here; a string that cannot be parsed is rejected only when
        // execution parses it.
        return (this.realmGUID != null);
    }
    
    private static final class Executive {

        protected Executive() {
        }

        public static void execute(CheckRadiusServerConfigurationCommand command) throws InvalidArgumentException,
            DataNotFoundException, RadiusServerConfigurationException {

            RadiusServerAdministration bean = (RadiusServerAdministration) ComponentUtils
                .getBean(RadiusServerAdministration.class);
            try{
                // If GUID.parse2 cannot resolve the realmGUID string to a known type, it raises
                // UnknownGUIDTypeException, which becomes InvalidArgumentException with key
                // RADIUS_INVALID_GUIDS. Status is assigned only when the bean call returns, so on
                // any exception it keeps its prior value.
                command.status = bean.isRadiusConfigured(GUID.parse2(command.realmGUID));
            } 
            catch (com.rsa.common.InvalidArgumentException e){
                throw new InvalidArgumentException(e);
            }
            catch (com.rsa.common.DataNotFoundException e){
                throw new DataNotFoundException(e);
            }
            catch (GUID.UnknownGUIDTypeException e){
                throw new InvalidArgumentException(e.getMessage(),"RADIUS_INVALID_GUIDS", (Object[])null);
            }
            catch (RadiusServerConfigurationException e){
                // Rethrown as is, since it is already a type declared by this method and by the
                // command's execute methods.
                throw e;
            }
        }
    }

}
