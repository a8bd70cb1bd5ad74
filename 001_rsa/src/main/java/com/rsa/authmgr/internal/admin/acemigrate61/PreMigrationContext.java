package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.data.AceSyncJobDetails;
import com.rsa.common.GUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is the context containing information gathered during pre-migration.
 */
public interface PreMigrationContext {
	/**
	 * GUID of the system identity source recorded during pre-migration. Its name is a separate
	 * property (getSystemISName), and nothing in this interface ties the two together.
	 */
	public GUID getSystemISGUID();

	/**
	 * Set this together with setSystemISName. There is no single call that sets both the GUID and
	 * the name.
	 */
	public void setSystemISGUID(GUID systemISGUID);

	/**
	 * Name counterpart of getSystemISGUID. It is held on its own, not derived from the GUID.
	 */
	public String getSystemISName();

	/**
	 * Set this alongside setSystemISGUID so that the name and the GUID describe the same identity
	 * source.
	 */
	public void setSystemISName(String systemISName);

	/** 
	 * Retrieves the system domain guid from IMS's perspective. 
	 */
	public GUID getSystemSecurityDomainGUID();
	
	/**
	 * Sets the system domain guid from IMS's perspective.
	 * @param guid
	 */
	public void setSystemSecurityDomainGUID(GUID guid);
	
	/**
	 * Name of the realm chosen as the migration target. MigrationContext keeps the target realm
	 * chRealmId as a separate value.
	 */
	public String getTargetRealmName();

	/**
	 * Sets only the realm name. The chRealmId in MigrationContext is set independently through
	 * setChRealmId.
	 */
	public void setTargetRealmName(String realmName);

	/**
	 * GUID of the identity source selected as the migration target. Whether that source is
	 * internal is kept separately in isTargetISInternal.
	 */
	public GUID getTargetISGUID();

	/**
	 * isSyncJobsFound is defined against the currently selected target identity source. Changing
	 * the target here can leave that flag describing the previous target.
	 */
	public void setTargetISGUID(GUID targetISGUID);

	/**
	 * Name of the target identity source. getIdentitySourceName can also resolve a name from a
	 * GUID through the map given to setIdentitySourceGuidToNameMap.
	 */
	public String getTargetISName();

	/**
	 * Set this alongside setTargetISGUID so that the name and the GUID describe the same identity
	 * source.
	 */
	public void setTargetISName(String targetISName);

	/**
	 * True when the export file holds agent records. This is a primitive boolean, so false cannot
	 * be told apart from "not yet discovered". The self-registered agent case has its own flag.
	 */
	public boolean isAgentsFound();

	/**
	 * Marks whether agent records were seen. This does not affect isSelfRegisteredAgentFound,
	 * which is set on its own.
	 */
	public void setAgentsFound(boolean agentsFound);
	
	/**
	 * Sets whether or not 61 file has a self-registered agent in it.
	 * @param selfRegisteredAgentFound
	 */
	public void setSelfRegisteredAgentFound(boolean selfRegisteredAgentFound);
	
	/** 
	 * Returns true if 61 file has a self-registered agent in it.
	 */
	public boolean isSelfRegisteredAgentFound();
	
	/**
	 * Returns TRUE if the importing 6.1 data contains at least one sync job that
	 * can be migrated to the currently selected target IM identity source.
	 *
	 */
	public boolean isSyncJobsFound();

	/**
	 * Sets TRUE if the importing 6.1 data contains at least one sync job that
     * can be migrated to the currently selected target IM identity source.	 
	 * @param syncJobsFound
	 */
	public void setSyncJobsFound(boolean syncJobsFound);
	
	/**
	 * Returns total number of all the sync job records in the importing 6.1 data.
	 */
	public int getNumberOfSyncJobs();

	/**
     * Sets total number of all the sync job records in the importing 6.1 data.
	 * @param numberOfSyncJobs
	 */
	public void setNumberOfSyncJobs(int numberOfSyncJobs);
	
	/**
	 * Set the number of users in the 61 export file.
	 * @param numberOfUsers
	 */
	public void setNumberOfUsers(int numberOfUsers);

