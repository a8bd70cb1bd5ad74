package com.rsa.authmgr.admin.acemigrate61.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable holder for a legacy directory sync job's settings and last-run results. The setters
 * store whatever they get with no checks, and every reference field starts as null.
 */
public class Pre61MigrationSyncJobDetailsDTO implements Serializable {

	/**
	 * Changing this value stops previously serialized instances of this class from deserializing.
	 */
	private static final long serialVersionUID = 2875525233961181233L;

	/**
	 * Candidate values for searchScopeStr and syncGroupScopeStr. Both fields are plain Strings,
	 * and nothing in this class checks that they hold one of these values.
	 */
	public final static String SEARCH_SCOPE_BASE = "BASE";
	public final static String SEARCH_SCOPE_ONE = "ONE";
	public final static String SEARCH_SCOPE_SUB = "SUB";

	/**
	 * Candidate values for ldapTypeStr. The field is a plain String and is never checked against
	 * this list.
	 */
	public final static String LEGACY_SYNC_JOB_TYPE_ACTIVE = "ACTIVE";
	public final static String LEGACY_SYNC_JOB_TYPE_SUNONE = "SUNONE";
	public final static String LEGACY_SYNC_JOB_TYPE_NOVELL = "NOVELL";
	public final static String LEGACY_SYNC_JOB_TYPE_NETSCAPE = "NETSCAPE";

	private String jobName = null;
	/**
	 * Reads -1 rather than 0 until setJobId is called.
	 */
	private int jobId = -1;
	/**
	 * runOnce, runInterval, exitStatus and enabled have no initializer, so they start as false or
	 * 0.
	 */
	private boolean runOnce;
	private Date initialStart = null;
	private int runInterval;
	private Date dateStarted = null;
	private Date dateCompleted = null;
	private int exitStatus;
	private String summary = null;
	private boolean enabled;
	private String ldapHostName = null;
	/**
	 * Starts at 0 and is not range-checked when set.
	 */
	private int portNumber = 0;
	private String ldapBaseDN = null;
	private String searchScopeStr = null;
	private String ldapTypeStr = null;
	private boolean ssl = false;
	private String filter = null;
	private String bindDn = null;
	private boolean delUsersNoLongerInLDAP = false;
	private boolean disableEnableUsersPerLDAP = false;
	private String assignUsersToGroup = null;
	private String assignUserToSite = null;
	private boolean syncGroupsFromLDAP = false;
	private String syncGroupBaseDN = null;
	private String syncGroupScopeStr = null;
	private String syncGroupFilter = null;
	private boolean makeSiteFromGroupOULevel = false;
	private boolean deleteGroupMembershipNotFoundInLDAP = false;
	private String chDefaultLogin = null;
	private String chLastName = null;
	private String chFirstName = null;
	private String chDisabledUser = null;
	private String chGroupMembers = null;
	/**
	 * The four chKeyN and chDataN fields form numbered pairs. This class does not tie a key to its
	 * data, so each half must be set and read separately.
	 */
	private String chKey1 = null;
	private String chData1 = null;
	private String chKey2 = null;
	private String chData2 = null;
	private String chKey3 = null;
	private String chData3 = null;
	private String chKey4 = null;
	private String chData4 = null;
	/**
	 * An int, not a boolean like the neighbouring sync flags. It starts at 0.
	 */
	private int syncUsersFoundInLDAP = 0;
	/**
	 * Starts as true, so a new instance reports that no definition was found until
	 * setNoSyncJobDefinitionFound(false) is called.
	 */
	private boolean noSyncJobDefinitionFound = true;
	private String homeInstanceGUID = null;

	/**
	 * Leaves every field at its declared default.
	 */
	public Pre61MigrationSyncJobDetailsDTO() {
	}

	/**
	 * @return Returns the assignUsersToGroup.
	 */
	public String getAssignUsersToGroup() {
		return this.assignUsersToGroup;
	}

	/**
	 * @param assignUsersToGroup
	 *            The assignUsersToGroup to set.
	 */
	public void setAssignUsersToGroup(final String assignUsersToGroup) {
		this.assignUsersToGroup = assignUsersToGroup;
	}

	/**
	 * @return Returns the assignUserToSite.
	 */
	public String getAssignUserToSite() {
		return this.assignUserToSite;
	}

	/**
	 * @param assignUserToSite
	 *            The assignUserToSite to set.
	 */
	public void setAssignUserToSite(final String assignUserToSite) {
		this.assignUserToSite = assignUserToSite;
	}

	/**
	 * @return Returns the bindDn.
	 */
	public String getBindDn() {
		return this.bindDn;
	}

