package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.GroupMigrator;
import com.rsa.authmgr.internal.admin.acemigrate61.IdentitySourceResolver;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.GroupRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * Data migration task that migrates the GROUP records of the source ACE
 * database: for every group built from a record, an existing target group
 * is reused or registered, or a new group is added.
 */
public final class GroupMigrationTask2 extends AbstractMigrationTask3 {
    private static TraceLog log;
	private static final String taskNameKey;

    private GroupAdministration groupAdministration = null;
    private IdentitySourceResolver identitySourceLocator = null;
    private GroupMigrator manufacturedGroupsFactory = null;
    private SecurityDomainAdministration securityDomainAdministration = null;

    /*
     This collection holds Identity Source GUIDS of those identity sources that have been found to be usable
     so that we don't need to reverify then for all groups that this task is processing.
     */
    private Collection<String> processedIdentitySourceGuids = new ArrayList<String>();

    private JdbcTemplate jdbcTemplate = null;
    private DataSource dataSource = null;

    // decoded string constants
    private static String[] strings;

    static {
        String[] decoded = new String[13];
        taskNameKey = unmask(toChars(""));
        decoded[0] = unmask(toChars(""));
        decoded[1] = unmask(toChars(""));
        decoded[2] = unmask(toChars(""));
        decoded[3] = unmask(toChars(""));
        decoded[4] = unmask(toChars(""));
        decoded[5] = unmask(toChars(""));
        decoded[6] = unmask(toChars(""));
        decoded[7] = unmask(toChars(""));
        decoded[8] = unmask(toChars(""));
        decoded[9] = unmask(toChars(""));
        decoded[10] = unmask(toChars(""));
        decoded[11] = unmask(toChars(""));
        decoded[12] = unmask(toChars(""));
        strings = decoded;
        log = TraceLog.getTraceLogger(GroupMigrationTask2.class);
    }