	/** Returns the number of users in the 61 export file. */
	public int getNumberOfUsers();
	
	/**
	 * True when token records were seen. One-Time Password tokens are tracked by the independent
	 * flag isOneTimePasswordsFound.
	 */
	public boolean isTokensFound();

	/**
	 * Sets only the general token flag. The OTP flag must be set through its own setter.
	 */
	public void setTokensFound(boolean tokensFound);
	
	/**
	 * Returns true if the 61 export data has at least One-Time Password tokens.
	 */
	public boolean isOneTimePasswordsFound();

	/**
	 * Sets to true if the 61 export data has at least One-Time Password tokens.
	 */
	public void setOneTimePasswordsFound(boolean oneTimePasswordsFound);
	

	/**
	 * Presence of users only. Counts live in getNumberOfUsers, getNonLdapUserCount and the local
	 * and remote realm user counts, and nothing here keeps the flag and the counts consistent.
	 */
	public boolean isUsersFound();

	/**
	 * Sets the users-present flag. It is not updated from setNumberOfUsers.
	 */
	public void setUsersFound(boolean usersFound);

	/**
	 * Presence of groups. The group IDs themselves are split between getLocalGroups and
	 * getRemoteGroups.
	 */
	public boolean isGroupsFound();

	/**
	 * Sets the groups-present flag, independently of the local and remote group collections.
	 */
	public void setGroupsFound(boolean groupsFound);

	/**
	 * Presence of cross-realm records. Users that belong to a remote realm are counted separately
	 * in getNumberOfRemoteRealmUsers.
	 */
	public boolean isCrossRealmsFound();

	/**
	 * Sets the cross-realm flag, independently of the remote realm user count.
	 */
	public void setCrossRealmsFound(boolean crossRealmsFound);

	/**
	 * True when RADIUS profile records were seen in the export file.
	 */
	public boolean isRadiusProfilesFound();

	/**
	 * Sets the RADIUS profile presence flag.
	 */
	public void setRadiusProfilesFound(boolean radiusProfilesFound);

	/**
	 * True when administrative role records were seen in the export file.
	 */
	public boolean isAdministrativeRolesFound();

	/**
	 * Sets the administrative role presence flag.
	 */
	public void setAdministrativeRolesFound(boolean administrativeRolesFound);

	/**
	 * True when system setting records were seen in the export file.
	 */
	public boolean isSystemSettingsFound();

	/**
	 * Sets the system settings presence flag.
	 */
	public void setSystemSettingsFound(boolean systemSettingsFound);

	/**
	 * Custom extensions are tracked with one flag per owning kind: user, agent and token. This
	 * flag covers user extensions only.
	 */
	public boolean isCustomUserExtensionsFound();

	/**
	 * Sets the user extension flag. The agent and token extension flags are unaffected.
	 */
	public void setCustomUserExtensionsFound(boolean customUserExtensionsFound);

	/**
	 * Flag for custom agent extensions only.
	 */
	public boolean isCustomAgentExtensionsFound();

	/**
	 * Sets the agent extension flag.
	 */
	public void setCustomAgentExtensionsFound(boolean customAgentExtensionsFound);

	/**
	 * Flag for custom token extensions only.
	 */
	public boolean isCustomTokenExtensionsFound();

	/**
	 * Sets the token extension flag.
	 */
	public void setCustomTokenExtensionsFound(boolean customTokenExtensionsFound);

	/**
	 * Presence of delta records. Their details are held in getDeltaDestinations and the delta
	 * agent, token, principal and OTP ID maps.
	 */
	public boolean isDeltaRecordsFound();

	/**
	 * Sets only the flag. The delta destination set and the delta maps have their own setters.
	 */
	public void setDeltaRecordsFound(boolean deltaRecordsFound);
	
	/**
	 * Returns a mapping of sync job IDs to IMS IS GUIDs.
	 */
	public Map<Integer,GUID> getSyncJobToISMap();

