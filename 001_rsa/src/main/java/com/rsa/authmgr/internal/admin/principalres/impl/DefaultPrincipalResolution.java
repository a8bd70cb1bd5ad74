/*
 * Resolves a login name presented through an agent to a local principal or to a remote principal
 * in a trusted realm, and then picks the group that grants that principal access through the
 * agent. Local resolution gathers matching principals from every security domain under the agent's
 * trusted domain root and keeps the single registered, shell-allowed one; only for restricted
 * agents does it fall back to alias lookup. Remote resolution searches by the full login name,
 * then by the part before '@' within the trust whose domain matches the part after it. Most
 * lookups run as privileged actions under the static system subject, which init() must set before
 * any resolution call, and the helpers map failures to DataNotFoundException before the public
 * methods turn them into resolution or access-check exceptions carrying a reason key.
 */
package com.rsa.authmgr.internal.admin.principalres.impl;

import com.rsa.authmgr.admin.agentmgt.data.TrustedUserAuthentication;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalres.AgentAccessCheckException;
import com.rsa.authmgr.internal.admin.principalres.PrincipalNotFoundException;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolution;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolutionException;
import com.rsa.authmgr.internal.admin.principalres.data.PrincipalResolutionData;
import com.rsa.authmgr.internal.admin.principalres.data.RemotePrincipalResolutionInfo;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.Trust;
import com.rsa.ims.admin.TrustAdministration;
import com.rsa.ims.admin.dal.TrustDomain;
import com.rsa.ims.authn.PrincipalLocator;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.security.auth.Subject;

public class DefaultPrincipalResolution implements PrincipalResolution {

	/**
	 * Static, so an init() call on any instance sets it for all instances; it stays null until
	 * then and is passed to every SecurityContext.doAs call in this class.
	 */
	private static Subject systemSubject;

	/**
	 * Fields without a modifier are package-private, so other classes in this package can read
	 * them; the action classes built below are in this package because they are used unqualified
	 * without an import.
	 */
	AgentAdministration agentAdministration;
	private PrincipalLocator principalLocator;
	AMPrincipalAdministration amPrincipalAdministration;
	private AMGroupAdministration amGroupAdministration;
	RemotePrincipalAdministration remotePrincipalAdministration;
	TrustAdministration trustAdministration;
	TrustedUserGroupAdministration trustedUserGroupAdministration;
	SecurityDomainAdministration securityDomainAdministration;

	/**
	 * Built once when the class loads, before init(), and used only as message text for the thrown
	 * exceptions, always looked up by fixed index, so reordering entries changes which text each
	 * failure reports.
	 */
	private static String[] encodedStrings = new String[] {
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")),
			decodeString(toXoredChars("")), decodeString(toXoredChars("")) };

	/**
	 * Resolution order is: collect candidates across the trusted domain, keep at most one
	 * registered shell-allowed principal, and only when none is kept and the agent is restricted
	 * try the alias path; an open agent with no match fails straight away.
	 */
	public PrincipalResolutionData resolvePrincipal(String username,
			Agent agent) throws PrincipalResolutionException {

		PrincipalResolutionData prd;
		Principal[] principals = null;

		try {
			// The agent's own security domain is the starting point; locatePrincipals climbs to
			// its trusted domain root and searches every domain below it.
			principals = locatePrincipals(agent.getSecurityDomainId(), username);
		} catch (DuplicateDataException de) {
			// A duplicate reported by the lookup is treated the same as selectRegisteredPrincipal
			// finding more than one candidate, with the same reason key.
			throw new PrincipalResolutionException(encodedStrings[7]
					+ username, AMReasonKey.AUTH_MULTIPLE_REGISTERED_PRINCIPALS);
		}

		// Never returns null; when nothing qualifies it returns a data object whose principal is
		// still null, which is what the checks below test.
		prd = selectRegisteredPrincipal(username, principals);

		// If no registered principal was found and the agent is restricted,
		// look for a principal by alias.
		if ((prd.getPrincipal() == null) && agent.isRestricted()) {
			// Fills prd in place on success and throws on every failure, so a return from it
			// always leaves a principal set.
			resolveByAlias(prd, username, agent);
		}

		// Reached with a null principal only when the agent is open and no registered candidate
		// was found.
		if (prd.getPrincipal() == null) {
			throw new PrincipalNotFoundException(encodedStrings[8] + username,
					AMReasonKey.AUTH_RESOLUTION_FAILED_BY_ID_ALIAS);
		}

		return prd;
	}

