/*
 * Administers authentication agents. It creates, updates, enables, moves and deletes agent records
 * along with the host records they refer to, links agents to groups and profiles, and exports,
 * clears and serves agent node secrets. Each public operation loads the agent through agentAccess
 * and checks the caller's right on the agent's security domain, either through assignAgentHost or
 * through a two-resource authorization check. It then changes data through the injected access and
 * administration objects and writes a success or failure audit event. add and doUpdate share the
 * same domain and address validation, and both reject a primary IP address already held by another
 * agent. Host records are created or reused as needed, and deleteHostIfUnused removes a host once
 * no agent or protocol server refers to it.
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.admin.agentmgt.data.ExportNodeSecretRequest;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentRegistry;
import com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper;
import com.rsa.authmgr.internal.admin.agentmgt.crypto.NodeSecretExporter;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentGroupLinkAccess;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.filemgt.FileDataAdministration;
import com.rsa.authmgr.internal.admin.filemgt.FileNotReadableException;
import com.rsa.authmgr.internal.admin.filemgt.FileTooBigException;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.hostmgt.dal.HostAccess;
import com.rsa.authmgr.internal.admin.hostmgt.impl.HostValidator;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerAccess;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.authn.dal.PasswordPolicy;
import com.rsa.ims.authn.dal.PasswordPolicyAccess;
import com.rsa.ims.common.DNGUID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang.ArrayUtils;

/**
 * Apart from the setters, no method writes a field, so all state of an operation lives in locals
 * and in the Agent objects it loads.
 */
public class AgentAdministrationImpl extends AdministrationBase implements AgentAdministration {

	/**
	 * Agent data access: lookups by GUID, IP address, name and host, plus add, update, delete,
	 * evict, search and existence checks.
	 */
	private AgentAccess agentAccess = null;
	/**
	 * Stores agent-to-group links. It is read when deleting, listing and searching, and written by
	 * link and unlink.
	 */
	private AgentGroupLinkAccess agentGroupLinkAccess = null;
	/**
	 * An agent's entry is evicted after each delete and after each stored update.
	 */
	private AgentRegistry agentCache;
	/**
	 * Searched by deleteHostIfUnused for protocol servers that still refer to a host.
	 */
	private AgentProtocolServerAccess agentProtocolServerAccess = null;
	/**
	 * Validates an agent's server list on add; on update it copies and then relinks the list from
	 * the stored agent.
	 */
	private AgentServerListHelper agentServerListHelper;
	/**
	 * Host data access: lookup by primary IP, search for free hosts, fetch of the old host by
	 * GUID, and direct delete of unused hosts.
	 */
	private HostAccess hostAccess = null;
	/**
	 * Resolves group GUIDs to Group objects, registers directory groups before linking, and lists
	 * a principal's groups.
	 */
	private GroupAdministration groupAdministration;
	private HostAdministration hostAdministration;
	/**
	 * Answers every privilege check in this class; checkAccess takes an action name and one or
	 * more ResourceData items.
	 */
	private Authorization authorization;
	/**
	 * Holds exported node secret archives: it gives the working directory, persists files, checks
	 * file access, and looks up and deletes files.
	 */
	private FileDataAdministration fileDataAdministration;
	private IdentitySourceAdministration identitySourceAdministration;
	/**
	 * Used only in searchAgentGuids, to prove that the given principal GUID exists.
	 */
	private PrincipalAdministration principalAdministration2;
	ConfigurationService configurationService;
	/**
	 * Audit log shared by all instances, also returned by getAuditLogger.
	 */
	protected static AuditLog auditLog = AuditLogFactory.getLog(AgentAdministrationImpl.class);

	/**
	 * Trace log for error and verbose diagnostics; most error writes are guarded by isEnabled, so
	 * their message is only built when the level is on.
	 */
	private static TraceLog traceLog = TraceLog.getTraceLogger(AgentAdministrationImpl.class);

	/**
	 * Name of the temporary archive in the file store directory; it is also passed to persistFile
	 * as the stored file name.
	 */
	private static final String nodeSecretFileName = xorDecode(toXorChars(""));
	/**
	 * Configuration key read by getMaxLinksBatchSize.
	 */
	private static final String maxLinksBatchSizeKey = xorDecode(toXorChars(""));
	/**
	 * Name of the single entry written inside the node secret archive.
	 */
	private static final String nodeSecretZipEntryName = xorDecode(toXorChars(""));

	/**
	 * Returned by getMaxLinksBatchSize when the key has no value or is not found.
	 */
	private static final int defaultBatchSize = 1000;

	// Obfuscated message texts, keys and resource names, indexed by position.
	private static String[] lookupStrings = new String[] {

xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")),
xorDecode(toXorChars("")) };

	/**
	 * The setters below only store the collaborator and none checks for null, so a missing one
	 * surfaces as a NullPointerException in the first method that dereferences it.
	 */
	@Override
	public void setAuthorization(Authorization auth) {
		this.authorization = auth;
	}

	public void setGroupAdministration(GroupAdministration adm) {
		this.groupAdministration = adm;
	}

	public void setAgentAccess(AgentAccess agentAccess) {
		this.agentAccess = agentAccess;
	}

	public void setAgentServerListHelper(AgentServerListHelper serverListHelper) {
		this.agentServerListHelper = serverListHelper;
	}

	public void setAgentGroupLinkAccess(AgentGroupLinkAccess agentGroupLinkAccess) {
		this.agentGroupLinkAccess = agentGroupLinkAccess;
	}

	public AgentAccess getAgentAccess() {
		return this.agentAccess;
	}

	public void setAgentCache(AgentRegistry agentRegistry) {
		this.agentCache = agentRegistry;
	}

	@Override
	public void setPrincipalAdministration(PrincipalAdministration principalAdminEjb) {
		this.principalAdministration2 = principalAdminEjb;
	}

	public void setFileDataAdministration(FileDataAdministration fileDataAdminEjb) {
		this.fileDataAdministration = fileDataAdminEjb;
	}

	public void setIdentitySourceAdministration(IdentitySourceAdministration identitySourceAdministration) {
		this.identitySourceAdministration = identitySourceAdministration;
	}

	public void setHostAccess(HostAccess access) {
		this.hostAccess = access;
	}

	public HostAccess getHostAccess() {
		return this.hostAccess;
	}

	public HostAdministration getHostAdministration() {
		return this.hostAdministration;
	}

	public void setHostAdministration(HostAdministration admin) {
		this.hostAdministration = admin;
	}

	public void setConfigService(ConfigurationService IMSConfig) {
		this.configurationService = IMSConfig;
	}

	/**
	 * Requires one permission over two resources at once: the agent in its security domain, and
	 * the group in its security domain and identity source. On refusal it records a failed audit
	 * event under the group unlink key and throws with the session principal's login name as the
	 * message parameter.
	 */
	private void checkAgentGroupAccess(Agent agent, Group group) throws InsufficientPrivilegeException {
		ResourceData agentResource = new ResourceData();
		agentResource.setAdminResource(lookupStrings[61]);
		agentResource.setSecurityDomain(agent.getSecurityDomainId());

		ResourceData groupData = new ResourceData();
		groupData.setAdminResource(lookupStrings[70]);
		groupData.setSecurityDomain(group.getSecurityDomain());
		groupData.setIdentitySource(group.getIdentitySourceGuid());

		boolean authorized = authorization.checkAccess(lookupStrings[63],
				new ResourceData[] { agentResource, groupData });

		if (!authorized) {
			String loginName = getPrincipalInSession();
			auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_GROUP_LINK_UNLINK, Result.FAIL,
					AMReasonKey.INSUFFICIENT_PRIVILEGE, agent.getSimpleDomainObjectDetails(), null, new String[] {});
			throw new InsufficientPrivilegeException(lookupStrings[71], lookupStrings[18], new Object[] { loginName });
		}

