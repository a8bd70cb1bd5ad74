package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UnixGroup;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashSet;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

//	Migrates remote realm group memberships by linking remote principals to trusted user groups.
//
public class RemoteGroupMemberTask extends AbstractMigrationTask3
{
	private static final String taskNameKey = decodeString(xorToChars(""));
	private JdbcTemplate jdbcTemplate = null;
	private DataSource dataSource = null;
	private TrustedUserGroupAdministration trustedUserGroupAdministration = null;
	private RemotePrincipalAdministration remotePrincipalAdministration = null;
	private TraceLog traceLog = TraceLog.getTraceLogger(RemoteGroupMemberTask.class);


	private static String[] messageKeys = {
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
		decodeString(xorToChars("")),
	};	
	
	
    public void setTrustedUserGroupAdministration(TrustedUserGroupAdministration trustedUserGroupAdministration)
    {
    	this.trustedUserGroupAdministration = trustedUserGroupAdministration;
    }
    
    public TrustedUserGroupAdministration getTrustedUserGroupAdministration()
    {
    	return trustedUserGroupAdministration;
    }


    public JdbcTemplate getJdbcTemplate()
    {
    	return jdbcTemplate;
    }


	public void setRemotePrincipalAdministration(RemotePrincipalAdministration remotePrincipalAdministration) 
	{
		this.remotePrincipalAdministration = remotePrincipalAdministration;
	}


	public RemotePrincipalAdministration getRemotePrincipalAdministration() 
	{
		return remotePrincipalAdministration;
	}


    /**
    * A set method for the DataSource bean.
    * 
    * @param dataSource the DataSource bean
    */
	public void setDataSource(DataSource dataSource) 
	{
		this.dataSource = dataSource;
	}

	   /**
	    * A get method for the DataSource bean.
	    * 
	    * @return DataSource bean
	    */
	public DataSource getDataSource() 
	{
		return dataSource;
	}



    /**
     * Processes up to the given number of records from the deserializer, linking each remote user
     * to its remote group.
     * 
     * @param iTotalMigrationRecords the total number of records considered for processing.
     * 
     * @return boolean false if there are no remote realm users or no more records, else true.
     */
	@Override
    public boolean isApplicable(int iTotalMigrationRecords) throws AceMigrationException
	{
    	// No need to run if there are no remote realm users.
    	if ((getMigrationContext().getPreMigrationContext() == null)
    			|| (getMigrationContext().getPreMigrationContext().getNumberOfRemoteRealmUsers() <= 0))
    	{
    		return false;
    	}
		
		 for (int iMigrationRecord = 0; iMigrationRecord < iTotalMigrationRecords; iMigrationRecord++)
		 {
			UnixGroup unixGroup = (UnixGroup)getDeserializer().getNextRecord();
	        if (unixGroup == null)
	        {
	        	return false;
	        }
	        
	        GUID remoteUserGuid = null;
	        GUID remoteGroupGuid = null;
	        String groupName = null;
	        String remoteUserName = null;
	        
    		try
    		{
		        AMMigrationGenericMap remoteUserMap = getGenericMapAccess().lookupStagedData(
    				getMigrationContext().getChRealmId(), MigrationEntity.REMOTE_PRINCIPAL.getXMLTag(), unixGroup.getUserNum());
    			if (remoteUserMap != null)
    			{
    				remoteUserGuid = remoteUserMap.getAmId();
    				RemotePrincipal remotePrincipal = getRemotePrincipalAdministration().lookup(remoteUserGuid);
    				if (remotePrincipal != null)
    				{
    					// User name for logging.
    					remoteUserName = remotePrincipal.getLoginName();
        			}

    			}

		        AMMigrationGenericMap groupMap = getGenericMapAccess().lookupStagedData(
		    		getMigrationContext().getChRealmId(), MigrationEntity.REMOTE_GROUP.getXMLTag(), unixGroup.getGroupNum());
		    	if (groupMap != null)
		    	{
		    		remoteGroupGuid = groupMap.getAmId();
    				TrustedUserGroup trustedUserGroup = getTrustedUserGroupAdministration().lookup(remoteGroupGuid);
    				if (trustedUserGroup != null)
    				{
    					groupName = trustedUserGroup.getName();
        			}
		    	}
	    	}
			catch(DataNotFoundException e)
    		{
				// Skip it if the user or group is not in this system.
				continue;
	    	}
    		catch (LocalizableException e)
    		{
    			handleError(e, messageKeys[1], unixGroup.getUserNum(), unixGroup.getLogin(), unixGroup.getGroupNum());
    			continue;
    		}

			if ((remoteUserGuid == null) || (remoteGroupGuid == null))
			{
				// Skip it if the user or group was not migrated.
				continue;
			}

			try
			{
				if (!isLinked(remoteGroupGuid, remoteUserGuid))
				{
					if (!(getMigrationContext().getMigationParams().isDryRun()))
					{
						getTrustedUserGroupAdministration().linkTrustedUserGroupToRemotePrincipal(remoteUserGuid, remoteGroupGuid);
					}
					getMigrationOutputAdmin().logEntityAction(this, 
							MigrationEntity.REMOTE_GROUP_MEMBER, 
							MigrationAction.CREATE,  
		                    true, 
		                    false, 
		                    unixGroup.getGroupNum(), 
		                    MigrationHelper.guidToString(remoteGroupGuid), 
	                        remoteUserName, 
		                    groupName, 
		                    null);
				}
				else
				{
                    // The link already exists.
                    reportEntry(this, 
                    		MigrationAction.UNCHANGED,  
            				MigrationEntity.REMOTE_GROUP_MEMBER,  
            				unixGroup, 
            				groupName, 
                    		MessageSeverity.INFO, 
                    		messageKeys[0]);
				}
			}
			catch (LocalizableException e)
			{
				handleError(e, 
						messageKeys[1],
						remoteUserName,
						groupName
				);
			}
		}

		return true;
    }

        
    private void reportEntry(
    	MigrationTask task, 
        MigrationAction action, 
        MigrationEntity entity, 
        UnixGroup unixGroup, 
        String groupName,
        MessageSeverity severity,
        String messageKey) throws AceMigrationException
    {
        getMigrationOutputAdmin().logEntityAction(
        		task, 
                entity, 
        		action, 
                (severity == MessageSeverity.INFO), 
                false, 
                unixGroup.getGroupNum(), 
                null, 
                groupName, 
                unixGroup.getLogin(), 
                null);
        
        getMigrationOutputAdmin().logEntityMessage(task, entity, severity, messageKey, 
        	groupName, 
        	unixGroup.getLogin(), 
        	unixGroup.getShell());
        
        getMigrationOutputAdmin().logEntity(task, entity, action);
    }