	/**
	 * Same as resolvePrincipal but with a caller-supplied security domain and no alias fallback,
	 * since there is no agent to decide whether aliases apply.
	 */
	public PrincipalResolutionData resolvePrincipalByGuid(String username,
			GUID securityDomainId) throws PrincipalResolutionException {

		PrincipalResolutionData prd;
		Principal[] principals = null;

		try {
			principals = locatePrincipals(securityDomainId, username);
		} catch (DuplicateDataException de) {
			throw new PrincipalResolutionException(encodedStrings[7]
					+ username, AMReasonKey.AUTH_MULTIPLE_REGISTERED_PRINCIPALS);
		}

		prd = selectRegisteredPrincipal(username, principals);

		if (prd.getPrincipal() == null) {
			throw new PrincipalNotFoundException(encodedStrings[8] + username,
					AMReasonKey.AUTH_RESOLUTION_FAILED_BY_ID_ALIAS);
		}
		return prd;
	}

	/**
	 * Order matters: the agent must permit trusted-realm authentication, then the trusted domain
	 * root is found, then the full name is tried before the name split at '@'.
	 */
	public RemotePrincipalResolutionInfo resolveRemotePrincipal(
			String username, Agent agent) throws PrincipalResolutionException {

		// Check the agent is allowed to do remote authentication.
		if (!agent.isTrustedRealmAuthEnabled()) {
			throw new PrincipalResolutionException(encodedStrings[1]
					+ agent.getName(),
					AMReasonKey.REMOTE_AUTH_RESOLUTION_AGENT_NOT_ENABLED);
		}

		// The trusted domain guid is required for lookups.
		GUID trustedDomainGuid;
		try {
			// Without the root GUID neither remote search can run, so a failure here ends
			// resolution with the data-not-found reason.
			trustedDomainGuid = findTrustedDomainGuid(agent
					.getSecurityDomainId());
		} catch (DataNotFoundException de) {
			throw new PrincipalResolutionException(encodedStrings[0],
					AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_DATA_NOT_FOUND,
					de);
		}

		// Try to find a remote principal
		RemotePrincipal remotePrincipal = findRemotePrincipal(username,
				trustedDomainGuid);

		// A search error inside findRemotePrincipal throws rather than returning null, so null
		// here means the search ran and matched nobody.
		if (remotePrincipal == null) {

			// We didn't find one : Try again. If the user name has 'domain' in
			// it, strip that off and try again.
			if (username.indexOf('@') != -1) {
				// For "user@dom" this searches for "user" within the trust holding a domain named
				// "dom"; any failure there yields null rather than an exception.
				remotePrincipal = findRemotePrincipalByLoginDomain(username,
						trustedDomainGuid);
			}

			if (remotePrincipal == null) {
				// The exception type depends on the agent setting: null or ALL_TRUSTED_USERS gives
				// PrincipalNotFoundException, TRUSTED_USERS_WITH_AGENT_ACCESS gives
				// PrincipalResolutionException with the same reason key, and any other value is
				// reported as an invalid setting.
				if ((agent.getTrustedUserAuth() == null)
						|| (agent.getTrustedUserAuth() == TrustedUserAuthentication.ALL_TRUSTED_USERS)) {
					throw new PrincipalNotFoundException(encodedStrings[2]
							+ username,
							AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_BY_ID);
				} else if (agent.getTrustedUserAuth() == TrustedUserAuthentication.TRUSTED_USERS_WITH_AGENT_ACCESS) {
					throw new PrincipalResolutionException(encodedStrings[2]
							+ username,
							AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_BY_ID);
				} else {
					throw new PrincipalResolutionException(encodedStrings[3],
							AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_AUTH_INVALID);
				}
			}
		}

		// We've successfully found the remote principal.
		// Construct and return the RemotePrincipalResolutionInfo object.
		RemotePrincipalResolutionInfo prinfo = new RemotePrincipalResolutionInfo(
				remotePrincipal);

		return prinfo;
	}