	/**
	 * @param bindDn
	 *            The bindDn to set.
	 */
	public void setBindDn(final String bindDn) {
		this.bindDn = bindDn;
	}

	/**
	 * @return Returns the dateCompleted.
	 */
	public Date getDateCompleted() {
		// Returns the stored Date reference itself. java.util.Date is mutable, so a caller that
		// changes it also changes this object.
		return this.dateCompleted;
	}

	/**
	 * @param dateCompleted
	 *            The dateCompleted to set.
	 */
	public void setDateCompleted(final Date dateCompleted) {
		// Stores the caller's Date reference without copying it. Later changes the caller makes to
		// it show up here.
		this.dateCompleted = dateCompleted;
	}

	/**
	 * @return Returns the dateStarted.
	 */
	public Date getDateStarted() {
		return this.dateStarted;
	}

	/**
	 * @param dateStarted
	 *            The dateStarted to set.
	 */
	public void setDateStarted(final Date dateStarted) {
		this.dateStarted = dateStarted;
	}

	/**
	 * @return Returns the deleteGroupMembershipNotFoundInLDAP.
	 */
	public boolean isDeleteGroupMembershipNotFoundInLDAP() {
		return this.deleteGroupMembershipNotFoundInLDAP;
	}

	/**
	 * @param deleteGroupMembershipNotFoundInLDAP
	 *            The deleteGroupMembershipNotFoundInLDAP to set.
	 */
	public void setDeleteGroupMembershipNotFoundInLDAP(final boolean deleteGroupMembershipNotFoundInLDAP) {
		this.deleteGroupMembershipNotFoundInLDAP = deleteGroupMembershipNotFoundInLDAP;
	}

	public boolean isDelUsersNoLongerInLDAP() {
		return delUsersNoLongerInLDAP;
	}

	public void setDelUsersNoLongerInLDAP(boolean delUsersNoLongerInLDAP) {
		this.delUsersNoLongerInLDAP = delUsersNoLongerInLDAP;
	}

	public boolean isDisableEnableUsersPerLDAP() {
		return disableEnableUsersPerLDAP;
	}

	public void setDisableEnableUsersPerLDAP(boolean disableEnableUsersPerLDAP) {
		this.disableEnableUsersPerLDAP = disableEnableUsersPerLDAP;
	}

	/**
	 * @return Returns the enabled.
	 */
	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * @param enabled
	 *            The enabled to set.
	 */
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return Returns the exitStatus.
	 */
	public int getExitStatus() {
		return this.exitStatus;
	}

	/**
	 * @param exitStatus
	 *            The exitStatus to set.
	 */
	public void setExitStatus(final int exitStatus) {
		this.exitStatus = exitStatus;
	}

	/**
	 * @return Returns the filter.
	 */
	public String getFilter() {
		return this.filter;
	}

	/**
	 * @param filter
	 *            The filter to set.
	 */
	public void setFilter(final String filter) {
		this.filter = filter;
	}

	/**
	 * @return Returns the initialStart.
	 */
	public Date getInitialStart() {
		// Hands out the stored Date reference itself, like the other Date getters.
		return this.initialStart;
	}

	/**
	 * @param initialStart
	 *            The initialStart to set.
	 */
	public void setInitialStart(final Date initialStart) {
		this.initialStart = initialStart;
	}

	/**
	 * @return Returns the jobId.
	 */
	public int getJobId() {
		return this.jobId;
	}

	/**
	 * @param jobId
	 *            The jobId to set.
	 */
	public void setJobId(final int jobId) {
		this.jobId = jobId;
	}

	/**
	 * @return Returns the jobName.
	 */
	public String getJobName() {
		return this.jobName;
	}

	/**
	 * @param jobName
	 *            The jobName to set.
	 */
	public void setJobName(final String jobName) {
		this.jobName = jobName;
	}

	/**
	 * @return Returns the ldapBaseDN.
	 */
	public String getLdapBaseDN() {
		return this.ldapBaseDN;
	}

	/**
	 * @param ldapBaseDN
	 *            The ldapBaseDN to set.
	 */
	public void setLdapBaseDN(final String ldapBaseDN) {
		this.ldapBaseDN = ldapBaseDN;
	}

	/**
	 * @return Returns the ldapHostName.
	 */
	public String getLdapHostName() {
		return this.ldapHostName;
	}

	/**
	 * @param ldapHostName
	 *            The ldapHostName to set.
	 */
	public void setLdapHostName(final String ldapHostName) {
		this.ldapHostName = ldapHostName;
	}

	/**
	 * @return Returns the ldapTypeStr.
	 */
	public String getLdapTypeStr() {
		return this.ldapTypeStr;
	}

