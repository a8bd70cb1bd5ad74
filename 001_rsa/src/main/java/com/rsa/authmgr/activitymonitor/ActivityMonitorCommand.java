package com.rsa.authmgr.activitymonitor;

import com.rsa.authmgr.activitymonitor.data.ActivityRecordDTO;
import com.rsa.authmgr.internal.activitymonitor.ActivityMonitorAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

import java.util.Locale;

/**
 * Fetches one batch of activity records of a single log type, at most maxFetchSize entries,
 * narrowed by the filter and realm. The result array is left in msgDTO and is read with
 * getMessageDTO().
 */
public final class ActivityMonitorCommand extends TargetableCommand {
	/**
	 * Serial version id
	 */
	static final long serialVersionUID = 5326010258469813668L;
    /**
     * Activity Monitor Message DTO
     */
    private ActivityRecordDTO[] msgDTO = null;
	
	/**
	 * Filter for the activity logs
	 */
	private Filter  filter = null; 

    /**
     * Guid of realm
     */
    private String realmGuid;
	
	/**
	 * Passed as an unparsed string to getActivityRecords. The default is START_TIME, so a new
	 * command starts its search from that fixed time.
	 */
	private String lastLogTime;
	private int maxFetchSize;
	
	/**
	 * Log type. One of LOG_TYPE_ADM, LOG_TYPE_RT, LOG_TYPE_SYSTEM
	 */
	private int logType;

	/**
	 * Locale.
	 */
	private Locale locale;
	
    /**
     * Uses the default fetch size, start time and log type settings
     */
    public ActivityMonitorCommand() {
        // The no-argument constructor starts with Filter.empty() rather than null. The
        // two-argument constructor stores whatever filter it is given, null included.
        filter = Filter.empty();
        setMaxFetchSize(100);
        setLogType(LOG_TYPE_ADM);
        setLastLogTime(START_TIME);
    }
    
	/**
	 * 
	 * @param filter
	 * @param maxfetchSize
	 */
	public ActivityMonitorCommand(final Filter filter, final int maxfetchSize) {
		this.setFilter(filter);
		this.setMaxFetchSize(maxfetchSize);
		this.setLastLogTime(START_TIME);
		this.setLogType(LOG_TYPE_ADM);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected byte getCmdCategory() {
		// Same category value as LookupActivityCommand.
		return 66;
	}

	/**
	 * log type value for administration activity
	 */
	public final static int LOG_TYPE_ADM = 0;
	/**
	 * log type value for runtime activity
	 */
	public final static int LOG_TYPE_RT = 1;
	/**
	 * log type value for system activity
	 */
	public final static int LOG_TYPE_SYSTEM= 2;
    /**
     * Starting time which will trigger search of activity logs.
     */
    private static final String START_TIME = "2000-01-01 01:00:00.0"; //$NON-NLS-1$

	/**
	 * Gets the messageDTO
	 * @return ActivityRecordDTO
	 */
	public ActivityRecordDTO[] getMessageDTO() {
		return msgDTO;
	}

	/**
	 * Sets the messageDTO
	 */
	public void setMessageDTO(final ActivityRecordDTO[] msgDTO) {
		this.msgDTO = msgDTO;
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
     * @throws InvalidArgumentException
     */
    @Override
	protected void performExecute() throws SystemException,
		InsufficientPrivilegeException, InvalidArgumentException {
        Executive.execute(this);		
	}
    
    /**
     * copies the result
     */
    @Override
	protected void copyResult(TargetableCommand cmd){
    	// Only the result is taken from the executed command, and the array reference is shared,
    	// not cloned. Passing any command that is not an ActivityMonitorCommand throws
    	// ClassCastException.
    	msgDTO = ((ActivityMonitorCommand)cmd).msgDTO;
    }
    
    /**
     * Resets the command
     */
    @Override
	public void reset(){
        // Only the result is cleared. Filter, log type, fetch size, last log time, realm and
        // locale keep their values, so a reused command repeats the same query unless they are
        // changed.
        msgDTO = null;
    }
	/**
	 * Executive. Activity logs data retrieval
	 *  
	 */
	private static final class Executive {
		public static void execute(ActivityMonitorCommand cmd) throws SystemException,
				InsufficientPrivilegeException, InvalidArgumentException {
            ActivityMonitorAdministration admin = (ActivityMonitorAdministration) ComponentUtils
                    .getBean("ActivityMonitorAdministration");
            // A DataNotFoundException is swallowed, so an empty search throws nothing. After
            // reset() the caller then sees a null result and must treat null as no records.
            try {
				// Every parameter is passed exactly as held. realmGuid and locale stay null unless
				// set, because no constructor assigns them.
				cmd.msgDTO = admin.getActivityRecords(cmd.logType,cmd.lastLogTime, cmd.maxFetchSize,cmd.filter,cmd.realmGuid,cmd.locale);
            } catch (com.rsa.common.InvalidArgumentException e) {
                // Library exceptions are rewrapped as command-layer exceptions. SystemException
                // passes through unwrapped.
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (DataNotFoundException e) {
                // no records found; the result is left unchanged
            }
                        
		} //end execute()
	} //end Executive

	/**
	 * Gets the filter
	 * @return
	 */
	public Filter getFilter() {
		return filter;
	}

	/**
	 * Sets the filter
	 * @param filter
	 */
	public void setFilter(Filter filter) {
		this.filter = filter;
	}


    /**
     * Gets realm guid.
     *
     * @return the realmGuid
     */
    public String getRealmGuid() {
        return realmGuid;
    }

    /**
     * Sets realm guid.
     *
     * @param realmGuid the realmGuid to set
     */
    public void setRealmGuid(String realmGuid) {
        this.realmGuid = realmGuid;
    }


	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * @return the lastLogTime
	 */
	public String getLastLogTime() {
		return lastLogTime;
	}

	/**
	 * @param lastLogTime the lastLogTime to set
	 */
	public void setLastLogTime(String lastLogTime) {
		this.lastLogTime = lastLogTime;
	}

	/**
	 * @return the maxFetchSize
	 */
	public int getMaxFetchSize() {
		return maxFetchSize;
	}

	/**
	 * @param maxFetchSize the maxFetchSize to set
	 */
	public void setMaxFetchSize(int maxFetchSize) {
		this.maxFetchSize = maxFetchSize;
	}

	/**
	 * @return the logType
	 */
	public int getLogType() {
		return logType;
	}

	/**
	 * @param logType the logType to set
	 */
	public void setLogType(int logType) {
		this.logType = logType;
	}
}