	/**
     * Sets a mapping of sync job IDs to IMS IS GUIDs.
	 * @param syncJobToISMap 
	 */
	public void setSyncJobToISMap(Map<Integer,GUID> syncJobToISMap);	
	
    /**
     * Returns an IMS IS name that matches the GUID
     * @param identitySourceGuid IMS IS GUID 
     * 
     */
	public String getIdentitySourceName(GUID identitySourceGuid);
	
	/** 
	 * Sets a mapping of IMS IS GUIDs to their IS names.
	 * @param identitySourceGuidToNameMap
	 */
	public void setIdentitySourceGuidToNameMap(Map<GUID,String> identitySourceGuidToNameMap);
	
	/** 
	 * Returns a map of sync job IDs to their job details.
     */
	public Map<Integer,AceSyncJobDetails> getSyncJobParameters();
	
	/** 
	 * Sets a map of sync job IDs to their job details.
	 * @param syncJobParameters
	 */
	public void setSyncJobParameters(Map<Integer,AceSyncJobDetails> syncJobParameters);
	
	/** 
	 * Returns a total count of non-LDAP users in the 61 export file.
	 */
	public int getNonLdapUserCount();
	
	/** 
	 * Sets a total count of non-LDAP users in the 61 export file.
	 * @param nonLdapUserCount
	 */
	public void setNonLdapUserCount(int nonLdapUserCount);
	
	/**
	 * Sets a mapping of used IMS IS IDs and group names.
	 * @param groupToISMap
	 */
	public void setGroupToISMap(Map<Integer, ArrayList<String>> groupToISMap);
	
	/**
	 * Returns a mapping between used IMS IS IDs and group names in AM61 export file. 
	 */	
	public Map<Integer,ArrayList<String>> getGroupToISMap();
	
	/**
	 * Returns a GUID of the new ACE migration sub-security domain.
	 */
	public GUID getSubSecurityDomainGUID();

	/**
	 * Sets a GUID of the new ACE migration sub-security domain.
	 * 
	 * @param subSecurityDomainGUID
	 */
	public void setSubSecurityDomainGUID(GUID subSecurityDomainGUID);

	/** 
	 * Returns FQHN of the primary replica.
	 */
	public String getPrimaryReplicaFQHN();

	/**
	 * Sets FQHN of the primary replica.
	 */	
	public void setPrimaryReplicaFQHN(String primaryReplicaFQHN);
		
	/**
	 * Sets the number of sites processed in the migration file.
	 */	
	public void setProcessedSites(int processedSites);
	
	/**
	 * Returns the number of sites processed in the migration file.
	 */		
	public int getProcessedSites();

	/**
     * Sets the IDs of local groups processed in the migration file.
     */
	public void setLocalGroups(Collection<Integer> localGroups);
	
	/**
     * Gets the IDs of local groups processed in the migration file.
     */
	public Collection<Integer> getLocalGroups();	

	/**
     * Sets the IDs of remote groups processed in the migration file.
     */
	public void setRemoteGroups(Collection<Integer> remoteGroups);
	
	/**
     * Gets the IDs of remote groups processed in the migration file.
     */
	public Collection<Integer> getRemoteGroups();	

	/**
     * Sets the number of users discovered in the migration file that belong
     * to a remote realm.
	 */
	public void setNumberOfRemoteRealmUsers(int numberOfRemoteRealmUsers);	
	
	/**
     * Gets the number of users discovered in the migration file that belong
     * to a remote realm.
	 */
	public int getNumberOfRemoteRealmUsers();

	/**
     * Sets the number of users in 61 import file who belong to the local realm.
	 */
	public void setNumberOfLocalRealmUsers(int numberOfLocalRealmUsers);
	
	/**
     * Gets the number of users in 61 import file who belong to the local realm.
	 */
	public int getNumberOfLocalRealmUsers();

	/** 
	 * Returns the primary destination address.
     */
	public String getPrimaryDestinationAddress();

	/**
	 * Sets the primary destination address.
     */
	public void setPrimaryDestinationAddress(String primaryDestinationAddress);