    private boolean isLinked(GUID remoteGroupGuid, GUID remoteUserGuid)
    {
    	boolean isLinked = false;  // Assume the worse (not linked).  But if the data looks okay, then try to read it.
    	
    	if ((remoteUserGuid != null) && (remoteGroupGuid != null))
    	{
			String existsLinkedSQL = messageKeys[2];
			       
			SqlRowSet results = getJdbcTemplate().queryForRowSet(existsLinkedSQL, new Object[] {
				remoteUserGuid.toString(),
				remoteGroupGuid.toString() 
			});
			
			if (results != null)
			{
				results.first();
				isLinked = ((int)results.getInt(1) != 0);
			}
    	}
    	
		return isLinked;
    }


    /**
	 * This method is used to provide the name of the migration task.
	 * 
	 * @return string that identifies the task name.
	 */
	@Override
	public String getTaskNameKey() 
	{
		return taskNameKey;
    }


	/**
	 * Used to determine if this task is required to run or not. It is based on the
	 * phase of migration and whether cross realm data is to be migrated.
	 * 
	 * @returns boolean value to indicate the requirement for running the task
	 */
	@Override
	public boolean isTaskRequired() 
	{
		boolean migrateUserGroups = false;
		
		if (getPhase() == Phase.DATA_MIGRATION)
		{
			if (getMigrationContext().getMigationParams().isMigrateCrossRealm())
			{
				migrateUserGroups = true;
			}
		}

		return migrateUserGroups;
	}


	@Override
	public void execute() 
	{		
		// Report the task start.
        getMigrationOutputAdmin().startTask(this);
		
		//Set the query to fetch records from staging table for specific tables that this task can process.
		Set<Integer> tableFilter = new HashSet<>();
		tableFilter.add(11);			// Table 11.
		getDeserializer().setTableFilter(tableFilter);

        // Prepare the deserializer for first one.
		getDeserializer().open();

		jdbcTemplate = new JdbcTemplate(dataSource);
	}


	@Override
	protected void processRecord(TypedRecord record) throws AceMigrationException 
	{
	}

    // Decodes the obfuscated string constants.
    private static char[] xorToChars(String encoded)
    {
        char[] buffer = encoded.toCharArray();
        if (buffer.length == 1) buffer[0] = (char)(buffer[0] ^ 0x4c);
        return buffer;
    }
    private static String decodeString(char[] buffer)
    {
        char[] xor;
        for (int i = 0, length = (xor = buffer).length; i < length; i++) xor[i] = (char)(xor[i] ^ ((i % 5 == 0)?18:((i % 5 == 1)?76:((i % 5 == 2)?18:((i % 5 == 3)?80:76)))));
        return new String(buffer).intern();
    }
}
