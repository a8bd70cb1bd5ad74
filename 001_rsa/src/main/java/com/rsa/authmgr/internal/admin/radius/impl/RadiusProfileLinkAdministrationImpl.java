/*
 * Links RADIUS profiles to users and agents, unlinks them, and lists the users, aliases and agents
 * attached to a profile, keeping only those the current admin may read. Each update runs in a
 * fixed order: license check, GUID validation, resolving the target, loading the profile and
 * checking its realm, a LINK_UNLINK authorization over both the profile realm and the target, then
 * the stored update and an audit event. For users, resolving the target can register an
 * unregistered user and create its missing AMPrincipal record. The collaborators are set through
 * setters and must be injected before any method runs.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAccess;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAliasAccess;
import com.rsa.authmgr.internal.admin.radius.RadiusProfileLinkAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusProfileAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusLicenseCheck;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.radius.common.RadiusSystemActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collection;

public class RadiusProfileLinkAdministrationImpl
	extends AdministrationBase
	implements RadiusProfileLinkAdministration {
	private static TraceLog trace = TraceLog.getTraceLogger(RadiusProfileLinkAdministrationImpl.class);
	/**
	 * Audit events go to the log obtained for RadiusProfileAdministrationImpl, and getAuditLogger
	 * hands this same log to the base class.
	 */
	protected static AuditLog audit = AuditLogFactory.getLog(RadiusProfileAdministrationImpl.class);

	/**
	 * Data-access and administration collaborators, filled only through the setters below.
	 */
	protected AMRadiusProfileAccess profileAccess;
	protected PrincipalAdministration principalAdmin;
	protected AMPrincipalAdministration ampAdmin;

	protected AMPrincipalAccess ampAccess;
	protected AMPrincipalAliasAccess aliasAccess;
	protected AgentAccess agentAccess;

	/**
	 * Returns the identity-store Principal for each AMPrincipal linked to the profile. A principal
	 * is skipped only when principalAdmin.lookup throws InsufficientPrivilegeException. A
	 * DataNotFoundException from that lookup ends the whole search.
	 */
	@SuppressWarnings("unchecked")
	public Collection<Principal> searchPrincipalsByProfileId(GUID profileId)
			throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

		validateGuid("AM_PRINCIPALMGT_INVALID_ARGUMENT", "Profile", profileId);

		Collection<AMPrincipal> amps = ampAccess.searchByProfileId(profileId);

		// Sized to the number of stored matches, which is the most the result can hold.
		ArrayList<Principal> principals = new ArrayList<Principal>(amps.size());
		Principal princ;
		for (AMPrincipal amp : amps) {
			try {
				checkAuthz(amp, "READ");
				princ = principalAdmin.lookup(amp.getId());
				principals.add(princ);
			} catch (InsufficientPrivilegeException e) {
				// user can't read this Principal, so just skip it.
			}
		}
		return principals;
	}

	/**
	 * Keeps an alias only when its owning AMPrincipal passes READ. That check returns false when
	 * the owner cannot be looked up, so such aliases are dropped without an error.
	 */
	public Collection<AMPrincipalAlias> searchAliasesByProfileId(GUID profileId)
			throws InvalidArgumentException {

		validateGuid("AM_PRINCIPALMGT_INVALID_ARGUMENT", "Profile", profileId);

		Collection<AMPrincipalAlias> aliases = aliasAccess.searchAliasesByProfileId(profileId);

		ArrayList<AMPrincipalAlias> relevantAliases = new ArrayList<AMPrincipalAlias>(aliases.size());
		for (AMPrincipalAlias alias : aliases) {
			if (checkAuthz(alias.getAmPrincipal(), "READ")) {
				relevantAliases.add(alias);
			}
		}
		return relevantAliases;
	}

	/**
	 * Filters linked agents by READ on an AGENT resource in each agent's security domain. Denied
	 * agents are left out rather than raising an exception.
	 */
	@SuppressWarnings("unchecked")
	public Collection<Agent> searchAgentsByProfileId(GUID profileId) throws InvalidArgumentException {
		validateGuid("AGENTMGT_AGENT_INVALID_ARGUMENT", "Profile", profileId);
		Collection<Agent> agents = agentAccess.searchAgentsByProfileId(profileId);

		ArrayList<Agent> relevantAgents = new ArrayList<Agent>(agents.size());
		for (Agent agent : agents) {
			if (checkAuthz(agent, "READ")) {
				relevantAgents.add(agent);
			}
		}
		return relevantAgents;
	}

	/**
	 * profileId is not validated. If it is null, lookupProfileForLink returns null, the link is
	 * cleared, and the audit records an unlink event, AM_RADIUS_UNLINK_PROFILE_PRINCIPAL.
	 */
	public void updatePrincipalProfile(GUID userGuid, GUID profileId, GUID realmId, GUID identitySourceId)
			throws InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, DuplicateDataException,
			InvalidArgumentException {
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.LINK_RADIUS_PROFILE_WITH_USER);

		validateGuid("AM_PRINCIPALMGT_INVALID_ARGUMENT", "Principal", userGuid);
		validateGuid("AM_PRINCIPALMGT_INVALID_ARGUMENT", "Realm", realmId);
		validateGuid("AM_PRINCIPALMGT_INVALID_ARGUMENT", "Identity Source", identitySourceId);

		// The AMPrincipal is keyed by the GUID of the resolved principal. After registration that
		// is the registered GUID, which can differ from userGuid.
		Principal principal = lookupAndRegisterPrincipal(userGuid, realmId, identitySourceId);

		AMPrincipal amPrincipal = lookupOrCreateAMPrincipal(principal.getGuid());

		// The profile is loaded and its realm checked before authorization, so a profile from
		// another realm fails with InvalidArgumentException even for an authorized admin.
		RadiusProfilesHBM dirtyProfile = lookupProfileForLink(profileId, realmId);
		checkLinkAuthz(amPrincipal, realmId);

		amPrincipal.setProfile(dirtyProfile);
		ampAccess.update(amPrincipal);
		auditLogProfileAssignment(dirtyProfile, principal);
	}

	/**
	 * Unlike linking, this method does no identity-source lookup or registration, and it does not
	 * create a missing AMPrincipal. It only clears the existing record's profile.
	 */
	public void unlinkPrincipalFromProfile(GUID userGuid, GUID realmId)
			throws InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, DuplicateDataException,
			InvalidArgumentException {
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.LINK_RADIUS_PROFILE_WITH_USER);

		validateGuid("AM_PRINCIPALMGT_INVALID_ARGUMENT", "Principal", userGuid);
		validateGuid("AM_PRINCIPALMGT_INVALID_ARGUMENT", "Realm", realmId);

		Principal principal = principalAdmin.lookup(userGuid);

		AMPrincipal amPrincipal = ampAdmin.lookup(principal.getGuid());
		checkLinkAuthz(amPrincipal, realmId);

		amPrincipal.setProfile(null);

		ampAccess.update(amPrincipal);
		auditLogProfileAssignment(null, principal);
	}

	/**
	 * As with principals, a null profileId clears the agent's link and is audited as
	 * AM_RADIUS_UNLINK_PROFILE_AGENT.
	 */
	public void updateAgentProfile(GUID agentId, GUID profileId, GUID realmId)
			throws InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, DuplicateDataException,
			InvalidArgumentException {
		RadiusLicenseCheck.checkRadiusLicense(RadiusSystemActionKey.LINK_RADIUS_PROFILE_WITH_AGENT);

		validateGuid("AGENTMGT_AGENT_INVALID_ARGUMENT", "Agent", agentId);
		validateGuid("AGENTMGT_AGENT_INVALID_ARGUMENT", "Realm", realmId);

		Agent agent = agentAccess.getByGuid(agentId);
		RadiusProfilesHBM dirtyProfile = lookupProfileForLink(profileId, realmId);
		checkLinkAuthz(agent, realmId);

		agent.setProfile(dirtyProfile);
		agentAccess.update(agent);
		auditLogProfileAssignment(dirtyProfile, agent);
	}

	/**
	 * A null profile means unlink, logged with the target's details only. Otherwise a successful
	 * link event is logged with the profile's details and the target's details.
	 */
	protected void auditLogProfileAssignment(RadiusProfilesHBM newProfile, Agent agent) {
		if (newProfile == null) {
			audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_UNLINK_PROFILE_AGENT, agent.getSimpleDomainObjectDetails());
		}
		else {
			audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_LINK_PROFILE_AGENT, Result.SUCCESS, null, newProfile
					.getSimpleDomainObjectDetails(), agent.getSimpleDomainObjectDetails());
		}
	}

	/**
	 * Principals are described with getDomainObjectDetails, while agents use the simple details
	 * form.
	 */
	protected void auditLogProfileAssignment(RadiusProfilesHBM newProfile, Principal principal) {
		if (newProfile == null) {
			audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_UNLINK_PROFILE_PRINCIPAL, principal.getDomainObjectDetails());
		}
		else {
			audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_LINK_PROFILE_PRINCIPAL, Result.SUCCESS, null, newProfile
					.getSimpleDomainObjectDetails(), principal.getDomainObjectDetails());
		}
	}

	/**
	 * Only DataNotFoundException from the lookup leads to creation. Every other exception from
	 * ampAdmin reaches the caller.
	 */
	protected AMPrincipal lookupOrCreateAMPrincipal(GUID userGuid) throws InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException {
		AMPrincipal amPrincipal;
		try {
			amPrincipal = ampAdmin.lookup(userGuid);
		} catch (DataNotFoundException dataNotFoundException) {
			amPrincipal = createAMPrincipal(userGuid);
		}
		return amPrincipal;
	}

	/**
	 * A principal missing from the identity source becomes an InvalidArgumentException. A
	 * registration failure is rethrown the same way by handlePrincipalRegistrationError, so the
	 * principal returned is either already registered or was just re-read after registering.
	 */
	protected Principal lookupAndRegisterPrincipal(GUID userGuid, GUID realmId, GUID idsId)
			throws InsufficientPrivilegeException, InvalidArgumentException {
		Principal princ;
		try {
			princ = principalAdmin.lookup(idsId, userGuid);
		} catch (DataNotFoundException e1) {
			trace.log(Level.ERROR, "No such Principal found! Can't assign profile.");
			throw new InvalidArgumentException(e1);
		}

		if (!princ.isRegistrationFlag()) {
			try {
				// unregistered principals get registered before the profile is assigned
				trace.log(Level.ERROR, "Principal unregister! Registering... (guid " + userGuid + ")");
				// The principal is re-read with the GUID returned by trustedRegister, so the
				// registered copy is the one returned.
				GUID registeredGuid = principalAdmin.trustedRegister(realmId, idsId, userGuid);
				princ = principalAdmin.trustedLookup(idsId, registeredGuid);
			} catch (DataNotFoundException e) {
				handlePrincipalRegistrationError(userGuid, e);
			} catch (ConcurrentUpdateException e) {
				handlePrincipalRegistrationError(userGuid, e);
			}
		}

		return princ;
	}

	/**
	 * Always throws, which is why the catch blocks in lookupAndRegisterPrincipal never fall
	 * through with an unregistered principal.
	 */
	protected void handlePrincipalRegistrationError(GUID userGuid, LocalizableException e)
			throws InvalidArgumentException {
		trace.log(Level.VERBOSE, "Error Registering unregister Principal (guid=" + userGuid + "): " + e);
		throw new InvalidArgumentException(e);
	}

	/**
	 * Adds a record keyed by the user GUID, then reads back the stored copy. A
	 * DuplicateDataException is reported as InvalidArgumentException with code
	 * AM_PRINCIPALMGT_INVALID_ARGUMENT.
	 */
	protected AMPrincipal createAMPrincipal(GUID userGuid) throws InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException {
		AMPrincipal amPrincipal;
		AMPrincipal toCreate = new AMPrincipal();
		toCreate.setId(userGuid);
		trace.log(Level.VERBOSE, "No AMPrincipal! Creating... (guid " + userGuid + ")");

		try {
			ampAdmin.add(toCreate);
			amPrincipal = ampAdmin.lookup(userGuid);
		} catch (DuplicateDataException e) {
			throw new InvalidArgumentException("Unable to register AMPrincipal",
					"AM_PRINCIPALMGT_INVALID_ARGUMENT");
		}
		return amPrincipal;
	}

	/**
	 * Returns null for a null profileId, and callers treat that as a request to unlink. A missing
	 * profile is traced and rethrown unchanged. A realm mismatch passes through as
	 * InvalidArgumentException.
	 */
	protected RadiusProfilesHBM lookupProfileForLink(GUID profileId, GUID realmId)
			throws InvalidArgumentException, DataNotFoundException {
		if (profileId == null) {
			return null;
		}

		RadiusProfilesHBM dirtyProfile;
		try {
			dirtyProfile = profileAccess.load(profileId);
			checkProfileAgainstRealm(dirtyProfile, realmId);
		} catch (DataNotFoundException e) {
			trace.log(Level.ERROR, "No such Profile found! (guid " + profileId + ")");
			throw e;
		}
		return dirtyProfile;
	}

	protected void checkProfileAgainstRealm(RadiusProfilesHBM dirtyProfile, GUID realmId) throws InvalidArgumentException {
		// The profile's security domain must equal realmId exactly. For example, a profile stored
		// under realm A but passed with realm B is rejected with RADIUS_PROFILE_INVALID_REALM.
		if (!dirtyProfile.getSecurityDomainId().equals(realmId)) {
			throw new InvalidArgumentException("Profile is not in given Realm!", "RADIUS_PROFILE_INVALID_REALM");
		}
	}

	/**
	 * Builds the message from the name: "Realm" gives "Invalid Realm GUID", reported with the
	 * given error code.
	 */
	protected void validateGuid(String errorCode, String guidName, GUID guid) throws InvalidArgumentException {
		validateRequiredGuidParameter(guid, errorCode, "Invalid " + guidName + " GUID");
	}

	protected void checkLinkAuthz(Agent agent, GUID realmId) throws InsufficientPrivilegeException {
		ResourceData agentData = new ResourceData("AGENT", agent.getSecurityDomainId());
		checkLinkAuthz(agentData, realmId);
	}

	/**
	 * The principal is looked up again so that the check uses its security domain and identity
	 * source, which the AMPrincipal record does not supply here.
	 */
	protected void checkLinkAuthz(AMPrincipal amPrincipal, GUID realmId) throws InsufficientPrivilegeException,
			DataNotFoundException {
		Principal principal = principalAdmin.lookup(amPrincipal.getId());
		ResourceData princData = new ResourceData("PRINCIPAL", principal.getSecurityDomain());
		princData.setIdentitySource(principal.getIdentitySource());
		checkLinkAuthz(princData, realmId);
	}

	protected void checkLinkAuthz(ResourceData adminData, GUID realmId) throws InsufficientPrivilegeException {
		ResourceData radiusData = new ResourceData("RADIUS_PROFILE", realmId);
		// Both resources are checked in one call: the RADIUS profile in the target realm and the
		// agent or principal being linked. LINK_UNLINK must hold over the pair, and a denial
		// throws with the session principal as the message argument.
		if (!authorization.checkAccess("LINK_UNLINK", new ResourceData[] { radiusData, adminData })) {
			trace.log(Level.VERBOSE, "checkLinkAuthz - Link Profile to " + adminData.getAdminResource()
					+ " Failed!");
			throw new InsufficientPrivilegeException("Insufficient privilege exception.", "INSUFFICIENT_PRIVILEGE",
					new Object[] { getPrincipalInSession() });
		}
	}

	/**
	 * Returns a boolean instead of throwing, so the search methods can filter with it.
	 */
	protected boolean checkAuthz(Agent agent, String action) {
		ResourceData data = new ResourceData("AGENT", agent.getSecurityDomainId());
		boolean allowed = authorization.checkAccess(action, data);
		if (!allowed) {
			trace.log(Level.VERBOSE, "checkAuthz - " + action + " on Agent Failed!");
		}
		return allowed;
	}

	/**
	 * A denied lookup and a missing principal are both treated as no access.
	 */
	protected boolean checkAuthz(AMPrincipal amPrincipal, String action) {
		Principal princ = null;
		try {
			princ = principalAdmin.lookup(amPrincipal.getId());
		} catch (InsufficientPrivilegeException e) {
			return false;
		}
		catch (DataNotFoundException e) {
			return false;
		}
		return checkAuthz(princ, action);
	}

	protected boolean checkAuthz(Principal princ, String action) {
		ResourceData data = new ResourceData("PRINCIPAL", princ.getSecurityDomain());
		data.setIdentitySource(princ.getIdentitySource());

		boolean allowed = authorization.checkAccess(action, data);
		if (!allowed) {
			trace.log(Level.VERBOSE, "checkAuthz - " + action + " on Principal Failed!");
		}
		return allowed;
	}

	public PrincipalAdministration getPrincipalAdmin() {
		return principalAdmin;
	}

	public void setPrincipalAdmin(PrincipalAdministration principalAdmin) {
		this.principalAdmin = principalAdmin;
	}

	public AMPrincipalAdministration getAmpAdmin() {
		return ampAdmin;
	}

	public void setAmpAdmin(AMPrincipalAdministration ampAdmin) {
		this.ampAdmin = ampAdmin;
	}

	public AMPrincipalAliasAccess getAliasAccess() {
		return aliasAccess;
	}

	public void setAliasAccess(AMPrincipalAliasAccess aliasAccess) {
		this.aliasAccess = aliasAccess;
	}

	public AMPrincipalAccess getAmpAccess() {
		return ampAccess;
	}

	public void setAmpAccess(AMPrincipalAccess ampAccess) {
		this.ampAccess = ampAccess;
	}

	public AgentAccess getAgentAccess() {
		return agentAccess;
	}

	public void setAgentAccess(AgentAccess agentAccess) {
		this.agentAccess = agentAccess;
	}

	public AMRadiusProfileAccess getProfileAccess() {
		return profileAccess;
	}

	public void setProfileAccess(AMRadiusProfileAccess profileAccess) {
		this.profileAccess = profileAccess;
	}

	@Override
	protected String getAdminResource() {
		return "RADIUS_PROFILE";
	}

	@Override
	protected AuditLog getAuditLogger() {
		return audit;
	}
}