	/** 
	 * Returns the set of unique destination addresses encountered when discovering
	 * delta records.
	 */	
	public Set<String> getDeltaDestinations();
	
	/** 
	 * Sets the set of unique destination addresses encountered when discovering
     * delta records.
     */	
	public void setDeltaDestinations(Set<String> deltaDestinations);

	/**
	 * Returns a map of agent record IDs and the corresponding destination addresses.
	 */
	public Map<Integer,String> getDeltaAgentIdDestAddrMap();
	
	/**
	 * Sets a map of agent record IDs and the corresponding destination addresses.
	 */	
	public void setDeltaAgentIdDestAddrMap(Map<Integer,String> agentIdDestMap);
	
	/**
	 * Returns a map of token record IDs and the corresponding destination addresses.
	 */
	public Map<Integer, String> getDeltaTokenIdDestAddrMap();
	
	/**
	 * Sets a map of token record IDs and the corresponding destination addresses.
	 * @param tokenIdDestAddrMap
	 */
	public void setDeltaTokenIdDestAddrMap(Map<Integer, String> tokenIdDestAddrMap);

	/**
	 * Returns a map of token record IDs and corresponding token modes.
	 * 
	 * @return maps token ids to token modes.
	 */
	public Map<Integer, String> getDeltaTokenIdModeMap();
	
	/**
	 * Sets map of token record IDs and corresponding token modes.
	 * @param tokenIdModeMap
	 */
	public void setDeltaTokenIdModeMap(Map<Integer, String> tokenIdModeMap);
	
	/**
	 * Returns a map of principal record IDs and the corresponding destination addresses.
	 */
	public Map<Integer, String> getDeltaPrincipalIdDestAddrMap();

	/**
     * Sets a map of principal record IDs and the corresponding destination addresses.
	 * @param principalIdDestAddrMap
	 */	
	public void setDeltaPrincipalIdDestAddrMap(Map<Integer, String> principalIdDestAddrMap);
	
	/**
	 * Returns a map of principal record IDs and the corresponding modes.
	 */	
	public Map<Integer, String> getDeltaPrincipalIdModeMap();

	/**
     * Sets a map of principal record IDs and the corresponding modes.
	 * @param principalIdMode
	 */
	public void setDeltaPrincipalIdModeMap(Map<Integer, String> principalIdMode);
	
	/**
     * Returns a map of OTP record IDs and the corresponding destination addresses.
	 */
	public Map<Integer, String> getDeltaOTPIdDestAddrMap();
	
	/**
     * Sets a map of OTP record IDs and the corresponding destination addresses.
	 */	
	public void setDeltaOTPIdDestAddrMap(Map<Integer, String> otpIdDestAddrMap);
	
	/**
     * Returns a map of OTP record IDs and the corresponding modes.
	 */
	public Map<Integer,String> getDeltaOTPIdModeMap();
	
	/**
     * Sets a map of OTP record IDs and the corresponding modes.
	 */
	public void setDeltaOTPIdModeMap(Map<Integer, String> otpIdModeMap);
	
	/** Returns instance ID of the home replica from 6.1 migration file. */
	public String getHomeInstanceGUID();

	/** Sets instance ID of the home replica from 6.1 migration file. */	
	public void setHomeInstanceGUID(String homeInstanceGUID);

    /**
     * Returns a map of group names that were not found or were added to a
     * read-only identity source, to the corresponding ACE group IDs.
     */
    public Map<String, ArrayList<Integer>> getGroupNotFoundOrAddedToReadOnlyISMap();	
	
    /**
     * Sets the map of group names that were not found or were added to a
     * read-only identity source, to the corresponding ACE group IDs.
     */
    public void setGroupNotFoundOrAddedToReadOnlyISMap(Map<String, ArrayList<Integer>> groupNameToACEIdMap);

	/** 
     * Gets a flag indicating that migration has already reported an agent for
     * a group not found in the imported file.
     */
    public boolean isAgentReportedForNoGroup();   
    	
    /** 
     * Sets a flag indicating that migration has already reported an agent for
     * a group not found in the imported file.
     */
    public void setAgentReportedForNoGroup(boolean b);    	
    
