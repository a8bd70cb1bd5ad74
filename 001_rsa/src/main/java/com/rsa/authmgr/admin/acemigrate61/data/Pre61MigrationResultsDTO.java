/*
 * Reports the findings of one pre-migration scan as a flat serializable bean. It carries the
 * identity and naming of the source and target, host addresses, a found-or-not flag per kind of
 * record and counts. It also holds arrays with per-sync-job detail, the sync-job mapping and NTLM
 * domain names. Values arrive by property-name copying, so each getter and setter name must stay
 * in step with the source's property names. The setters store and the getters return values
 * unchanged, with no checks between fields.
 */
package com.rsa.authmgr.admin.acemigrate61.data;

import com.rsa.common.GUID;
import com.rsa.common.NameValuePair;

import java.io.Serializable;

/**
 * What the 6.1 pre-migration check found in the dump, as returned to the
 * admin client; copied by property name from the PreMigrationContext.
 */
public class Pre61MigrationResultsDTO implements Serializable
{
    /**
     * Fixed explicitly and different from the parameters and job results DTOs; changing it makes
     * instances serialized under the old value unreadable.
     */
    private static final long serialVersionUID = 6104181562405509830L;

    /**
     * Held as GUID objects, not typed strings as in the admin DTOs, so a client deserializing this
     * class needs GUID too.
     */
    private GUID systemISGUID;
    private String systemISName;
    private GUID targetISGUID;
    private String targetISName;
    /**
     * The realm and security domain are carried as names only, with no GUID for them.
     */
    private String targetRealmName;
    private String targetSecurityDomainName;
    /**
     * Defaults to false, so an unset value reads as not internal.
     */
    private boolean targetISInternal;
    /**
     * A String, unlike the two identity source GUIDs above.
     */
    private String homeInstanceGUID;
    private String primaryReplicaFQHN;
    /**
     * Host names and addresses are plain strings; no format is checked.
     */
    private String primaryDestinationAddress;
    private String localHostName;
    private String localHostIpAddress;
    /**
     * All flags from here to allowSecuridAuth start false, so a flag left unset reads the same as
     * nothing found.
     */
    private boolean agentsFound;
    private boolean selfRegisteredAgentFound;
    /**
     * Nothing ties this flag to numberOfSyncJobs or to the arrays below; a copy could set it true
     * with a count of 0.
     */
    private boolean syncJobsFound;
    private boolean unsupportedLDAPSyncJobFound;
    private boolean usersFound;
    private boolean groupsFound;
    private boolean sitesFound;
    private boolean tokensFound;
    /**
     * Each found flag is independent; for example, tokensFound true with usersFound false is
     * stored as is.
     */
    private boolean oneTimePasswordsFound;
    private boolean crossRealmsFound;
    private boolean radiusProfilesFound;
    private boolean administrativeRolesFound;
    private boolean systemSettingsFound;
    private boolean customUserExtensionsFound;
    private boolean customAgentExtensionsFound;
    private boolean customTokenExtensionsFound;
    private boolean deltaRecordsFound;
    /**
     * Independent of ntlmFormatLoginIdFound and ntlmDomainNamesFound; nothing here keeps them
     * consistent.
     */
    private boolean unsupportedCharactersFound;
    private boolean ntlmFormatLoginIdFound;
    private boolean allowSecuridAuth;
    /**
     * Counts start at 0 and accept any int, negative included.
     */
    private int numberOfSyncJobs;
    /**
     * No sum is enforced: numberOfUsers need not equal numberOfLocalRealmUsers plus
     * numberOfRemoteRealmUsers, or relate to nonLdapUserCount.
     */
    private int numberOfUsers;
    private int nonLdapUserCount;
    private int numberOfLocalRealmUsers;
    private int numberOfRemoteRealmUsers;
    /**
     * Null until set and held by reference.
     */
    private Pre61MigrationSyncJobDetailsDTO[] ldapSyncJobDetails;
    /**
     * Same NameValuePair[] shape as Migration61ParametersDTO.syncJobToISMapping; nothing here
     * converts one into the other.
     */
    private NameValuePair[] syncJobToISGuidMapping;
    /**
     * Null until set; an empty array is distinct from null here.
     */
    private String[] ntlmDomainNamesFound;

    /**
     * Returns the stored GUID object itself.
     */
    public GUID getSystemISGUID()
    {
        return systemISGUID;
    }

    public void setSystemISGUID(GUID systemISGUID)
    {
        this.systemISGUID = systemISGUID;
    }

    public String getSystemISName()
    {
        return systemISName;
    }

    public void setSystemISName(String systemISName)
    {
        this.systemISName = systemISName;
    }

    public GUID getTargetISGUID()
    {
        return targetISGUID;
    }

    /**
     * A null GUID is stored as null; nothing here falls back to systemISGUID.
     */
    public void setTargetISGUID(GUID targetISGUID)
    {
        this.targetISGUID = targetISGUID;
    }

    public String getTargetISName()
    {
        return targetISName;
    }

