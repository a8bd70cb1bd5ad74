/*
 * Converts staged remote-realm user records into trusted user groups, one group per migrated user
 * and agent pair, and reports each outcome through the migration output admin. execute opens the
 * record deserializer and builds the JdbcTemplate. isApplicable then reads the records, groups
 * mapped user numbers by agent number and calls migrateUserGroups, which does the actual work. For
 * each user, a group with a name from buildGroupName is searched for and is created only when
 * missing. One-time warnings are guarded by flags kept in the shared pre-migration context.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.GenericMapMigrator;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UnixUser;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.common.GUID;
import com.rsa.common.LocalizableException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class TrustedUserGroupMigrationTask2 extends AbstractMigrationTask3 {

	/**
	 * Built through the same decodeString and xorToChars pair as the messages array, and returned
	 * by getTaskNameKey.
	 */
	private static final String taskNameKey = decodeString(xorToChars(""));

	/*
	 * Injected components
	 */
	private GenericMapMigrator genericMapHelper3 = null;
	/**
	 * Collaborators are set through the setters below; the JdbcTemplate is replaced in execute by
	 * one built from dataSource.
	 */
	private AgentLocator agentLocator = null;
	private JdbcTemplate jdbcTemplate = null;
	private DataSource dataSource = null;
	private RemotePrincipalAdministration remotePrincipalAdministration = null;
	private TrustedUserGroupAdministration trustedUserGroupAdministration = null;

	private TraceLog traceLog = TraceLog.getTraceLogger(TrustedUserGroupMigrationTask2.class);

	@Override
	public boolean isApplicable(int records) throws AceMigrationException {
		// Set to false when the deserializer runs out before the requested count, but
		// migrateUserGroups still runs on whatever was collected.
		boolean returnVal = true;

		Map<Integer, ArrayList<Integer>> userList = new HashMap<Integer, ArrayList<Integer>>();

		// Without a pre-migration context or with no remote realm users counted, no records are
		// read and nothing is migrated.
		if (getMigrationContext().getPreMigrationContext() == null
				|| getMigrationContext().getPreMigrationContext().getNumberOfRemoteRealmUsers() <= 0) {
			return false;
		}

		// Groups mapped user numbers by agent number with no duplicates. For example, records
		// (user 5, agent 2), (user 7, agent 2), (user 5, agent 2) yield {2: [5, 7]}.
		for (int i = 0; i < records; i++) {
			UnixUser user = (UnixUser) getDeserializer().getNextRecord();
			if (user == null) {
				returnVal = false;
				break;
			}

			// Only users that have a generic map entry in this migration context are kept; all
			// others are left out silently.
			if (getGenericMapHelper().hasMapping(getMigrationContext(), user.getUserNum())) {
				ArrayList<Integer> users = (ArrayList<Integer>) userList.get(Integer.valueOf(user.getAgentNum()));
				if (users == null) {
					users = new ArrayList<Integer>();
				}

				if (!users.contains(Integer.valueOf(user.getUserNum()))) {
					users.add(Integer.valueOf(user.getUserNum()));
				}
				// Putting the list back is needed when it was just created; for an existing list
				// it only stores the same reference again.
				userList.put(Integer.valueOf(user.getAgentNum()), users);
			}
		}
		migrateUserGroups(userList);
		return returnVal;
	}

	/**
	 * For each agent, one query returns user number and remote principal GUID rows. Each row gets
	 * a trusted user group unless a group with the expected name already links that principal and
	 * agent.
	 */
	private void migrateUserGroups(Map<Integer, ArrayList<Integer>> userList) throws AceMigrationException {
		if (userList.size() > 0) {
			for (Integer agentNum : userList.keySet()) {
				Agent agent = null;

				agent = lookupAgent(agentNum.intValue());
				// Agents absent from the staged map or the locator give null and their users are
				// skipped.
				if (agent == null) {
					// the agent was not migrated: its users are not linked to it
					continue;
				}

				int userNum = 0;
				IMSGUID amRemotePrincipalGuid = null;
				SqlRowSet rowSet = null;
				ArrayList<Integer> result = userList.get(agentNum);

				// The user numbers are turned into a batched ID list, and a fixed query prefix is
				// put in front of it; the two bound parameters are the remote principal XML tag
				// and the realm id.
				String userNumlist = MigrationHelper.buildBatchedIdList(messages[10], result);
				String query = messages[11] + userNumlist;
				rowSet = getJdbcTemplate().queryForRowSet(query,
						new Object[] { MigrationEntity.REMOTE_PRINCIPAL.getXMLTag(),
								getMigrationContext().getChRealmId() });

				if (rowSet != null) {
					GUID existingRuleName;
					while (rowSet.next()) {
						// Column 1 is read as the user number and column 2 as the remote principal
						// GUID string.
						userNum = rowSet.getInt(1);
						amRemotePrincipalGuid = new IMSGUID(rowSet.getString(2));
						TrustedUserGroup trustedUserGroup = new TrustedUserGroup();
						TrustedUserGroup existingGroup = null;

						try {
							TrustedUserGroup[] existingGroups = getTrustedUserGroupAdministration()
									.searchTrustedUserGroupsByRemotePrincipalAndAgent(amRemotePrincipalGuid,
											agent.getId());

							existingGroup = null;
							String groupName = buildGroupName(userNum, agent.getName());
							existingRuleName = null;

							// Detection of existing groups depends on an exact name match, so
							// changing the format used by buildGroupName stops earlier groups from
							// being recognised.
							for (TrustedUserGroup trustedUserGroup2 : existingGroups) {
								if (trustedUserGroup2.getName().compareTo(groupName) == 0) {
									existingRuleName = trustedUserGroup2.getId();
									existingGroup = trustedUserGroup2;
									break;
								}
							}

							if (existingRuleName == null) {
								RemotePrincipal remotePrincipal = null;
								remotePrincipal = getRemotePrincipalAdministration().lookup(amRemotePrincipalGuid);
								String username = remotePrincipal.getLoginName();

								boolean linkToAgent = true;

								// Traced over the two flags: if the agent is not restricted and
								// the user is listed, the agent is converted and linked. If the
								// agent is restricted and the user is listed, it is linked with no
								// message. In either case where the user is not listed, the user
								// is reported as dropped and not linked. The same Agent object
								// serves every row of this agent, so after a conversion later rows
								// see it as restricted.
								if (!agent.isRestricted() && getMigrationContext().getPreMigrationContext()
										.getRestrictedUsersList().contains(Integer.valueOf(userNum))) {
									restrictAgent(agent);
									reportRestrictedAgentConversion(userNum, agent.getId(), agent.getName(), username);
								} else if ((!agent.isRestricted()) || (agent.isRestricted() && !getMigrationContext()
										.getPreMigrationContext().getRestrictedUsersList()
										.contains(Integer.valueOf(userNum)))) {
									linkToAgent = false;
									reportDroppedRemotePrincipal(agent.getName(), username, userNum,
											remotePrincipal.getId());
								}

								// Each group holds just this principal and this agent, and takes
								// the principal's security domain.
								Set principals = new HashSet();
								principals.add(remotePrincipal);
								trustedUserGroup.setRemotePrincipals(principals);

								trustedUserGroup.setSecurityDomainId(remotePrincipal.getSecurityDomainId());

								Set agentSet = new HashSet();
								agentSet.add(agent);
								trustedUserGroup.setAgents(agentSet);

								trustedUserGroup.setLastUpdatedBy(SecurityContext.getCurrentPrincipal().getName());
								trustedUserGroup.setLastUpdatedOn(new Date());
								trustedUserGroup.setName(groupName);
								trustedUserGroup
										.setNotes(MigrationHelper.formatCurrentDate(getMigrationContext()));
								// A dry run skips add and recordGenericMap, so existingRuleName is
								// not assigned by add in that case.
								if (!getMigrationContext().getMigationParams().isDryRun()) {
									existingRuleName = getTrustedUserGroupAdministration().add(trustedUserGroup);
									// The generic map entry is written only when add returns a
									// group id.
									if (existingRuleName != null) {
										recordGenericMap(MigrationEntity.ENABLED_REMOTE_USER_GROUP, messages[9],
												MigrationAction.CREATE, trustedUserGroup.getName(), username,
												existingRuleName, userNum);
									}
								}

								if (linkToAgent) {
									getTrustedUserGroupAdministration().linkTrustedUserGroupToAgent(agent.getId(),
											existingRuleName);

									// Linking turns on trusted realm authentication on the agent
									// copy, and updateAgent saves it.
									if (!agent.isTrustedRealmAuthEnabled()) {
										agent.setTrustedRealmAuthEnabled(true);
									}
									updateAgent(agent);
								}

								getTrustedUserGroupAdministration().linkTrustedUserGroupToRemotePrincipal(
										amRemotePrincipalGuid, existingRuleName);

								// Logged as a successful CREATE, with the group id, the login name
								// and the group name.
								getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ENABLED_REMOTE_USER,
										MigrationAction.CREATE, true, false, 0, MigrationHelper.guidToString(existingRuleName),
										remotePrincipal.getLoginName(),
										trustedUserGroup.getName(), null);
							} else {
								reportUserGroupOutcome(this, MigrationAction.UNCHANGED, MigrationEntity.ENABLED_REMOTE_USER,
										existingGroup, agent.getName(), userNum, amRemotePrincipalGuid, MessageSeverity.INFO, messages[12]);
							}
						} catch (Throwable e) {
							// Any failure for one row goes to handleError along with the user
							// number and the agent name.
							handleError(e, messages[8],
									new Object[] { Integer.valueOf(userNum), agent.getName() });
						}
					}
				}
			}
		}
	}

	/**
	 * The general WARN is logged once per migration through the context flag; the per-entity
	 * action, message and count are logged on every call. migrateUserGroups passes the remote
	 * principal's id as the GUID argument.
	 */
	private void reportDroppedRemotePrincipal(String resource, String remotePrincipal, int userNum, GUID agentId) {
		if (!getMigrationContext().getPreMigrationContext().isDroppedEnabledTrustedUsersReported()) {
			getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, messages[7],
					new Object[0]);

			getMigrationContext().getPreMigrationContext().setDroppedEnabledTrustedUsersReported(true);
		}

		getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ENABLED_REMOTE_USER, MigrationAction.UNCHANGED, true, false, userNum,
				MigrationHelper.guidToString(agentId), resource, remotePrincipal, null);

		getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.ENABLED_REMOTE_USER, MessageSeverity.WARN, messages[6], resource,
				remotePrincipal);

		getMigrationOutputAdmin().logEntity(this, MigrationEntity.ENABLED_REMOTE_USER, MigrationAction.UNCHANGED);
	}

	private void reportRestrictedAgentConversion(int userNum, GUID agentGuid, String agentName, String userName) {
		// Uses its own context flag, separate from the dropped-user flag, so each general warning
		// can appear once.
		if (!getMigrationContext().getPreMigrationContext().isConvertedAgentForRestrictedEnabledTrustedUsersReported()) {
			getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, messages[5],
					new Object[0]);

			getMigrationContext().getPreMigrationContext().setConvertedAgentForRestrictedEnabledTrustedUsersReported(true);
		}

		logConvertedAgent(userNum, agentGuid, agentName, userName);
	}

	/**
	 * Logs an UNCHANGED action, a WARN message naming the agent and user, and the entity count.
	 */
	private void logConvertedAgent(int userNum, GUID agentGuid, String agentName, String userName) {
		getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ENABLED_REMOTE_USER, MigrationAction.UNCHANGED, true, false, userNum,
				MigrationHelper.guidToString(agentGuid), agentName, userName, null);

		getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.ENABLED_REMOTE_USER, MessageSeverity.WARN, messages[4], agentName,
				userName);

		getMigrationOutputAdmin().logEntity(this, MigrationEntity.ENABLED_REMOTE_USER, MigrationAction.UNCHANGED);
	}

	private void restrictAgent(Agent agent) {
		// The restricted flag stays set on this object even if the update throws, since the
		// exception is discarded.
		agent.setRestricted(true);
		try {
			getAgentAdministration().update(agent);
		} catch (Exception e) {
		}
	}

	/**
	 * Runs the lookup as the system subject; if handleError returns instead of throwing, the
	 * result is null.
	 */
	private RemotePrincipal lookupRemotePrincipal(GUID guid) throws AceMigrationException {
		PrincipalLookupAction exact = new PrincipalLookupAction(this, guid);
		RemotePrincipal returnVal = null;
		try {
			returnVal = (RemotePrincipal) SecurityContext.doAs(SecurityContext.getSystemSubject(), exact);
		} catch (Throwable l10NException) {
			handleError(l10NException, messages[3],
					new Object[0]);
		}
		return returnVal;
	}

	private void reportRemotePrincipalOutcome(MigrationTask task, MigrationAction action, MigrationEntity principale,
			RemotePrincipal principal, String agentName, MessageSeverity severity, int userNum, String key) {
		getMigrationOutputAdmin().logEntityAction(task, principale, action, true, false, userNum, MigrationHelper.guidToString(principal.getId()),
				agentName, principal.getLoginName(), null);
		getMigrationOutputAdmin().logEntityMessage(task, principale, severity, key, new Object[] { principal.getLoginName(), agentName });

		getMigrationOutputAdmin().logEntity(task, principale, action);
	}

	/**
	 * The action counts as successful only when the severity is INFO. The message arguments are
	 * the agent name, the group name and the principal's login name, in that order.
	 */
	private void reportUserGroupOutcome(MigrationTask task, MigrationAction action, MigrationEntity principale,
			TrustedUserGroup trustedUserGroup, String agent, int userNum, GUID principalId, MessageSeverity severity,
			String key) throws AceMigrationException {

		// Looked up again under the system subject, as the caller only holds the GUID.
		RemotePrincipal remotePrincipal = lookupRemotePrincipal(principalId);

		getMigrationOutputAdmin().logEntityAction(task, principale, action, severity == MessageSeverity.INFO, false, userNum,
				MigrationHelper.guidToString(principalId), agent, remotePrincipal.getLoginName(),
				null);

		getMigrationOutputAdmin().logEntityMessage(task, principale, severity, key,
				new Object[] { agent, trustedUserGroup.getName(), remotePrincipal.getLoginName() });

		getMigrationOutputAdmin().logEntity(task, principale, action);
	}

	/**
	 * Joins a fixed resource string to a formatted pattern of user number and agent name, so the
	 * same pair always gives the same name.
	 */
	private String buildGroupName(int userNum, String agentName) {
		String returnVal = resourceBundle.getString(messages[1])
				+ MessageFormat.format(resourceBundle.getString(messages[2]), Integer.valueOf(userNum) ,agentName );

		return returnVal;
	}

	private Agent lookupAgent(int agentNum) throws AceMigrationException {
		Agent agent = null;
		try {
			// The staged map is keyed by realm id, the agent XML tag and the legacy agent number;
			// its AM id is then looked up in the agent locator.
			AMMigrationGenericMap am_generic_map = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
					MigrationEntity.AGENT.getXMLTag(), agentNum);

			if (am_generic_map != null) {
				GUID am_agent_id = am_generic_map.getAmId();
				agent = getAgentLocator().lookup(am_agent_id);
			}
		} catch (LocalizableException l10NException) {
			handleError(l10NException, messages[0], new Object[] { Integer.valueOf(agentNum) });
		}

		// Callers get the result of Agent.shallowCopy, or null when either lookup found nothing.
		return agent != null ? Agent.shallowCopy(agent) : null;
	}

	@Override
	public String getTaskNameKey() {
		return taskNameKey;
	}

	@Override
	public boolean isTaskRequired() {
		boolean returnVal = false;
		// Required only during the DATA_MIGRATION phase when cross-realm migration is requested.
		if (getPhase() == Phase.DATA_MIGRATION && getMigrationContext().getMigationParams().isMigrateCrossRealm()) {
			returnVal = true;
		}
		return returnVal;
	}

	@Override
	public void execute() {
		getMigrationOutputAdmin().startTask(this);

		// Restricts the deserializer to the table with id 16 before opening it, so isApplicable
		// reads only records from that table.
		Set tableFilter = new HashSet();
		tableFilter.add(Integer.valueOf(16));
		getDeserializer().setTableFilter(tableFilter);
		getDeserializer().open();

		// Replaces any JdbcTemplate set through setJdbcTemplate; dataSource must be set before
		// execute runs.
		jdbcTemplate = new JdbcTemplate(dataSource);
	}

	@Override
	protected void processRecord(TypedRecord record) throws AceMigrationException {
	}

	@Override
	public void setGenericMapHelper(GenericMapMigrator helper) {
		genericMapHelper3 = helper;
	}

	@Override
	public GenericMapMigrator getGenericMapHelper() {
		return genericMapHelper3;
	}

	public void setAgentLocator(AgentLocator agentLocator) {
		this.agentLocator = agentLocator;
	}

	public AgentLocator getAgentLocator() {
		return agentLocator;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setRemotePrincipalAdministration(RemotePrincipalAdministration remotePrincipalAdministration) {
		this.remotePrincipalAdministration = remotePrincipalAdministration;
	}

	public RemotePrincipalAdministration getRemotePrincipalAdministration() {
		return remotePrincipalAdministration;
	}

	public void setTrustedUserGroupAdministration(TrustedUserGroupAdministration trustedUserGroupAdministration) {
		this.trustedUserGroupAdministration = trustedUserGroupAdministration;
	}

	public TrustedUserGroupAdministration getTrustedUserGroupAdministration() {
		return trustedUserGroupAdministration;
	}

	private static char[] xorToChars(java.lang.String s) {
		// Only a one-character string has its character XORed with 79; any other string comes back
		// as its characters unchanged.
		char[] cs = s.toCharArray();
		if (cs.length == 1)
			cs[0] ^= 79;
		return cs;
	}

	private static String decodeString(char[] cs) {
		// XORs each character in place with a key picked by its index modulo 5, cycling through
		// five constants, and then interns the result.
		for (int i = 0, len = cs.length; i < len; i++) {
			char c = cs[i];
			switch (i % 5) {
			case 0:
				c ^= 49;
				break;
			case 1:
				c ^= 73;
				break;
			case 2:
				c ^= 96;
				break;
			case 3:
				c ^= 99;
				break;
			case 4:
				c ^= 79;
				break;
			}
			cs[i] = c;
		}
		return new java.lang.String(cs).intern();
	}

	/**
	 * Holds thirteen strings that serve as message keys, resource keys and query fragments,
	 * indexed by the methods above; it is filled once in the static block below.
	 */
	private static String[] messages;

	static {
		messages = new String[13];
		messages[0] = decodeString(xorToChars(""));
		messages[1] = decodeString(xorToChars(""));
		messages[2] = decodeString(xorToChars(""));
		messages[3] = decodeString(xorToChars(""));
		messages[4] = decodeString(xorToChars(""));
		messages[5] = decodeString(xorToChars(""));
		messages[6] = decodeString(xorToChars(""));
		messages[7] = decodeString(xorToChars(""));
		messages[8] = decodeString(xorToChars(""));
		messages[9] = decodeString(xorToChars(""));
		messages[10] = decodeString(xorToChars(""));
		messages[11] = decodeString(xorToChars(""));
		messages[12] = decodeString(xorToChars(""));
	}
}