	/**
	 * @param ldapTypeStr
	 *            The ldapTypeStr to set.
	 */
	public void setLdapTypeStr(final String ldapTypeStr) {
		this.ldapTypeStr = ldapTypeStr;
	}

	/**
	 * @return Returns the makeSiteFromGroupOULevel.
	 */
	public boolean isMakeSiteFromGroupOULevel() {
		return this.makeSiteFromGroupOULevel;
	}

	/**
	 * @param makeSiteFromGroupOULevel
	 *            The makeSiteFromGroupOULevel to set.
	 */
	public void setMakeSiteFromGroupOULevel(final boolean makeSiteFromGroupOULevel) {
		this.makeSiteFromGroupOULevel = makeSiteFromGroupOULevel;
	}

	/**
	 * @return Returns the portNumber.
	 */
	public int getPortNumber() {
		return this.portNumber;
	}

	/**
	 * @param portNumber
	 *            The portNumber to set.
	 */
	public void setPortNumber(final int portNumber) {
		this.portNumber = portNumber;
	}

	/**
	 * @return Returns the runInterval.
	 */
	public int getRunInterval() {
		// No unit or range is enforced here. The value is returned exactly as it was set.
		return this.runInterval;
	}

	/**
	 * @param runInterval
	 *            The runInterval to set.
	 */
	public void setRunInterval(final int runInterval) {
		this.runInterval = runInterval;
	}

	/**
	 * @return Returns the runOnce.
	 */
	public boolean isRunOnce() {
		return this.runOnce;
	}

	/**
	 * @param runOnce
	 *            The runOnce to set.
	 */
	public void setRunOnce(final boolean runOnce) {
		this.runOnce = runOnce;
	}

	/**
	 * @return Returns the searchScopeStr.
	 */
	public String getSearchScopeStr() {
		return this.searchScopeStr;
	}

	/**
	 * @param searchScopeStr
	 *            The searchScopeStr to set.
	 */
	public void setSearchScopeStr(final String searchScopeStr) {
		this.searchScopeStr = searchScopeStr;
	}

	/**
	 * @return Returns the ssl.
	 */
	public boolean isSsl() {
		return this.ssl;
	}

	/**
	 * @param ssl
	 *            The ssl to set.
	 */
	public void setSsl(final boolean ssl) {
		this.ssl = ssl;
	}

	/**
	 * @return Returns the summary.
	 */
	public String getSummary() {
		return this.summary;
	}

	/**
	 * @param summary
	 *            The summary to set.
	 */
	public void setSummary(final String summary) {
		this.summary = summary;
	}

	/**
	 * @return Returns the syncGroupBaseDN.
	 */
	public String getSyncGroupBaseDN() {
		return this.syncGroupBaseDN;
	}

	/**
	 * @param syncGroupBaseDN
	 *            The syncGroupBaseDN to set.
	 */
	public void setSyncGroupBaseDN(final String syncGroupBaseDN) {
		this.syncGroupBaseDN = syncGroupBaseDN;
	}

	/**
	 * @return Returns the syncGroupFilter.
	 */
	public String getSyncGroupFilter() {
		return this.syncGroupFilter;
	}

	/**
	 * @param syncGroupFilter
	 *            The syncGroupFilter to set.
	 */
	public void setSyncGroupFilter(final String syncGroupFilter) {
		this.syncGroupFilter = syncGroupFilter;
	}

	/**
	 * @return Returns the syncGroupScopeStr.
	 */
	public String getSyncGroupScopeStr() {
		return this.syncGroupScopeStr;
	}

	/**
	 * @param syncGroupScopeStr
	 *            The syncGroupScopeStr to set.
	 */
	public void setSyncGroupScopeStr(final String syncGroupScopeStr) {
		this.syncGroupScopeStr = syncGroupScopeStr;
	}

	/**
	 * @return Returns the syncGroupsFromLDAP.
	 */
	public boolean isSyncGroupsFromLDAP() {
		return this.syncGroupsFromLDAP;
	}

	/**
	 * @param syncGroupsFromLDAP
	 *            The syncGroupsFromLDAP to set.
	 */
	public void setSyncGroupsFromLDAP(final boolean syncGroupsFromLDAP) {
		this.syncGroupsFromLDAP = syncGroupsFromLDAP;
	}

	/**
	 * @return Returns the syncUsersFoundInLDAP.
	 */
	public int getSyncUsersFoundInLDAP() {
		return this.syncUsersFoundInLDAP;
	}

	/**
	 * @param syncUsersFoundInLDAP
	 *            The syncUsersFoundInLDAP to set.
	 */
	public void setSyncUsersFoundInLDAP(final int syncUsersFoundInLDAP) {
		this.syncUsersFoundInLDAP = syncUsersFoundInLDAP;
	}