		return;
	}

	/**
	 * Asks whether the caller may act on both the agent and the profile, each in its own security
	 * domain. It only reports the answer; the callers decide whether to drop or keep a profile
	 * link.
	 */
	protected boolean canLinkProfile(Agent agent, RadiusProfilesHBM profile) {
		ResourceData agentResource = new ResourceData(lookupStrings[61], agent.getSecurityDomainId());
		ResourceData profileResource = new ResourceData(lookupStrings[62], profile.getSecurityDomainId());

		boolean authorized = authorization.checkAccess(lookupStrings[63],
				new ResourceData[] { agentResource, profileResource });

		return authorized;
	}

	/**
	 * Builds the three audit arguments in this order: name, agent GUID text, security domain GUID
	 * text. A null source value leaves its slot null. Unlike nullableAgentAuditStrings, it needs a
	 * non-null agent.
	 */
	protected static String[] agentAuditStrings(Agent agent) {
		String[] auditStrings = new String[3];
		if (agent.getName() != null)
			auditStrings[0] = agent.getName();
		if (agent.getId() != null)
			auditStrings[1] = agent.getId().getId();
		if (agent.getSecurityDomainId() != null)
			auditStrings[2] = agent.getSecurityDomainId().getId();
		return auditStrings;
	}

	/**
	 * Creates an agent and, if needed, its host. The order is: create right, domain and address
	 * validation, free primary IP, server list validation, host save and reload, profile
	 * screening, store. A DuplicateDataException raised after the IP check is translated by
	 * searching for a clashing agent by name, then by IP. The realm name of the clashing agent's
	 * top-level domain is put into the message.
	 */
	public GUID add(Agent agent)
			throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException,
			DataNotFoundException, ConcurrentUpdateException {
		// Checked before the try because every later step reads the host's primary IP; a missing
		// host is a system error, not an argument error.
		if (agent.getHost() == null) {
			throw new SystemException(lookupStrings[45]);
		}
		GUID guidToReturn = null;
		Agent oldAgent = null;
		boolean duplicateDetected = false;

		try {

			// A refusal throws InsufficientPrivilegeException, handled in the last catch, which
			// audits a failed create.
			assignAgentHost(agent, lookupStrings[40]);

			validateRequiredGuidParameter(agent.getSecurityDomainId(), lookupStrings[36], lookupStrings[34]);

			// Each alternate address must be well formed, and the next call rejects a list that
			// contains the primary address.
			if (agent.getAlternateIpAddresses() != null) {
				for (String address : agent.getAlternateIpAddresses()) {
					HostValidator.validateHostAddressFormat(address);
				}
			}
			HostValidator.assertNotContained(agent.getAlternateIpAddresses(), agent.getHost().getPrimaryIpAddress(),
					lookupStrings[35]);

			// trustedLookup only proves that the domain exists; a missing domain becomes an
			// argument error here rather than a not-found error.
			try {
				securityDomainAdministration.trustedLookup(agent.getSecurityDomainId());
			} catch (DataNotFoundException e) {

				throw new InvalidArgumentException(e.getMessage(), lookupStrings[37]);
			}
			try {
				// Success means the primary address is already taken, so the flow is inverted:
				// success throws, and the normal path runs in the catch for DataNotFoundException.
				oldAgent = agentAccess.lookupByIPAddress(agent.getHost().getPrimaryIpAddress());

				// Marks this duplicate as final, so the DuplicateDataException handler rethrows it
				// instead of searching for a clash.
				duplicateDetected = true;
				String oldAgentName = oldAgent.getName();
				throw new DuplicateDataException(lookupStrings[44], lookupStrings[42], new Object[] { oldAgentName });
			} catch (DataNotFoundException e) {
				// No agent owns the primary address yet, so the new agent can be stored.

				agentServerListHelper.validateServerList(agent);

				// A timestamp supplied by the caller is kept and only a missing one is set to now,
				// while last-updated-by is always overwritten with the session principal.
				if (agent.getLastUpdatedOn() == null) {
					Date currentDate = Calendar.getInstance().getTime();
					agent.setLastUpdatedOn(currentDate);
				}

				String accessLevelId = getPrincipalInSession();
				agent.setLastUpdatedBy(accessLevelId);

				GUID hostId = null;

				// Returns the GUID of a new, reused or updated host; see saveHostForAgent for the
				// three cases.
				hostId = saveHostForAgent(agent);

				// Replaces the caller's host object with the one read back by GUID, so the agent
				// is stored pointing at that instance.
				Host reloadedHost = hostAdministration.lookup(hostId);
				agent.setHost(reloadedHost);

				// A profile the caller may not link is removed from the agent here, so the add
				// still succeeds without it.
				validateProfileLink(agent);

				// A zero pepper counts as unset and becomes 131072; any non-zero value from the
				// caller is kept as given.
				if (agent.getPepper() == 0)
					agent.setPepper(131072);
				guidToReturn = agentAccess.add(agent);

				// Written only after agentAccess.add returns, so a failing store leaves no success
				// event.
				auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_CREATE, Result.SUCCESS, null,
						agent.getSimpleDomainObjectDetails(), null, new String[] {});
			}
		} catch (DuplicateDataException ddExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[43], ddExe);
			}
			// True only when the primary IP check above threw; such a duplicate is passed on
			// unchanged.
			if (duplicateDetected) {
				throw ddExe;
			}
			Agent potentialDuplicate = null;
			try {
				// The clash is looked for by name first and by primary IP second; if neither finds
				// an agent, the duplicate is reported without a realm name.
				potentialDuplicate = agentAccess.lookupByName2(agent.getName());
			} catch (DataNotFoundException pde) {

				try {
					potentialDuplicate = agentAccess.lookupByIPAddress(agent.getHost().getPrimaryIpAddress());
				} catch (DataNotFoundException bdnfExe) {
					throw new DuplicateDataException(ddExe.getMessage(), lookupStrings[39]);
				}
			}

			if (potentialDuplicate != null) {
				// Walks from the clashing agent's domain to its top-level domain, whose name
				// becomes the message parameter.
				SecurityDomain agentSecDomain = securityDomainAdministration
						.trustedLookup(potentialDuplicate.getSecurityDomainId());
				GUID realmId = agentSecDomain.getTopLevelId();
				SecurityDomain realm = securityDomainAdministration.trustedLookup(realmId);
				String realmName = realm.getName();
				throw new DuplicateDataException(ddExe.getMessage(), lookupStrings[38], realmName);
			} else {

				throw new DuplicateDataException(ddExe.getMessage(), lookupStrings[39]);
			}

		} catch (UnexpectedDataStoreException udsExe) {
			// Audited as a system event with the agent's name, GUID and domain, then replaced by a
			// new exception that carries only a fixed message.
			auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_CREATE, Result.FAIL,
					AMReasonKey.AGENTMGT_AGENT_UNEXPECTED_DATASTORE, udsExe, agentAuditStrings(agent));
			throw new UnexpectedDataStoreException(lookupStrings[28]);
		} catch (InvalidArgumentException iaExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[41]);
			}
			throw new InvalidArgumentException(iaExe);
		} catch (InsufficientPrivilegeException ipeExe) {
			String loginName = getPrincipalInSession();
			auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_CREATE, Result.FAIL,
					AMReasonKey.INSUFFICIENT_PRIVILEGE, agent.getSimpleDomainObjectDetails(), null, new String[] {});
			// Rethrown with the session's login name as the message parameter, after a failed
			// create event has been audited.
			throw new InsufficientPrivilegeException(ipeExe.getMessage(), lookupStrings[18],
					new Object[] { loginName });
		}
		return guidToReturn;
	}

	/**
	 * Example: a host without a GUID, whose primary IP matches a stored host with the same name,
	 * makes that stored host get updated and its GUID returned. The same IP with another name
	 * throws DuplicateDataException. No match, or no primary IP, adds the host. A host that
	 * already has a GUID is only updated.
	 */
	private GUID saveHostForAgent(Agent agent) throws InvalidArgumentException, DuplicateDataException,
			DataNotFoundException, InsufficientPrivilegeException, ConcurrentUpdateException {
		Host ihcHost = agent.getHost();
		GUID hostId = ihcHost.getId();
		boolean hostToAdd = false;

		if (hostId == null) {
			hostToAdd = true;

			// Reuse an existing host with the same primary address, if any.
			if (ihcHost.getPrimaryIpAddress() != null) {
				try {
					// Throws DuplicateDataException on a name mismatch and DataNotFoundException
					// when no host has this primary IP; only the latter is caught below.
					ihcHost = lookupMatchingHost(ihcHost);
					hostId = ihcHost.getId();
					hostToAdd = false;

				} catch (DataNotFoundException e) {

					// Resets to the caller's host, which is then added as a new one.
					ihcHost = agent.getHost();

				}
			}

			if (hostToAdd) {

				// Hosts created here for an agent are always marked as non-server hosts before
				// they are added.
				ihcHost.setServer(false);
				hostId = hostAdministration.add(ihcHost);
			}
		}

		// Runs for a host that had a GUID and for a reused host; in the reuse case the stored
		// host, not the caller's copy, is passed to update.
		if (!hostToAdd) {
			hostAdministration.update(ihcHost);
		}

		return hostId;
	}

	/**
	 * Finds the stored host with the same primary IP and requires it to carry the same name.
	 */
	private Host lookupMatchingHost(Host host) throws DuplicateDataException, DataNotFoundException {
		Host existingHost = null;
		existingHost = hostAccess.lookupByPrimaryIp(host.getPrimaryIpAddress());
		checkHostNameMatches(host, existingHost);
		return existingHost;
	}

	private void checkHostNameMatches(Host ihcHost, Host existingHost) throws DuplicateDataException {
		// The names are compared exactly and case-sensitively; the message joins the stored name
		// and the incoming name.
		if (!ihcHost.getName().equals(existingHost.getName())) {
			throw new DuplicateDataException(
					lookupStrings[15] + existingHost.getName() + lookupStrings[13] + ihcHost.getName(),
					lookupStrings[14]);
		}
	}

	/**
	 * Used on add. Without a profile nothing happens. A profile the caller may link is audited at
	 * once, before the agent is stored. Any other profile is dropped instead of failing the add.
	 */
	protected void validateProfileLink(Agent agent) {
		RadiusProfilesHBM newProfile = agent.getProfile();
		if (newProfile == null) {
			return;
		}
		if (canLinkProfile(agent, newProfile)) {
			logProfileLink(agent, newProfile);
		} else {
			agent.setProfile(null);
		}
	}

	/**
	 * Used on update, and the comparison is by reference, so an equal but distinct profile object
	 * counts as a change. When the profile is removed, the right is checked against the old
	 * profile. Example: old P, new null: the right on P is checked; if allowed, an unlink is
	 * audited; if refused, the updated agent gets P back.
	 */
	protected void updateProfileLink(Agent existingAgent, Agent updatedAgent) {
		RadiusProfilesHBM oldProfile = existingAgent.getProfile();
		RadiusProfilesHBM newProfile = updatedAgent.getProfile();
		if (oldProfile == newProfile) {
			traceLog.log(Level.VERBOSE, lookupStrings[2]);
			return;
		}

		// Without access to the profile, the updated agent keeps the old link.
		RadiusProfilesHBM profile = newProfile == null ? oldProfile : newProfile;
		if (canLinkProfile(updatedAgent, profile)) {
			traceLog.log(Level.VERBOSE, lookupStrings[1]);
			// newProfile may be null here, in which case logProfileLink records an unlink instead
			// of a link.
			logProfileLink(updatedAgent, newProfile);
		} else {
			traceLog.log(Level.VERBOSE, lookupStrings[3]);
			updatedAgent.setProfile(existingAgent.getProfile());
		}
	}

	/**
	 * Loads and authorizes the agent, then refuses if existsById is true for the agent's host
	 * GUID. Otherwise it removes every group link, the agent, the host if nothing else uses it,
	 * and the cache entry. The success event is written last, after all removals.
	 */
	public void delete(GUID id) throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
			InvalidArgumentException {
		Agent agentToDelete = null;

		try {
			agentToDelete = agentAccess.getByGuid(id);
			if (agentToDelete != null) {

				assignAgentHost(agentToDelete, lookupStrings[54]);
			}

		} catch (DataNotFoundException bdnfExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[82], bdnfExe);
			}
			// The not-found message key is the one shared by all agent lookups in this class.
			throw new DataNotFoundException(bdnfExe.getMessage(), lookupStrings[19]);
		}

		if (agentAccess.existsById(agentToDelete.getHost().getId())) {
			AdminActionKey adminKey = AMAdminActionKey.AUTHMGR_AGENT_DELETE;
			auditLog.logAdminEvent(adminKey, Result.FAIL, AMReasonKey.AGENTMGT_AGENT_OBJECT_IN_USE,
					agentToDelete.getSimpleDomainObjectDetails(), (DomainObjectDetails) null, new String[] {});
			throw new ObjectInUseException(lookupStrings[81], lookupStrings[80]);
		}

		try {
			// Links are removed one at a time before the agent itself; the loop calls next()
			// size() times on one iterator, so the collection must not change meanwhile.
			Collection groupIds = agentGroupLinkAccess.getLinkedGroupIds(id);

			if (groupIds != null) {
				Iterator groupIdsIter = groupIds.iterator();
				for (int i = 0; i < groupIds.size(); i++) {
					GUID groupId = (GUID) groupIdsIter.next();
					agentGroupLinkAccess.unlink(id, groupId);
				}
			}

			agentAccess.delete(agentToDelete);

			// Runs after the agent is deleted, so the agent no longer counts as a user of its
			// host.
			deleteHostIfUnused(agentToDelete.getHost());

			agentCache.evictAgent(id);

		} catch (ObjectInUseException ouExe) {

			// Covers an in-use failure from unlink, from delete or from the host removal, all
			// audited the same way.
			AdminActionKey adminKey = AMAdminActionKey.AUTHMGR_AGENT_DELETE;
			auditLog.logAdminEvent(adminKey, Result.FAIL, AMReasonKey.AGENTMGT_AGENT_OBJECT_IN_USE,
					agentToDelete.getSimpleDomainObjectDetails(), (DomainObjectDetails) null, new String[] {});
			throw new ObjectInUseException(ouExe.getMessage(), lookupStrings[80]);
		}

		AdminActionKey adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_DELETE;

		auditLog.logAdminEvent(adminActionKey, Result.SUCCESS, null, agentToDelete.getSimpleDomainObjectDetails(),
				null, new String[] {});
	}

	/**
	 * The flag is changed through doUpdate, so the full update validation and host handling run as
	 * well. The audit key follows the flag: true gives enable, false gives disable. Because
	 * doUpdate is called rather than update, no separate update event is written.
	 */
	public void enableAgent(GUID id, boolean enable) throws InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, InvalidArgumentException, DuplicateDataException, ConcurrentUpdateException {
		Agent agentToEnable = null;
		try {
			agentToEnable = agentAccess.getByGuid(id);
			agentToEnable.setEnabled(enable);
			doUpdate(agentToEnable);
		} catch (DuplicateDataException ddExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[43], ddExe);
			}
			throw new DuplicateDataException(ddExe.getMessage(), lookupStrings[20]);

		} catch (ConcurrentUpdateException cuExe) {
			AdminActionKey adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_ENABLE;
			auditLog.logAdminEvent(adminActionKey, Result.FAIL, AMReasonKey.AGENTMGT_AGENT_CONCURRENT_UPDATE,
					agentToEnable.getSimpleDomainObjectDetails(), (DomainObjectDetails) null, new String[] {});
			throw new ConcurrentUpdateException(cuExe.getMessage(), lookupStrings[16]);

		} catch (DataNotFoundException bdnfExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[32], bdnfExe);
			}
			throw new DataNotFoundException(bdnfExe.getMessage(), lookupStrings[19]);

		} catch (InsufficientPrivilegeException ipeExe) {
			String loginName = getPrincipalInSession();
			auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_ENABLE, Result.FAIL,
					AMReasonKey.INSUFFICIENT_PRIVILEGE, agentToEnable.getSimpleDomainObjectDetails(), null,
					new String[] {});
			throw new InsufficientPrivilegeException(ipeExe.getMessage(), lookupStrings[18],
					new Object[] { loginName });

		} catch (InvalidArgumentException iaExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[41], iaExe);
			}
			throw new InvalidArgumentException(iaExe.getMessage(), lookupStrings[31]);
		}

		AdminActionKey adminActionKey = null;
		if (enable) {
			adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_ENABLE;
		} else {
			adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_DISABLE;
		}
		auditLog.logAdminEvent(adminActionKey, Result.SUCCESS, null, agentToEnable.getSimpleDomainObjectDetails(),
				null, new String[] {});
	}

	/**
	 * All the work is in doUpdate; the success event is written only when it returns, since every
	 * failure leaves by exception.
	 */
	public void update(Agent agent) throws InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException, DuplicateDataException, InvalidArgumentException {
		doUpdate(agent);

		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_UPDATE, Result.SUCCESS, null,
				agent.getSimpleDomainObjectDetails(), null, new String[] {});

		return;
	}

	/**
	 * Shared by update, enableAgent, exportNodeSecret and moveAgentToSecurityDomain. It reads the
	 * stored agent, validates domain and addresses as add does, checks the update right and
	 * rejects a primary IP held by another agent. It then saves the host, relinks servers and
	 * profile, stores the agent and evicts it from the cache. Last, it drops the old host if it is
	 * unused.
	 */
	private void doUpdate(Agent agent) throws InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException, DuplicateDataException, InvalidArgumentException {
		if (agent.getId() == null) {
			throw new SystemException(lookupStrings[64]);
		}

		if (agent.getHost() == null) {
			throw new SystemException(lookupStrings[66]);
		}
		GUID oldHostId = null;
		Agent oldAgent = null;

		try {

			// oldAgent is the stored copy; it supplies the old host GUID, the old server list and
			// the old profile used below.
			oldAgent = agentAccess.lookupInFreshSession(agent.getId());

			Host oldHost = oldAgent.getHost();
			oldHostId = oldHost.getId();
		} catch (DataNotFoundException bdnfExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[58], bdnfExe);
			}
			throw new DataNotFoundException(bdnfExe.getMessage(), lookupStrings[19]);
		}

		validateRequiredGuidParameter(agent.getSecurityDomainId(), lookupStrings[36], lookupStrings[34]);

		if (agent.getAlternateIpAddresses() != null) {
			for (String address : agent.getAlternateIpAddresses()) {
				HostValidator.validateHostAddressFormat(address);
			}
		}
		HostValidator.assertNotContained(agent.getAlternateIpAddresses(), agent.getHost().getPrimaryIpAddress(),
				lookupStrings[35]);

		try {
			securityDomainAdministration.trustedLookup(agent.getSecurityDomainId());
		} catch (DataNotFoundException e) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[65], e);
			}
			throw new DataNotFoundException(e.getMessage(), lookupStrings[37]);
		}

		try {
			// Checked against the agent's security domain as now set on the object, which for a
			// move is already the target domain.
			assignAgentHost(agent, lookupStrings[30]);
		} catch (InsufficientPrivilegeException ipeExe) {
			String loginName = getPrincipalInSession();
			throw new InsufficientPrivilegeException(ipeExe.getMessage(), lookupStrings[18],
					new Object[] { loginName });
		}

		try {
			Agent existingAgent = agentAccess.lookupByIPAddress(agent.getHost().getPrimaryIpAddress());
			// Finding the agent itself under its own address is allowed; only another agent's GUID
			// is a conflict, and that duplicate leaves doUpdate unwrapped.
			if (!agent.getId().equals(existingAgent.getId())) {

				String oldAgentName = existingAgent.getName();
				throw new DuplicateDataException(lookupStrings[44], lookupStrings[42], new Object[] { oldAgentName });
			}
		} catch (DataNotFoundException e) {
			// No agent owns the primary address; nothing conflicts.
		}

		// Runs before any host change; linkServerList below completes the step once the host is
		// saved.
		agentServerListHelper.copyServerList(agent, oldAgent);

		try {
			if (agent.getLastUpdatedOn() == null) {
				Date currentDate = Calendar.getInstance().getTime();
				agent.setLastUpdatedOn(currentDate);
			}

			String accessLevelId = getPrincipalInSession();
			agent.setLastUpdatedBy(accessLevelId);

			Host newHost = agent.getHost();

			GUID newHostId = newHost.getId();

			// A host that has a GUID is updated in place; one without a GUID is added as new, and
			// its GUID is used below.
			if (newHostId != null) {
				hostAdministration.update(newHost);
			} else {

				// The agent is evicted from agentAccess before the new host is added.
				agentAccess.evict(agent);
				newHostId = hostAdministration.add(newHost);
			}

			agentServerListHelper.linkServerList(agent, oldAgent);

			updateProfileLink(oldAgent, agent);

			// Reloaded by GUID so the stored agent points at the host as read back after the save.
			Host reloadedHost = hostAdministration.lookup(newHostId);
			agent.setHost(reloadedHost);

			agentAccess.update(agent);

			// Evicted only after the update is stored; a failing update leaves the cache entry in
			// place.
			agentCache.evictAgent(agent.getId());

			try {
				// Runs after the agent points at its new host. If the host did not change, the
				// agent still refers to it, so deleteHostIfUnused keeps it.
				Host oldHost = hostAccess.getByGuid(oldHostId);
				deleteHostIfUnused(oldHost);
			} catch (ObjectInUseException oiuExe) {
				// The old host is still referenced and stays.
			}

			return;

		} catch (ConcurrentUpdateException cuExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[68], cuExe);
			}
			throw new ConcurrentUpdateException(cuExe.getMessage(), lookupStrings[16]);

		} catch (DuplicateDataException ddExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[67], ddExe);
			}
			throw new DuplicateDataException(ddExe.getMessage(), lookupStrings[39]);
		} catch (InvalidArgumentException iaExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[41], iaExe);
			}
			throw new InvalidArgumentException(iaExe);
		}
	}

	/**
	 * Needs the read right on the agent. Returns null, not an empty array, when the link store
	 * returns no collection; otherwise one Group per linked GUID in iteration order. A linked GUID
	 * that no longer resolves ends the call with DataNotFoundException.
	 */
	public Group[] searchGroupsByAgentId(GUID id) throws UnexpectedDataStoreException, InsufficientPrivilegeException,
			DataNotFoundException, InvalidArgumentException {
		Group[] agentGroups = null;
		Agent agentIHC = null;
		String loginName;
		try {
			agentIHC = agentAccess.getByGuid(id);
			assignAgentHost(agentIHC, lookupStrings[26]);

			loginName = null;
		} catch (DataNotFoundException bdnfExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[58], bdnfExe);
			}
			throw new DataNotFoundException(bdnfExe.getMessage(), lookupStrings[19]);
		} catch (InsufficientPrivilegeException ipeExe) {
			// agentIHC is already loaded when the privilege check fails, so its details can be
			// audited.
			AdminActionKey adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_READ;
			auditLog.logAdminEvent(adminActionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE,
					agentIHC.getSimpleDomainObjectDetails(), null, new String[] {});
			loginName = null;
			loginName = getPrincipalInSession();
			throw new InsufficientPrivilegeException(ipeExe.getMessage(), lookupStrings[18],
					new Object[] { loginName });
		}
		try {
			loginName = null;
			Collection groupIds = agentGroupLinkAccess.getLinkedGroupIds(id);
			if (groupIds == null) {
				if (traceLog.isEnabled(Level.ERROR)) {
					traceLog.log(Level.ERROR, lookupStrings[56]);
				}
				return null;
			}
			agentGroups = new Group[groupIds.size()];
			Iterator groupIdsIter = groupIds.iterator();
			for (int i = 0; i < groupIds.size(); i++) {
				GUID groupId = (GUID) groupIdsIter.next();

				Group group = groupAdministration.lookup(groupId);
				agentGroups[i] = group;
			}

		} catch (UnexpectedDataStoreException udsExe) {
			SystemActionKey systemActionKey = AMSystemActionKey.AUTHMGR_AGENT_READ;
			auditLog.logSystemEvent(systemActionKey, Result.FAIL, AMReasonKey.AGENTMGT_GROUP_READ_DATASTORE_ERROR,
					udsExe, agentAuditStrings(agentIHC));
			throw new UnexpectedDataStoreException(lookupStrings[28]);
		} catch (InsufficientPrivilegeException ipeExe) {
			AdminActionKey adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_READ;
			auditLog.logAdminEvent(adminActionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE,
					agentIHC.getSimpleDomainObjectDetails(), null, new String[] {});
			loginName = getPrincipalInSession();
			throw new InsufficientPrivilegeException(ipeExe.getMessage(), lookupStrings[18],
					new Object[] { loginName });
		} catch (DataNotFoundException bdnfExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[57], bdnfExe);
			}
			throw new DataNotFoundException(bdnfExe.getMessage(), lookupStrings[19]);
		}
		return agentGroups;
	}

	/**
	 * identitySourceId is read only when groupId is a DNGUID, and that registration happens before
	 * the agent is loaded or any right is checked. On refusal, checkAgentGroupAccess writes one
	 * failed event and the catch below writes a second one under the link key.
	 */
	public void linkAgentToGroup(GUID agentId, GUID groupId, GUID identitySourceId)
			throws ObjectInUseException, InsufficientPrivilegeException, InvalidArgumentException,
			DataNotFoundException, ConcurrentUpdateException {
		Group agentGroup = null;
		GUID actualGroupId = groupId;
		// A directory group must be registered before it can be linked.
		if ((Object) groupId instanceof DNGUID) {
			// Registration uses the identity source's security domain, not the agent's; the GUID
			// it returns is then used for lookup, the check and the link.
			GUID securityDomainId = identitySourceAdministration.lookup(identitySourceId).getSecurityDomainGuid();
			actualGroupId = groupAdministration.register(securityDomainId, identitySourceId, groupId);

		}

		Agent agent = null;
		try {
			agent = agentAccess.getByGuid(agentId);
			agentGroup = groupAdministration.lookup(actualGroupId);

			checkAgentGroupAccess(agent, agentGroup);

		} catch (DataNotFoundException bdnfExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[27], bdnfExe);
			}
			throw new DataNotFoundException(bdnfExe.getMessage(), lookupStrings[19]);
		} catch (InsufficientPrivilegeException ipeExe) {
			AdminActionKey adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_GROUP_LINK;
			auditLog.logAdminEvent(adminActionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE,
					agent.getSimpleDomainObjectDetails(), null, new String[] {});
			String loginName = getPrincipalInSession();
			throw new InsufficientPrivilegeException(ipeExe.getMessage(), lookupStrings[18],
					new Object[] { loginName });
		}
		try {
			// Only an InvalidArgumentException from link is rewrapped; the success event carries
			// the group's details and name.
			agentGroupLinkAccess.link(agentId, actualGroupId);
		} catch (InvalidArgumentException iaExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[46], iaExe);
			}
			throw new InvalidArgumentException(iaExe.getMessage(), lookupStrings[31]);
		}

		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_GROUP_LINK, Result.SUCCESS, null,
				agent.getSimpleDomainObjectDetails(), agentGroup.getDomainObjectDetails(),
				new String[] { agentGroup.getName() });
	}

	/**
	 * Works like linkAgentToGroup without registration, so the group GUID must already resolve.
	 * The unlink runs only after the right check, and its exceptions propagate unwrapped.
	 */
	public void unlinkAgentFromGroup(GUID agentId, GUID groupId) throws InsufficientPrivilegeException,
			DataNotFoundException, ObjectInUseException, InvalidArgumentException {
		Group agentGroup = null;

		Agent agent = null;
		try {
			agent = agentAccess.getByGuid(agentId);
			agentGroup = groupAdministration.lookup(groupId);

			checkAgentGroupAccess(agent, agentGroup);

		} catch (DataNotFoundException bdnfExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[33], bdnfExe);
			}
			throw new DataNotFoundException(bdnfExe.getMessage(), lookupStrings[19]);
		} catch (InsufficientPrivilegeException ipeExe) {
			AdminActionKey adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_GROUP_UNLINK;
			auditLog.logAdminEvent(adminActionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE,
					agent.getSimpleDomainObjectDetails(), null, new String[] {});
			String loginName = getPrincipalInSession();
			throw new InsufficientPrivilegeException(ipeExe.getMessage(), lookupStrings[18],
					new Object[] { loginName });
		}

		agentGroupLinkAccess.unlink(agentId, groupId);
		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_GROUP_UNLINK, Result.SUCCESS, null,
				agent.getSimpleDomainObjectDetails(), agentGroup.getDomainObjectDetails(),
				new String[] { agentGroup.getName() });
	}

	/**
	 * Returns the GUIDs of groups that the principal belongs to in the identity source and that
	 * are also linked to the agent, in the order of the principal's group set. Example: principal
	 * groups {A, B, C} and agent links {B, C, D} give [B, C]. groupId is used as the principal: it
	 * is passed to principalAdministration2.lookup and getAllGroupsPrincipalBelongsTo.
	 */
	public GUID[] searchAgentGuids(GUID idSourceId, GUID groupId, GUID agentId)
			throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException {
		String loginName;
		Agent agent = null;
		Collection agentGroups;
		Set myGroups;
		try {
			agent = agentAccess.getByGuid(agentId);
			assignAgentHost(agent, lookupStrings[26]);

			// These two lookups only prove existence; a missing source or principal ends in
			// DataNotFoundException.
			identitySourceAdministration.lookup(idSourceId);

			principalAdministration2.lookup(groupId);

			agentGroups = agentGroupLinkAccess.getLinkedGroupIds(agentId);

			myGroups = groupAdministration.getAllGroupsPrincipalBelongsTo(idSourceId, groupId);

		} catch (UnexpectedDataStoreException udsExe) {
			SystemActionKey systemActionKey = AMSystemActionKey.AUTHMGR_AGENT_READ;
			auditLog.logSystemEvent(systemActionKey, Result.FAIL,
					AMReasonKey.AGENTMGT_ACTIVATED_PRINC_SEARCH_DATASTORE_ERROR, udsExe, new String[] {});
			throw new UnexpectedDataStoreException(lookupStrings[28]);
		} catch (InsufficientPrivilegeException ipeExe) {
			AdminActionKey adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_READ;
			auditLog.logAdminEvent(adminActionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE,
					agent.getSimpleDomainObjectDetails(), null, new String[] {});
			loginName = getPrincipalInSession();
			throw new InsufficientPrivilegeException(ipeExe.getMessage(), lookupStrings[18],
					new Object[] { loginName });
		} catch (DataNotFoundException bdnfExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[27] + bdnfExe);
			}
			throw new DataNotFoundException(bdnfExe.getMessage(), lookupStrings[19]);
		}

		// Keep only the principal's groups that are linked to the agent.
		Collection search2Return = new ArrayList();

		GUID[] allGroups = new GUID[myGroups.size()];
		allGroups = (GUID[]) myGroups.toArray(allGroups);

		if (allGroups != null) {
			for (int i = 0; i < allGroups.length; i++) {
				// Membership relies on GUID equality between the linked IDs and the principal's
				// groups.
				if (true == agentGroups.contains(allGroups[i])) {
					search2Return.add(allGroups[i]);
				}
			}
		}
		// An empty intersection gives a zero-length array, never null.
		GUID[] groupsToReturn = new GUID[0];
		groupsToReturn = (GUID[]) search2Return.toArray(groupsToReturn);
		return groupsToReturn;
	}

	/**
	 * A null GUID is rejected before any lookup. Clearing nulls the secret, marks it as not sent
	 * and flags offline data for refresh, then stores through update. A success therefore writes
	 * an update event and then a clear event.
	 */
	public void clearNodeSecret(GUID agentId) throws InsufficientPrivilegeException, DataNotFoundException,
			ObjectInUseException, DuplicateDataException, ConcurrentUpdateException, InvalidArgumentException {
		if (agentId == null) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[17]);
			}
			throw new InvalidArgumentException(lookupStrings[25], lookupStrings[23]);
		}

		Agent agent = null;

		try {
			agent = agentAccess.getByGuid(agentId);

			// Checks the same action name that exportNodeSecret checks.
			assignAgentHost(agent, lookupStrings[21]);

			agent.setNodeSecret(null);

			agent.setSentNodeSecret(false);
			agent.setOfflineAuthDataRefreshRequired(true);
			update(agent);

			AdminActionKey adminKey = AMAdminActionKey.AUTHMGR_AGENT_CLEAR_NODESECRET;
			auditLog.logAdminEvent(adminKey, Result.SUCCESS, null, agent.getSimpleDomainObjectDetails(), null,
					new String[] {});

		} catch (InsufficientPrivilegeException ipeExe) {
			AdminActionKey adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_CLEAR_NODESECRET;
			auditLog.logAdminEvent(adminActionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE,
					agent.getSimpleDomainObjectDetails(), null, new String[] {});

			String loginName = getPrincipalInSession();
			throw new InsufficientPrivilegeException(ipeExe.getMessage(), lookupStrings[18],
					new Object[] { loginName });
		} catch (DataNotFoundException bdnfExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[24] + bdnfExe);
			}
			throw new DataNotFoundException(bdnfExe.getMessage(), lookupStrings[19]);
		} catch (DuplicateDataException ddExe) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[22] + ddExe);
			}
			throw new DuplicateDataException(ddExe.getMessage(), lookupStrings[20]);
		} catch (ConcurrentUpdateException cuExe) {
			AdminActionKey adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_UPDATE;
			auditLog.logAdminEvent(adminActionKey, Result.FAIL, AMReasonKey.AGENTMGT_AGENT_CLEARNS_CONCURRENT_UPDATE,
					agent.getSimpleDomainObjectDetails(), (DomainObjectDetails) null, new String[] {});
			throw new ConcurrentUpdateException(cuExe.getMessage(), lookupStrings[16]);
		}
	}

	/**
	 * Fetches the policy access bean by name and searches the domain for policies whose flag field
	 * equals true. The first match in iteration order is used; no match is an argument error.
	 */
	private PasswordPolicy findAgentPasswordPolicy(GUID securityDomain) throws InvalidArgumentException, DataNotFoundException {

		PasswordPolicyAccess passwordPolicyAccess = (PasswordPolicyAccess) ComponentUtils
				.getBean(lookupStrings[11]);
		Filter filter = Filter.equal(lookupStrings[9], true);
		Collection<PasswordPolicy> policies = passwordPolicyAccess.search(securityDomain, filter);
		if (policies == null || policies.size() == 0) {
			throw new InvalidArgumentException(lookupStrings[10], lookupStrings[8]);
		}
		return policies.iterator().next();
	}

	/**
	 * The length must lie between the policy minimum and a fixed cap of 16, both inclusive.
	 * Example: with a minimum of 8, lengths 8 to 16 pass and 7 or 17 fail. The minimum and 16 are
	 * the message parameters.
	 */
	private void validatePasswordLength(String password, PasswordPolicy policy) throws InvalidArgumentException {
		final int maxPasswordLength = 16;
		if (!(password.length() <= maxPasswordLength && password.length() >= policy.getMinLength())) {

			throw new InvalidArgumentException(
					lookupStrings[6] + policy.getMinLength() + lookupStrings[7]
							+ policy.getMaxLength() + lookupStrings[5],
					lookupStrings[4],
					new Object[] { policy.getMinLength(), maxPasswordLength });
		}
	}

	/**
	 * Rejects a space or any excluded character, then counts character classes in one pass. The
	 * minimums are checked in order: letters, upper case, lower case, digits, special characters,
	 * and the first shortfall throws. Example: "Ab3$xyz" counts 5 letters, 1 upper, 4 lower, 1
	 * digit, and 1 special if $ is in the special set.
	 */
	private void validatePasswordComplexity(String password, PasswordPolicy policy) throws InvalidArgumentException {
		if (password.indexOf(" ") >= 0) {
			throw new InvalidArgumentException(lookupStrings[89], lookupStrings[87]);
		}

		String excluded = policy.getExcludedCharacters();
		if (excluded != null && excluded.length() > 0) {
			for (int i = 0; i < excluded.length(); i++) {
				if (password.indexOf(excluded.charAt(i)) >= 0) {
					throw new InvalidArgumentException(lookupStrings[97], lookupStrings[94]);
				}
			}
		}

		int numLowercase = 0;
		int numUppercase = 0;
		int numNumeric = 0;
		int numAlpha = 0;
		int numSpecial = 0;
		String specialChars = lookupStrings[92];

		for (int i = 0; i < password.length(); i++) {
			// Upper and lower case exclude each other per character, while digit and letter are
			// counted independently, so a letter also adds to exactly one case count.
			if (Character.isLowerCase(password.charAt(i))) {
				numLowercase++;
			} else if (Character.isUpperCase(password.charAt(i))) {
				numUppercase++;
			}
			if (Character.isDigit(password.charAt(i))) {
				numNumeric++;
			}
			if (Character.isLetter(password.charAt(i))) {
				numAlpha++;
			}

			// A character is special only if it appears in this configured set, not merely because
			// it is non-alphanumeric.
			if (lookupStrings[92].indexOf(password.charAt(i)) >= 0) {
				numSpecial++;
			}
		}

		if (numAlpha < policy.getMinRequiredAlpha()) {
			throw new InvalidArgumentException(lookupStrings[95] + policy.getMinRequiredAlpha()
					+ lookupStrings[93], lookupStrings[91],
					new Object[] { policy.getMinRequiredAlpha() });
		}
		if (numUppercase < policy.getMinRequiredUpperCase()) {
			throw new InvalidArgumentException(lookupStrings[95] + policy.getMinRequiredUpperCase()
					+ lookupStrings[86], lookupStrings[85],
					new Object[] { policy.getMinRequiredUpperCase() });
		}
		if (numLowercase < policy.getMinRequiredLowerCase()) {
			throw new InvalidArgumentException(lookupStrings[95] + policy.getMinRequiredLowerCase()
					+ lookupStrings[98], lookupStrings[96],
					new Object[] { policy.getMinRequiredLowerCase() });
		}
		if (numNumeric < policy.getMinRequiredNumeric()) {
			throw new InvalidArgumentException(lookupStrings[95] + policy.getMinRequiredNumeric()
					+ lookupStrings[90], lookupStrings[88],
					new Object[] { policy.getMinRequiredNumeric() });
		}

		if (numSpecial < policy.getMinSpecialChars()) {
			throw new InvalidArgumentException(lookupStrings[95] + policy.getMinSpecialChars()
					+ lookupStrings[84], lookupStrings[83],
					new Object[] { policy.getMinSpecialChars() });
		}
	}

	/**
	 * Only the first GUID in the request is checked; an empty array, or a null or empty first
	 * entry, is rejected. The password policy comes from the root of the agent's security domain.
	 * A parse failure becomes an argument error that carries the exception text.
	 */
	private void validateExportRequest(ExportNodeSecretRequest request)
			throws InvalidArgumentException, DataNotFoundException {
		Agent agent = null;

		String agentIds[] = request.getAgentGuids();
		if (ArrayUtils.isEmpty(agentIds) || (agentIds[0] == null) || (agentIds[0].equals(""))) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[73]);
			}
			throw new InvalidArgumentException(lookupStrings[25], lookupStrings[23]);
		}
		PasswordPolicy policy = null;
		GUID agentId;
		try {
			agentId = GUID.parse(request.getAgentGuids()[0]);
			agent = agentAccess.getByGuid(agentId);
			GUID securityDomain = securityDomainAdministration.getSecurityDomainRootId(agent.getSecurityDomainId());
			policy = findAgentPasswordPolicy(securityDomain);
		} catch (GUID.UnknownGUIDTypeException e) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, e.getMessage());
			}
			throw new InvalidArgumentException(e.getMessage(), e.toString());
		} catch (DataNotFoundException e) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, e.getMessage());
			}
			throw e;
		}

		String password = request.getPassword();
		if (password == null) {
			throw new InvalidArgumentException(lookupStrings[72], lookupStrings[74]);
		}
		// Trimmed before the checks, so leading and trailing whitespace neither counts toward the
		// length nor hits the space rule.
		password = password.trim();
		validatePasswordLength(password, policy);

		validatePasswordComplexity(password, policy);
	}

	/**
	 * Validates the request and checks the right on the agent. Then it opens a single-entry
	 * archive at a temporary path while exportSecret produces the value stored as the agent's node
	 * secret, and stores the secret with the sent flag through doUpdate. The closed archive is
	 * persisted and its GUID returned. The value of getUnProtectedAgentNodeSecret goes back on the
	 * request, not in the return value.
	 */
	public GUID exportNodeSecret(ExportNodeSecretRequest request)
			throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
			UnexpectedDataStoreException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException {

		validateExportRequest(request);

		Agent agent = null;

		String agentIds[] = request.getAgentGuids();

		GUID agentId;
		try {
			// validateExportRequest has already parsed this first GUID and loaded the agent, which
			// is loaded again here.
			agentId = GUID.parse(agentIds[0]);
			agent = agentAccess.getByGuid(agentId);

			try {

				assignAgentHost(agent, lookupStrings[21]);
			} catch (InsufficientPrivilegeException ipeExe) {
				String loginName = getPrincipalInSession();
				throw new InsufficientPrivilegeException(ipeExe.getMessage(), lookupStrings[18],
						new Object[] { loginName });
			}

			// The temporary path joins the file store directory and the fixed archive name.
			final String idFilePath = fileDataAdministration.getDirName() + File.separator + nodeSecretFileName;
			File nodeSecretsFileObject = new File(idFilePath);

			ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(nodeSecretsFileObject));

			final NodeSecretExporter secretExporter = new NodeSecretExporter(zos);
			final String nodeSecretsFileEntry = nodeSecretZipEntryName;

			GUID nodeSecretFileGuid;
			try {
				zos.putNextEntry(new ZipEntry(nodeSecretsFileEntry));

				// The entry is opened before exportSecret runs and is closed only after doUpdate
				// has succeeded.
				agent.setNodeSecret(secretExporter.exportSecret(request));

				agent.setSentNodeSecret(true);

				// If this throws, the archive is never persisted, and the finally block below
				// removes the temporary file.
				doUpdate(agent);

				zos.closeEntry();
				zos.close();

				// The archive is handed over by path, so this runs after zos.close has finished
				// writing it.
				nodeSecretFileGuid = persistNodeSecretFile(nodeSecretsFileObject, idFilePath);
			} finally {
				// Also when a step above fails: the stream is closed and the file with the secret removed.
				zos.close();
				deleteFileIfExists(nodeSecretsFileObject);
			}

			// Set only after the archive was stored, so a failed export leaves these request
			// fields untouched.
			request.setGenNodeSecret(true);
			request.setUnProtectedAgentNodeSecret(secretExporter.getUnProtectedAgentNodeSecret());

			auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_NODE_SECRET_EXPORTED, Result.SUCCESS, null,
					agent.getSimpleDomainObjectDetails(), null, new String[] {});

			return nodeSecretFileGuid;

		} catch (FileNotFoundException e) {
			// File, I/O and GUID parse failures all reach the caller as InvalidArgumentException
			// carrying the original text.
			throw new InvalidArgumentException(e.getMessage(), e.toString());
		} catch (IOException e) {
			throw new InvalidArgumentException(e.getMessage(), e.toString());
		} catch (GUID.UnknownGUIDTypeException e) {
			throw new InvalidArgumentException(e.getMessage(), e.toString());
		}
	}

	/**
	 * Checks the right for the named file operation first and rethrows a refusal. An
	 * ObjectInUseException from delete is logged and swallowed, so the call still returns
	 * normally; DataNotFoundException propagates.
	 */
	public void deleteNodeSecretFile(GUID guid)
			throws InsufficientPrivilegeException, DataNotFoundException {
		try {
			fileDataAdministration.checkAccessForFileOperation(guid, lookupStrings[69]);
		} catch (InsufficientPrivilegeException ipe) {
			if (log.isEnabled(Level.ERROR)) {
				log.log(Level.ERROR, lookupStrings[52], ipe);
			}
			throw ipe;
		}
		try {
			fileDataAdministration.delete(guid);
		} catch (ObjectInUseException e) {
			if (log.isEnabled(Level.ERROR)) {
				log.log(Level.ERROR, lookupStrings[52], e);
			}
		}
	}

	/**
	 * Access check, then lookup. Argument and access errors are rethrown as they are; any other
	 * exception becomes a generic InvalidArgumentException. The download is audited with the
	 * stored file name before the bytes are returned.
	 */
	public byte[] getNodeSecretFile(GUID nodeSecretFileId)
			throws InvalidArgumentException, InsufficientPrivilegeException {

		FileData nodeSecretFileData = null;
		try {
			fileDataAdministration.checkAccessForFileOperation(nodeSecretFileId, lookupStrings[59]);
			nodeSecretFileData = fileDataAdministration.lookup(nodeSecretFileId);
		} catch (InvalidArgumentException iae) {
			if (log.isEnabled(Level.ERROR)) {
				log.log(Level.ERROR, lookupStrings[52], iae);
			}
			throw iae;
		} catch (InsufficientPrivilegeException ipe) {
			if (log.isEnabled(Level.ERROR)) {
				log.log(Level.ERROR, lookupStrings[52], ipe);
			}
			throw ipe;
		} catch (Exception e) {
			if (log.isEnabled(Level.ERROR)) {
				log.log(Level.ERROR, lookupStrings[60]);
			}
			final String message = lookupStrings[49];
			final String loggingMessage = lookupStrings[47];
			throw new InvalidArgumentException(message, loggingMessage);
		}
		byte[] fileContent = nodeSecretFileData.getFileContent().getContent();

		AdminActionKey key = AMAdminActionKey.AUTH_NODE_SECRET_FILE_DOWNLOADED;
		auditLog.logAdminEvent(key, Result.SUCCESS, null,
				nodeSecretFileData.getSimpleDomainObjectDetails(), null, new String[] { nodeSecretFileData.getFileName() });
		return fileContent;
	}

	/**
	 * Maps the three store failures to InvalidArgumentException, and only the size failure passes
	 * its parameters on. The file argument is used only for cleanup in finally.
	 */
	private GUID persistNodeSecretFile(File file, String nodeSecretFilePath) throws InvalidArgumentException {
		GUID result = null;
		try {
			result = fileDataAdministration.persistFile(nodeSecretFilePath, nodeSecretFileName);
		} catch (FileTooBigException ftbe) {
			if (log.isEnabled(Level.ERROR)) {
				log.log(Level.ERROR, lookupStrings[52], ftbe);
			}
			final String message = lookupStrings[51];
			final String loggingMessage = lookupStrings[48];
			throw new InvalidArgumentException(message, loggingMessage, ftbe.getParameters());
		} catch (FileNotReadableException fnre) {
			if (log.isEnabled(Level.ERROR)) {
				log.log(Level.ERROR, lookupStrings[52], fnre);
			}
			final String message = lookupStrings[53];
			final String loggingMessage = lookupStrings[50];
			throw new InvalidArgumentException(message, loggingMessage);
		} catch (DuplicateDataException ddexe) {
			if (log.isEnabled(Level.ERROR)) {
				log.log(Level.ERROR, lookupStrings[52], ddexe);
			}
			final String message = lookupStrings[49];
			final String loggingMessage = lookupStrings[47];
			throw new InvalidArgumentException(message, loggingMessage);
		} finally {
			// The temporary file is removed whether or not it was stored.
			deleteFileIfExists(file);
		}

		return result;
	}

	/**
	 * Called from both exportNodeSecret and persistNodeSecretFile, so the later call finds no file
	 * and does nothing; the result of delete is not examined.
	 */
	private void deleteFileIfExists(File nodeSecretsFileObject) {
		if (nodeSecretsFileObject.exists()) {
			nodeSecretsFileObject.delete();
		}
	}

	/**
	 * Both the agent and the target domain must exist. Moving to the domain the agent already has
	 * does nothing and writes no event. Otherwise the update right is checked in the current
	 * domain, and doUpdate checks it again in the target domain, so the caller needs it in both.
	 */
	public void moveAgentToSecurityDomain(GUID agentId, GUID securityDomainId)
			throws InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException,
			InvalidArgumentException, DuplicateDataException, ConcurrentUpdateException {

		Agent agentIHC = null;
		try {
			agentIHC = agentAccess.getByGuid(agentId);
			securityDomainAdministration.trustedLookup(securityDomainId);
		} catch (DataNotFoundException e) {
			if (traceLog.isEnabled(Level.ERROR)) {
				traceLog.log(Level.ERROR, lookupStrings[32], e);
			}
			throw new DataNotFoundException(e.getMessage(), lookupStrings[19]);
		}

		if (!agentIHC.getSecurityDomainId().equals(securityDomainId)) {

			try {
				assignAgentHost(agentIHC, lookupStrings[30]);
				agentIHC.setSecurityDomainId(securityDomainId);
				doUpdate(agentIHC);
			} catch (ConcurrentUpdateException cuExe) {

				// Audited as a system event without agent details, then rethrown with the shared
				// concurrent-update key.
				auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_UPDATE, Result.FAIL,
						AMReasonKey.AGENTMGT_AGENT_MOVE_CONCURRENT_UPDATE, cuExe, new String[] {});
				throw new ConcurrentUpdateException(cuExe.getMessage(), lookupStrings[16]);
			} catch (DataNotFoundException bdnfExe) {
				if (traceLog.isEnabled(Level.ERROR)) {
					traceLog.log(Level.ERROR, lookupStrings[32], bdnfExe);
				}
				throw new DataNotFoundException(bdnfExe.getMessage(), lookupStrings[19]);
			} catch (InvalidArgumentException iaExe) {
				if (traceLog.isEnabled(Level.ERROR)) {
					traceLog.log(Level.ERROR, lookupStrings[29], iaExe);
				}
				throw new InvalidArgumentException(iaExe.getMessage(), lookupStrings[31]);
			}

			auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_MOVED, Result.SUCCESS, null,
					agentIHC.getSimpleDomainObjectDetails(), null, new String[] {});
		}
		return;
	}

	/**
	 * Lists every host that no agent refers to; one lookupByHostId call per host decides, and a
	 * null result means the host is free.
	 */
	public Host[] getAvailableAgentHosts() throws InsufficientPrivilegeException {

		Collection availableHosts = new ArrayList();
		for (Host host : hostAccess.search(Filter.empty(), 0)) {
			Agent agent = agentAccess.lookupByHostId(host.getId());
			if (agent == null) {
				availableHosts.add(host);
			}
		}
		return ((Host[]) availableHosts.toArray(new Host[0]));
	}

	/**
	 * Deletes the host only when neither a protocol server nor an agent refers to its GUID through
	 * the field named by lookupStrings[12]. Example: one agent still on the host gives an agent
	 * list of size 1, so the host is kept. An ObjectInUseException from the delete propagates to
	 * the caller.
	 */
	private void deleteHostIfUnused(Host host) throws ObjectInUseException {
		GUID hostGuid = host.getId();
		Filter filter = Filter.equal(lookupStrings[12], hostGuid.getId());
		Collection psList = agentProtocolServerAccess.search(filter);
		filter = Filter.equal(lookupStrings[12], hostGuid.getId());
		Collection agentList = agentAccess.search(filter);

		if (((psList.size()) <= 0) && ((agentList.size()) <= 0)) {
			hostAccess.delete(host);
		}
	}

	public AgentProtocolServerAccess getAgentProtocolServerAccess() {
		return agentProtocolServerAccess;
	}

	public void setAgentProtocolServerAccess(AgentProtocolServerAccess agentProtocolServerAccess) {
		this.agentProtocolServerAccess = agentProtocolServerAccess;
	}

	/**
	 * Requires a GUID and the read right. Returns the agent's trusted user groups as an array, or
	 * null when the agent's set is null. Each failure is logged, audited without agent details and
	 * rethrown unchanged.
	 */
	public TrustedUserGroup[] searchTrustedUserGroupsByAgentID(GUID agentId)
			throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException,
			InsufficientPrivilegeException {
		Agent agentIHC = null;
		try {
			validateRequiredGuidParameter(agentId, lookupStrings[75], lookupStrings[78]);

			TrustedUserGroup[] trustedUserGroups = null;
			agentIHC = agentAccess.getByGuid(agentId);
			assignAgentHost(agentIHC, lookupStrings[26]);
			if (agentIHC != null) {
				Set<TrustedUserGroup> groups = agentIHC.getTrustedUserGroups();
				if (groups != null) {
					trustedUserGroups = (TrustedUserGroup[]) groups
							.toArray(new TrustedUserGroup[groups.size()]);
				}
			}
			return trustedUserGroups;
		} catch (UnexpectedDataStoreException udsExe) {
			logSystemFailure(null, lookupStrings[77], AMSystemActionKey.AUTHMGR_AGENT_READ,
					AMReasonKey.AGENTMGT_AGENT_UNEXPECTED_DATASTORE, udsExe);
			throw udsExe;
		} catch (DataNotFoundException bdnfExe) {
			logAdminFailure(null, lookupStrings[79], AMAdminActionKey.AUTHMGR_AGENT_READ,
					AMReasonKey.AGENTMGT_AGENT_DATA_NOT_FOUND, bdnfExe);
			throw bdnfExe;
		} catch (InvalidArgumentException iaExe) {
			logAdminFailure(null, lookupStrings[76], AMAdminActionKey.AUTHMGR_AGENT_READ,
					AMReasonKey.AGENTMGT_AGENT_INVALID_ARGUMENT, iaExe);
			throw iaExe;
		} catch (InsufficientPrivilegeException ipeExe) {
			logAdminFailure(null, lookupStrings[71], AMAdminActionKey.AUTHMGR_AGENT_READ,
					AMReasonKey.AGENTMGT_AGENT_INSUFFICIENT_PRIVILEGE, ipeExe);
			throw ipeExe;
		}
	}

	@Override
	protected String getAdminResource() {
		return null;
	}

	@Override
	protected AuditLog getAuditLogger() {
		return auditLog;
	}

	/**
	 * Checks whether the caller may perform action on agents in the agent's security domain. A
	 * refusal is audited and thrown through throwInsufficientPrivilege, and a null agent passes
	 * without any check.
	 */
	public void assignAgentHost(Agent agentHost, String action) throws InsufficientPrivilegeException {
		if (agentHost != null) {
			ResourceData agentHostResource = new ResourceData();
			agentHostResource.setAdminResource(lookupStrings[61]);
			agentHostResource.setSecurityDomain(agentHost.getSecurityDomainId());

			boolean privilegeGranted = authorization.checkAccess(action, agentHostResource);
			if (!privilegeGranted) {

				throwInsufficientPrivilege(agentHost.getSimpleDomainObjectDetails(), action);
			}
		}
	}

	/**
	 * Maps the action name to an audit key: the create, delete, update and read names get their
	 * own keys, and any other name gets the generic privilege key. compareTo equal to 0 is plain
	 * string equality here. Always throws.
	 */
	private void throwInsufficientPrivilege(DomainObjectDetails domainObjectDetails, String adminAction)
			throws InsufficientPrivilegeException {
		AdminActionKey adminKey = null;

		if (adminAction.compareTo(lookupStrings[40]) == 0)
			adminKey = AMAdminActionKey.AUTHMGR_AGENT_CREATE;
		else if (adminAction.compareTo(lookupStrings[54]) == 0)
			adminKey = AMAdminActionKey.AUTHMGR_AGENT_DELETE;
		else if (adminAction.compareTo(lookupStrings[30]) == 0)
			adminKey = AMAdminActionKey.AUTHMGR_AGENT_UPDATE;
		else if (adminAction.compareTo(lookupStrings[26]) == 0)
			adminKey = AMAdminActionKey.AUTHMGR_AGENT_READ;
		else
			adminKey = AMAdminActionKey.INSUFFICIENT_PRIVILEGE;

		String loginName = getPrincipalInSession();

		auditLog.logAdminEvent(adminKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, domainObjectDetails, null,
				new String[] {});

		throw new InsufficientPrivilegeException(lookupStrings[55], lookupStrings[18], new Object[] { loginName });
	}

	/**
	 * Writes to the trace log at error level when enabled, then always audits a failed system
	 * event; a null agent gives null audit strings.
	 */
	private void logSystemFailure(Agent agent, String exceptionMessage, SystemActionKey actionKey, ReasonKey reasonKey,
			Exception value) {

		if (log.isEnabled(Level.ERROR)) {
			log.log(Level.ERROR, exceptionMessage, value);
		}

		auditLog.logSystemEvent(actionKey, Result.FAIL, reasonKey, value, nullableAgentAuditStrings(agent));
	}

	/**
	 * With no agent, an agent-typed details object with null fields is audited, so the event still
	 * names the object type.
	 */
	private void logAdminFailure(Agent agent, String exceptionMessage, AdminActionKey actionKey, ReasonKey reasonKey,
			Exception value) {

		if (log.isEnabled(Level.ERROR)) {
			log.log(Level.ERROR, exceptionMessage, value);
		}
		DomainObjectDetails domainObjectDetails = null;
		if (agent != null) {
			domainObjectDetails = agent.getSimpleDomainObjectDetails();
		} else {
			domainObjectDetails = new SimpleDomainObjectDetails(AMDomainObjectType.AM_AGENT, null, null, null);
		}

		auditLog.logAdminEvent(actionKey, Result.FAIL, reasonKey, domainObjectDetails, null, new String[] {});
	}

	/**
	 * Same three slots as agentAuditStrings, but a null agent yields null instead of an exception.
	 */
	private static String[] nullableAgentAuditStrings(Agent agentIHC) {
		String[] auditStrings = null;
		if (agentIHC != null) {
			auditStrings = new String[3];
			if (agentIHC.getName() != null)
				auditStrings[0] = agentIHC.getName();
			if (agentIHC.getId() != null)
				auditStrings[1] = agentIHC.getId().getId();
			if (agentIHC.getSecurityDomainId() != null)
				auditStrings[2] = agentIHC.getSecurityDomainId().getId();
		}
		return auditStrings;
	}

	/**
	 * A null profile records an unlink on the agent. Otherwise a successful link is recorded with
	 * the profile as the primary object and the agent as the secondary one.
	 */
	protected void logProfileLink(Agent agent, RadiusProfilesHBM profile) {
		if (profile == null) {
			auditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_UNLINK_PROFILE_AGENT, agent.getSimpleDomainObjectDetails(),
					new String[] {});
		} else {
			auditLog.logAdminEvent(AMAdminActionKey.AM_RADIUS_LINK_PROFILE_AGENT, Result.SUCCESS, null,
					profile.getSimpleDomainObjectDetails(), agent.getSimpleDomainObjectDetails(), new String[] {});
		}

	}

	/**
	 * Reads the deployment-wide value, falling back to 1000. The stored value must be an Integer,
	 * since the result is cast.
	 */
	public int getMaxLinksBatchSize() {
		return (Integer) getSystemConfigValue(IMSGUID.DEPLOYMENT_ID.getId(), maxLinksBatchSizeKey,
				defaultBatchSize);
	}

	/**
	 * Reads the key as the system identity through ConfigurationReadAction. Null or not found
	 * gives the default; any other exception becomes a SystemException naming the key, with the
	 * cause attached.
	 */
	private Object getSystemConfigValue(String zoneId, String configKey, Object defaultValue) {
		try {
			Object value = SecurityContext.doAsSystem(new ConfigurationReadAction(this, zoneId, configKey));
			if (value == null) {
				return defaultValue;
			}
			return value;
		} catch (DataNotFoundException e) {
			return defaultValue;
		} catch (Exception e) {
			throw new SystemException(lookupStrings[0] + configKey, e);
		}
	}

	/**
	 * Only a one-character input is XORed with 0x36 here. After xorDecode that single char has
	 * been XORed with 0x36 and then 0x44, which is 0x72 overall; longer inputs pass through
	 * unchanged.
	 */
	private static char[] toXorChars(String plain) {
		char[] chars = plain.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x36;
		return chars;
	}

	// XORs each character with a repeating five-value key.
	private static String xorDecode(char[] xorChars) {
		char k;
		// The key depends on position: index 0 uses 0x44, 1 uses 0xe, 2 uses 0x65, 3 uses 0x2a, 4
		// uses 0x36, then the cycle repeats. Example: index 7 gives 7 % 5 = 2, so 0x65. XOR is its
		// own inverse, so applying the same key twice restores the input.
		for (int i = 0, len = xorChars.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				k = 0x44;
				break;
			case 1:
				k = 0xe;
				break;
			case 2:
				k = 0x65;
				break;
			case 3:
				k = 0x2a;
				break;
			default:
				k = 0x36;
			}

			// Works in place, so the array passed in is changed.
			xorChars[i] = (char) (xorChars[i] ^ k);
		}
		// intern returns the pooled instance, so equal results share one String object.
		return new String(xorChars).intern();
	}
}
