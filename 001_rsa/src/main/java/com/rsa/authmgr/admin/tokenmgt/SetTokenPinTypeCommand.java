package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command allows user to set the pin type on tokens
 * 
 */
public class SetTokenPinTypeCommand extends TargetableCommand
{
    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 4432335129405308826L;
    
    /** tokenGuids */
    private String[] tokenGuids = null;
    
    /**
     * -1 marks the pin type as not set. isReadyToCallExecute refuses to run while it is -1.
     */
    private int pinType = -1;
    

    /**
     * Constructor 
     * @param tokenGuids_t	GUIDS of tokens
     * @param pinType_t	Pin Type to be set for those tokens
     */
    public SetTokenPinTypeCommand(String[] tokenGuids_t, int pinType_t)
    {
        this.tokenGuids = tokenGuids_t;
        this.pinType    = pinType_t;
    }

    /**
     * Default constructor
     */
    public SetTokenPinTypeCommand()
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
     * Puts pinType back to -1 so the command is not ready until both fields are set again.
     */
    public void reset()
    {
        tokenGuids = null;
        pinType    = -1;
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
     * Checks if ready
     */
    @Override
    protected boolean isReadyToCallExecute()
    {
        // An empty GUID array passes here, and the executive rejects it instead. Any pinType other
        // than -1 is accepted and passed on.
        if(tokenGuids == null || pinType == -1)
        {
            return false;
        }
        else
        {
            return true;
        }
        
    }
    
    

    public int getPinType()
    {
		return pinType;
	}

	public void setPinType(int pinType)
	{
		this.pinType = pinType;
	}

	/**
     * Executive
     */
    
    private static final class Executive
    {
        public static void execute(SetTokenPinTypeCommand cmd) throws CommandException, SystemException
        {
            TokenAdministration tokenAdmin = (TokenAdministration)ComponentUtils.getBean("TokenAdministration");
            int index = 0;
            try
            {          
            	// Thrown as the business-layer InvalidArgumentException imported above, so the
            	// last catch wraps it into the command-layer one.
            	if (cmd.tokenGuids.length == 0 || cmd.tokenGuids == null)
            		throw new InvalidArgumentException("Token GUID is null", "TOKENMGT_INVALID_GUID");
            		
                while(index < cmd.tokenGuids.length)
                {
                	// A null or empty entry stops the loop before it is parsed. Earlier entries
                	// have already been passed to setPinType.
                	if (cmd.tokenGuids[index] == null || cmd.tokenGuids[index].length() == 0)
                		throw new InvalidArgumentException("Token GUID is null", "TOKENMGT_INVALID_GUID");
                	
                    tokenAdmin.setPinType(GUID.parse(cmd.tokenGuids[index]), cmd.pinType);
                    index++;                                 
                }
            }
            catch(GUID.UnknownGUIDTypeException e)
            {
                // Reports the unparseable GUID and its index as a string.
                throw new com.rsa.command.exception.InvalidArgumentException("Invalid Token GUID", "TOKENMGT_INVALID_TOKEN_GUID", new Object[] { cmd.tokenGuids[index], String.valueOf(index)});  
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
                throw new com.rsa.command.exception.InvalidArgumentException(e);
            }
            
        }
    }

}
