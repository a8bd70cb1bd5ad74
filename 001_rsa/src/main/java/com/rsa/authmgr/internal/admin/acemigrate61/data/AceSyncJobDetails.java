/*
 * Holds one legacy LDAP sync job as a plain mutable bean: a caller fills it through the setters
 * and later reads it back, and no method checks or links one field to another. Every field starts
 * at the Java default except two, jobId at -1 and noSyncJobDefinitionFound at true, so a fresh
 * instance reads as a job with no definition until the setters say otherwise. The nested enums
 * give the directory type and the search scopes as typed values.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

import java.util.Date;

/**
 * A legacy LDAP synchronization job as the pre-migration check finds it in the
 * dump: the job's settings, its parameters and the attribute map of its
 * directory type, and how many users it synchronized.
 */
public class AceSyncJobDetails
{
    /** The directory types of legacy sync jobs; the map type names the attribute map file. */
    public enum AceLdapType
    {
        /**
         * Each map type is the constant's name in lower case, for example ACTIVE gives active; a
         * new type needs its own string, as nothing derives it.
         */
        ACTIVE("active"), SUNONE("sunone"), NOVELL("novell"), NETSCAPE("netscape");

        private final String mapType;

        private AceLdapType(String mapType)
        {
            this.mapType = mapType;
        }

        /**
         * Never null, since every constant passes a literal.
         */
        public String getMapType()
        {
            return mapType;
        }
    }

    /** LDAP search scopes of a sync job. */
    public enum AceLdapSearchScope
    {
        /**
         * Shared by the user search (searchScope) and the group search (syncGroupScope).
         */
        BASE, ONE, SUB
    }

    private String jobName;
    /**
     * Stays -1 until setJobId is called, so an unset id can be told from a real one only while
     * real ids are never -1.
     */
    private int jobId = -1;
    private boolean runOnce;
    /**
     * The three dates are stored as the Date objects passed in, not copies, so changing such an
     * object later changes what the getters return.
     */
    private Date initialStart;
    /**
     * Kept as the raw int given; no unit is fixed here.
     */
    private int runInterval;
    private Date dateStarted;
    private Date dateCompleted;
    /**
     * Exit status and summary as set by the caller; 0 and null until set.
     */
    private int exitStatus;
    private String summary;
    private boolean enabled;
    private String ldapHostName;
    /**
     * 0 until set; no range check is made.
     */
    private int portNumber;
    private String ldapBaseDN;
    /**
     * Null until set, like ldapType and syncGroupScope, so readers must handle a job whose scope
     * or type was never given.
     */
    private AceLdapSearchScope searchScope;
    private AceLdapType ldapType;
    private boolean ssl;
    private String filter;
    private String bindDn;
    /**
     * The bind password, kept as the string passed in.
     */
    private String password;
    private boolean delUsersNoLongerInLDAP;
    private boolean disableEnableUsersPerLDAP;
    private String assignUsersToGroup;
    private String assignUserToSite;
    private boolean syncGroupsFromLDAP;
    private String syncGroupBaseDN;
    private AceLdapSearchScope syncGroupScope;
    private String syncGroupFilter;
    private boolean makeSiteFromGroupOULevel;
    private boolean deleteGroupMembershipNotFoundInLDAP;
    /**
     * The ch fields are stored as the plain strings given; the four numbered key/data pairs are
     * separate fields matched only by their digit, with nothing checking that both halves of a
     * pair are set.
     */
    private String chDefaultLogin;
    private String chLastName;
    private String chFirstName;
    private String chDisabledUser;
    private String chGroupMembers;
    private String chKey1;
    private String chData1;
    private String chKey2;
    private String chData2;
    private String chKey3;
    private String chData3;
    private String chKey4;
    private String chData4;
    /**
     * User count for the job; 0 until set, so 0 cannot be told apart from never set.
     */
    private int syncUsersFoundInLDAP;
    /**
     * Starts true: until setNoSyncJobDefinitionFound(false) is called, the instance says no job
     * definition was found, whatever else has been set.
     */
    private boolean noSyncJobDefinitionFound = true;

    public String getJobName()
    {
        return jobName;
    }

    public void setJobName(String jobName)
    {
        this.jobName = jobName;
    }

    public int getJobId()
    {
        return jobId;
    }

    public void setJobId(int jobId)
    {
        // Accepts any int, including -1, which makes the id look unset again.
        this.jobId = jobId;
    }