    /**
     * Sets a flag indicating that the migration file had an unsupported character.
     * 
     * @param isUnsupportedCharactersFound
     */
    public void setUnsupportedCharactersFound(boolean isUnsupportedCharactersFound);
    
    /**
     * Returns a flag indicating that the migration file contains unsupported characters.
     */
    public boolean isUnsupportedCharactersFound();
   
    /**
     * Sets whether at least one login ID in the 6.1 migration file has a format DOMAIN\LOGIN.
     * @param ntlmFormatLoginId
     */
    public void setNtlmFormatLoginIdFound(boolean ntlmFormatLoginId);
    
    /** 
     * Returns true, if at least one login ID in the 6.1 migration file has a format DOMAIN\LOGIN.
     */
    public boolean isNtlmFormatLoginIdFound();
    
    /**
     * Returns the set of NTLM domain names.
     */
    public Set<String> getNtlmDomainNames();
    
    /**
     * Sets a map of NTLM mappings for all system domains.
     * @param ntlmToUPNMappings
     */
    public void setAllSystemNTLMToUPNMappings(Map<String, String> ntlmToUPNMappings);

    /**
     * Returns a map of NTLM mappings for all system domains.
     */    
    public Map<String, String> getAllSystemNTLMToUPNMappings();
    
    /** Returns true if this server has SecurIDAllowed set in the migration file. */
    public boolean isAllowSecuridAuth();
    /** Sets to true if this server has SecurIDAllowed set in the migration file. */
    public void setAllowSecuridAuth(boolean b);
    
    /**
     * Sets a flag that the migration already reported converting an agent for
     * restricted enabled groups.
     * @param b
     */
    public void setConvertedAgentForRestrictedEnabledGroupsReported(boolean b);
    /** Returns a flag that the migration already reported converting an agent for
     * restricted enabled groups.
     */
    public boolean isConvertedAgentForRestrictedEnabledGroupsReported();
    
    /**
     * Sets a flag that the migration already reported converting an agent that was
     * bound to a trusted group.
     */
    public void setConvertedAgentForTrustedGroupsReported(boolean b);
    /**
     * Returns a flag that the migration already reported converting an agent that was
     * bound to a trusted group.
     */
    public boolean isConvertedAgentForTrustedGroupsReported();
    
    /** Returns a flag that the conversion of RestrictedEnabledUsers was already reported. */
    public boolean isConvertedAgentForRestrictedEnabledUsersReported();
    /** Sets a flag that the conversion of RestrictedEnabledUsers was already reported. */
    public void setConvertedAgentForRestrictedEnabledUsersReported(boolean b);
    
    /** Returns a flag that the conversion of RestrictedEnabledTrustedUsers was already reported. */
    public boolean isConvertedAgentForRestrictedEnabledTrustedUsersReported();
    /** Sets a flag that the conversion of RestrictedEnabledTrustedUsers was already reported. */
    public void setConvertedAgentForRestrictedEnabledTrustedUsersReported(boolean b);
    
    /** 
     * Sets a flag that the migration encountered an LDAP sync job that cannot be
     * migrated.
     * @param b
     */
    public void setUnsupportedLDAPSyncJobFound(boolean b);
    /** 
     * Gets a flag that the migration encountered an LDAP sync job that cannot be
     * migrated.
     */
    public boolean isUnsupportedLDAPSyncJobFound();

    /**
     * Sets whether sites were found.
     * 
     * @param b
     */
    public void setSitesFound(boolean b);
    /**
     * Returns whether sites were found.
     */
    public boolean isSitesFound();
    
    /** 
     * Sets name of the target security domain.
     */
    public void setTargetSecurityDomainName(String securityDomainName);
    /** 
     * Returns name of the target security domain.
     */   
    public String getTargetSecurityDomainName();

    /** 
     * Sets IDs of restricted users.
     */
    public void setRestrictedUsersList(ArrayList<Integer> restrictedUsers);
    