    /**
     * Mutator method.
     *
     * @param jdbcTemplate the JDBC Template to set
     */
    public void setJdbcTemplate(JdbcTemplate jdbcTemplate){
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Accessor method.
     *
     * @return the JDBC Template
     */
    public JdbcTemplate getJdbcTemplate(){
        return this.jdbcTemplate;
    }

    /**
     * Mutator method.
     *
     * @param dataSource the DataSource to set
     */
    public void setDataSource(DataSource dataSource){
        this.dataSource = dataSource;
    }

    /**
     * Accessor method.
     *
     * @return the DataSource
     */
    public DataSource getDataSource(){
        return this.dataSource;
    }

    /**
     * Mutator method.
     *
     * @param amGroupAdministration the AM Group Administration
     */
    public void setAmGroupAdministration(final AMGroupAdministration
                                            amGroupAdministration){
        this.amGroupAdministration = amGroupAdministration;
    }

    /**
     * Accessor method.
     *
     * @return the AM Group Administration interface
     */
    public AMGroupAdministration getAmGroupAdministration(){
        return this.amGroupAdministration;
    }

    /**
     * Mutator method.
     *
     * @param securityDomainAdministration the Security Domain Administration
     * to set
     */
    public void setSecurityDomainAdministration(
        final SecurityDomainAdministration securityDomainAdministration){
        this.securityDomainAdministration = securityDomainAdministration;
    }

    /**
     * Accessor method.
     *
     * @return the Security Domain Administraion interface
     */
    public SecurityDomainAdministration getSecurityDomainAdministration(){
        return this.securityDomainAdministration;
    }

    /**
     * Sets the Identity Source locator.
     *
     * @param identitySourceLocator The identitySourceLocator to set.
     */
    public void setIdentitySourceLocator(
        final IdentitySourceResolver identitySourceLocator){
        this.identitySourceLocator = identitySourceLocator;
    }

    /**
     * Returns the identitySourceLocator.
     *
     * @return Returns the identitySourceLocator.
     */
    public IdentitySourceResolver getIdentitySourceLocator(){
        return this.identitySourceLocator;
    }

    /**
     * Sets the Group Administration.
     *
     * @param groupAdministration The groupAdministration to set.
     */
    public void setGroupAdministration(
        final GroupAdministration groupAdministration){
        this.groupAdministration = groupAdministration;
    }

    /**
     * Returns the groupAdministration.
     *
     * @return Returns the groupAdministration.
     */
    public GroupAdministration getGroupAdministration(){
        return this.groupAdministration;
    }

    /**
     * Sets the "Manufactured" Groups Factory. The factory builds the groups
     * for a group record.
     *
     * @param manufacturedGroupsFactory the factory to set
     */
    public void setManufacturedGroupsFactory(
        final GroupMigrator manufacturedGroupsFactory){
        this.manufacturedGroupsFactory = manufacturedGroupsFactory;
    }

    /**
     * Returns the "manufactured" groups factory. The factory builds the groups
     * for a group record.
     *
     * @return Returns the manufacturedGroupsFactory.
     */
    public GroupMigrator getManufacturedGroupsFactory(){
        return this.manufacturedGroupsFactory;
    }

    /**
     * Reads and processes up to cycleSize group records from the deserializer.
     * Records of groups that exist only on remote sites are skipped.
     *
     * @param cycleSize Maximum number of records to read in this call.
     * @return true if all records of the cycle were read, false if no record
     *          remained or no migration job id is set.
     */
    @Override
    @SuppressWarnings("boxing")
    public boolean isApplicable(final int cycleSize)
        throws AceMigrationException {

        if (log.isEnabled(Level.VERBOSE)){
            log.traceEnter();
        }

        boolean returnValue = true;
        if (getMigrationContext().getMigationParams().getMjobid() != null){
            for (int ii = 0; ii < cycleSize; ii++){

                GroupRecord groupRecord = null;
                TypedRecord aceRecord = null;

                /*
                 Get the next record from the deserializer
                 */
                aceRecord = getDeserializer().getNextRecord();
                groupRecord = (GroupRecord) aceRecord;
                if (groupRecord == null){
                    // no more records: stop processing the current batch and return false
                    returnValue = false;
                    break;
                }

                if (!isRemoteOnly(groupRecord)){
                    try {
                        /*
                         Process the record
                         */
                        processRecord(aceRecord);
                    }
                    catch (AceMigrationException e) {
                        // report the error and continue with the next record
                        if (log.isEnabled(Level.ERROR)){
                            log.log(Level.ERROR, e.getMessage());
                        }
                        /*
                         This is a single group exception - see if we have been instructed
                         to stop at the first occurrence (if not, just process next
                         group record).
                         */
                        if (getMigrationContext().getMigationParams().isStopOnError()){
                            getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR,
                            	strings[10], new Object[]{getMigrationContext().getMigationParams().getMjobid()});
                            getMigrationOutputAdmin().logException(e);
                            throw e;
                        }
                    }
                }
            }
            /*
             Clear the processed identity source guids collection, so that the
             identity sources are looked up again in the next cycle.
             */
            this.processedIdentitySourceGuids.clear();

        }
        else {
            // nothing to do
            returnValue = false;
        }

        if (log.isEnabled(Level.VERBOSE)){
            log.traceExit();
        }

        return (returnValue);
    }

    /**
     * Checks if the group represented by the passed in group record is remote only.
     *
     * @param groupRecord The group record to check.
     * @return true if the group is remote only.
     */
    private boolean isRemoteOnly(GroupRecord groupRecord){
        boolean remoteOnly = false;

        // check if group is local
        boolean isLocalSite = getMigrationContext().getPreMigrationContext().getLocalGroups().contains(groupRecord.getGroupId());
        boolean isRemoteSite = getMigrationContext().getPreMigrationContext().getRemoteGroups().contains(groupRecord.getGroupId());
        if(!isLocalSite && isRemoteSite) {
            remoteOnly = true;
        }


        return(remoteOnly);
    }