	/**
	 * Has effect only for restricted agents; for open agents prd is left untouched. Example:
	 * activated groups [A restricted, B unrestricted] with no alias sets B as the activated group;
	 * [A restricted] alone records A and then throws the time-restricted failure; no groups at all
	 * throws the no-associated-group failure.
	 */
	public void applyAgentGroupAccess(PrincipalResolutionData prd, Agent agent)
			throws AgentAccessCheckException {

		GUID agentGuid = agent.getId();
		Principal principal = null;
		GUID[] groups = null;
		AMPrincipalAlias pa = null;
		boolean accessibleGroupFound = false;
		boolean hasSelectableGroup = false;

		principal = prd.getPrincipal();
		pa = prd.getAMPrincipalAlias();

		if (agent.isRestricted()) {
			accessibleGroupFound = false;
			List accessibleGroups = new ArrayList();

			try {
				// Arguments are passed as agent, principal, identity source, while the helper
				// hands them to its action in the reverse order.
				groups = findActivatedGroupGuids(agentGuid, principal.getGuid(),
						principal.getIdentitySource());

				// Keep only the activated groups whose access is not
				// restricted.
				if (groups.length > 0) {
					// Remembered before filtering so that, once every group is dropped, the code
					// can tell "all groups restricted" from "no groups at all".
					hasSelectableGroup = true;
				}

				for (int j = 0; j < groups.length; j++) {
					boolean hasRestrictedAccess = amGroupAdministration
							.hasRestrictedAccess(groups[j]);

					if (!hasRestrictedAccess) {
						accessibleGroups.add(groups[j]);
					}
				}

				if (accessibleGroups.size() == 0) {
					if (groups.length != 0) {
						// The first group is recorded even though the exception below will follow,
						// so callers catching that exception still see which group was activated.
						prd.setAgentActivatedGroupGuid(groups[0]);
					}
					groups = null;
				} else {
					groups = (GUID[]) accessibleGroups
							.toArray(new GUID[accessibleGroups.size()]);
				}
			} catch (DataNotFoundException de) {
				groups = null;
			}

			// A lookup failure also lands here with hasSelectableGroup still false, so it is
			// reported as having no associated group.
			if (groups == null || groups.length == 0) {
				if (hasSelectableGroup) {
					throw new AgentAccessCheckException(encodedStrings[37],
							AMReasonKey.AGENT_CHECK_FAILED_PRINCIPAL_TIME_RESTRICTED);
				} else {
					throw new AgentAccessCheckException(encodedStrings[38],
							AMReasonKey.AGENT_ACCESS_CHECK_FAILED_NO_ASSOCIATED_GROUP);
				}
			}

			if (pa != null) {
				// If we have an alias then check that the alias's group is
				// one of the accessible groups
				GUID gg = pa.getGroupGuid();

				accessibleGroupFound = false;
				for (int i = 0; i < groups.length; i++) {

					// Groups are matched on their typed GUID value; an alias whose group is not
					// among the unrestricted groups is rejected even if the principal is otherwise
					// allowed.
					if (groups[i].getTypedGuid().equals(gg.getTypedGuid())) {
						accessibleGroupFound = true;
						break;
					}
				}

				if (!accessibleGroupFound) {
					throw new AgentAccessCheckException(encodedStrings[39],
							AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_AUTH_INVALID);
				}
				prd.setAgentActivatedGroupGuid(gg);
			} else {
				// With no alias the first unrestricted group in lookup order becomes the activated
				// group.
				prd.setAgentActivatedGroupGuid(groups[0]);
			}
		}
	}

	/**
	 * Both this and applyAgentAccess delegate unchanged, so all three entry points behave
	 * identically.
	 */
	public void checkAgentAccess(PrincipalResolutionData prd, Agent agent)
			throws AgentAccessCheckException {
		applyAgentGroupAccess(prd, agent);
	}

	public void applyAgentAccess(PrincipalResolutionData prd, Agent agent)
			throws AgentAccessCheckException {
		applyAgentGroupAccess(prd, agent);
	}

	/**
	 * Only agents set to TRUSTED_USERS_WITH_AGENT_ACCESS get a group check; for any other setting
	 * prin is returned unchanged and no group is recorded.
	 */
	public void agentAccessCheck(RemotePrincipalResolutionInfo prin, Agent agent)
			throws AgentAccessCheckException {

		if (agent.getTrustedUserAuth() == TrustedUserAuthentication.TRUSTED_USERS_WITH_AGENT_ACCESS) {

			TrustedUserGroup group = selectAccessibleTrustedGroup(prin
					.getRemotePrincipal(), agent);
			prin.setAgentActivatedTrustedUserGroupID(group.getId());
		}
	}

	// -- //////////////////////////////////////////////////////////////////
	// -- PRIVATE IMPLEMENTATION
	// -- //////////////////////////////////////////////////////////////////