    /**
     * The name is stored separately from targetISGUID, and the two are not checked against each
     * other.
     */
    public void setTargetISName(String targetISName)
    {
        this.targetISName = targetISName;
    }

    public String getTargetRealmName()
    {
        return targetRealmName;
    }

    public void setTargetRealmName(String targetRealmName)
    {
        this.targetRealmName = targetRealmName;
    }

    public String getTargetSecurityDomainName()
    {
        return targetSecurityDomainName;
    }

    public void setTargetSecurityDomainName(String targetSecurityDomainName)
    {
        this.targetSecurityDomainName = targetSecurityDomainName;
    }

    /**
     * Boolean properties use is-getters so that JavaBeans introspection finds them when copying by
     * property name.
     */
    public boolean isTargetISInternal()
    {
        return targetISInternal;
    }

    public void setTargetISInternal(boolean targetISInternal)
    {
        this.targetISInternal = targetISInternal;
    }

    public String getHomeInstanceGUID()
    {
        return homeInstanceGUID;
    }

    /**
     * Stored as given and not parsed as a GUID.
     */
    public void setHomeInstanceGUID(String homeInstanceGUID)
    {
        this.homeInstanceGUID = homeInstanceGUID;
    }

    public String getPrimaryReplicaFQHN()
    {
        return primaryReplicaFQHN;
    }

    /**
     * Stored exactly as given, with no normalising.
     */
    public void setPrimaryReplicaFQHN(String primaryReplicaFQHN)
    {
        this.primaryReplicaFQHN = primaryReplicaFQHN;
    }

    public String getPrimaryDestinationAddress()
    {
        return primaryDestinationAddress;
    }

    public void setPrimaryDestinationAddress(String primaryDestinationAddress)
    {
        this.primaryDestinationAddress = primaryDestinationAddress;
    }

    public String getLocalHostName()
    {
        return localHostName;
    }

    public void setLocalHostName(String localHostName)
    {
        this.localHostName = localHostName;
    }

    public String getLocalHostIpAddress()
    {
        return localHostIpAddress;
    }

    /**
     * No address format check; any string is stored.
     */
    public void setLocalHostIpAddress(String localHostIpAddress)
    {
        this.localHostIpAddress = localHostIpAddress;
    }

    public boolean isAgentsFound()
    {
        return agentsFound;
    }

    public void setAgentsFound(boolean agentsFound)
    {
        this.agentsFound = agentsFound;
    }

    public boolean isSelfRegisteredAgentFound()
    {
        return selfRegisteredAgentFound;
    }

    public void setSelfRegisteredAgentFound(boolean selfRegisteredAgentFound)
    {
        this.selfRegisteredAgentFound = selfRegisteredAgentFound;
    }

    public boolean isSyncJobsFound()
    {
        return syncJobsFound;
    }

    public void setSyncJobsFound(boolean syncJobsFound)
    {
        this.syncJobsFound = syncJobsFound;
    }

    public boolean isUnsupportedLDAPSyncJobFound()
    {
        return unsupportedLDAPSyncJobFound;
    }

    public void setUnsupportedLDAPSyncJobFound(boolean unsupportedLDAPSyncJobFound)
    {
        this.unsupportedLDAPSyncJobFound = unsupportedLDAPSyncJobFound;
    }

    public boolean isUsersFound()
    {
        return usersFound;
    }

    /**
     * Does not change numberOfUsers; each property is set on its own.
     */
    public void setUsersFound(boolean usersFound)
    {
        this.usersFound = usersFound;
    }

    public boolean isGroupsFound()
    {
        return groupsFound;
    }

    public void setGroupsFound(boolean groupsFound)
    {
        this.groupsFound = groupsFound;
    }

    public boolean isSitesFound()
    {
        return sitesFound;
    }

    public void setSitesFound(boolean sitesFound)
    {
        this.sitesFound = sitesFound;
    }

    public boolean isTokensFound()
    {
        return tokensFound;
    }

    public void setTokensFound(boolean tokensFound)
    {
        this.tokensFound = tokensFound;
    }

    public boolean isOneTimePasswordsFound()
    {
        return oneTimePasswordsFound;
    }

    public void setOneTimePasswordsFound(boolean oneTimePasswordsFound)
    {
        this.oneTimePasswordsFound = oneTimePasswordsFound;
    }

    public boolean isCrossRealmsFound()
    {
        return crossRealmsFound;
    }

    public void setCrossRealmsFound(boolean crossRealmsFound)
    {
        this.crossRealmsFound = crossRealmsFound;
    }

    public boolean isRadiusProfilesFound()
    {
        return radiusProfilesFound;
    }

    public void setRadiusProfilesFound(boolean radiusProfilesFound)
    {
        this.radiusProfilesFound = radiusProfilesFound;
    }

    public boolean isAdministrativeRolesFound()
    {
        return administrativeRolesFound;
    }

    public void setAdministrativeRolesFound(boolean administrativeRolesFound)
    {
        this.administrativeRolesFound = administrativeRolesFound;
    }

