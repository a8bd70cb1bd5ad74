package com.rsa.authmgr.activitymonitor;

import com.rsa.authmgr.activitymonitor.data.ActivityRecordDTO;
import com.rsa.authmgr.internal.activitymonitor.ActivityMonitorAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Locale;

/**
 * Looks up the activity record with one guid within one log type. The result is returned as an
 * array through getMessageDTO().
 */
public class LookupActivityCommand extends TargetableCommand {
	/**
	 * Serial version id
	 */
	static final long serialVersionUID = 5326010258469813669L;	
        
    /**
     * Activity Monitor Message DTO
     */
    private ActivityRecordDTO[] msgDTO = null;
    
/**
 * GUID of the record to retrieve	
 */
	private String guid = null;

	/**
	 * Log type for which this command is initiated
	 */
	private int logType;

	/**
	 * Locale used for the lookup
	 */
	private Locale locale;
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected byte getCmdCategory() {
		// Same category value as ActivityMonitorCommand.
		return 66;
	}

	
	/**
	 * Gets the messageDTO
	 * @return ActivityRecordDTO
	 */
	public ActivityRecordDTO[] getMessageDTO() {
		return msgDTO;
	} 	
	
	/**
	 * Checks if ready to call execute
	 * 
	 * @return always true.
	 */
	@Override
	protected boolean isReadyToCallExecute() {
		return true;
	}
	
    /**
     * Performs the command by delegating to internal Command Executive.
     * 
     * @throws SystemException
     *             if a system error occurs
     * @throws InsufficientPrivilegeException
     *             if the user does not have the required administrator roles
     *             or permissions
     * @throws DataNotFoundException 
     * @throws InvalidArgumentException
     */
    @Override
	protected void performExecute() throws SystemException,
		InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        Executive.execute(this);		
	}

    /**
     * Unlike ActivityMonitorCommand, this clears the inputs as well as the result. logType goes
     * back to 0, the same value as ActivityMonitorCommand.LOG_TYPE_ADM.
     */
    @Override
	public void reset(){
    	msgDTO = null;
    	guid = null;
    	locale = null;
    	logType = 0;
    }
    /**
     * copies the result
     */
    @Override
	protected void copyResult(TargetableCommand cmd){
    	// Shares the executed command's result array by reference. A command of another type
    	// throws ClassCastException.
    	msgDTO = ((LookupActivityCommand)cmd).msgDTO;
    }
	/**
	 * Executive. Activity logs data retrieval
	 *  
	 */
	private static final class Executive {
		public static void execute(LookupActivityCommand cmd) throws SystemException,
				InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
            ActivityMonitorAdministration admin = (ActivityMonitorAdministration) ComponentUtils
                    .getBean("ActivityMonitorAdministration");
            try {

            	// load the requested messageDTO
				cmd.msgDTO = admin.lookupActivityByID(cmd.logType,cmd.guid,cmd.locale);
			} catch (com.rsa.common.DataNotFoundException e) {
				// A missing record is rethrown here, unlike the batch search, which swallows it.
				// Callers therefore get an exception rather than a null result.
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} //end try
		} //end execute()
	} //end Executive

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}


	public int getLogType() {
		return logType;
	}


	public void setLogType(int logType) {
		this.logType = logType;
	}


	public Locale getLocale() {
		return locale;
	}


	public void setLocale(Locale locale) {
		this.locale = locale;
	}
}