	private PrincipalResolutionData selectRegisteredPrincipal(String username,
			Principal[] principals) throws PrincipalResolutionException {

		// Just flag if we find a single shell allowed principal. If more than
		// one then we'll fail.
		Principal p = null;
		// The two lists stay parallel, so index 0 of each holds the same candidate. Example: of
		// three principals, one unregistered, one registered without shell permission and one
		// registered with it, only the third is kept and returned.
		ArrayList principalList = new ArrayList();
		ArrayList amPList = new ArrayList();
		AMPrincipal amPrinc = null;
		PrincipalResolutionData prd = new PrincipalResolutionData();

		if (null != principals && principals.length > 0) {

			for (int i = 0; i < principals.length; i++) {

				// Unregistered principals are skipped without loading their AMPrincipal record.
				boolean registered = principals[i].isRegistrationFlag();

				if (registered) {

					try {
						// A principal whose AMPrincipal record cannot be loaded is silently
						// dropped rather than failing the whole resolution.
						amPrinc = loadAmPrincipal(principals[i].getGuid());
					} catch (DataNotFoundException e) {
						// Ignore this principal and continue.
						amPrinc = null;
					}

					if (amPrinc != null) {
						boolean shellAllowed = amPrinc
								.isDefaultUserIdShellAllowed();
						if (shellAllowed) {
							principalList.add(principals[i]);
							amPList.add(amPrinc);
						}
					}
				}
			}

			// Two or more qualifying principals make the name ambiguous; exactly zero leaves prd
			// empty for the caller to handle.
			if (principalList.size() > 1) {
				throw new PrincipalResolutionException(encodedStrings[7]
						+ username,
						AMReasonKey.AUTH_MULTIPLE_REGISTERED_PRINCIPALS);
			} else if (principalList.size() == 1) {
				p = (Principal) principalList.get(0);
				amPrinc = (AMPrincipal) amPList.get(0);

				prd.setPrincipal(p);
				prd.setAMPrincipal(amPrinc);
			}
		}

		return prd;
	}

	/**
	 * On success sets principal, AMPrincipal and alias together in prd; every failure throws, each
	 * with its own reason key.
	 */
	private void resolveByAlias(PrincipalResolutionData prd, String username,
			Agent agent) throws PrincipalResolutionException {
		AMPrincipalAlias ambiguousCheck = null;
		AMPrincipalAlias pa = null;
		AMPrincipalAlias[] aliases = null;
		Principal p = null;
		AMPrincipal amPrincipal = null;

		// Guards repeat conditions so that the method stays correct regardless of caller; null
		// input is rejected before any lookup.
		if ((username == null) || (agent == null))
			throw new PrincipalResolutionException(encodedStrings[26]
					+ username,
					AMReasonKey.AUTH_ALIAS_RESOLUTION_PARAMETERS_MISSING);

		if (!agent.isRestricted())
			throw new PrincipalResolutionException(encodedStrings[23]
					+ username,
					AMReasonKey.AUTH_ALIAS_RESOLUTION_NOT_ALLOWED_AGENT_OPEN);

		try {
			// Runs through doAsSystem rather than doAs with the static subject, so this path does
			// not depend on init() having set systemSubject.
			aliases = (AMPrincipalAlias[]) SecurityContext
					.doAsSystem(new AmPrincipalLookupAction(this, username,
							agent));
		} catch (Exception e) {

			throw new PrincipalResolutionException(encodedStrings[24]
					+ username, AMReasonKey.AUTH_ALIASES_NOT_FOUND);
		}

		if (aliases == null)
			throw new PrincipalResolutionException(encodedStrings[24]
					+ username, AMReasonKey.AUTH_ALIASES_NOT_FOUND);

		if (aliases.length == 0) {
			throw new PrincipalResolutionException(encodedStrings[24]
					+ username, AMReasonKey.AUTH_ALIASES_NOT_FOUND);
		}

		// Several aliases count as one only when each names the same AMPrincipal id and the same
		// shell path as the first; their group GUIDs may still differ, and the first alias's group
		// is what gets checked later.
		if (aliases.length > 1) {
			// Is this considered ambiguous? Do all the entries match on shell
			// path
			// and amPrincipal
			GUID g = aliases[0].getAmPrincipal().getId();
			String shellPath = aliases[0].getShellPath();
			boolean allsame = true;

			for (int i = 1; i < aliases.length; i++) {
				ambiguousCheck = aliases[i];

				if ((!g.equals(ambiguousCheck.getAmPrincipal().getId()))
						|| (!shellPath.equals(ambiguousCheck.getShellPath()))) {
					allsame = false;
					break;
				}
			}

			if (!allsame) {
				throw new PrincipalResolutionException(encodedStrings[19]
						+ username,
						AMReasonKey.AUTH_AMBIGUOUS_ALIASES);
			}
		}

		// Don't need to check ambiguity. If there are multiple aliases they
		// must be pointing at the same shell, so we took the 0th.
		pa = aliases[0];

		// The alias identifies its target by AMPrincipal id, which is used here to fetch the
		// matching security principal.
		try {
			p = principalLocator.locatePrincipal(pa.getAmPrincipal().getId());
		} catch (DataNotFoundException de) {

			throw new PrincipalResolutionException(encodedStrings[25]
					+ username, AMReasonKey.AUTH_ALIAS_FOUND_NO_PRINCIPAL);
		}

		// Same registration rule as direct resolution: an alias cannot reach an unregistered
		// principal.
		if (!(p.isRegistrationFlag())) {

			throw new PrincipalResolutionException(encodedStrings[22]
					+ username + encodedStrings[20],
					AMReasonKey.AUTH_ALIAS_FOUND_PRINCIPAL_NOT_REGISTERED);
		}

		// Lastly we need to check the principal has the required group
		// membership.
		try {
			// Any exception from the group action, whatever its type, is reported as a failed
			// group check.
			checkPrincipalGroup(p, pa.getGroupGuid());
		} catch (Exception e) {

			throw new PrincipalResolutionException(encodedStrings[22]
					+ username + encodedStrings[21],
					AMReasonKey.AUTH_ALIAS_FOUND_PRINCIPAL_GROUP_CHECK_FAILED);
		}

		// We've found our alias AND its associated principal which meets all
		// requirements.
		amPrincipal = pa.getAmPrincipal();
		// Written only after all checks pass, so a failure never leaves prd partly filled by this
		// method.
		prd.setPrincipal(p);
		prd.setAMPrincipal(amPrincipal);
		prd.setAMPrincipalAlias(pa);

		return;
	}