    public boolean isSystemSettingsFound()
    {
        return systemSettingsFound;
    }

    public void setSystemSettingsFound(boolean systemSettingsFound)
    {
        this.systemSettingsFound = systemSettingsFound;
    }

    public boolean isCustomUserExtensionsFound()
    {
        return customUserExtensionsFound;
    }

    public void setCustomUserExtensionsFound(boolean customUserExtensionsFound)
    {
        this.customUserExtensionsFound = customUserExtensionsFound;
    }

    public boolean isCustomAgentExtensionsFound()
    {
        return customAgentExtensionsFound;
    }

    public void setCustomAgentExtensionsFound(boolean customAgentExtensionsFound)
    {
        this.customAgentExtensionsFound = customAgentExtensionsFound;
    }

    public boolean isCustomTokenExtensionsFound()
    {
        return customTokenExtensionsFound;
    }

    public void setCustomTokenExtensionsFound(boolean customTokenExtensionsFound)
    {
        this.customTokenExtensionsFound = customTokenExtensionsFound;
    }

    public boolean isDeltaRecordsFound()
    {
        return deltaRecordsFound;
    }

    /**
     * Recorded only; nothing here reacts to delta records being found.
     */
    public void setDeltaRecordsFound(boolean deltaRecordsFound)
    {
        this.deltaRecordsFound = deltaRecordsFound;
    }

    public boolean isUnsupportedCharactersFound()
    {
        return unsupportedCharactersFound;
    }

    public void setUnsupportedCharactersFound(boolean unsupportedCharactersFound)
    {
        this.unsupportedCharactersFound = unsupportedCharactersFound;
    }

    public boolean isNtlmFormatLoginIdFound()
    {
        return ntlmFormatLoginIdFound;
    }

    public void setNtlmFormatLoginIdFound(boolean ntlmFormatLoginIdFound)
    {
        this.ntlmFormatLoginIdFound = ntlmFormatLoginIdFound;
    }

    public boolean isAllowSecuridAuth()
    {
        return allowSecuridAuth;
    }

    /**
     * Stored like the found flags, false until set.
     */
    public void setAllowSecuridAuth(boolean allowSecuridAuth)
    {
        this.allowSecuridAuth = allowSecuridAuth;
    }

    public int getNumberOfSyncJobs()
    {
        return numberOfSyncJobs;
    }

    /**
     * Stored as given and not checked against the length of ldapSyncJobDetails.
     */
    public void setNumberOfSyncJobs(int numberOfSyncJobs)
    {
        this.numberOfSyncJobs = numberOfSyncJobs;
    }

    public int getNumberOfUsers()
    {
        return numberOfUsers;
    }

    public void setNumberOfUsers(int numberOfUsers)
    {
        this.numberOfUsers = numberOfUsers;
    }

    public int getNonLdapUserCount()
    {
        return nonLdapUserCount;
    }

    /**
     * Any int is accepted, with no check against numberOfUsers.
     */
    public void setNonLdapUserCount(int nonLdapUserCount)
    {
        this.nonLdapUserCount = nonLdapUserCount;
    }

    public int getNumberOfLocalRealmUsers()
    {
        return numberOfLocalRealmUsers;
    }

    /**
     * The local and remote realm counts are set separately and never summed here.
     */
    public void setNumberOfLocalRealmUsers(int numberOfLocalRealmUsers)
    {
        this.numberOfLocalRealmUsers = numberOfLocalRealmUsers;
    }

    public int getNumberOfRemoteRealmUsers()
    {
        return numberOfRemoteRealmUsers;
    }

    public void setNumberOfRemoteRealmUsers(int numberOfRemoteRealmUsers)
    {
        this.numberOfRemoteRealmUsers = numberOfRemoteRealmUsers;
    }

    /**
     * Returns the stored array, not a copy, so changes to it change this DTO.
     */
    public Pre61MigrationSyncJobDetailsDTO[] getLdapSyncJobDetails()
    {
        return ldapSyncJobDetails;
    }

    /**
     * Keeps the caller's array, so later edits by the caller show through the getter.
     */
    public void setLdapSyncJobDetails(Pre61MigrationSyncJobDetailsDTO[] ldapSyncJobDetails)
    {
        this.ldapSyncJobDetails = ldapSyncJobDetails;
    }

    public NameValuePair[] getSyncJobToISGuidMapping()
    {
        return syncJobToISGuidMapping;
    }

    /**
     * Stores the array reference, so the pairs are shared with the caller.
     */
    public void setSyncJobToISGuidMapping(NameValuePair[] syncJobToISGuidMapping)
    {
        this.syncJobToISGuidMapping = syncJobToISGuidMapping;
    }

    public String[] getNtlmDomainNamesFound()
    {
        return ntlmDomainNamesFound;
    }

    /**
     * Stores the caller's array as is; duplicates or nulls among the names are kept.
     */
    public void setNtlmDomainNamesFound(String[] ntlmDomainNamesFound)
    {
        this.ntlmDomainNamesFound = ntlmDomainNamesFound;
    }
}