	/**
	 * @return Returns the value of chData1
	 */
	public String getChData1() {
		return chData1;
	}

	/**
	 * @param chData1
	 * The value of chData1
	 */
	public void setChData1(String chData1) {
		this.chData1 = chData1;
	}

	/**
	 * @return Returns the value of chData2
	 */
	public String getChData2() {
		return chData2;
	}

	/**
	 * @param chData2
	 * The value of chData2
	 */
	public void setChData2(String chData2) {
		this.chData2 = chData2;
	}

	/**
	 * @return Returns the value of chData3
	 */
	public String getChData3() {
		return chData3;
	}

	/**
	 * @param chData3
	 * The value of chData3
	 */
	public void setChData3(String chData3) {
		this.chData3 = chData3;
	}

	/**
	 * @return Returns the value of chData4
	 */
	public String getChData4() {
		return chData4;
	}

	/**
	 * @param chData4
	 * The value of chData4
	 */
	public void setChData4(String chData4) {
		this.chData4 = chData4;
	}

	/**
	 * @return Returns the chDefaultLogin.
	 */
	public String getChDefaultLogin() {
		return this.chDefaultLogin;
	}

	/**
	 * @param chDefaultLogin
	 *            The chDefaultLogin to set.
	 */
	public void setChDefaultLogin(final String chDefaultLogin) {
		this.chDefaultLogin = chDefaultLogin;
	}

	/**
	 * @return Returns the chDisabledUser.
	 */
	public String getChDisabledUser() {
		return this.chDisabledUser;
	}

	/**
	 * @param chDisabledUser
	 *            The chDisabledUser to set.
	 */
	public void setChDisabledUser(final String chDisabledUser) {
		this.chDisabledUser = chDisabledUser;
	}

	/**
	 * @return Returns the chFirstName.
	 */
	public String getChFirstName() {
		return this.chFirstName;
	}

	/**
	 * @param chFirstName
	 *            The chFirstName to set.
	 */
	public void setChFirstName(final String chFirstName) {
		this.chFirstName = chFirstName;
	}

	/**
	 * @return Returns the chGroupMembers.
	 */
	public String getChGroupMembers() {
		return this.chGroupMembers;
	}

	/**
	 * @param chGroupMembers
	 *            The chGroupMembers to set.
	 */
	public void setChGroupMembers(final String chGroupMembers) {
		this.chGroupMembers = chGroupMembers;
	}

	/**
	 * @return Returns the chKey1.
	 */
	public String getChKey1() {
		return this.chKey1;
	}

	/**
	 * @param chKey1
	 *            The chKey1 to set.
	 */
	public void setChKey1(final String chKey1) {
		this.chKey1 = chKey1;
	}

	/**
	 * @return Returns the chKey2.
	 */
	public String getChKey2() {
		return this.chKey2;
	}

	/**
	 * @param chKey2
	 *            The chKey2 to set.
	 */
	public void setChKey2(final String chKey2) {
		this.chKey2 = chKey2;
	}

	/**
	 * @return Returns the chKey3.
	 */
	public String getChKey3() {
		return this.chKey3;
	}

	/**
	 * @param chKey3
	 *            The chKey3 to set.
	 */
	public void setChKey3(final String chKey3) {
		this.chKey3 = chKey3;
	}

	/**
	 * @return Returns the chKey4.
	 */
	public String getChKey4() {
		return this.chKey4;
	}

	/**
	 * @param chKey4
	 *            The chKey4 to set.
	 */
	public void setChKey4(final String chKey4) {
		this.chKey4 = chKey4;
	}

	/**
	 * @return Returns the chLastName.
	 */
	public String getChLastName() {
		return this.chLastName;
	}

	/**
	 * @param chLastName
	 *            The chLastName to set.
	 */
	public void setChLastName(final String chLastName) {
		this.chLastName = chLastName;
	}

	/**
	 * @return Returns the value of noSyncJobDefinitionFound
	 */
	public boolean isNoSyncJobDefinitionFound() {
		return noSyncJobDefinitionFound;
	}

	/**
	 * @param noSyncJobDefinitionFound
	 * The value of noSyncJobDefinitionFound
	 */
	public void setNoSyncJobDefinitionFound(boolean noSyncJobDefinitionFound) {
		this.noSyncJobDefinitionFound = noSyncJobDefinitionFound;
	}

	/**
	 * @return Returns the value of homeInstanceGUID
	 */
	public String getHomeInstanceGUID() {
		return homeInstanceGUID;
	}

	/**
	 * @param homeInstanceGUID
	 * The value of homeInstanceGUID
	 */
	public void setHomeInstanceGUID(String homeInstanceGUID) {
		this.homeInstanceGUID = homeInstanceGUID;
	}
}