	/**
	 * Returns either the combined matches from every domain under the trusted root or a value
	 * selectRegisteredPrincipal treats as empty: null, or an empty array left by the last lookup.
	 */
	private Principal[] locatePrincipals(GUID securityDomainId, String username)
			throws DuplicateDataException {

		Principal[] principals = null;
		Vector pset = new Vector();
		GUID securityDomain;

		try {
			// Firstly find trusted domain root

			GUID trustedDomainGuid = findTrustedDomainGuid(securityDomainId);

			// Secondly load all guids in the trusted domain

			Collection ids = loadTrustGuids(trustedDomainGuid);

			// Thirdly check each one for the principal

			for (Iterator i = ids.iterator(); i.hasNext();) {
				// Each domain is searched by name only; aliases are not consulted here because
				// alias lookup happens later and only for restricted agents.
				securityDomain = (GUID) i.next();

				// A domain with no match is skipped so one empty domain does not stop the search
				// of the others.
				try {
					// Lookup by alias is done later...
					principals = principalLocator.locatePrincipal(
							securityDomain, username, false);
				} catch (DataNotFoundException e) {
					principals = null;
				}

				if (principals != null) {
					for (int j = 0; j < principals.length; j++) {
						pset.add(principals[j]);
					}
				}
			}

			// When nothing was collected principals keeps the last lookup's result, which can only
			// be null or an empty array, since any non-empty result would have been collected.
			if (pset.size() > 0) {
				principals = (Principal[]) pset.toArray(new Principal[pset
						.size()]);
			}
		} catch (DataNotFoundException e) {
			// Failure to find the root or list its domains is treated as no match, not as an
			// error.
			principals = null;
		}

		return principals;
	}

	/**
	 * Any exception from the action, checked or not, becomes DataNotFoundException carrying the
	 * original message.
	 */
	private GUID findTrustedDomainGuid(GUID guid) throws DataNotFoundException {

		GUID giveupGuid = null;
		try {
			return (GUID) SecurityContext.doAs(systemSubject,
					new SecurityDomainRootAction(this, guid));
		} catch (Exception e) {
			throw new DataNotFoundException(encodedStrings[18], e.getMessage());
		}
	}

	/**
	 * Returns the collection of GUIDs that locatePrincipals iterates, one lookup per entry.
	 */
	private Collection loadTrustGuids(GUID trustedDomainGuid)
			throws DataNotFoundException {

		Collection collection = null;
		try {
			collection = (Collection) SecurityContext.doAs(systemSubject,
					new SearchRootAction(this, trustedDomainGuid));
		} catch (Exception e) {
			throw new DataNotFoundException(encodedStrings[17], e.getMessage());
		}
		return collection;
	}

	/**
	 * Result may be empty, which applyAgentGroupAccess reads as "no associated group".
	 */
	private GUID[] findActivatedGroupGuids(GUID agentGuid, GUID principalGuid,
			GUID securityDomainGuid) throws DataNotFoundException {

		GUID[] groupGuids = null;
		try {
			groupGuids = (GUID[]) SecurityContext.doAs(systemSubject,
					new PrincipalAccessCheckAction(this, securityDomainGuid,
							principalGuid, agentGuid));
		} catch (Exception e) {
			throw new DataNotFoundException(encodedStrings[16], e.getMessage());
		}
		return groupGuids;
	}

