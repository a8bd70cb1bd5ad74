/*
 * Holds the state collected while a source system is examined before migration. This includes
 * found-flags, counts, identity-source and security-domain identifiers, group and agent mappings,
 * and per-record destination and mode maps for delta records. Every member is a getter, setter or
 * is-accessor over a private field, except getIdentitySourceName, which looks a GUID up in a map
 * that must have been set first. Setters keep the reference they are given, and collection getters
 * return the live field, so one phase can fill a list or map in place and a later phase can read
 * it. No member synchronizes, so the object is meant to be used from one thread or under outside
 * locking.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AceSyncJobDetails;
import com.rsa.common.GUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreMigrationContextImpl
    implements PreMigrationContext
{
  /**
   * Starts null, as do the other GUID and name fields below that have no initial value; their
   * getters return null until the matching setter runs.
   */
  private GUID                                    systemSecurityDomainGUID      = null;
  private String                                  targetRealmName               = null;
  private GUID                                    systemISGUID                  = null;
  private String                                  systemISName                  = null;
  private GUID                                    targetISGUID                  = null;
  private String                                  targetISName                  = null;
  /**
   * Unlike every other flag here, this one starts true. A context that never calls
   * setTargetISInternal therefore reports the target identity source as internal.
   */
  private boolean                                 targetISInternal              = true;
  /**
   * The report flags start false and change only through their setters. Nothing in this class
   * clears them on its own, so a flag set to true stays true until a caller passes false.
   */
  private boolean                                 convertedAgentForRestrictedEnabledGroupsReported        = false;
  private boolean                                 convertedAgentForTrustedGroupsReported                  = false;
  private boolean                                 convertedAgentForRestrictedEnabledUsersReported         = false;
  private boolean                                 convertedAgentForRestrictedEnabledTrustedUsersReported  = false;
  private boolean                                 droppedEnabledUsersReported               = false;
  private boolean                                 droppedEnabledGroupsReported              = false;
  private boolean                                 droppedEnabledTrustedUsersReported        = false;
  private boolean                                 droppedEnabledTrustedUserGroupsReported   = false;
  
  /**
   * Found-flags and counts start at false and 0, so a fresh context reads as an empty source
   * system until the setters run.
   */
  private boolean                                 usersFound                    = false;
  private boolean                                 agentsFound                   = false;
  private boolean                                 selfRegisteredAgentFound      = false;
  private boolean                                 tokensFound                   = false;
  private boolean                                 syncJobsFound                 = false;
  /**
   * Set independently of syncJobsFound. No code here ties the count to the flag, so the two can
   * disagree if a caller sets only one of them.
   */
  private int                                     numberOfSyncJobs              = 0;
  
  /**
   * These booleans have no initializer. Java defaults them to false, the same start value the
   * explicitly initialized flags above have.
   */
  private boolean                                 administrativeRolesFound;
  private boolean                                 crossRealmsFound;
  private boolean                                 customAgentExtensionsFound;
  private boolean                                 customTokenExtensionsFound;
  private boolean                                 deltaRecordsFound             = false;
  private boolean                                 customUserExtensionsFound;
  private boolean                                 groupsFound;
  private boolean                                 oneTimePasswordsFound;
  private boolean                                 systemSettingsFound;
  private boolean                                 radiusProfilesFound;
  
  /**
   * Starts null and is filled only through setSyncJobToISMap. By contrast, syncJobParameters on
   * the next line starts as an empty HashMap, so its getter never returns null before a set.
   */
  private Map<Integer, GUID>                      syncJobToISMap;
  private Map<Integer, AceSyncJobDetails>         syncJobParameters            = new HashMap<Integer, AceSyncJobDetails>();
  /**
   * Also starts null, so getGroupToISMap returns null until setGroupToISMap runs. The maps around
   * it start empty instead.
   */
  private Map<Integer, ArrayList<String>>         groupToISMap;
  /**
   * Maps an Integer group key to a list of String values. It runs in the opposite direction from
   * groupNotFoundOrAddedToReadOnlyISMap below, which maps a String key to Integer ids.
   */
  private Map<Integer, ArrayList<String>>         groupAceIdToAmGuids            = new HashMap<Integer, ArrayList<String>>();
  private Map<String, ArrayList<Integer>>         groupNotFoundOrAddedToReadOnlyISMap = new HashMap<String, ArrayList<Integer>>();
  
  private boolean                                 agentReportedForNoGroup       = false;
  private int                                     numberOfUsers                 = 0;
  /**
   * Both start as empty ArrayLists, so their getters return an empty collection rather than null
   * before any set call.
   */
  private Collection<Integer>                     localGroups                   = new ArrayList<Integer>();
  private Collection<Integer>                     remoteGroups                  = new ArrayList<Integer>();
  /**
   * Counters start at 0 and are only replaced by their setters. No code here increments them or
   * checks that they add up to numberOfUsers.
   */
  private int                                     numberOfRemoteRealmUsers      = 0;
  private int                                     numberOfLocalRealmUsers       = 0;
  private int                                     nonLdapUserCount              = 0;
  private int                                     processedSites                = 0;

  /**
   * Starts null. getIdentitySourceName dereferences this map directly, so calling that lookup
   * before setIdentitySourceGuidToNameMap throws a NullPointerException.
   */
  private Map<GUID, String>                       identitySourceGuidToNameMap;
  private GUID                                    subSecurityDomainGUID;
  private String                                  targetSecurityDomainName;
  private String                                  primaryReplicaFQHN           = null;
  private String                                  primaryDestinationAddress    = null;
  /**
   * A HashSet, so adding the same destination string twice leaves one entry.
   */
  private Set<String>                             deltaDestinations            = new HashSet<String>();
  /**
   * The delta maps below are keyed by an Integer record id and hold a String value. Each starts as
   * an empty HashMap, so get on an unseen id returns null instead of throwing.
   */
  private Map<Integer, String>                    deltaAgentIdDestAddrMap      = new HashMap<Integer, String>();
  private Map<Integer, String>                    deltaTokenIdDestAddrMap      = new HashMap<Integer, String>();
  private Map<Integer, String>                    deltaTokenIdModeMap          = new HashMap<Integer, String>();
  private Map<Integer, String>                    deltaPrincipalIdDestAddrMap  = new HashMap<Integer, String>();
  private Map<Integer, String>                    deltaPrincipalIdModeMap      = new HashMap<Integer, String>();
  private Map<Integer, String>                    deltaOTPIdDestAddrMap        = new HashMap<Integer, String>();
  private Map<Integer, String>                    deltaOTPIdModeMap            = new HashMap<Integer, String>();
  private List<Integer>                           restrictedUsersList          = new ArrayList<Integer>();
  private List<Integer>                           restrictedGroupsList         = new ArrayList<Integer>();
  private Collection<Integer>                     fullAccessUsersList          = new ArrayList<Integer>();
  private Collection<Integer>                     noAccessUsersList            = new ArrayList<Integer>();
  /**
   * Maps an Integer key to an Integer count and starts empty. This class never increments it; any
   * counting happens in callers through the map returned by getAgentToRestrictedUserCountMap.
   */
  private Map<Integer, Integer>                   agentToRestrictedUserCountMap = new HashMap<Integer, Integer>();
  private boolean                                 enabledUserWithoutAccessDropReported        = false;
  private String                                  localHostName                 = null;
  private String                                  localHostIpAddress            = null;
  private String                                  homeInstanceGUID              = null;
  private boolean                                 unsupportedCharactersFound    = false;
  private boolean                                 ntlmFormatLoginIdFound        = false;
  /**
   * The capacity of 10 only sizes the set at first; it grows as needed. There is no setter, so
   * names are added through the live set returned by getNtlmDomainNames.
   */
  private Set<String>                             ntlmDomainNames               = new HashSet<String>(10);
  /**
   * Starts null, so getAllSystemNTLMToUPNMappings returns null until a map is set.
   */
  private Map<String, String>                     allSystemNTLMToUPNMappings    = null;
  /**
   * No initializer, so it reads false until setAllowSecuridAuth(true) is called.
   */
  private boolean                                 allowSecuridAuth;
  private boolean                                 unsupportedLDAPSyncJobFound = false;
  private boolean 																sitesFound = false;


  /*
   * This method sets list of groups which can be assigned to the agent besides having access
   * of restricted agent group
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#setLocalGroups(java.util.Collection)
   */
  public void setLocalGroups(Collection<Integer> localGroups)
  {
    // Keeps the caller's collection itself, not a copy, so later changes the caller makes show
    // through getLocalGroups. Passing null replaces the initial empty list with null.
    this.localGroups = localGroups;
  }

  /*
   * This method returns Collection of groups which can be assigned to the agent besides having access
   * of restricted agent group.
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#getLocalGroups()
   */
  public Collection<Integer> getLocalGroups()
  {
    // Returns the live field. Before any set this is the empty ArrayList made at construction, and
    // adding to it changes this context.
    return localGroups;
  }

  /*
   * This method sets list of groups having Trusted users believed to be in Authentication Manager
   * but are yet not added to AM
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#setRemoteGroups(java.util.Collection)
   */
  
  public void setRemoteGroups(Collection<Integer> remoteGroups)
  {
    // Stores the caller's reference in place of the initial empty list. A null argument makes
    // getRemoteGroups return null.
    this.remoteGroups = remoteGroups;
  }

  /*
   * This method returns list of groups having Trusted users believed to be in Authentication Manager
   * but are yet not added to AM
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#getRemoteGroups()
   */
  
  public Collection<Integer> getRemoteGroups()
  {
    // Returns the stored collection itself, so changes made to it by the caller are seen by every
    // later reader of this context.
    return remoteGroups;
  }

  /*
   * This method sets Number of Trusted Users found in ACE/Server whose corresponding counterpart
   * are in Authentication Manager
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#setNumberOfRemoteRealmUsers(int)
   */
  public void setNumberOfRemoteRealmUsers(int numberOfRemoteRealmUsers)
  {
    // No range check is done; a negative value is stored as given.
    this.numberOfRemoteRealmUsers = numberOfRemoteRealmUsers;
  }

  /*
   * This method returns Number of Trusted Users found in ACE/Server whose corresponding counterpart
   * are in Authentication Manager
   * 
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#getNumberOfRemoteRealmUsers()
   */
  public int getNumberOfRemoteRealmUsers()
  {
    return numberOfRemoteRealmUsers;
  }

  /*
   * This method sets Number of Trusted Users found in ACE/Server whose corresponding counterpart
   * are not in Authentication Manager
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#setNumberOfLocalRealmUsers(int)
   */
  public void setNumberOfLocalRealmUsers(int numberOfLocalRealmUsers)
  {
    // Stored as given, with no check against numberOfRemoteRealmUsers or numberOfUsers.
    this.numberOfLocalRealmUsers = numberOfLocalRealmUsers;
  }

  /*
   * This method returns Number of Trusted Users found in ACE/Server whose corresponding counterpart
   * are not in Authentication Manager
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#getNumberOfLocalRealmUsers()
   */
  public int getNumberOfLocalRealmUsers()
  {
    return numberOfLocalRealmUsers;
  }

  /*
   * This method returns system Identity source GUID
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#getSystemISGUID()
   */
  public GUID getSystemISGUID()
  {
    // Returns null until setSystemISGUID has been called.
    return systemISGUID;
  }

  /*
   * This method sets system Identity source GUID
   */
  public void setSystemISGUID(GUID systemISGUID)
  {
    this.systemISGUID = systemISGUID;
  }

  /*
   * This method returns system Identity source name
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#getSystemISName()
   */
  public String getSystemISName()
  {
    return systemISName;
  }
  
  /*
   * This method sets system Identity source name
   */
  public void setSystemISName(String systemISName)
  {
    this.systemISName = systemISName;
  }

  /*
   * This method returns parent security domain GUID
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#getSystemSecurityDomainGUID()
   */
  public GUID getSystemSecurityDomainGUID()
  {
    return systemSecurityDomainGUID;
  }

  /*
   * This method sets parent security domain GUID
   */
  public void setSystemSecurityDomainGUID(GUID systemSecurityDomainGUID)
  {
    // The value is stored alongside subSecurityDomainGUID but is never derived from it; each is
    // set separately.
    this.systemSecurityDomainGUID = systemSecurityDomainGUID;
  }

  /*
   * This method checks whether any agent is available in source system or not and returns
   * boolean value accordingly
   * 
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#isAgentsFound()
   */
  public boolean isAgentsFound()
  {
    return agentsFound;
  }
  
  /*
   * This method sets whether any agent is available in source system or not
   * 
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#setAgentsFound(boolean)
   */
  public void setAgentsFound(boolean agentsFound)
  {
    // Set independently of selfRegisteredAgentFound and agentReportedForNoGroup; none of the three
    // is derived from another.
    this.agentsFound = agentsFound;
  }

  /*
   * This method checks whether any Ace Sync Job is available in source system or not and returns
   * boolean value accordingly
   * 
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#isSyncJobsFound()
   */
  public boolean isSyncJobsFound()
  {
    return syncJobsFound;
  }
  
  /*
   * This method sets whether any Ace Sync Job is available in source system or not
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#setSyncJobsFound(boolean)
   */
  public void setSyncJobsFound(boolean syncJobsFound)
  {
    // No code here links this flag to numberOfSyncJobs or unsupportedLDAPSyncJobFound.
    this.syncJobsFound = syncJobsFound;
  }

  /*
   * This method checks whether any Token is available in source system or not and returns
   * boolean value accordingly
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#isTokensFound()
   */
  public boolean isTokensFound()
  {
    return tokensFound;
  }

  /*
   * This method sets whether any Token is available in source system or not
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#setTokensFound(boolean)
   */
  public void setTokensFound(boolean tokensFound)
  {
    this.tokensFound = tokensFound;
  }

  /*
   * This method checks whether any User is available in source system or not and returns
   * boolean value accordingly
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#isUsersFound()
   */
  public boolean isUsersFound()
  {
    return usersFound;
  }

  /*
   * This method sets whether any user is available in source system or not
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#setUsersFound(boolean)
   */
  public void setUsersFound(boolean usersFound)
  {
    this.usersFound = usersFound;
  }

  /*
   * This method sets number of synchronization jobs found in source system
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#setNumberOfSyncJobs(int)
   */
  public void setNumberOfSyncJobs(int numberOfSyncJobs)
  {
    // Not checked against the size of syncJobParameters or syncJobToISMap; the three are set
    // separately.
    this.numberOfSyncJobs = numberOfSyncJobs;
  }

  /*
   * This method returns number of synchronization jobs found in source system
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#getNumberOfSyncJobs()
   */
  public int getNumberOfSyncJobs()
  {
    return numberOfSyncJobs;
  }

  /*
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#isAdministrativeRolesFound()
   */
  public boolean isAdministrativeRolesFound()
  {
    return administrativeRolesFound;
  }

  /*
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#isCrossRealmsFound()
   */
  public boolean isCrossRealmsFound()
  {
    return crossRealmsFound;
  }

  /*
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#isCustomAgentExtensionsFound()
   */
  public boolean isCustomAgentExtensionsFound()
  {
    return customAgentExtensionsFound;
  }

  /*
   * @see com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext#isCustomTokenExtensionsFound()
   */
  public boolean isCustomTokenExtensionsFound()
  {
    return customTokenExtensionsFound;
  }

 

  /**
   * The field has no initializer, so this returns false until setCustomUserExtensionsFound(true)
   * is called.
   */
  public boolean isCustomUserExtensionsFound()
  {
    return customUserExtensionsFound;
  }

  /**
   * Unlike the neighbouring flags, deltaRecordsFound is given an explicit false. The result is the
   * same default, but the delta maps are kept whatever this flag holds.
   */
  public boolean isDeltaRecordsFound()
  {
    return deltaRecordsFound;
  }

  public boolean isGroupsFound()
  {
    return groupsFound;
  }

  public boolean isOneTimePasswordsFound()
  {
    return oneTimePasswordsFound;
  }

  public boolean isRadiusProfilesFound()
  {
    return radiusProfilesFound;
  }

  public boolean isSystemSettingsFound()
  {
    return systemSettingsFound;
  }

  public void setAdministrativeRolesFound(boolean administrativeRolesFound)
  {
    this.administrativeRolesFound = administrativeRolesFound;
  }

  public void setCrossRealmsFound(boolean crossRealmsFound)
  {
    this.crossRealmsFound = crossRealmsFound;
  }

  public void setCustomAgentExtensionsFound(boolean customAgentExtensionsFound)
  {
    this.customAgentExtensionsFound = customAgentExtensionsFound;
  }

  public void setCustomTokenExtensionsFound(boolean customTokenExtensionsFound)
  {
    this.customTokenExtensionsFound = customTokenExtensionsFound;
  }

  public void setCustomUserExtensionsFound(boolean customUserExtensionsFound)
  {
    this.customUserExtensionsFound = customUserExtensionsFound;
  }

  public void setDeltaRecordsFound(boolean deltaRecordsFound)
  {
    this.deltaRecordsFound = deltaRecordsFound;
  }

  public void setGroupsFound(boolean groupsFound)
  {
    this.groupsFound = groupsFound;
  }

  public void setOneTimePasswordsFound(boolean oneTimePasswordsFound)
  {
    this.oneTimePasswordsFound = oneTimePasswordsFound;
  }

  public void setRadiusProfilesFound(boolean radiusProfilesFound)
  {
    this.radiusProfilesFound = radiusProfilesFound;
  }

  public void setSystemSettingsFound(boolean systemSettingsFound)
  {
    this.systemSettingsFound = systemSettingsFound;
  }

  /**
   * Returns null until setSyncJobToISMap has run. Callers that iterate it before then get a
   * NullPointerException.
   */
  public Map<Integer, GUID> getSyncJobToISMap()
  {
    return syncJobToISMap;
  }

  public void setSyncJobToISMap(Map<Integer, GUID> syncJobToISMap)
  {
    this.syncJobToISMap = syncJobToISMap;
  }
  
  public Map<Integer, AceSyncJobDetails> getSyncJobParameters()
  {
    // Returns the live map, initially an empty HashMap, so callers can put job details into it
    // directly without calling the setter.
    return syncJobParameters;
  }

  public void setSyncJobParameters(
      Map<Integer, AceSyncJobDetails> syncJobParameters)
  {
    // Replaces the map by reference. A null argument makes later calls to getSyncJobParameters
    // return null.
    this.syncJobParameters = syncJobParameters;
  }

  public GUID getTargetISGUID()
  {
    return targetISGUID;
  }

  public void setTargetISGUID(GUID targetISGUID)
  {
    // Set separately from targetISName and targetISInternal; nothing here keeps the three
    // consistent.
    this.targetISGUID = targetISGUID;
  }

  public String getTargetISName()
  {
    return targetISName;
  }

  public void setTargetISName(String targetISName)
  {
    this.targetISName = targetISName;
  }

  public int getNonLdapUserCount()
  {
    // Starts at 0 and is never computed here; it holds whatever the last setNonLdapUserCount call
    // passed.
    return nonLdapUserCount;
  }

  public void setNonLdapUserCount(int nonLdapUserCount)
  {
    this.nonLdapUserCount = nonLdapUserCount;
  }

  public void setGroupToISMap(Map<Integer, ArrayList<String>> groupToISMap)
  {
    this.groupToISMap = groupToISMap;
  }

  public Map<Integer, ArrayList<String>> getGroupToISMap()
  {
    // Returns null until setGroupToISMap has been called.
    return groupToISMap;
  }

  public void setNumberOfUsers(int numberOfUsers)
  {
    this.numberOfUsers = numberOfUsers;
  }

  public int getNumberOfUsers()
  {
    return numberOfUsers;
  }

  /**
   * Uses Map.get: a GUID with no entry yields null, while a map that was never set throws a
   * NullPointerException. Whether two GUIDs match depends on the map implementation the caller
   * passed in.
   */
  public String getIdentitySourceName(GUID identitySourceGUID)
  {
    return identitySourceGuidToNameMap.get(identitySourceGUID);
  }

  public void setIdentitySourceGuidToNameMap(
      Map<GUID, String> identitySourceGuidToNameMap)
  {
    // Keeps the caller's map reference, so entries the caller adds later are visible to
    // getIdentitySourceName.
    this.identitySourceGuidToNameMap = identitySourceGuidToNameMap;
  }

  public void setSubSecurityDomainGUID(GUID subSecurityDomainGUID)
  {
    this.subSecurityDomainGUID = subSecurityDomainGUID ;
  }

  public GUID getSubSecurityDomainGUID()
  {
    return subSecurityDomainGUID;
  }

  public String getPrimaryReplicaFQHN()
  {
    // Returns null until setPrimaryReplicaFQHN has run.
    return primaryReplicaFQHN ;
  }

  public void setPrimaryReplicaFQHN(String primaryReplicaFQHN)
  {
    this.primaryReplicaFQHN = primaryReplicaFQHN ;
    
  }

  public void setPrimaryDestinationAddress(String primaryDestinationAddress)
  {
    this.primaryDestinationAddress = primaryDestinationAddress;
  }

  /**
   * Returns null until set; nothing ties it to the entries in deltaDestinations.
   */
  public String getPrimaryDestinationAddress()
  {
    return primaryDestinationAddress;
  }

  public void setProcessedSites( int processedSites )
  {
    // Stored as given; starts at 0.
    this.processedSites = processedSites ;
  }
  public int getProcessedSites()
  {
    return processedSites ;
  }
  public void setDeltaDestinations(Set<String> deltaDestinations)
  {
    // Replaces the initial empty HashSet by reference. A set with another type keeps its own
    // duplicate rules.
    this.deltaDestinations = deltaDestinations;
  }

  public Set<String> getDeltaDestinations()
  {
    // Returns the live set, so a caller can add destinations directly.
    return deltaDestinations;
  }

  public void setDeltaAgentIdDestAddrMap(Map<Integer, String> deltaAgentIdDestAddrMap)
  {
    this.deltaAgentIdDestAddrMap = deltaAgentIdDestAddrMap;
  }

  public Map<Integer, String> getDeltaAgentIdDestAddrMap()
  {
    // Before any set call this is an empty HashMap, so looking up an unknown id returns null.
    return deltaAgentIdDestAddrMap;
  }

  public void setDeltaTokenIdDestAddrMap(Map<Integer, String> deltaTokenIdDestAddrMap)
  {
    this.deltaTokenIdDestAddrMap = deltaTokenIdDestAddrMap;
  }

  public Map<Integer, String> getDeltaTokenIdDestAddrMap()
  {
    return deltaTokenIdDestAddrMap;
  }

  /**
   * The token mode map and the token destination map are set separately, and nothing here keeps
   * their key sets in step.
   */
  public void setDeltaTokenIdModeMap(Map<Integer, String> deltaTokenIdModeMap)
  {
    this.deltaTokenIdModeMap = deltaTokenIdModeMap;
  }

  public Map<Integer, String> getDeltaTokenIdModeMap()
  {
    return deltaTokenIdModeMap;
  }

  public void setDeltaPrincipalIdDestAddrMap(
      Map<Integer, String> deltaPrincipalIdDestAddrMap)
  {
    // Keeps the caller's map by reference, like every other map setter in this class.
    this.deltaPrincipalIdDestAddrMap = deltaPrincipalIdDestAddrMap;
  }

  public Map<Integer, String> getDeltaPrincipalIdDestAddrMap()
  {
    return deltaPrincipalIdDestAddrMap;
  }

  public void setDeltaPrincipalIdModeMap(Map<Integer, String> deltaPrincipalIdModeMap)
  {
    this.deltaPrincipalIdModeMap = deltaPrincipalIdModeMap;
  }

  public Map<Integer, String> getDeltaPrincipalIdModeMap()
  {
    // Returns the live map; its keys need not match those of deltaPrincipalIdDestAddrMap.
    return deltaPrincipalIdModeMap;
  }

  public void setDeltaOTPIdDestAddrMap(Map<Integer, String> deltaOTPIdDestAddrMap)
  {
    this.deltaOTPIdDestAddrMap = deltaOTPIdDestAddrMap;
  }

  public Map<Integer, String> getDeltaOTPIdDestAddrMap()
  {
    return deltaOTPIdDestAddrMap;
  }

  public void setDeltaOTPIdModeMap(Map<Integer, String> deltaOTPIdModeMap)
  {
    this.deltaOTPIdModeMap = deltaOTPIdModeMap;
  }

  public Map<Integer, String> getDeltaOTPIdModeMap()
  {
    // Returns the live map, which starts empty, just like the other delta maps.
    return deltaOTPIdModeMap;
  }

  /**
   * Stored as a String, unlike the GUID-typed identifiers above; no conversion happens here.
   */
  public String getHomeInstanceGUID()
  {
    return homeInstanceGUID;
  }

  public void setHomeInstanceGUID(String homeInstanceGUID)
  {
    this.homeInstanceGUID = homeInstanceGUID;
  }

  public String getTargetRealmName()
  {
    // Returns null until setTargetRealmName has run.
    return targetRealmName;
  }

  public void setTargetRealmName(String targetRealmName)
  {
    this.targetRealmName = targetRealmName;
  }

	public void setGroupNotFoundOrAddedToReadOnlyISMap(
			Map<String, ArrayList<Integer>> groupNotFoundOrAddedToReadOnlyISMap) {
		this.groupNotFoundOrAddedToReadOnlyISMap = groupNotFoundOrAddedToReadOnlyISMap;
	}

	/**
	 * Returns the live map, which starts as an empty HashMap, so callers can add entries for each
	 * key directly.
	 */
	public Map<String, ArrayList<Integer>> getGroupNotFoundOrAddedToReadOnlyISMap() {
		return groupNotFoundOrAddedToReadOnlyISMap;
	}

	public void setAgentReportedForNoGroup(boolean agentReportedForNoGroup) {
		// Only the setter changes this flag; it stays false until a caller sets it.
		this.agentReportedForNoGroup = agentReportedForNoGroup;
	}

	public boolean isAgentReportedForNoGroup() {
		return agentReportedForNoGroup;
	}

	public void setSelfRegisteredAgentFound(boolean selfRegisteredAgentFound) {
		this.selfRegisteredAgentFound = selfRegisteredAgentFound;
	}

	public boolean isSelfRegisteredAgentFound() {
		return selfRegisteredAgentFound;
	}

	public boolean isUnsupportedCharactersFound() {
		return unsupportedCharactersFound;
	}

	public void setUnsupportedCharactersFound(boolean unsupportedCharactersFound) {
		this.unsupportedCharactersFound = unsupportedCharactersFound;
	}

	public boolean isNtlmFormatLoginIdFound() {
		return ntlmFormatLoginIdFound;
	}

	public void setNtlmFormatLoginIdFound(boolean ntlmFormatLoginIdFound) {
		this.ntlmFormatLoginIdFound = ntlmFormatLoginIdFound;
	}

  /**
   * This getter is the only way in: callers add domain names to the returned set, which starts
   * empty with an initial capacity of 10.
   */
  public Set<String> getNtlmDomainNames()
  {
    return ntlmDomainNames;
  }

  public void setAllSystemNTLMToUPNMappings(Map<String, String> allSystemNTLMToUPNMappings)
  {
    this.allSystemNTLMToUPNMappings = allSystemNTLMToUPNMappings;
  }

  /**
   * Returns null until setAllSystemNTLMToUPNMappings has been called.
   */
  public Map<String, String> getAllSystemNTLMToUPNMappings()
  {
    return allSystemNTLMToUPNMappings;
  }

	public boolean isAllowSecuridAuth() {
		return allowSecuridAuth;
	}

	public void setAllowSecuridAuth(boolean allowSecuridAuth) {
		this.allowSecuridAuth = allowSecuridAuth;
	}

  public void setConvertedAgentForRestrictedEnabledGroupsReported(
      boolean convertedAgentForRestrictedEnabledGroupsReported) {
    this.convertedAgentForRestrictedEnabledGroupsReported = convertedAgentForRestrictedEnabledGroupsReported;
  }

  public boolean isConvertedAgentForRestrictedEnabledGroupsReported() {
    return convertedAgentForRestrictedEnabledGroupsReported;
  }

  public void setConvertedAgentForTrustedGroupsReported(
      boolean convertedAgentForTrustedGroupsReported) {
    this.convertedAgentForTrustedGroupsReported = convertedAgentForTrustedGroupsReported;
  }

  public boolean isConvertedAgentForTrustedGroupsReported() {
    return convertedAgentForTrustedGroupsReported;
  }

  public void setConvertedAgentForRestrictedEnabledUsersReported(
      boolean convertedAgentForRestrictedEnabledUsersReported) {
    this.convertedAgentForRestrictedEnabledUsersReported = convertedAgentForRestrictedEnabledUsersReported;
  }

  public boolean isConvertedAgentForRestrictedEnabledUsersReported() {
    return convertedAgentForRestrictedEnabledUsersReported;
  }

	public void setConvertedAgentForRestrictedEnabledTrustedUsersReported(
			boolean convertedAgentForRestrictedEnabledTrustedUsersReported) {
		this.convertedAgentForRestrictedEnabledTrustedUsersReported = convertedAgentForRestrictedEnabledTrustedUsersReported;
	}

	public boolean isConvertedAgentForRestrictedEnabledTrustedUsersReported() {
		return convertedAgentForRestrictedEnabledTrustedUsersReported;
	}

	public boolean isUnsupportedLDAPSyncJobFound() {
		return unsupportedLDAPSyncJobFound;
	}

	/**
	 * Independent of syncJobsFound and numberOfSyncJobs.
	 */
	public void setUnsupportedLDAPSyncJobFound(boolean unsupportedLDAPSyncJobFound) {
		this.unsupportedLDAPSyncJobFound = unsupportedLDAPSyncJobFound;
	}

  public boolean isSitesFound()
  {
    return sitesFound;
  }

  public void setSitesFound(boolean sitesFound)
  {
    // Independent of processedSites; the flag and the count are set separately.
    this.sitesFound = sitesFound;
  }

  public String getTargetSecurityDomainName() 
  {
    // Returns null until setTargetSecurityDomainName has run.
    return targetSecurityDomainName;
  }

  public void setTargetSecurityDomainName(String targetSecurityDomainName) 
  {
    this.targetSecurityDomainName = targetSecurityDomainName;
  }

  /**
   * The parameter type is ArrayList while the getter returns List. Callers must therefore pass an
   * ArrayList but read it back through the interface.
   */
  public void setRestrictedUsersList(ArrayList<Integer> restrictedUsersList) {
    this.restrictedUsersList = restrictedUsersList;
  }

  public List<Integer> getRestrictedUsersList() {
    return restrictedUsersList;
  }

  /**
   * Same pattern as setRestrictedUsersList: the ArrayList is stored by reference and read back as
   * a List.
   */
  public void setRestrictedGroupsList(ArrayList<Integer> restrictedGroupsList) {
    this.restrictedGroupsList = restrictedGroupsList;
  }

  public List<Integer> getRestrictedGroupsList() {
    return restrictedGroupsList;
  }
  
  public void setDroppedEnabledUsersReported(
      boolean droppedEnabledUsersReported) {
    // Only the setter changes this flag, so it stays false until set.
    this.droppedEnabledUsersReported = droppedEnabledUsersReported;
  }

  public boolean isDroppedEnabledUsersReported() {
    return droppedEnabledUsersReported;
  }

  public void setDroppedEnabledGroupsReported(
      boolean droppedEnabledGroupsReported) {
    this.droppedEnabledGroupsReported = droppedEnabledGroupsReported;
  }

  public boolean isDroppedEnabledGroupsReported() {
    return droppedEnabledGroupsReported;
  }

  public void setDroppedEnabledTrustedUsersReported(
      boolean droppedEnabledTrustedUsersReported) {
    this.droppedEnabledTrustedUsersReported = droppedEnabledTrustedUsersReported;
  }

  public boolean isDroppedEnabledTrustedUsersReported() {
    return droppedEnabledTrustedUsersReported;
  }

  public void setDroppedEnabledTrustedUserGroupsReported(
      boolean droppedEnabledTrustedUserGroupsReported) {
    this.droppedEnabledTrustedUserGroupsReported = droppedEnabledTrustedUserGroupsReported;
  }

  public boolean isDroppedEnabledTrustedUserGroupsReported() {
    return droppedEnabledTrustedUserGroupsReported;
  }
  public void setGroupAceIdToAmGuids(Map<Integer, ArrayList<String>> groupAceIdToAmGuids) {
    this.groupAceIdToAmGuids = groupAceIdToAmGuids;
  }

  /**
   * Returns the live map, initially an empty HashMap, so entries can be added in place.
   */
  public Map<Integer, ArrayList<String>> getGroupAceIdToAmGuids() {
    return groupAceIdToAmGuids;
  }
  
  public boolean isTargetISInternal() {
    return targetISInternal;
  }

  public void setTargetISInternal(boolean targetISInternal) {
    // Overrides the default of true; passing false is the only way to mark the target identity
    // source as not internal.
    this.targetISInternal = targetISInternal;
  }

  public void setLocalHostName(String localHostName) {
    this.localHostName = localHostName;
  }

  public String getLocalHostName() {
    // Returns null until setLocalHostName has run; the value is stored separately from
    // localHostIpAddress.
    return localHostName;
  }

  public void setLocalHostIpAddress(String localHostIpAddress) {
    this.localHostIpAddress = localHostIpAddress;
  }

  public String getLocalHostIpAddress() {
    return localHostIpAddress;
  }
  
  /**
   * Accepts a List, but the field and getter expose only a Collection, so readers lose index-based
   * access.
   */
  public void setFullAccessUsersList(List<Integer> fullAccessUsersList) {
    this.fullAccessUsersList = fullAccessUsersList;
  }

  public Collection<Integer> getFullAccessUsersList() {
    return fullAccessUsersList;
  }
  
  /**
   * Same as setFullAccessUsersList: the list is stored by reference and read back as a Collection.
   */
  public void setNoAccessUsersList(List<Integer> noAccessUsersList) {
    this.noAccessUsersList = noAccessUsersList;
  }

  public Collection<Integer> getNoAccessUsersList() {
    return noAccessUsersList;
  }
  
  public void setEnabledUserWithoutAccessDropReported(
      boolean enabledUserWithoutAccessDropReported) {
    this.enabledUserWithoutAccessDropReported = enabledUserWithoutAccessDropReported;
  }

  /**
   * Starts false and changes only through setEnabledUserWithoutAccessDropReported.
   */
  public boolean isEnabledUserWithoutAccessDropReported() {
    return enabledUserWithoutAccessDropReported;
  }
  
  public void setAgentToRestrictedUserCountMap(
      Map<Integer, Integer> agentToRestrictedUserCountMap) 
  {
    // Replaces the initial empty HashMap by reference. A null argument makes later calls to
    // getAgentToRestrictedUserCountMap return null.
    this.agentToRestrictedUserCountMap = agentToRestrictedUserCountMap;
  }

  public Map<Integer, Integer> getAgentToRestrictedUserCountMap() 
  {
    // Returns the live map. A caller counting per agent reads the current Integer, adds one, and
    // puts it back; a missing key reads as null, not 0.
    return agentToRestrictedUserCountMap ;
  }
}
