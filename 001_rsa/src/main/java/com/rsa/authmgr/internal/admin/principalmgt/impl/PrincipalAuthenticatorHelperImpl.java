/*
 * Turns the SID and SMS authenticators on or off for a principal by sending one add-or-remove
 * Modification of its authenticator bit set to PrincipalAdministration.update. Each public method
 * resolves the authenticator by name through authenticatorAdmin, loads the principal, and hands
 * both to setAuthenticatorFlag. That method builds the modification and runs the update as the
 * system subject through PrincipalUpdateAction. Enabling first registers an unregistered principal
 * and reloads it, and enabling SMS also rejects a principal whose SMS bit is already set. Both
 * administration objects must be injected through the setters before any public method runs.
 */
package com.rsa.authmgr.internal.admin.principalmgt.impl;

import com.rsa.authmgr.internal.admin.principalmgt.PrincipalAuthenticatorHelper;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Authenticator;
import com.rsa.ims.admin.AuthenticatorAdministration;
import com.rsa.ims.admin.Modification;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.common.AuthenticatorBitSet;
import com.rsa.security.SecurityContext;

public class PrincipalAuthenticatorHelperImpl implements
		PrincipalAuthenticatorHelper {
	
	/**
	 * The update uses the principal returned by registerIfNeeded, so after a registration it
	 * carries the reloaded record's row version rather than the first lookup's.
	 */
	public void enableSIDAuthenticator(GUID guid)
			throws InsufficientPrivilegeException, InvalidArgumentException,
			DataNotFoundException, ConcurrentUpdateException {
		Authenticator sidAuthenticator = getAuthenticator(
				encodedStrings[1]);
		Principal principal = principalAdmin.lookup(guid);
		principal = registerIfNeeded(principal);
		setAuthenticatorFlag(principal, sidAuthenticator, true);
	}

	public void enableSMSAuthenticator(GUID guid)
			throws InsufficientPrivilegeException, InvalidArgumentException,
			DataNotFoundException, ConcurrentUpdateException {
		Authenticator smsAuthenticator = getAuthenticator(
				encodedStrings[0]);
		Principal principal = principalAdmin.lookup(guid);
		principal = registerIfNeeded(principal);
		boolean isAuthenticatorSet = principal.getAuthenticators().isSet(
				smsAuthenticator.getIndex());
		// Unlike enableSIDAuthenticator, enabling SMS twice is an error: an already set bit raises
		// InvalidArgumentException before any update is sent.
		if (isAuthenticatorSet) {
			throw new InvalidArgumentException(
					encodedStrings[3],
					encodedStrings[2]);
		}

		setAuthenticatorFlag(principal, smsAuthenticator, true);
	}

	/**
	 * Disabling neither registers the principal nor checks the current bit, so a remove is sent
	 * even when the bit is already clear.
	 */
	public void disableSIDAuthenticator(GUID guid)
			throws InsufficientPrivilegeException, DataNotFoundException,
			ConcurrentUpdateException {
		Authenticator sidAuthenticator = getAuthenticator(
				encodedStrings[1]);
		Principal principal = principalAdmin.lookup(guid);
		setAuthenticatorFlag(principal, sidAuthenticator, false);
	}

	public void removeSIDAuthenticator(GUID guid)
			throws InsufficientPrivilegeException, DataNotFoundException,
			ConcurrentUpdateException {
		Authenticator sidAuthenticator = getAuthenticator(
				encodedStrings[1]);
		// Differs from disableSIDAuthenticator only in loading the principal with trustedLookup
		// instead of lookup.
		Principal principal = principalAdmin.trustedLookup(guid);
		setAuthenticatorFlag(principal, sidAuthenticator, false);
	}

	public void disableSMSAuthenticator(GUID guid)
			throws InsufficientPrivilegeException, DataNotFoundException,
			ConcurrentUpdateException {
		Authenticator smsAuthenticator = getAuthenticator(
				encodedStrings[0]);
		Principal principal = principalAdmin.lookup(guid);
		setAuthenticatorFlag(principal, smsAuthenticator, false);
	}

	/**
	 * The flag only picks the modification type; the bit set always holds just this
	 * authenticator's index, so the principal's other authenticator bits are left alone.
	 */
	private void setAuthenticatorFlag(Principal principal,
			Authenticator authenticator, boolean flag)
			throws DataNotFoundException, ConcurrentUpdateException {
		Modification[] modifications = buildModifications(flag, authenticator);
		applyModifications(principal, modifications);
	}

	private void applyModifications(Principal principal,
			Modification[] modifications) throws DataNotFoundException,
			ConcurrentUpdateException {
		// The update runs as the system subject, so only the earlier lookups are subject to the
		// caller's own privileges.
		PrincipalUpdateAction action = new PrincipalUpdateAction(this, principal, modifications);

		try {
			SecurityContext.doAs(SecurityContext.getSystemSubject(), action);
			return;
		} catch (DataNotFoundException e) {
			throw e;
		} catch (ConcurrentUpdateException e) {
			throw e;
		} catch (com.rsa.common.InsufficientPrivilegeException e) {
			throw new SystemException(encodedStrings[7], e);
		} catch (InvalidArgumentException e) {
			throw new SystemException(encodedStrings[6], e);
		} catch (DuplicateDataException e) {
			throw new SystemException(encodedStrings[6], e);
		} catch (Exception e) {
			throw new SystemException(encodedStrings[6], e);
		}
	}

	/**
	 * A missing authenticator is treated as a system fault: the DataNotFoundException is wrapped
	 * in a SystemException whose message ends with the requested name.
	 */
	private Authenticator getAuthenticator(String authenticatorName) {
		Authenticator authenticator = null;
		try {
			authenticator = authenticatorAdmin
					.trustedGetAuthenticator(authenticatorName);
		} catch (DataNotFoundException e) {
			throw new SystemException(
					encodedStrings[5] + authenticatorName, e);
		}
		return authenticator;
	}

	/**
	 * Returns p itself when its registration flag is set. Otherwise it registers p by security
	 * domain, identity source and GUID, then returns a fresh lookup of the GUID that
	 * trustedRegister hands back.
	 */
	private Principal registerIfNeeded(Principal p)
			throws InvalidArgumentException, DataNotFoundException,
			ConcurrentUpdateException, InsufficientPrivilegeException {
		Principal principal = p;
		if (!principal.isRegistrationFlag()) {
			GUID principalGuid = principalAdmin.trustedRegister(
					principal.getSecurityDomain(), principal.getIdentitySource(),
					principal.getGuid());

			principal = principalAdmin.lookup(principalGuid);
		}

		return principal;
	}

	/**
	 * For example, an authenticator at index 2 with flag true gives a single Modification of type
	 * 1, naming the attribute held in encodedStrings[4], whose one value is a bit set with only
	 * bit 2 on.
	 */
	private Modification[] buildModifications(boolean flag,
			Authenticator authenticator) {
		AuthenticatorBitSet abs = new AuthenticatorBitSet();
		abs.set(authenticator.getIndex());
		// 1 adds the authenticator bit, 3 removes it
		int modificationType = flag ? 1 : 3;

		Modification modification = new Modification(modificationType,
				encodedStrings[4], new AuthenticatorBitSet[] { abs });
		return new Modification[] { modification };
	}

	public void setAuthenticatorAdministration(
			AuthenticatorAdministration authenticatorAdmin) {
		this.authenticatorAdmin = authenticatorAdmin;
	}

	public void setPrincipalAdministration(
			PrincipalAdministration principalAdminImpl) {
		this.principalAdmin = principalAdminImpl;
	}

	private static char[] prepareChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 'G';
		}
		return chars;
	}

	private static String decodeString(final char[] chars) {
		for (int i = 0, ln = chars.length; i < ln; ++i) {
			switch (i % 5) {
			case 0:
				chars[i] ^= '#';
				break;

			case 1:
				chars[i] ^= 'k';
				break;

			case 2:
				chars[i] ^= '<';
				break;

			case 3:
				chars[i] ^= 'K';
				break;

			default:
				chars[i] ^= 'G';
				break;
			}
		}
		return new String(chars).intern();
	}
	
	/**
	 * Package-visible so PrincipalUpdateAction can call update on it.
	 */
	PrincipalAdministration principalAdmin;
	private AuthenticatorAdministration authenticatorAdmin;
	
	private static String encodedStrings[] = { decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")) };
}