	/**
	 * Catch order is required by Java: the specific exception types must come before the general
	 * Exception catch. The DataNotFoundException branch keeps the message key, while the others
	 * keep the message text.
	 */
	private AMPrincipal loadAmPrincipal(GUID securityPrincipalGuid)
			throws DataNotFoundException {

		AMPrincipal amPrinc = null;
		try {
			amPrinc = (AMPrincipal) SecurityContext.doAs(systemSubject,
					new PrincipalGuidLookupAction(this, securityPrincipalGuid));
		} catch (InsufficientPrivilegeException e) {
			throw new DataNotFoundException(encodedStrings[12], e.getMessage());
		} catch (DataNotFoundException de) {
			throw new DataNotFoundException(encodedStrings[10], de
					.getMessageKey());
		} catch (Exception e) {
			throw new DataNotFoundException(encodedStrings[11], e.getMessage());
		}

		return amPrinc;
	}

	/**
	 * Returns nothing; success is the absence of an exception, which resolveByAlias relies on.
	 */
	private void checkPrincipalGroup(Principal p, GUID guid) throws Exception {

		SecurityContext.doAs(systemSubject, new AddPrincipalToGroupAction(this,
				p, guid));
	}

	/**
	 * Searches remote principals by login name across the trusted domain, mapping failures as
	 * loadAmPrincipal does.
	 */
	private RemotePrincipal[] lookupRemotePrincipals(String username, GUID guid)
			throws DataNotFoundException {

		RemotePrincipal[] remotePrincipals = null;
		try {
			remotePrincipals = (RemotePrincipal[]) SecurityContext.doAs(
					systemSubject, new UserNameSearchAction(this, username,
							guid));
		} catch (InsufficientPrivilegeException e) {
			throw new DataNotFoundException(encodedStrings[4], e.getMessage());
		} catch (DataNotFoundException de) {
			throw new DataNotFoundException(encodedStrings[6], de
					.getMessageKey());
		} catch (Exception e) {
			e.printStackTrace();
			throw new DataNotFoundException(encodedStrings[5], e.getMessage());
		}

		return remotePrincipals;
	}

	/**
	 * Narrower than lookupRemotePrincipals: the search is limited to one trust, used after a
	 * "user@domain" name has been split.
	 */
	private RemotePrincipal[] findRemotePrincipalsInTrust(String username,
			Trust trust, GUID trustedDomainId) throws DataNotFoundException {

		RemotePrincipal[] remotePrincipals = null;
		try {
			remotePrincipals = (RemotePrincipal[]) SecurityContext.doAs(
					systemSubject, new TrustUserSearchAction(this, username,
							trust, trustedDomainId));
		} catch (InsufficientPrivilegeException e) {
			throw new DataNotFoundException(encodedStrings[4], e.getMessage());
		} catch (DataNotFoundException de) {
			throw new DataNotFoundException(encodedStrings[6], de
					.getMessageKey());
		} catch (Exception e) {
			throw new DataNotFoundException(encodedStrings[5], e.getMessage());
		}
		return remotePrincipals;
	}

	/**
	 * Returns the trusted user groups for this remote principal and agent, which
	 * selectAccessibleTrustedGroup scans in order.
	 */
	private TrustedUserGroup[] loadTrustedUserGroups(
			RemotePrincipal remotePrincipal, Agent agent)
			throws DataNotFoundException {
		TrustedUserGroup[] groups = null;
		try {
			groups = (TrustedUserGroup[]) SecurityContext.doAs(systemSubject,
					new RemotePrincipalLookupAction(this, remotePrincipal,
							agent));
		} catch (InsufficientPrivilegeException e) {
			throw new DataNotFoundException(encodedStrings[36], e.getMessage());
		} catch (DataNotFoundException de) {
			throw new DataNotFoundException(encodedStrings[35], de
					.getMessageKey());
		} catch (Exception e) {
			throw new DataNotFoundException(encodedStrings[34], e.getMessage());
		}
		return groups;
	}

	/**
	 * Two-step: list the trusts for the trusted domain, then pick the one holding the named
	 * domain; no match throws with the domain name as a message argument.
	 */
	private Trust findTrustByDomain(GUID domainId, String trustedDomain)
			throws DataNotFoundException {
		Trust[] trusts = null;

		try {
			trusts = (Trust[]) SecurityContext.doAs(systemSubject,
					new IdentitySourcesAction(this, domainId));
		} catch (InsufficientPrivilegeException e) {
			throw new DataNotFoundException(encodedStrings[32], e.getMessage());
		} catch (DataNotFoundException de) {
			throw new DataNotFoundException(encodedStrings[30], de
					.getMessageKey());
		} catch (Exception e) {
			throw new DataNotFoundException(encodedStrings[33], e.getMessage());
		}

		Trust foundTrust = findTrustContainingDomain(trusts, trustedDomain);

		if (foundTrust == null) {
			throw new DataNotFoundException(encodedStrings[33],
					encodedStrings[31], new Object[] { trustedDomain });
		}
		return foundTrust;
	}