    public boolean isRunOnce()
    {
        return runOnce;
    }

    /**
     * runOnce is kept apart from runInterval; nothing here makes one rule out the other.
     */
    public void setRunOnce(boolean runOnce)
    {
        this.runOnce = runOnce;
    }

    public Date getInitialStart()
    {
        return initialStart;
    }

    public void setInitialStart(Date initialStart)
    {
        this.initialStart = initialStart;
    }

    public int getRunInterval()
    {
        return runInterval;
    }

    public void setRunInterval(int runInterval)
    {
        this.runInterval = runInterval;
    }

    public Date getDateStarted()
    {
        return dateStarted;
    }

    public void setDateStarted(Date dateStarted)
    {
        this.dateStarted = dateStarted;
    }

    public Date getDateCompleted()
    {
        return dateCompleted;
    }

    public void setDateCompleted(Date dateCompleted)
    {
        this.dateCompleted = dateCompleted;
    }

    public int getExitStatus()
    {
        return exitStatus;
    }

    public void setExitStatus(int exitStatus)
    {
        this.exitStatus = exitStatus;
    }

    public String getSummary()
    {
        return summary;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    /**
     * Whether the job is enabled, false until set; it is independent of runOnce and the dates.
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getLdapHostName()
    {
        return ldapHostName;
    }

    public void setLdapHostName(String ldapHostName)
    {
        this.ldapHostName = ldapHostName;
    }

    public int getPortNumber()
    {
        return portNumber;
    }

    public void setPortNumber(int portNumber)
    {
        this.portNumber = portNumber;
    }

    public String getLdapBaseDN()
    {
        return ldapBaseDN;
    }

    public void setLdapBaseDN(String ldapBaseDN)
    {
        this.ldapBaseDN = ldapBaseDN;
    }

    public AceLdapSearchScope getSearchScope()
    {
        return searchScope;
    }

    public void setSearchScope(AceLdapSearchScope searchScope)
    {
        this.searchScope = searchScope;
    }

    public AceLdapType getLdapType()
    {
        return ldapType;
    }

    public void setLdapType(AceLdapType ldapType)
    {
        // Setting the type does not set or check the scopes or any ch field.
        this.ldapType = ldapType;
    }

    public boolean isSsl()
    {
        return ssl;
    }

    public void setSsl(boolean ssl)
    {
        this.ssl = ssl;
    }

    public String getFilter()
    {
        return filter;
    }

    public void setFilter(String filter)
    {
        this.filter = filter;
    }

    public String getBindDn()
    {
        return bindDn;
    }

    public void setBindDn(String bindDn)
    {
        this.bindDn = bindDn;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        // Stores the string as given, with no encoding.
        this.password = password;
    }

    public boolean isDelUsersNoLongerInLDAP()
    {
        return delUsersNoLongerInLDAP;
    }

    public void setDelUsersNoLongerInLDAP(boolean delUsersNoLongerInLDAP)
    {
        this.delUsersNoLongerInLDAP = delUsersNoLongerInLDAP;
    }

    public boolean isDisableEnableUsersPerLDAP()
    {
        return disableEnableUsersPerLDAP;
    }

    public void setDisableEnableUsersPerLDAP(boolean disableEnableUsersPerLDAP)
    {
        this.disableEnableUsersPerLDAP = disableEnableUsersPerLDAP;
    }

    public String getAssignUsersToGroup()
    {
        return assignUsersToGroup;
    }

    public void setAssignUsersToGroup(String assignUsersToGroup)
    {
        this.assignUsersToGroup = assignUsersToGroup;
    }

    public String getAssignUserToSite()
    {
        return assignUserToSite;
    }

    public void setAssignUserToSite(String assignUserToSite)
    {
        this.assignUserToSite = assignUserToSite;
    }

    public boolean isSyncGroupsFromLDAP()
    {
        return syncGroupsFromLDAP;
    }

    /**
     * Turning group sync on does not require syncGroupBaseDN, syncGroupScope or syncGroupFilter;
     * each stays null until its own setter runs.
     */
    public void setSyncGroupsFromLDAP(boolean syncGroupsFromLDAP)
    {
        this.syncGroupsFromLDAP = syncGroupsFromLDAP;
    }

    public String getSyncGroupBaseDN()
    {
        return syncGroupBaseDN;
    }

    public void setSyncGroupBaseDN(String syncGroupBaseDN)
    {
        this.syncGroupBaseDN = syncGroupBaseDN;
    }

    public AceLdapSearchScope getSyncGroupScope()
    {
        return syncGroupScope;
    }

    public void setSyncGroupScope(AceLdapSearchScope syncGroupScope)
    {
        this.syncGroupScope = syncGroupScope;
    }

    public String getSyncGroupFilter()
    {
        return syncGroupFilter;
    }

    public void setSyncGroupFilter(String syncGroupFilter)
    {
        this.syncGroupFilter = syncGroupFilter;
    }

    public boolean isMakeSiteFromGroupOULevel()
    {
        return makeSiteFromGroupOULevel;
    }

    public void setMakeSiteFromGroupOULevel(boolean makeSiteFromGroupOULevel)
    {
        this.makeSiteFromGroupOULevel = makeSiteFromGroupOULevel;
    }

    public boolean isDeleteGroupMembershipNotFoundInLDAP()
    {
        // False until set, like every boolean here except noSyncJobDefinitionFound.
        return deleteGroupMembershipNotFoundInLDAP;
    }

    public void setDeleteGroupMembershipNotFoundInLDAP(boolean deleteGroupMembershipNotFoundInLDAP)
    {
        this.deleteGroupMembershipNotFoundInLDAP = deleteGroupMembershipNotFoundInLDAP;
    }

    public String getChDefaultLogin()
    {
        return chDefaultLogin;
    }

    public void setChDefaultLogin(String chDefaultLogin)
    {
        this.chDefaultLogin = chDefaultLogin;
    }

    public String getChLastName()
    {
        return chLastName;
    }

    public void setChLastName(String chLastName)
    {
        this.chLastName = chLastName;
    }

    public String getChFirstName()
    {
        return chFirstName;
    }

    public void setChFirstName(String chFirstName)
    {
        this.chFirstName = chFirstName;
    }

    public String getChDisabledUser()
    {
        return chDisabledUser;
    }

    public void setChDisabledUser(String chDisabledUser)
    {
        this.chDisabledUser = chDisabledUser;
    }

    public String getChGroupMembers()
    {
        return chGroupMembers;
    }

    public void setChGroupMembers(String chGroupMembers)
    {
        this.chGroupMembers = chGroupMembers;
    }

    public String getChKey1()
    {
        return chKey1;
    }

    public void setChKey1(String chKey1)
    {
        // Setting one half of a numbered pair leaves the other half as it was.
        this.chKey1 = chKey1;
    }

    public String getChData1()
    {
        return chData1;
    }

    public void setChData1(String chData1)
    {
        this.chData1 = chData1;
    }

    public String getChKey2()
    {
        return chKey2;
    }

    public void setChKey2(String chKey2)
    {
        this.chKey2 = chKey2;
    }

    public String getChData2()
    {
        return chData2;
    }

    public void setChData2(String chData2)
    {
        this.chData2 = chData2;
    }

    public String getChKey3()
    {
        return chKey3;
    }

    public void setChKey3(String chKey3)
    {
        this.chKey3 = chKey3;
    }

    public String getChData3()
    {
        return chData3;
    }

    public void setChData3(String chData3)
    {
        this.chData3 = chData3;
    }

    public String getChKey4()
    {
        return chKey4;
    }

    public void setChKey4(String chKey4)
    {
        this.chKey4 = chKey4;
    }

    public String getChData4()
    {
        return chData4;
    }

    public void setChData4(String chData4)
    {
        this.chData4 = chData4;
    }

    public int getSyncUsersFoundInLDAP()
    {
        return syncUsersFoundInLDAP;
    }

    public void setSyncUsersFoundInLDAP(int syncUsersFoundInLDAP)
    {
        // Any int is accepted, negative counts included.
        this.syncUsersFoundInLDAP = syncUsersFoundInLDAP;
    }

    public boolean isNoSyncJobDefinitionFound()
    {
        // Reads the flag only; it does not look at jobId or jobName, which may be set while this
        // still returns true.
        return noSyncJobDefinitionFound;
    }

    public void setNoSyncJobDefinitionFound(boolean noSyncJobDefinitionFound)
    {
        // The only way to clear the flag; no setter of another field changes it.
        this.noSyncJobDefinitionFound = noSyncJobDefinitionFound;
    }
}
