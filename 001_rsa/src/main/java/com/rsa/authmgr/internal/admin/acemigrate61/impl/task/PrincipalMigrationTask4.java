/*
 * Migrates a single user record into the identity store. visit calls findPrincipals, which
 * searches by a converted UPN name, then by the second part of the split login, and finally by the
 * plain user id, and then uses the first match. A match that is not yet registered and has no
 * staged mapping is registered into a security domain and recorded in the generic map, unless the
 * run is a dry run. A match that has a mapping but no registration is marked as migrated but
 * deleted, and an already registered match is skipped. When no match is found,
 * PrincipalNotFoundInDirectoryException is thrown.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl.task;

import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationAction;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationEntity;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.PrincipalNotFoundInDirectoryException;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.NtlmUpnMapper;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import org.apache.commons.lang.StringUtils;

public class PrincipalMigrationTask4 extends AbstractPrincipalTask {

	private static final TraceLog logger3;

	/**
	 * Message texts used by position in visit and findPrincipals, resolved once at class
	 * initialization.
	 */
	private static String encryptedStrings[] = { decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")) };

	static {
		logger3 = TraceLog.getTraceLogger(PrincipalMigrationTask4.class);
	}

	@Override
	public void visit(final com.rsa.authmgr.internal.admin.acemigrate61.PrincipalMigrationState elementContext) throws Exception {
		logger3.traceEnter(new Object[] { elementContext });

		// 1. Search for user in IMS data store by user native login name,
		// NTLM or UPN (if needed, see MigrationParams#isConvertNTLMToUPN())
		// Find Principal by SecurId Login
		final Principal[] principals = findPrincipals(elementContext);

		if (principals != null && principals.length != 0) {
			// When several principals match, only the first one is used.
			final Principal foundPrincipal = principals[0];
			final GUID principalGuid = foundPrincipal.getGuid();
			// Stored on the context before any branch, so the registered, mapped and skipped
			// outcomes all carry the found principal.
			elementContext.setFoundPrincipal(foundPrincipal);

			// principal not registered yet; check mapping
			if (!foundPrincipal.isRegistrationFlag()) {
				boolean mappedAmMapRecord = false;
				// Starts as true and becomes false only when no staged mapping exists, which
				// separates a new registration from a principal that was migrated before.
				boolean skipMigration = true;
				// The lookup key is the realm id, the principal XML tag and the user number of the
				// source record.
				final com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMap map = getAmMigrationGenericMapAccess()
						.lookupStagedData(
								elementContext.getMigrationContext()
										.getChRealmId(),
								MigrationEntity.PRINCIPAL.getXMLTag(),
								elementContext.getUserRecord().getUserNumber());
				if (map != null) {
					mappedAmMapRecord = true;
				}

				if (mappedAmMapRecord == false) {
					// register the user with the data store
					skipMigration = false;
					// In a dry run nothing is registered or recorded, yet skipMigration is already
					// false, so the record is still marked as succeeded below.
					if (!elementContext.getMigrationContext()
							.getMigationParams().isDryRun()) {
						final GUID securityDomainGUID = elementContext
								.getMigrationContext().getPreMigrationContext()
								.getSystemSecurityDomainGUID();
						GUID domainGuidToUse = null;

						// If sub security domain is specified & available use
						// it.
						domainGuidToUse = securityDomainGUID;
						// The sub security domain, when set, takes precedence over the system
						// security domain.
						if (elementContext.getMigrationContext()
								.getPreMigrationContext()
								.getSubSecurityDomainGUID() != null) {
							domainGuidToUse = elementContext
									.getMigrationContext()
									.getPreMigrationContext()
									.getSubSecurityDomainGUID();
						}

						logger3.log(
								Level.INFO,
								encryptedStrings[8]
										+ foundPrincipal.getUserID()
										+ encryptedStrings[14]
										+ domainGuidToUse);

						// The GUID returned by the registration replaces the GUID on the principal
						// held by the context.
						final GUID assignedUserGuid = registerTrustedPrincipal(elementContext.getIdentitySourceGuid(),
								principalGuid,
								domainGuidToUse);
						
						elementContext.getFoundPrincipal().setGuid(assignedUserGuid);

						logger3.log(Level.INFO,
								encryptedStrings[12] + foundPrincipal.getUserID()
										+ encryptedStrings[11]
										+ elementContext.getUserRecord().getUserNumber());

						// The mapping is recorded with the assigned GUID and the user number, so a
						// later run finds this mapping and takes the migrated-but-deleted path
						// when the principal is no longer registered.
						getGenericMapHelper()
							.recordGenericMap(
								MigrationEntity.PRINCIPAL,
								encryptedStrings[6],
									MigrationAction.CREATE,
									foundPrincipal.getUserID(),
									MigrationHelper.joinNonEmpty(
											foundPrincipal.getFirstName(), foundPrincipal.getLastName()),
								assignedUserGuid,
									elementContext.getUserRecord().getUserNumber(),
									elementContext.getMigrationOutputAdmin(),
									elementContext.getMigrationContext());

						logger3.log(Level.INFO,
								encryptedStrings[7] + foundPrincipal.getUserID() + encryptedStrings[11]
										+ elementContext.getUserRecord().getUserNumber());
					} // if not dry run
				}

				// Reached with skipMigration false only when no mapping existed, whether or not
				// this was a dry run.
				if (!skipMigration) {
					logger3.log(
							Level.INFO,
							encryptedStrings[5] + MigrationHelper.joinNonEmpty(
									foundPrincipal.getFirstName(),
									foundPrincipal.getLastName()) + encryptedStrings[15]);
					elementContext.setMigrationSucceeded();
				} else {
					// already mapped: migrated before, but not registered any more
					logger3.log(
							Level.INFO,
							encryptedStrings[13] + MigrationHelper.joinNonEmpty(
									foundPrincipal.getFirstName(),
									foundPrincipal.getLastName()) + encryptedStrings[10]);
					// The mapping exists but the principal is unregistered, so it is not
					// registered again.
					elementContext.setPrincipalMigratedButDeleted();
				}
			} else {
				// already registered; skip
				logger3.log(Level.INFO, encryptedStrings[13]
						+ MigrationHelper.joinNonEmpty(
						foundPrincipal.getFirstName(), foundPrincipal
								.getLastName()) + encryptedStrings[9]);
				elementContext.setPrincipalFoundSkipped();
			}

			logger3.traceExit(principals);

		} else {
			// principal with the specified user name could not be found
			logger3.traceExit();
			// Thrown when findPrincipals returned null or an empty array.
			throw new PrincipalNotFoundInDirectoryException();
		}
	}

	/***
	 * @param identitySourceGuid
	 *            identity source id
	 * @param foundPrincipalGuid
	 *            found principal's GUID
	 * @param securityDomainGuid
	 *            security domain id
	 * @return the principal's GUID assigned by IMS
	 */
	private GUID registerTrustedPrincipal(
		final GUID identitySourceGuid,
		final GUID foundPrincipalGuid,
		final GUID securityDomainGuid) throws InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException {
		// Note the argument order: the security domain comes first, then the identity source,
		// which differs from this method's parameter order.
		return getPrincipalAdministration().trustedRegister(
				securityDomainGuid, identitySourceGuid, foundPrincipalGuid);
	}
	
/**
 * Find the user based on the user record of the element context
 */
private Principal[] findPrincipals(final com.rsa.authmgr.internal.admin.acemigrate61.PrincipalMigrationState elementContext) {
	// 1. Search for user in IMS data store by user native login name,
	// NTLM or UPN (if needed, see MigrationParams#isConvertNTLMToUPN())
	// Find Principal by SecurId Login
	boolean isSearchedByUPN = false;
	// Starts as the original user id and may be replaced by the mapped UPN below.
	String userName = elementContext.getUserRecord().getUserId();
	Principal[] principals = null;

	// Conversion is tried only for a non-null user id that passes the contains test and only when
	// NTLM-to-UPN conversion is enabled in the migration parameters.
	if ((userName != null && userName.contains("")
			&& elementContext.getMigrationContext().getMigationParams()
					.isConvertNTLMToUPN())) {
		// try to migrate as UPN
		userName = NtlmUpnMapper.mapNtlmToUpn(
				elementContext.getMigrationContext()
						.getPreMigrationContext(), userName);

		// An empty mapping result leaves isSearchedByUPN false, so the plain user id search below
		// runs instead.
		if (!StringUtils.isEmpty(userName)) {
			// search by UPN login name
			isSearchedByUPN = true;
			if (logger3.isEnabled(Level.INFO)) {
				logger3.log(Level.INFO, encryptedStrings[1] + userName + "");
			}

			// search for the user again with the UPN
			principals = searchPrincipals(userName,
					elementContext.getIdentitySourceGuid(),
					true,
					encryptedStrings[4],
					elementContext.getMigrationOutputAdmin(),
					elementContext.getSyncJobId());

			if (principals == null || principals.length == 0) {
				// split the original login name and search again
				isSearchedByUPN = false;
				final String[] nameParts = NtlmUpnMapper
				.splitPair(elementContext.getUserRecord().getUserId());
				// The split is applied to the original user id, not to the mapped UPN.
				if (!StringUtils.isEmpty(nameParts[1])) {
					isSearchedByUPN = true;
					if (logger3.isEnabled(Level.INFO)) {
						logger3.log(Level.INFO,
								encryptedStrings[2] + nameParts[1]
										+ "");
					}
					// When this search also finds nothing, isSearchedByUPN stays true and the
					// plain user id search is skipped, so an empty or null result is returned.
					principals = searchPrincipals(nameParts[1],
							elementContext.getIdentitySourceGuid(),
							true,
							encryptedStrings[4],
							elementContext.getMigrationOutputAdmin(),
							elementContext.getSyncJobId());
				}
			}
		}
	}
	// Searches by the original user id from the record, not by a mapped value.
	if (isSearchedByUPN == false) {
		// use *user* name
		if (logger3.isEnabled(Level.INFO)) {
			logger3.log(Level.INFO,
				encryptedStrings[0] + elementContext.getUserRecord().getUserId()
						+ "");
		}

		// The warning is logged only when conversion is disabled; with conversion enabled this
		// branch is reached only after a failed mapping or split.
		if (userName != null
			&& userName.contains("")
				&& !elementContext.getMigrationContext()
						.getMigationParams().isConvertNTLMToUPN()) {
			elementContext
					.getMigrationOutputAdmin()
					.logMessage(
							MessageSeverity.WARN,
							encryptedStrings[3], new Object[0]);
		}

		// search for the user again with the User ID
		principals = searchPrincipals(elementContext.getUserRecord()
				.getUserId(), elementContext.getIdentitySourceGuid(), true,
				encryptedStrings[4],
				elementContext.getMigrationOutputAdmin(),
				elementContext.getSyncJobId());

	}
	// May be null or empty; visit treats both as not found.
	return principals;
}

/**
 * Returns the string's characters, XOR-ing the only character with 0x20 when the length is exactly
 * one; arrays of any other length are returned unchanged.
 */
static private char[] decodeChars(String as) {
	char ac[] = as.toCharArray();
	if (ac.length == 1)
		ac[0] ^= 0x20;
	return ac;
}

/**
 * XORs each character in place with one of five values chosen by its index modulo 5 (index 6 gives
 * 6 % 5 = 1, so 107), then returns the interned string.
 */
static private String decodeString(char ac[]) {
	for (int i = 0; i < ac.length; i++) {
		int key;
		switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 32;
				break;
		}
		ac[i] = (char)(ac[i] ^ key);
	}
	return (new String(ac)).intern();
}
}