	/**
	 * The action returns a Boolean that is unwrapped here; true means the group is currently time
	 * restricted.
	 */
	private boolean isGroupTimeRestricted(TrustedUserGroup tug)
			throws DataNotFoundException {
		boolean result = false;

		try {
			result = ((Boolean) SecurityContext.doAs(systemSubject,
					new TrustedUserGroupLookupAction(this, tug)))
					.booleanValue();
		} catch (InsufficientPrivilegeException e) {
			throw new DataNotFoundException(encodedStrings[29], e.getMessage());
		} catch (DataNotFoundException de) {
			throw new DataNotFoundException(encodedStrings[28], de
					.getMessageKey());
		} catch (Exception e) {
			throw new DataNotFoundException(encodedStrings[27], e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the first trust in array order that holds the domain, or null when none does.
	 */
	private Trust findTrustContainingDomain(Trust[] trustArray,
			String trustedDomain) {

		Trust foundTrust = null;

		for (int i = 0; i < trustArray.length; i++) {
			Trust trust = trustArray[i];
			if (trustHasDomain(trust, trustedDomain)) {
				foundTrust = trust;
				break;
			}
		}

		return foundTrust;
	}

	private boolean trustHasDomain(Trust trust, String trustedDomain) {
		boolean result = false;
		TrustDomain[] domains = trust.getTrustDomains();

		for (int i = 0; i < domains.length; i++) {
			// Case-insensitive, so "CORP" matches a domain stored as "corp".
			if (domains[i].getName().equalsIgnoreCase(trustedDomain)) {
				result = true;
				break;
			}
		}
		return result;
	}

	// Finds a single remote principal by login name. Returns null if none is
	// found and throws an exception if more than one is found.
	private RemotePrincipal findRemotePrincipal(String loginName,
			GUID trustedDomainGuid) throws PrincipalResolutionException {

		RemotePrincipal[] remotePrincipals = null;

		try {
			remotePrincipals = lookupRemotePrincipals(loginName,
					trustedDomainGuid);
		} catch (DataNotFoundException de) {
			throw new PrincipalResolutionException(encodedStrings[0],
					AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_DATA_NOT_FOUND,
					de);
		}

		// Zero matches gives null, one gives that principal, more than one throws.
		return singleRemotePrincipal(remotePrincipals);
	}

	/**
	 * Returns null rather than throwing when the trust or the user cannot be found, so the caller
	 * can fall through to its own not-found handling.
	 */
	private RemotePrincipal findRemotePrincipalByLoginDomain(String loginName,
			GUID trustedDomainGuid) throws PrincipalResolutionException {

		RemotePrincipal[] remotePrincipals = null;

		try {
			// Splits at the first '@': "a@b@c" gives user "a" and domain "b@c".
			String user = loginName.substring(0, loginName.indexOf('@'));
			String domain = loginName.substring(loginName.indexOf('@') + 1,
					loginName.length());
			Trust trust = findTrustByDomain(trustedDomainGuid, domain);
			remotePrincipals = findRemotePrincipalsInTrust(user, trust,
					trustedDomainGuid);
		} catch (DataNotFoundException de) {
			// If we didn't find it here, report no principal instead of
			// failing.
			return null;
		}

		return singleRemotePrincipal(remotePrincipals);
	}

	/**
	 * Example: groups [G1 time restricted, G2 not, G3 not] return G2; an empty list or one where
	 * every group is time restricted throws an access-check failure, each with its own reason key.
	 */
	private TrustedUserGroup selectAccessibleTrustedGroup(
			RemotePrincipal remotePrincipal, Agent agent)
			throws AgentAccessCheckException {

		TrustedUserGroup foundGroup = null;
		TrustedUserGroup[] groups = null;

		try {
			groups = loadTrustedUserGroups(remotePrincipal, agent);

			// If we found no groups then we fail.

			if (groups.length == 0) {
				throw new AgentAccessCheckException(encodedStrings[15]
						+ remotePrincipal.getLoginName()
						+ encodedStrings[13]
						+ agent.getName(),
						AMReasonKey.AGENT_ACCESS_CHECK_FAILED_NO_TRUSTED_USER_GROUP);
			}

			// Take the first group that is not time restricted. If there is
			// none we fail.

			for (int i = 0; i < groups.length; i++) {
				TrustedUserGroup group = (TrustedUserGroup) groups[i];
				// Checked one group at a time and stops at the first usable one, so later groups
				// are not queried.
				boolean timeRestricted = isGroupTimeRestricted(group);

				if (!timeRestricted) {
					foundGroup = group;
					break;
				}
			}

			if (foundGroup == null) {
				throw new AgentAccessCheckException(encodedStrings[15]
						+ remotePrincipal.getLoginName() + encodedStrings[14],
						AMReasonKey.AGENT_ACCESS_CHECK_FAILED_REMOTE_P_TIME_RESTR);
			}

			return foundGroup;
		} catch (DataNotFoundException de) {
			throw new AgentAccessCheckException(encodedStrings[0],
					AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_DATA_NOT_FOUND,
					de);
		}
	}

	/**
	 * Only the array length decides the outcome; no filtering is applied to the entries.
	 */
	private RemotePrincipal singleRemotePrincipal(
			RemotePrincipal[] remotePrincipals)
			throws PrincipalResolutionException {
		RemotePrincipal foundRemotePrincipal = null;

		if (remotePrincipals.length > 1) {
			throw new PrincipalResolutionException(encodedStrings[9],
					AMReasonKey.REMOTE_AUTH_RESOLUTION_FAILED_MULTIPLE_FOUND);
		} else if (remotePrincipals.length == 1) {
			foundRemotePrincipal = remotePrincipals[0];
		}
		return foundRemotePrincipal;
	}

	// -- //////////////////////////////////////////////////////////////////
	// -- PUBLIC IMPLEMENTATION
	// -- //////////////////////////////////////////////////////////////////

	public void init() {
		// Must run before any method that uses systemSubject; until then those doAs calls receive
		// null.
		systemSubject = SecurityContext.getSystemSubject();

	}

	public void setAgentAdministration(
			AgentAdministration agentAdministration) {
		// Collaborators are set only through these setters, not in a constructor, so each one used
		// by a resolution path must be set before that path runs.
		this.agentAdministration = agentAdministration;
	}

	public void setPrincipalLocator(PrincipalLocator principalLocator) {
		this.principalLocator = principalLocator;
	}

	public void setAmPrincipalAdministration(
			AMPrincipalAdministration amPrincipalAdministration) {
		this.amPrincipalAdministration = amPrincipalAdministration;
	}

	public void setSecurityDomainAdministration(
			SecurityDomainAdministration securityDomainAdministration) {
		this.securityDomainAdministration = securityDomainAdministration;
	}

	public AMPrincipalAdministration getAmPrincipalAdministration() {
		return amPrincipalAdministration;
	}

	public void setAmGroupAdministration(
			AMGroupAdministration amGroupAdministration) {
		this.amGroupAdministration = amGroupAdministration;
	}

	public RemotePrincipalAdministration getRemotePrincipalAdministration() {
		return remotePrincipalAdministration;
	}

	public void setRemotePrincipalAdministration(
			RemotePrincipalAdministration remotePrincipalAdministration) {
		this.remotePrincipalAdministration = remotePrincipalAdministration;
	}

	public TrustAdministration getTrustAdministration() {
		return trustAdministration;
	}

	public void setTrustAdministration(
			TrustAdministration trustAdministration) {
		this.trustAdministration = trustAdministration;
	}

	public TrustedUserGroupAdministration getTrustedUserGroupAdministration() {
		return trustedUserGroupAdministration;
	}

	public void setTrustedUserGroupAdministration(
			TrustedUserGroupAdministration trustedUserGroupAdministration) {
		this.trustedUserGroupAdministration = trustedUserGroupAdministration;
	}

	private static char[] toXoredChars(String s) {
		char[] chars = s.toCharArray();

		// Strings shorter than two characters get a single extra XOR.
		if (chars.length == 1) {
			// A one-character input is XORed here and then XORed again at index 0 by decodeString,
			// so it gets two key applications instead of one.
			chars[0] ^= 'F';
		}

		return chars;
	}

	// XORs each character with a key cycling over five values.
	private static String decodeString(char[] chars) {
		// The key is chosen by position modulo 5: index 7 gives 7 % 5 = 2 and uses the third key;
		// the array is changed in place and then copied into the result.
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 'K';
				break;
			case 1:
				chars[i] ^= '\026';
				break;
			case 2:
				chars[i] ^= 'a';
				break;
			case 3:
				chars[i] ^= 'Z';
				break;
			default:
				chars[i] ^= 'F';
			}
		}

		// intern() returns the canonical String instance for this text, so equal decoded messages
		// share one object.
		return new String(chars).intern();
	}

}