    /**
     * Processes a group record: builds the groups for it and, for each of
     * them, reuses or registers an existing target group or adds a new one,
     * then reports the result.
     *
     * @param tag The Record (tag) currently being processed.
     * @throws AceMigrationException If an error occurs.
     */
    @Override
    @SuppressWarnings({ "boxing" })
    protected void processRecord(TypedRecord tag) throws AceMigrationException {

        if (log.isEnabled(Level.VERBOSE)){
            log.traceEnter();
        }

        GroupRecord groupRecord = (GroupRecord) tag;

        IdentitySource identitySource = null;

        // identity source mapping of the group, if any
        Map<Integer, ArrayList<String>> groupsToISMap = getMigrationContext().getPreMigrationContext().getGroupToISMap();
        ArrayList<String> accessNodesForSegment = null;
        if(groupsToISMap != null) {
            accessNodesForSegment = groupsToISMap.get(groupRecord.getGroupId());
        }

        /*
         * Determine the Security domain
         */
        GUID securityDomainGuid = resolveSecurityDomainId(groupRecord.getSiteId());

        GUID identitySourceGuid = getTargetIdentitySource();

        // build the groups for the record
        Set<Group> groups = this.manufacturedGroupsFactory.buildGroups(resourceBundle, getMigrationContext().getChRealmId(), tag, accessNodesForSegment, groupRecord.getName(), resourceBundle.getString(strings[8]), identitySourceGuid, securityDomainGuid, migrationContext);

        if(groups != null && groups.size() > 0){

	        Iterator<Group> iter = groups.iterator();
	        for (int ii = 0; ii < groups.size(); ii++){
	
	            GUID groupAmGuid = null;
	
	            boolean groupAdded = false;
	            boolean groupUpdated = false;
	            boolean groupAlreadyRegistered = true;
	
	            Group group = iter.next();
	            try {
	                /*
	                 Look up the identity source of the group.
	                 */
	                identitySource = lookupIdentitySource(group.getIdentitySourceGuid());
	
	                /*
	                 Check whether the group already exists in the target identity source.
	                 */
	                Group targetGroup = findGroup(group.getName(), group.getSecurityDomain(), group.getIdentitySourceGuid());
	                if (targetGroup != null) {
	                    groupAmGuid = targetGroup.getGuid();
	
	                    if (identitySource.isAD() || identitySource.isLDAP()) {
	                        // register the external group unless it is registered already
	                        if (isGroupRegistered(group.getName(), group.getIdentitySourceGuid()) == false) {
	                            if (!isDryRun()) {
	                                groupAmGuid = getGroupAdministration().register(
	                                    group.getSecurityDomain(),
	                                    group.getIdentitySourceGuid(),
	                                    targetGroup.getGuid());
	                            }
	                            reportGroupAction(MigrationAction.CREATE, MessageSeverity.INFO, groupRecord.getGroupId(), strings[1], group.getName(), identitySource.getName());
	                            groupUpdated = true;
	                        }
	                        else {
	                            reportGroupAction(MigrationAction.UNCHANGED, MessageSeverity.INFO, groupRecord.getGroupId(), strings[2], group.getName(), identitySource.getName());
	                        }
	                    }
	                    else {
	                    	/*
	                    	 The group exists in an identity source that is neither AD nor LDAP.
	                    	 Report and continue.
	                    	*/
	                        reportGroupAction(MigrationAction.UNCHANGED, MessageSeverity.INFO, groupRecord.getGroupId(), strings[7], group.getName(), identitySource.getName());
	                    }

	                    addAmGuidForGroupAceId(groupRecord.getGroupId(), groupAmGuid);
	                }
	                else {
		                // if we are not running a dry run then proceed to migrate the group
		                if (!isDryRun()){
		                	
		                	boolean isIdentitySourceUsable = false;
		
		                    try {
		                    	/*
		                    	 This is a new group; check whether its identity source is usable.
		                        */
		                        if (processedIdentitySourceGuids.contains(identitySource.getGuid().toString())) {
		                            isIdentitySourceUsable = true;
		                        }
		                        else {
		                        	isIdentitySourceUsable = identitySourceLocator.isUsable(identitySource);
		                        	if(isIdentitySourceUsable) {
		                        		processedIdentitySourceGuids.add(identitySource.getGuid().getId());
		                        	}
		                        	else {
		                                // remember the group for the identity source that cannot take it
		                                Map<String, ArrayList<Integer>> oldMap = getMigrationContext().getPreMigrationContext().getGroupNotFoundOrAddedToReadOnlyISMap();
		                        		ArrayList<Integer> groupList = oldMap.get(identitySource.getGuid().getId());
		                        		if(groupList == null) {
		                        			groupList = new ArrayList<Integer>();
		                        		}
		                        		groupList.add(groupRecord.getGroupId());
		                        		oldMap.put(identitySource.getGuid().getId(), groupList);
		                        		getMigrationContext().getPreMigrationContext().setGroupNotFoundOrAddedToReadOnlyISMap(oldMap);
		                        		
		                        		/*
		                        		 If this is the first group for which the following message is to appear, let's record the message
		                        		 and set the flag to prevent it from being reported again.
		                        		*/
		                        		if(!getMigrationContext().getPreMigrationContext().isAgentReportedForNoGroup()) {
			                        		getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, strings[9], new Object[0]);
			                        		getMigrationContext().getPreMigrationContext().setAgentReportedForNoGroup(true);
		                        		}
		                        		
		                                /*
		                                 Report the group as unchanged.
			                             */
		                                reportGroupAction(MigrationAction.UNCHANGED, MessageSeverity.WARN, groupRecord.getGroupId(), strings[3], group.getName(), identitySource.getName());
		                        	}
		                        }
		                    }
		                    catch (AceMigrationSystemException e) {
		                        /*
			                     The identity source could not be checked: report it and
			                     continue with the next group.
		                         */
		          	  			getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.GROUP, MessageSeverity.INFO, strings[6],
		          	  					MigrationHelper.guidToString(identitySource.getGuid()), identitySource.getName(), group.getName());
		                        continue;
		                    }
		                    
		                    if(!isIdentitySourceUsable) {
		                        continue;
		                    }

		                    /*
		                     Add the group
		                     */
		                    groupAmGuid = getGroupAdministration().add(group);
		                    groupAdded = true;
		
		                }
		            }
	
	                /*
	                 Record the mappings of a found or added group.
	                 */
	                
	                if(groupAmGuid != null) {
	                    /*
	                     Record the group mapping
	                     */
	                    recordGenericMap(MigrationEntity.GROUP, strings[4], MigrationAction.CREATE,
	                            group.getName(), group.getDescription(), groupAmGuid, groupRecord.getGroupId());
	    
	                    /*
	                     Record the ACE group ID to AM guid mapping - for use during the mapping task.
	                     */
	                    addAmGuidForGroupAceId(groupRecord.getGroupId(), groupAmGuid);
	                    
	                    /*
	                     Apply the access times of the record to the group
	                     */
	                    this.updateAccessHours(groupAmGuid, groupRecord.getAccessTimeArray());
	                }

	                /*
	                 Report the result for the group record.
	                 */
	
	                String jobGuid =
	                  MigrationHelper.guidToString(groupAmGuid);
	                String securityDomainName = getSecurityDomainName(group.getSecurityDomain());

	                /*
	                 Determine migration action
	                 */
	                MigrationAction action = MigrationAction.UNCHANGED;
	                if(groupAdded) action = MigrationAction.CREATE;
	                else if(groupUpdated) action = MigrationAction.UPDATE;
	                getMigrationOutputAdmin().logEntityAction(this,
	                        MigrationEntity.GROUP,
	                        action,
	                        true,
	                        false,
	                        groupRecord.getGroupId(),
	                        jobGuid,
	                        group.getName(),
	                        securityDomainName,
	                        identitySource.getName());
	
	            }
	
	            catch (LocalizableException e){
	                // report the error and then, continues with the next group to be processed
	                if (log.isEnabled(Level.ERROR)){
	                    log.log(Level.ERROR, e.getMessage());
	                }
	                reportOutcome(this, MigrationAction.UNCHANGED, MigrationEntity.GROUP, groupRecord, null, MessageSeverity.INFO, strings[5]);
	
	                /*
	                 This is a single group exception - see if we have been instructed
	                 to stop at the first occurrence (if not, just process next
	                 group record).
	                 */
	                if (getMigrationContext().getMigationParams().isStopOnError()){
	                    throw new AceMigrationException(e.getMessage(), strings[5],
	                        MigrationEntity.GROUP.getXMLTag(), groupRecord.getGroupId(), groupRecord.getName(), groupRecord.getSiteId());
	                }
	            }
	        }
        }

        if (log.isEnabled(Level.VERBOSE)){
            log.traceExit();
        }

    }

    /**
     * Adds a AM group guid for a given ace id - used by the mapping task.
     *
     * @param groupAceId Group ACE ID
     * @param amGuid AM guid of the group.
     */
    private void addAmGuidForGroupAceId(int groupAceId, GUID amGuid) {

		// get the map from the migration context
		Map<Integer, ArrayList<String>> map = 
			getMigrationContext().getPreMigrationContext().getGroupAceIdToAmGuids();
		
		// try to get a list of guids for this group ACE Id
		ArrayList<String> amGuids = map.get(Integer.valueOf(groupAceId));
		if(amGuids == null) {
			amGuids = new ArrayList<String>();
		}
		
		amGuids.add(amGuid.getId());
		map.put(Integer.valueOf(groupAceId), amGuids);
		getMigrationContext().getPreMigrationContext().setGroupAceIdToAmGuids(map);
    }


    /**
     * Reports a group migration action with a message about the group and its
     * identity source to the migration output.
     *
     * @param action                        Migration action.
     * @param severity                      Migration severity.
     * @param accessNodeId                  Access node ID
     * @param name                          Message key
     * @param groupName                     Group name
     * @param identitySourceName            Identity source name
     */
    private void reportGroupAction(MigrationAction action, MessageSeverity severity, int accessNodeId,
            String name, String groupName, String identitySourceName) {
        getMigrationOutputAdmin().logEntityAction(
                this,
                MigrationEntity.GROUP,
                action,
                true,
                false,
                accessNodeId,
                null,
                groupName,
                identitySourceName,
                identitySourceName);
        getMigrationOutputAdmin().logEntityMessage(
                this,
                MigrationEntity.GROUP,
                severity,
                name,
                groupName,
                identitySourceName);
        getMigrationOutputAdmin().logEntity(
                this,
                MigrationEntity.GROUP,
                action);
    }

    /**
     * Checks if the group is already registered on the specified target identity source
     *
     * @param groupName                         name of the group to check
     * @param identitySourceGuid                guid of the identity source
     * @return boolean                          true if the group is already registered on the identity source
     */
	private boolean isGroupRegistered(String groupName, GUID identitySourceGuid) {
		boolean isGroupRegistered = false;
		String sql = strings[0];
		SqlRowSet rowSet = getJdbcTemplate().queryForRowSet(
				sql, new Object[] { identitySourceGuid.toString(), groupName });
		if(rowSet.next()) {
			if(rowSet.getInt(1) >= 1) {
				isGroupRegistered = true;
			}
		}
		return isGroupRegistered;
	}

    /**
     * Loads the group using its name and security domain guid
     *
     * @param groupName                 name of the group
     * @param securityDomainGuid        guid of the security domain
     * @param identitySourceGuid        guid of the identity source                 
     * @return the loaded group or null otherwise
     */
	private Group findGroup(String groupName,
			GUID securityDomainGuid, GUID identitySourceGuid) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException {

		GUID rootId = securityDomainAdministration
				.getSecurityDomainRootId(securityDomainGuid);

		Filter filter = Filter.equal(strings[12],
				groupName);
		Group target = null;
		Group[] targetGroups = getGroupAdministration().search(rootId,
				true, identitySourceGuid, filter, 1);
		if (targetGroups != null && targetGroups.length > 0) {
			target = targetGroups[0];
		}

		return target;
	}

    /**
     * Look up the identity source.
     * @param identitySourceGuid The identity source Guid.
     * @return returns identity source
     */
    private IdentitySource lookupIdentitySource(GUID identitySourceGuid){
        return this.identitySourceLocator.findIdentitySourceByGuid(
                identitySourceGuid);
    }

    /**
     * Gets the name of the security domain with the given GUID.
     *
     * @param securityDomainGuid        Security domain guid.
     * @return Security domain name.
     */
    private String getSecurityDomainName(GUID securityDomainGuid){

        String securityDomainName = null;

        if (securityDomainGuid != null){

            try {
                SecurityDomain securityDomain =
                    this.securityDomainAdministration.lookup(securityDomainGuid);
                if (securityDomain != null){
                    securityDomainName = securityDomain.getName();
                }
            }
            catch (LocalizableException lae) {
            	if(log.isEnabled(Level.ERROR)) {
            		log.log(Level.ERROR, lae.getMessage());
            	}
            	if(log.isEnabled(Level.ERROR)) {
            		log.log(Level.ERROR, strings[11] + securityDomainGuid.toString());
            	}
            }
        }

        return (securityDomainName);
    }

    /**
     * Returns task's name key.
     */
    @Override
    public String getTaskNameKey(){
        return taskNameKey;
    }

    /**
     * Returns a boolean to indicate whether this task is required. The task
     * is required in the data migration phase.
     */
    @Override
    public boolean isTaskRequired(){
    	return getPhase() == Phase.DATA_MIGRATION;
    }

    /**
     * Starts the task: restricts the deserializer to the group table and
     * creates the JDBC template.
     */
    @Override
    public void execute() {
        getMigrationOutputAdmin().startTask(this);
        final Set<Integer> acceptableTables = new HashSet<Integer>();
            acceptableTables.add(9);
            getDeserializer().setTableFilter(acceptableTables);
            getDeserializer().open();

            jdbcTemplate = new JdbcTemplate(getDataSource());
    }

    /**
     * Turns a string constant into its masked characters.
     */
    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4c;
        }
        return chars;
    }

    /**
     * Decodes masked characters of a string constant.
     */
    private static String unmask(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 41;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
