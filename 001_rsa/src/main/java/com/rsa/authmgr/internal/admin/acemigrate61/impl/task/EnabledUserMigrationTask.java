/*
 * Migrates staged enabled-user records by reading UnixUser records inside isApplicable and
 * collecting, per agent number, the users that have no generic-map entry yet. grantAgentAccess
 * then resolves each migrated agent and queries the staged principal rows for each user. For each
 * row it drops the user, restricts the agent, or builds groups, and links the user's principals
 * into those groups. execute must run first, because it opens the deserializer and builds the
 * JdbcTemplate that grantAgentAccess queries. createManufacturedGroups fills groupGuidsBySource
 * and linkGroupPrincipals reads it straight afterwards, so the two calls must stay in that order.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.GenericMapMigrator;
import com.rsa.authmgr.internal.admin.acemigrate61.GroupMigrator;
import com.rsa.authmgr.internal.admin.acemigrate61.IdentitySourceResolver;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.data.GroupRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UnixUser;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.SpecialCharacters;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.LocalizableException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public final class EnabledUserMigrationTask extends AbstractMigrationTask3
{

	private GroupAdministration groupAdministration = null;
	private AgentLocator agentLocator = null;
	private AgentAdministration agentAdministration = null;
	private IdentitySourceResolver identitySourceLocator = null;
	private GroupMigrator manufacturedGroupsFactory = null;
	/**
	 * Maps an identity source GUID to the group GUID found or created for it by the latest
	 * createManufacturedGroups call. It is cleared at the start of each such call, so it only
	 * holds the groups for the row currently being handled.
	 */
	private Map<GUID, GUID> groupGuidsBySource = new HashMap<GUID, GUID>();
	private PrincipalAdministration principalAdministration = null;
	private ConfigurationService configurationService = null;
	private SecurityDomainAdministration securityDomainAdministration = null;
	private static TraceLog traceLog = TraceLog.getTraceLogger(EnabledUserMigrationTask.class);
	/**
	 * Replaced in execute by a template over dataSource, so a template given through
	 * setJdbcTemplate is overwritten once execute runs.
	 */
	private JdbcTemplate jdbcTemplate = null;
	private DataSource dataSource=null;
	private GenericMapMigrator genericMapHelper=null;

	
	/**
	 * Resource key returned by getTaskNameKey, produced by the static helpers when the class
	 * loads.
	 */
	private static final String taskNameKey = decodeString(xorToChars(""));

	/**
	 * Returns true only when the pre-migration context has local realm users and the loop is not
	 * cut short by a failed read. A null or failing read sets false, yet users read before it
	 * still reach grantAgentAccess. For example, with 3 records requested and the third read
	 * returning null, the first two users are still processed and false is returned.
	 */
	@Override
	public boolean isApplicable(int numberOfRecordsConsumed) throws AceMigrationException
	{
		boolean ret = false;

		if (getMigrationContext().getPreMigrationContext() != null && getMigrationContext().getPreMigrationContext().getNumberOfLocalRealmUsers() > 0)
		{
			ret = true;

			// agent ids for which no generic map entries were
			// located, mapped to enabled user rows associated with that agent
			Map<Integer, ArrayList<Integer>> agentIdsAndUsersWithoutGenericMap = new HashMap<Integer, ArrayList<Integer>>();

			// Reads exactly numberOfRecordsConsumed records unless stopped early, so the caller's
			// count must match what the deserializer holds.
			for (int i = 0; i < numberOfRecordsConsumed; i++)
			{
				UnixUser uu = null;

				try
				{
					// Any exception from the deserializer is treated the same as running out of
					// records.
					uu = (UnixUser) getDeserializer().getNextRecord();
				}
				catch(Exception e)
				{
					uu=null;
				}

				if (uu == null)
				{
					ret = false;
					break;
				}

				// When the login or shell holds unsupported characters, the loop stops here but
				// ret stays true, and the rest of the batch is left unread.
				if (SpecialCharacters.reportUnsupportedCharacters(migrationContext, getMigrationOutputAdmin(), this,
								MigrationEntity.ENABLED_USER, uu, uu.getLogin(), uu.getShell()))
				{
					break;
				}

				// Only users without a generic-map entry are collected, and duplicates are
				// skipped. User 7 seen twice for agent 3 gives {3=[7]}.
				if (!getGenericMapHelper().hasMapping(getMigrationContext(), uu.getUserNum()))
				{
					ArrayList<Integer> value = agentIdsAndUsersWithoutGenericMap.get(uu.getAgentNum());

					if (value == null)
					{
						value = new ArrayList<Integer>();
					}

					if (!value.contains(uu.getUserNum()))
					{
						value.add(uu.getUserNum());
					}

					// The put is needed because a newly created list is not yet in the map.
					agentIdsAndUsersWithoutGenericMap.put(uu.getAgentNum(), value);
				}
			}

			grantAgentAccess(agentIdsAndUsersWithoutGenericMap);
		}

		return ret;
	}
	
	/**
	 * Works through every agent and user pair collected by isApplicable. An AceMigrationException
	 * for one user is traced and logged with the job id. It is rethrown only when stopOnError is
	 * set; otherwise processing moves on to the next user.
	 */
	private void grantAgentAccess(Map<Integer, ArrayList<Integer>> agentIdsAndUsersWithoutGenericMap) throws AceMigrationException
	{
		if (agentIdsAndUsersWithoutGenericMap.size() > 0)
		{
			for (Integer agentId : agentIdsAndUsersWithoutGenericMap.keySet())
			{
				ArrayList<Integer> userIdss=agentIdsAndUsersWithoutGenericMap.get(agentId);
				for(Integer userId:userIdss)
				{
					try
					{
						// The agent is looked up again for every user of the same agent number. It
						// is null when the agent has no staged mapping.
						Agent agent = lookupAgent(agentId);
						
						// The user number is appended to the query text in strings[4]. The two
						// bind values are the principal entity tag and the realm id. Column 1 of
						// each row is used as a principal GUID and column 2 as an identity source
						// GUID.
						String query=strings[4]+ userId + "";
					    
					    SqlRowSet row=jdbcTemplate.queryForRowSet(query,
								new Object[]{MigrationEntity.PRINCIPAL.getXMLTag(),	getMigrationContext().getChRealmId()});
						
						if (row != null)
						{
							// Both collections keep growing across rows, so the nth row's group
							// building and linking see rows 1 to n, not only the current one.
							ArrayList<String> principalsSIDAgentIdMap=new ArrayList<String>();
							Map<String, String> principalsSIDMap=new HashMap<String, String>();
							while(row.next())
							{
								principalsSIDAgentIdMap.add(row.getString(2));
								principalsSIDMap.put(row.getString(1), row.getString(2));
								// With no agent, the rows are still read but nothing is done with
								// them.
								if (agent != null)
								{
									Principal principal = lookupPrincipal(row.getString(1));
									if (principal == null)
									{
										continue;
									}
									IdentitySource identitySource = identitySourceLocator
											.findIdentitySourceByGuid(principal.getIdentitySource());
									
									boolean enabled = true;
									boolean isAgentServer = false;
									
									/*
									 * report enabled users which will be dropped because they have no access,
									 *  and do not count them in grouping logic below
									 */

									if(getMigrationContext().getPreMigrationContext().getNoAccessUsersList()
											.contains(userId))
									{
										reportEnabledUserWithoutAccess(userId, principal.getGuid(), principal.getUserID(),
												identitySource.getName(), agent.getName());
										continue;
									}
									
									// For an unrestricted agent, the user is dropped unless it is
									// in the restricted list, or it is in the full-access list and
									// the agent has a restricted-user count above 0. A
									// full-access-only user with count 0 is dropped; with count 2
									// the agent is restricted and the conversion reported.
									if (!agent.isRestricted())
									{
										List<Integer> restrictedUsers = getMigrationContext().getPreMigrationContext()
												.getRestrictedUsersList();
										Collection<Integer> fullAccessUsers = getMigrationContext()
												.getPreMigrationContext().getFullAccessUsersList();
										Map<Integer, Integer> agentToRestrictedUserCount = getMigrationContext()
												.getPreMigrationContext().getAgentToRestrictedUserCountMap();
										int restrictedUserCount = 0;
										if (agentToRestrictedUserCount != null && agentToRestrictedUserCount.get(agentId) != null)
										{
											restrictedUserCount = agentToRestrictedUserCount.get(agentId);
										}

										// consider the enabled user for granting access consideration?
										if (!restrictedUsers.contains(userId)
												&& (!fullAccessUsers.contains(userId) || restrictedUserCount <= 0))
										{
											reportDroppedUser(agent.getName(), principal.getUserID(),
													identitySource.getName(), userId, principal.getGuid());
											continue;
										}
										else
										{
											// restrictAgent ignores update failures, so the
											// conversion is reported even if the agent was not
											// saved.
											restrictAgent(agent);
											reportAgentConverted(agentId, agent.getId(), agent.getName(), principal.getUserID());
										}
									}
									else if (agent.isRestricted()
											&& !getMigrationContext().getPreMigrationContext().getRestrictedUsersList()
												.contains(userId)
											&& !getMigrationContext().getPreMigrationContext().getFullAccessUsersList()
												.contains(userId))
									{
										reportDroppedUser(agent.getName(), principal.getUserID(),
												identitySource.getName(), userId, principal.getGuid());
										continue;
									}

									// Full-access users get a group named after the agent rather
									// than after the user.
									if (getMigrationContext().getPreMigrationContext().getFullAccessUsersList()
											.contains(userId))
									{
										// e.g. full access: group name is based on agent name
										isAgentServer = true;
									}
									
									String agentGroupName = null;

									if (isAgentServer)
									{
										agentGroupName = MigrationHelper.trimAtDelimiter(agent.getName());
									}

									// If trimming the agent name yields null, or the user is not
									// full-access, the name is formatted from the bundle pattern
									// in strings[3], with the user number as argument 0 and the
									// agent name as argument 1.
									if (agentGroupName == null || !isAgentServer)
									{
										agentGroupName = MessageFormat.format(resourceBundle.getString(strings[3]), userId, agent.getName());
									}

									// The user number goes in as the first argument, which
									// createManufacturedGroups uses for generic-map lookups and
									// logging. enabled is always true here, so the agent is linked
									// to each group.
									createManufacturedGroups(userId, principalsSIDAgentIdMap, agentGroupName, agent.getId(),
											enabled, isAgentServer);
									
									// Must follow createManufacturedGroups because it reads the
									// groupGuidsBySource entries just filled. Since enabled is
									// true, reportDroppedGroupMember is not reached from this
									// call.
									linkGroupPrincipals(principalsSIDMap, agent.getName(), enabled);
								}
							}
						}
					}
					catch (AceMigrationException e)
					{
						if (traceLog.isEnabled(Level.ERROR))
						{
							traceLog.log(Level.ERROR, e.getMessage());
						}

						getMigrationOutputAdmin().logMessage(MessageSeverity.ERROR, strings[5],
								new Object[]
								{ getMigrationContext().getMigationParams().getMjobid() });
						getMigrationOutputAdmin().logException(e);

						if (getMigrationContext().getMigationParams().isStopOnError())
						{
							throw e;
						}
						
					}
				}
			}
		}
	}

	/**
	 * Logs a one-time warning header, then an unchanged action, a warning message and an unchanged
	 * count for the user. The header flag is shared with reportDroppedGroupMember, so only the
	 * first of the two methods to run prints a header.
	 */
	private void reportDroppedUser(String agentName, String userId, String identitySourceName, 
			int defaultUserNum, GUID principalGuid)
	{
		if (!getMigrationContext().getPreMigrationContext().isDroppedEnabledUsersReported())
		{
			getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, strings[1], new Object[]
					{});
			getMigrationContext().getPreMigrationContext().setDroppedEnabledUsersReported(true);
		}

		getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ENABLED_USER, MigrationAction.UNCHANGED, true, false,
				defaultUserNum, MigrationHelper.guidToString(principalGuid), userId, agentName,identitySourceName);
		getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.ENABLED_USER, MessageSeverity.WARN,
				strings[0], agentName, userId);
		getMigrationOutputAdmin().logEntity(this, MigrationEntity.ENABLED_USER, MigrationAction.UNCHANGED);
	}

	/**
	 * Returns null when the lookup fails and stopOnError is off, and callers skip such rows. With
	 * stopOnError on, the failure is rethrown as an AceMigrationException keeping the message key.
	 */
	private Principal lookupPrincipal(String strPrincipalSID) throws AceMigrationException
	{
		Principal principal = null;

		try
		{
			principal = getPrincipalAdministration().trustedLookup(new IMSGUID(strPrincipalSID));
		}
		catch (LocalizableException e)
		{
			if (traceLog.isEnabled(Level.ERROR))
			{
				traceLog.log(Level.ERROR, e.getMessage());
			}

			if (getMigrationContext().getMigationParams().isStopOnError())
			{
				throw new AceMigrationException(e.getMessage(), e.getMessageKey());
			}
		}

		return principal;
	}

	/**
	 * The restricted flag is set on the passed object before the update. If the update fails, the
	 * in-memory agent stays restricted while the stored one may not.
	 */
	private void restrictAgent(Agent agent)
	{
		try
		{
			agent.setRestricted(true);
			getAgentAdministration().update(agent);
		}
		catch (Exception e)
		{
			// a failure to update the agent is ignored
		}
	}

	/**
	 * Method to report an enabled user that is dropped because it has no access
	 * 
	 * @param userId
	 * @param principalGUID
	 * @param strPrincipalSID
	 * @param identitySourceName
	 * @param agentName
	 * @throws AceMigrationException
	 */
	private void reportEnabledUserWithoutAccess(int userId, GUID principalGUID, String strPrincipalSID,
			String identitySourceName, String agentName) throws AceMigrationException
	{
		// Header printed only once per migration, through its own flag in the pre-migration
		// context.
		if (!getMigrationContext().getPreMigrationContext().isEnabledUserWithoutAccessDropReported())
		{
			getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, strings[18], new Object[]
					{});
			getMigrationContext().getPreMigrationContext().setEnabledUserWithoutAccessDropReported(true);
		}

		getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ENABLED_USER, MigrationAction.UNCHANGED, true, false, userId,
				MigrationHelper.guidToString(principalGUID), strPrincipalSID, agentName, identitySourceName);
		getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.ENABLED_USER, MessageSeverity.WARN,
				strings[17], strPrincipalSID, identitySourceName, agentName);
		getMigrationOutputAdmin().logEntity(this, MigrationEntity.ENABLED_USER, MigrationAction.UNCHANGED);

	}

	/**
	 * Method to report about enabled user associated agent conversion to 'restricted' agent
	 * 
	 * @param agentId
	 * @param agentUUID
	 * @param agentName
	 * @param strPrincipalSID
	 * @throws AceMigrationException
	 */
	private void reportAgentConverted(int agentId, GUID agentUUID, String agentName, String strPrincipalSID) throws AceMigrationException
	{
		// Uses its own one-time flag, separate from the dropped-user flags.
		if (!getMigrationContext().getPreMigrationContext().isConvertedAgentForRestrictedEnabledUsersReported())
		{
			getMigrationOutputAdmin().logMessage(MessageSeverity.WARN, strings[16], new Object[]
					{});
			getMigrationContext().getPreMigrationContext().setConvertedAgentForRestrictedEnabledUsersReported(true);
		}

		logAgentConversion(agentId, agentUUID, agentName, strPrincipalSID);
	}

	/**
	 * Method to log about enabled user associated agent conversion to 'restricted' agent
	 * 
	 * @param agentId
	 * @param agentUUID
	 * @param agentName
	 * @param strPrincipalSID
	 */
	private void logAgentConversion(int agentId, GUID agentUUID, String agentName, String strPrincipalSID)
	{
		// The action entry is recorded as UPDATE with no identity source name, while the counted
		// entity action is UNCHANGED.
		getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ENABLED_USER, MigrationAction.UPDATE, true, false, agentId,
				MigrationHelper.guidToString(agentUUID), strPrincipalSID, agentName, null);
		getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.ENABLED_USER, MessageSeverity.WARN,
				strings[15], agentName, strPrincipalSID);
		getMigrationOutputAdmin().logEntity(this, MigrationEntity.ENABLED_USER, MigrationAction.UNCHANGED);
	}

	/**
	 * For each principal-to-source entry, finds that source's group in groupGuidsBySource and
	 * skips the entry when none is found. A principal already in the group is logged as unchanged.
	 * Otherwise it is linked and logged, and nothing is linked or logged in a dry run. Failures
	 * are logged per principal and rethrown only with stopOnError.
	 */
	private void linkGroupPrincipals(Map<String, String> principalsSIDMap, String agentName,
			boolean agentCreated) throws AceMigrationException
	{
		
		IMSGUID sourceIdentitySourceGuid=null;
		for (String principalSID : principalsSIDMap.keySet())
		{
			sourceIdentitySourceGuid = new IMSGUID(principalsSIDMap.get(principalSID));
			GUID focalGroupGuid = groupGuidsBySource.get(sourceIdentitySourceGuid);
			Group focalGroup=null;
			IdentitySource identitySource = null;
			
			try
			{
				if (sourceIdentitySourceGuid != null && focalGroupGuid != null)
				{
					identitySource = identitySourceLocator
							.findIdentitySourceByGuid(sourceIdentitySourceGuid);

					focalGroup = groupAdministration.lookup(focalGroupGuid);

					GUID principalGuid = new IMSGUID(principalSID);

					Principal principal = principalAdministration.trustedLookup(principalGuid);

					// Membership is checked against the principal's own identity source, while
					// linking uses the source GUID taken from the query row.
					if (!this.isPrincipalInGroup(principal.getIdentitySource(), focalGroupGuid, principal.getGuid()))
					{
						if (!isDryRun())
						{
							groupAdministration.linkPrincipals(sourceIdentitySourceGuid, focalGroupGuid,
									new GUID[]
									{ principalGuid }, true);
						
						getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ENABLED_USER,	MigrationAction.CREATE, true, false,
								0, MigrationHelper.guidToString(focalGroupGuid), principal.getUserID(), focalGroup.getName(),
								identitySource.getName());

						// Only reached when agentCreated is false, so that the principal is also
						// reported as a dropped group member.
						if (!agentCreated)
						{
							reportDroppedGroupMember(agentName,
									principal.getUserID(), focalGroup.getName(), principal.getGuid());
						}
						}
					}
					else
					{
						getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ENABLED_USER,
								MigrationAction.UNCHANGED, true, false, 0, MigrationHelper.guidToString(principal
										.getGuid()), principal.getUserID(), agentName, identitySource.getName());
						getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.ENABLED_USER,
								MessageSeverity.INFO, strings[14], principal.getUserID(),
								agentName, focalGroup.getName(), identitySource.getName());
						getMigrationOutputAdmin().logEntity(this, MigrationEntity.ENABLED_USER,	MigrationAction.UNCHANGED);
					}
				}
			}
			catch (LocalizableException e)
			{
				if (traceLog.isEnabled(Level.ERROR))
				{
					traceLog.log(Level.ERROR, e.getMessage());
				}

				getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.PRINCIPAL, MessageSeverity.INFO, strings[10], identitySource.getName(),
						focalGroup.getName(), agentName);

				if (getMigrationContext().getMigationParams().isStopOnError())
				{
					throw new AceMigrationException(e.getMessage(), e.getMessageKey());
				}
			}
		}
	}


	/**
	 * Shares the dropped-users flag with reportDroppedUser, so its INFO header appears only if no
	 * dropped-user header has been printed yet.
	 */
	private void reportDroppedGroupMember(String agentName, String strPrincipalSID,
			String focalGroupName, GUID principalGuid)
	{
		if (!getMigrationContext().getPreMigrationContext().isDroppedEnabledUsersReported())
		{
			getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, strings[13], new Object[]
					{});
			getMigrationContext().getPreMigrationContext().setDroppedEnabledUsersReported(true);
		}

		getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.ENABLED_USER, MigrationAction.UNCHANGED, true,
				false, 0, MigrationHelper.guidToString(principalGuid), strPrincipalSID, agentName, null);
		getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.ENABLED_USER, MessageSeverity.INFO,
				strings[12], strPrincipalSID, focalGroupName, agentName);
		getMigrationOutputAdmin().logEntity(this, MigrationEntity.ENABLED_USER, MigrationAction.UNCHANGED);
	}

	/**
	 * Scans the group's members and compares each GUID with principalGUID, stopping at the first
	 * match. A DataNotFoundException counts as not a member, while an
	 * InsufficientPrivilegeException propagates.
	 */
	public boolean isPrincipalInGroup(GUID identitySourceGUID, GUID groupGUID, GUID principalGUID)
			throws InsufficientPrivilegeException
	{
		boolean ret = false;
		try
		{
			Principal[] groupPrincipals = groupAdministration.getPrincipals(identitySourceGUID, groupGUID);

			if (groupPrincipals != null && groupPrincipals.length > 0)
			{
				for (int i = 0; i < groupPrincipals.length; i++)
				{
					Principal groupPrincipal = groupPrincipals[i];

					if (groupPrincipal.getGuid().equals(principalGUID))
					{
						ret = true;
						break;
					}
				}
			}
		}
		catch (DataNotFoundException e)
		{
			if (traceLog.isEnabled(Level.ERROR))
			{
				traceLog.log(Level.ERROR, e.getMessage());
			}
		}

		return ret;
	}

	/**
	 * Does nothing for an empty list. Otherwise it asks the group factory for one or more groups
	 * and, outside a dry run, reuses a group with the same name under the root security domain or
	 * adds a new one. It then records a generic-map entry and links the agent. In a dry run every
	 * stored GUID is null, so linkGroupPrincipals skips all principals.
	 */
	private void createManufacturedGroups(Integer agentId, ArrayList<String> principalsSIDAgentIdList,
			String groupName,
			GUID agentUUID, boolean agentCreated, boolean isAgentServer) throws AceMigrationException
	{
		if (principalsSIDAgentIdList.size() > 0)
		{

			Collection<Group> groupList = null;
			// Cleared so that groups from an earlier row or user cannot be linked to this user's
			// principals.
			groupGuidsBySource.clear();

			GUID rootSecurityDomainGuid = resolveSecurityDomainId(0);
			GUID targetIdSourceGuid = getTargetIdentitySource();

			GroupRecord groupRecord = new GroupRecord();
			groupRecord.setName(groupName);
			
			// A GroupRecord carrying the name is passed only for full-access users, and null
			// otherwise.
			groupList = manufacturedGroupsFactory.buildGroups(resourceBundle, getMigrationContext().getChRealmId(), (isAgentServer ? groupRecord : null), 
					principalsSIDAgentIdList, groupName, resourceBundle.getString(strings[11]), 
					targetIdSourceGuid, rootSecurityDomainGuid, migrationContext);

			if (groupList != null && groupList.size() > 0)
			{
				Iterator<Group> iter = groupList.iterator();
				IdentitySource identitySource = null;
				Group group = null;
				// Caches ids of identity sources already found usable, so isUsable runs at most
				// once per usable source within this call.
				Collection<Object> identitySourceWhiteLists=new ArrayList<Object>();
		        boolean idSourceCanBeMigrated;

				for (int i = 0; i < groupList.size(); i++)
				{
					group = iter.next();
					GUID groupGUID = null;

					try
					{
						if (!isDryRun())
						{
							identitySource = identitySourceLocator
									.findIdentitySourceByGuid(group.getIdentitySourceGuid());

							group.setSecurityDomain(rootSecurityDomainGuid);
							boolean groupExists = true;

							try
							{
								// search the group under the security domain root

								GUID rootSecurityDomainId = securityDomainAdministration.getSecurityDomainRootId(rootSecurityDomainGuid);

								// Asks for at most one match whose attribute strings[6] equals the
								// group name. A match's GUID is reused instead of adding a
								// duplicate group.
								Group[] grps = groupAdministration.search(rootSecurityDomainId, true, identitySource.getGuid(), Filter.equal(strings[6], 
										group.getName()), 1);

								if (grps != null && grps.length > 0)
								{
									groupGUID = grps[0].getGuid();
								}
								else
								{
									groupExists = false;
								}
							}
							catch (DataNotFoundException e)
							{
								groupExists = false;
							}

							if (!groupExists)
							{
                                idSourceCanBeMigrated=true;
				                try {
				                    if(identitySourceWhiteLists.contains(identitySource.getGuid().getId())) {
				                        idSourceCanBeMigrated=true;
				                    } else {
				                        idSourceCanBeMigrated = identitySourceLocator.isUsable(identitySource);
				                        if(idSourceCanBeMigrated)
				                            identitySourceWhiteLists.add(identitySource.getGuid().getId());
				                    }
				                } catch (AceMigrationSystemException e1) {
				                    // If the usability check throws, the group is logged and
				                    // skipped, and the remaining groups continue.
				                    getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.GROUP, MessageSeverity.INFO,
				                            strings[9],	MigrationHelper.guidToString(identitySource.getGuid()),
				                            identitySource.getName(), group.getName());
                                    continue;
				                    
				                }
				                // For an unusable source, the group is not created and is logged
				                // as unchanged with a warning. The log shows the user ID of the
				                // principal mapped to this number, or an empty string when there
				                // is no mapping or principal.
				                if(!idSourceCanBeMigrated) {
				                    AMMigrationGenericMap amMigrationGenericMap=
				                    	getGenericMapHelper().findGenericMap(getMigrationContext().getChRealmId(), agentId);
				                    String amId = "";
				                    if(amMigrationGenericMap != null)
				                    {
				                    	Principal principal = 
			                        	principalAdministration.trustedLookup(amMigrationGenericMap.getAmId());
			                        	if(principal != null)
			                        	{
			                        		amId = principal.getUserID();
			                        	}
				                    }
				                    logGroupAction(MigrationAction.UNCHANGED, MessageSeverity.WARN, agentId, strings[7], group.getName(), amId,
				                            identitySource.getName());
				                    continue;
				                }
								groupGUID = groupAdministration.add(group);

								// LDAP-backed groups also need registering, and the GUID returned
								// by register replaces the one from add.
								if (identitySource.isLDAP())
								{
									groupGUID = groupAdministration.register(group.getSecurityDomain(),
											group.getIdentitySourceGuid(), groupGUID);
								}
							}

							if (groupGUID != null)
							{
								this.recordGenericMap(MigrationEntity.ENABLED_USER_GROUP, strings[8], 
										MigrationAction.CREATE, group.getName(), group.getDescription(),
										groupGUID, agentId);
							}

							if (agentCreated)
							{
								agentAdministration.linkAgentToGroup(agentUUID, groupGUID,
										group.getIdentitySourceGuid());
							}
						}

						// The first group per identity source wins, and later groups for the same
						// source do not replace it.
						if (groupGuidsBySource.get(group.getIdentitySourceGuid()) == null)
						{
							groupGuidsBySource.put(group.getIdentitySourceGuid(), groupGUID);
						}
					}
					catch (LocalizableException e)
					{
						if (traceLog.isEnabled(Level.ERROR))
						{
							traceLog.log(Level.ERROR, e.getMessage());
						}

						getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.PRINCIPAL, MessageSeverity.INFO, strings[10], 
								group.getIdentitySourceGuid().toString(), group.getName(), groupName);

						// A failure skips only this group unless stopOnError is set.
						if (getMigrationContext().getMigationParams().isStopOnError())
						{
							throw new AceMigrationException(e.getMessage(), e.getMessageKey());
						}
					}
				}
				identitySourceWhiteLists.clear();
			}
		}
	}

	/**
	 * Method to log the group migration action 
	 */
	private void logGroupAction(MigrationAction migrationAction, MessageSeverity messageSeverity,
			int objectId, String resourceKey, String groupName, String cloneObjectId, String objectNature)
	{
		getMigrationOutputAdmin().logEntityAction(this, MigrationEntity.GROUP, migrationAction, true, false, objectId,
				null, cloneObjectId, groupName, objectNature);
		getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.GROUP, messageSeverity, resourceKey, groupName, cloneObjectId, objectNature);
		getMigrationOutputAdmin().logEntity(this, MigrationEntity.GROUP, migrationAction);
	}
	
	/**
	 * Turns the staged agent number into the migrated agent id through the generic map, then loads
	 * that agent. Returns null when there is no mapping, or when the lookup fails and stopOnError
	 * is off. Otherwise it returns Agent.shallowCopy of the loaded agent.
	 */
	private Agent lookupAgent(int agentId) throws AceMigrationException
	{
		Agent ret = null;

		try
		{
			AMMigrationGenericMap amMigrationGenericMap = getGenericMapAccess().lookupStagedData(getMigrationContext().getChRealmId(),
					MigrationEntity.AGENT.getXMLTag(), agentId);

			if (amMigrationGenericMap != null)
			{
				ret = agentLocator.lookup(amMigrationGenericMap.getAmId());
			}
		}
		catch (LocalizableException e)
		{
			if (traceLog.isEnabled(Level.ERROR))
			{
				traceLog.log(Level.ERROR, e.getMessage());
			}

			getMigrationOutputAdmin().logEntityMessage(this, MigrationEntity.PRINCIPAL, MessageSeverity.INFO, strings[2], agentId, null, null);

			if (getMigrationContext().getMigationParams().isStopOnError())
			{
				throw new AceMigrationException(e.getMessage(), e.getMessageKey());
			}
		}

		return ret != null ? Agent.shallowCopy(ret) : null;
	}

	/**
	 * Left empty because each record is handled while isApplicable reads it.
	 */
	@Override
	protected void processRecord(TypedRecord uu) throws AceMigrationException
	{

	}

	/**
	 * Must run before isApplicable. It limits the deserializer to records of table 16 before
	 * opening it, and it needs dataSource to be set already.
	 */
	@Override
	public void execute()
	{
		getMigrationOutputAdmin().startTask(this);
		Set<Integer> tableFilterList = new HashSet<Integer>();
		tableFilterList.add(16);
		getDeserializer().setTableFilter(tableFilterList);
		getDeserializer().open();
		jdbcTemplate=new JdbcTemplate(dataSource);
	}

	@Override
	public String getTaskNameKey()
	{
		return taskNameKey;
	}

	@Override
	public boolean isTaskRequired()
	{
		// Required only during the DATA_MIGRATION phase.
		boolean ret = false;

		if (getPhase() == Phase.DATA_MIGRATION)
		{
			ret = true;
		}

		return ret;
	}

	public void setGroupAdministration(GroupAdministration administration)
	{
		this.groupAdministration = administration;
	}

	public GroupAdministration getGroupAdministration()
	{
		return groupAdministration;
	}

	/**
	 * @return the agentLocator
	 */
	public AgentLocator getAgentLocator()
	{
		return agentLocator;
	}

	/**
	 * @param agentLocator
	 *            the agentLocator to set
	 */
	public void setAgentLocator(AgentLocator agentLocator)
	{
		this.agentLocator = agentLocator;
	}

	public void setIdentitySourceLocator(IdentitySourceResolver identitySourceLocator)
	{
		this.identitySourceLocator = identitySourceLocator;
	}

	public IdentitySourceResolver getIdentitySourceLocator()
	{
		return identitySourceLocator;
	}

	public void setManufacturedGroupsFactory(GroupMigrator factory)
	{
		this.manufacturedGroupsFactory = factory;
	}

	public GroupMigrator getManufacturedGroupsFactory()
	{
		return manufacturedGroupsFactory;
	}

	/**
	 * @return the agentAdministration
	 */
	@Override
	public AgentAdministration getAgentAdministration()
	{
		return agentAdministration;
	}

	/**
	 * @param agentAdministration
	 *            the agentAdministration to set
	 */
	@Override
	public void setAgentAdministration(AgentAdministration agentAdministration)
	{
		this.agentAdministration = agentAdministration;
	}

	public void setPrincipalAdministration(PrincipalAdministration administration)
	{
		this.principalAdministration = administration;
	}

	public PrincipalAdministration getPrincipalAdministration()
	{
		return this.principalAdministration;
	}

	public void setConfigurationService(ConfigurationService configurationService)
	{
		this.configurationService = configurationService;
	}

	public ConfigurationService getConfigurationService()
	{
		return this.configurationService;
	}

	public void setSecurityDomainAdministration(SecurityDomainAdministration administration)
	{
		this.securityDomainAdministration = administration;
	}

	public SecurityDomainAdministration getSecurityDomainAdministration()
	{
		return securityDomainAdministration;
	}

	/**
	 * A template set here is replaced when execute runs.
	 */
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate)
	{
		this.jdbcTemplate = jdbcTemplate;
	}

	public JdbcTemplate getJdbcTemplate()
	{
		return jdbcTemplate;
	}

	/**
	 * Must be set before execute, which builds the JdbcTemplate from it.
	 */
	public void setDataSource(DataSource dataSource)
	{
		this.dataSource = dataSource;
	}

	public DataSource getDataSource()
	{
		return dataSource;
	}
	/**
	 * Holds 19 texts built at class load. They serve as message keys, as bundle keys (3 and 11),
	 * as the query prefix (4) and as the search attribute name (6).
	 */
	private static String[] strings=new String[19];

	static
	{

		strings[0] = decodeString(xorToChars(""));
		strings[1] = decodeString(xorToChars(""));
		strings[2] = decodeString(xorToChars(""));
		strings[3] = decodeString(xorToChars(""));
		strings[4] = decodeString(xorToChars(""));
		strings[5] = decodeString(xorToChars(""));
		strings[6] = decodeString(xorToChars(""));
		strings[7] = decodeString(xorToChars(""));
		strings[8] = decodeString(xorToChars(""));
		strings[9] = decodeString(xorToChars(""));
		strings[10] = decodeString(xorToChars(""));
		strings[11] = decodeString(xorToChars(""));
		strings[12] = decodeString(xorToChars(""));
		strings[13] = decodeString(xorToChars(""));
		strings[14] = decodeString(xorToChars(""));
		strings[15] = decodeString(xorToChars(""));
		strings[16] = decodeString(xorToChars(""));
		strings[17] = decodeString(xorToChars(""));
		strings[18] = decodeString(xorToChars(""));
	}
	/**
	 * Returns the input as a char array. Only a single-char input is changed, by XOR with key[4],
	 * and longer inputs come back unchanged. A one-char input is therefore XORed twice, once here
	 * and once with key[0] in decodeString.
	 */
	private static char[] xorToChars(String data)
	{
		char[] encryptedData = data.toCharArray();
		int[] key = { 0x1e, 0x4, 0x5, 0x6c, 0x3c };

		if (encryptedData.length == 1)
			encryptedData[0] ^= key[4];

		return encryptedData;
	}
	/**
	 * XORs each char in place with the key entry at its index modulo 5; for example index 7 uses
	 * key[2]. It then returns the interned string.
	 */
	private static String decodeString(char[] data)
	{
		int[] key = { 0x1e, 0x4, 0x5, 0x6c, 0x3c };

		for (int i = 0, length = data.length; i < length; i++)
		{
			data[i] ^= key[i % 5];
		}

		return new String(data).intern();
	}

	/**
	 * Used by isApplicable to test for existing mappings and by createManufacturedGroups to find
	 * the principal mapped for the unusable-source log entry.
	 */
	@Override
	public void setGenericMapHelper(GenericMapMigrator genericMapHelper)
	{
		this.genericMapHelper = genericMapHelper;
	}

	@Override
	public GenericMapMigrator getGenericMapHelper()
	{
		return genericMapHelper;
	}
}
