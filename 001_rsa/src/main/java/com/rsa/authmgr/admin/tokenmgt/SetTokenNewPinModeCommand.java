package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command allows user to enable new pin mode on tokens
 * 
 */
public class SetTokenNewPinModeCommand extends TargetableCommand
{
    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 5563896644311977656L;
    
    /** tokenGuids */
    private String[] tokenGuids = null;
    
    private boolean newPinMode =  true;
    

    /**
     * Constructor showing assignment of guid
     * @param tokenGuids
     */
    public SetTokenNewPinModeCommand(String[] tokenGuids)
    {
        this.tokenGuids = tokenGuids;
    }

    /**
     * Default constructor
     */
    public SetTokenNewPinModeCommand()
    {
    }
    
    /**
     * gets tokenGuids
     * @return tokenGuids
     */
    public String[] getTokenGuids()
    {
        return tokenGuids;
    }

    /**
     * sets tokenGuids
     * @param tokenGuids
     */
    public void setTokenGuids(String[] tokenGuids)
    {
        this.tokenGuids = tokenGuids;
    }
    
    @Override
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.execute(this);

    }
    
    /**
     * Only clears the GUIDs, so the command is not ready again until new ones are set.
     */
    public void reset()
    {
        tokenGuids = null;
    }
    /**
     * Checks if ready
     */
    @Override
    protected boolean isReadyToCallExecute()
    {
        // Not ready for a null or empty GUID array, so the loop below always has at least one
        // GUID.
        if(tokenGuids == null || tokenGuids.length ==0)
        {
            return false;
        }
        else
        {
            return true;
        }
        
    }
    /**
     * This member function tells the dispatcher as whether the Dispatcher
     * should return to the client a command or not
     * @return true- The dispatcher will return command to the client.
     *       false- The dispatcher will not return command to the client.
     */
    protected boolean hasReturnResult()
    {
        return false;
    }
    
    /**
     * Executive
     */
    
    private static final class Executive
    {
        public static void execute(SetTokenNewPinModeCommand cmd) throws CommandException, SystemException
        {
            TokenAdministration tokenAdmin = (TokenAdministration)ComponentUtils.getBean("TokenAdministration");
            // Declared outside the try so the catch can report which GUID failed.
            int index = 0;
            try
            {               
                // Tokens are handled one at a time in array order. The first failure stops the
                // loop, and tokens before it have already been passed to setNewPinMode.
                while(index < cmd.tokenGuids.length)
                {
                    tokenAdmin.setNewPinMode(GUID.parse(cmd.tokenGuids[index]));
                    index++;                                 
                }
            }
            catch(GUID.UnknownGUIDTypeException e)
            {
                // The arguments are the unparseable GUID and its position as a string, e.g. "1"
                // for the second entry.
                throw new InvalidArgumentException("Invalid Token GUID", "TOKENMGT_INVALID_TOKEN_GUID", new Object[] { cmd.tokenGuids[index], String.valueOf(index)});  
            }
            
            catch(com.rsa.common.InsufficientPrivilegeException e)
            {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            }
            catch(com.rsa.common.DataNotFoundException e)
            {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            }
            catch(com.rsa.common.ConcurrentUpdateException e)
            {
                throw new com.rsa.command.exception.ConcurrentUpdateException(e);
            }
            catch(com.rsa.common.InvalidArgumentException e)
            {
                throw new InvalidArgumentException(e);
            }
            
        }
    }
}