    /** 
     * Gets IDs of restricted users.
     */
    public List<Integer> getRestrictedUsersList();

    /** 
     * Sets IDs of restricted groups.
     */    
    public void setRestrictedGroupsList(ArrayList<Integer> restrictedGroups);

    /** 
     * Gets IDs of restricted groups.
     */        
    public List<Integer> getRestrictedGroupsList();
 
    /**
     * Sets a flag that migration already reported dropping the EnabledUsers resource.
     */
    public void setDroppedEnabledUsersReported(boolean b);
    
    /**
     * Gets a flag that migration already reported dropping the EnabledUsers resource.
     */    
    public boolean isDroppedEnabledUsersReported();

    /**
     * Sets that the migration already reported dropping a resource for enabled groups.
     * @param b
     */
    public void setDroppedEnabledGroupsReported(boolean b);
    
    /**
     * Gets that the migration already reported dropping a resource for enabled groups.
     */   
    public boolean isDroppedEnabledGroupsReported();

    /**
     * Sets a flag that dropping the EnabledTrustedUsers resource was already reported.
     * 
     * @param b
     */
    public void setDroppedEnabledTrustedUsersReported(boolean b);
    
    /**
     * Gets a flag that dropping the EnabledTrustedUsers resource was already reported.
     */   
    public boolean isDroppedEnabledTrustedUsersReported();

    /**
     * Sets a flag that dropping the EnabledTrustedUserGroups resource was already reported.
     * 
     * @param b
     */
    public void setDroppedEnabledTrustedUserGroupsReported(boolean b);
    
    /**
     * Gets a flag that dropping the EnabledTrustedUserGroups resource was already reported.
     */   
    public boolean isDroppedEnabledTrustedUserGroupsReported();   

    /**
     * Sets a list of full-access user database IDs.
     * @param list
     */
    public void setFullAccessUsersList(List<Integer> list);
    
    /**
     * Gets a list of full-access user database IDs.
     */
    public Collection<Integer> getFullAccessUsersList();    

    /**
     * Sets a list of no-access user database IDs.
     * @param list
     */
    public void setNoAccessUsersList(List<Integer> list);
    
    /**
     * Gets a list of no-access user database IDs.
     */
    public Collection<Integer> getNoAccessUsersList();    

    /**
     * Sets a flag that dropping the EnableUserWithoutAccess resource was already reported.
     * @param dropped
     */
    public void setEnabledUserWithoutAccessDropReported(boolean dropped);
    
    /**
     * Gets a flag that dropping the EnableUserWithoutAccess resource was already reported.
     */
    public boolean isEnabledUserWithoutAccessDropReported();

    /**
     * Sets a map of ACE group IDs to AM GUIDs.
     * @param map
     */
    public void setGroupAceIdToAmGuids(Map<Integer, ArrayList<String>> map);
    /**
     * Gets a map of ACE group IDs to AM GUIDs.
     */
    public Map<Integer, ArrayList<String>> getGroupAceIdToAmGuids();
    
    /**
     * Returns true, if the target IS selected is internal.
     */
    public boolean isTargetISInternal();
    
    /**
     * Sets whether the target IS selected is internal.
     * 
     * @param b
     */
    public void setTargetISInternal(boolean b);

    /**
     * Sets local host name.
     * 
     * @param localHost
     */
    public void setLocalHostName(String localHost);
    /**
     * Gets local host name.
     */
    public String getLocalHostName();

    /**
     * Sets local host IP address.
     * 
     * @param ipAaddress
     */
    public void setLocalHostIpAddress(String ipAaddress);
    /**
     * Gets local host IP address.
     */
    public String getLocalHostIpAddress();
    
    
    /** 
     * Returns a map of restricted users count per agent ID.
     */
    public Map<Integer,Integer> getAgentToRestrictedUserCountMap();
    
    /**
     * Sets a Map<Integer,Integer> with counters of restricted users linked to each agent.    
     * @param agentToRestrictedUserCountMap
     */
    public void setAgentToRestrictedUserCountMap(Map<Integer, Integer> agentToRestrictedUserCountMap);
}
