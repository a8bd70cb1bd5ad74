/*
 * Scans migration records from a deserializer in batches and records what kinds of data exist. It
 * also tallies users, delta destinations and sync-job settings into the context's pre-migration
 * state. scanRecords dispatches each record by its numeric type: user records go through
 * recordUser, four delta-capable types go through recordDeltaDestination, and scheduled jobs that
 * pass isSyncJob go through recordSyncJob. recordSyncJob parses the job's parameter string and may
 * load an attribute map file. Counters are read from the context at the start of each call and
 * written back, so totals accumulate across repeated batch calls. The static initializer assigns
 * the separators, the sync-job class name and all message texts that the parsing code reads.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.utils;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationDeserializer;
import com.rsa.authmgr.internal.admin.acemigrate61.SyncJobParameter;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AceSyncJobDetails;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AceSyncJobDetails.AceLdapType;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ClientRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.GroupRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Agent2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.PasswordRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.RealmUserRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ReplicaInfo;
import com.rsa.authmgr.internal.admin.acemigrate61.data.ScheduledJob;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SecurityPolicy;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SiteRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TokenRecord2;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TypedRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UserRecord;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.FileValidationException;
import com.rsa.common.InvalidArgumentException;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * determines environment and settings from ACE instance. scanRecords(..) scans
 * through the records and collects them into the pre-migration context.
 *
 */
public final class PreMigrationScanner {
	/**
	 * Delimiters that parseParams and parseParamPair pass to StringTokenizer; both are assigned in
	 * the static initializer.
	 */
	private static String entrySeparator;
	private static String fieldSeparator;

	/**
	 * The value getBoolParam compares against, ignoring case; it is assigned in the static
	 * initializer.
	 */
	private static String trueValue;

	private static final int blockSize = 8;

	/**
	 * The job class that isSyncJob matches, ignoring case; it is final, so the static initializer
	 * sets it exactly once.
	 */
	public static final String syncJobClassName;

	/**
	 * Message texts and attribute-map keys looked up by position; the static initializer fills
	 * them, and recordSyncJob, parseParamPair and applyAttributeMap read them.
	 */
	private static String[] decodedStrings;

	/**
	 * 
	 * @param ctx migration context
	 * @param deser record deserializer
	 * @param numToScan number of records to scan
	 * @return true if there's more records to scan. false indicates no more records
	 * @throws AceMigrationSystemException
	 * @throws FileValidationException
	 * @throws InvalidArgumentException
	 */
	public static boolean scanRecords(MigrationContext ctx, MigrationDeserializer deser, int numToScan)
					throws AceMigrationSystemException, FileValidationException, InvalidArgumentException {

		// The first record is read before the loop and each later one at the bottom of the loop,
		// after the batch-size check, so a full batch ends without reading an extra record.
		final TypedRecord aceRec = deser.getNextRecord();
		int numScanned = 0;
		// Counters start from the context's current totals rather than zero, so each batch adds to
		// the results of earlier calls.
		int numUsers = ctx.getPreMigrationContext().getNumberOfUsers();
		int numRealmUsers = ctx.getPreMigrationContext().getNumberOfRemoteRealmUsers();
		int numLocalRealmUsers = ctx.getPreMigrationContext().getNumberOfLocalRealmUsers();
		// Only the batch limit sets this to true; if the deserializer returns null first, the
		// method reports that no records remain.
		boolean moreToScan = false;

		TypedRecord recBuff = aceRec;

		while (recBuff != null) {
			// Every record counts toward the batch, including types the switch ignores.
			numScanned++;
			switch (recBuff.getType()) {
			case 3:

				ctx.getPreMigrationContext().setUsersFound(true);
				UserRecord usr = (UserRecord) recBuff;
				// recordUser assigns the user either to its LDAP sync job or to the non-LDAP
				// count, separately from the realm tallies below.
				recordUser(ctx, usr);
				numUsers++;
				// A realm number above zero counts as a remote realm user; zero or a negative
				// number counts as local.
				if (usr.getRealmNum() > 0) {
					numRealmUsers++;
				}
				else {
					numLocalRealmUsers++;
				}
				// Realm counts are written back after each user, while numUsers is written only
				// once the loop ends.
				ctx.getPreMigrationContext().setNumberOfLocalRealmUsers(numLocalRealmUsers);
				ctx.getPreMigrationContext().setNumberOfRemoteRealmUsers(numRealmUsers);

				/*
				 * determine if any logins are in the NTLM format.
				 * If yes then collect their domain names.
				 */
				String domainname = NtlmUpnMapper.normalizeKey(usr.getUserId());
				// A non-null result from normalizeKey marks an NTLM-style login, and the returned
				// domain is added to the collected domain names.
				if (domainname != null) {
					ctx.getPreMigrationContext().setNtlmFormatLoginIdFound(true);
					ctx.getPreMigrationContext().getNtlmDomainNames().add(domainname);
				}

				// compile list of full-access users
				if (isBlank(usr.getAccessTimeArray())) {
					ctx.getPreMigrationContext().getFullAccessUsersList().add(usr.getUserNumber());
				}
				// compile list of no-access users
				else if (isAllDChars(usr.getAccessTimeArray())) {
					ctx.getPreMigrationContext().getNoAccessUsersList().add(usr.getUserNumber());
				}
				else if (hasAccessMarkers(usr.getAccessTimeArray())) {
					ctx.getPreMigrationContext().getRestrictedUsersList().add(usr.getUserNumber());
				}
				break;

			case 71:

				ReplicaInfo repRec = (ReplicaInfo) recBuff;
				// Only a primary replica's name and address are stored; a later primary record
				// overwrites an earlier one.
				if (repRec.getServerIsPrimary()) {
					ctx.getPreMigrationContext().setPrimaryReplicaFQHN(repRec.getRepFullyQualifiedName());
					ctx.getPreMigrationContext().setPrimaryDestinationAddress(repRec.getRepNetAddress());
				}
				break;

			case 5:

				ctx.getPreMigrationContext().setTokensFound(true);
				break;

			case 12:
				ctx.getPreMigrationContext().setAgentsFound(true);
				Agent2 agentRec = (Agent2) recBuff;
				if (agentRec.getClientType() == 8) {
					ctx.getPreMigrationContext().setSelfRegisteredAgentFound(true);
				}
				break;

			case 1:

				ctx.getPreMigrationContext().setSystemSettingsFound(true);
				SecurityPolicy polRec = (SecurityPolicy) recBuff;
				ctx.getPreMigrationContext().setAllowSecuridAuth(polRec.isAllowSecuridAuth());
				break;

			case 43:

				ctx.getPreMigrationContext().setOneTimePasswordsFound(true);
				break;

			case 55:

				ctx.getPreMigrationContext().setRadiusProfilesFound(true);
				break;

			case 4:

				ctx.getPreMigrationContext().setCustomUserExtensionsFound(true);
				break;

			case 13:

				ctx.getPreMigrationContext().setCustomAgentExtensionsFound(true);
				break;

			case 6:

				ctx.getPreMigrationContext().setCustomTokenExtensionsFound(true);
				break;

			case 9:

				ctx.getPreMigrationContext().setGroupsFound(true);
				GroupRecord gRec = (GroupRecord) recBuff;
				
				// compile list of restricted groups
				String alpha = gRec.getAccessTimeArray();
				if (alpha != null
						&& (alpha == null
								|| (alpha.indexOf("") < 0 || (alpha
												.indexOf(" ") < 0))
								&& !(alpha.trim().length() == 0))) {
				}
				else {
					ctx.getPreMigrationContext().getRestrictedGroupsList().add(gRec.getGroupId());
				}
				break;

			case 7:

				SiteRecord sRec = (SiteRecord) recBuff;
				// Only site numbers above zero mark sites as found.
				if (sRec.getSiteNum() > 0) {
					ctx.getPreMigrationContext().setSitesFound(true);
				}
				break;

			case 65:

				ctx.getPreMigrationContext().setAdministrativeRolesFound(true);
				break;

			case 47:

				ctx.getPreMigrationContext().setCrossRealmsFound(true);
				break;

			// These four record types carry delta-destination data; recordDeltaDestination
			// switches on the type again to choose the cast.
			case 24:
				recordDeltaDestination(ctx, recBuff);
				break;
			case 26:
				recordDeltaDestination(ctx, recBuff);
				break;
			case 33:
				recordDeltaDestination(ctx, recBuff);
				break;
			case 44:
				recordDeltaDestination(ctx, recBuff);
				break;

			case 73:
				ScheduledJob job = (ScheduledJob) recBuff;

				// The sync-job count rises only for jobs whose class matches; recordSyncJob
				// repeats the isSyncJob test itself.
				if (isSyncJob(job)) {
					ctx.getPreMigrationContext().setSyncJobsFound(true);
					ctx.getPreMigrationContext().setNumberOfSyncJobs(
									ctx.getPreMigrationContext().getNumberOfSyncJobs() + 1);
					recordSyncJob(ctx, (ScheduledJob) recBuff);
				}

				break;

			default:
			}

			// The check runs after the record is handled, so the record that reaches the limit is
			// still processed. A numToScan of zero or less stops after the first record.
			if (numScanned >= numToScan) {
				moreToScan = true;
				break;
			}

			recBuff = deser.getNextRecord();

		}
		// Only the total user count is written here; the other counters were already stored record
		// by record.
		ctx.getPreMigrationContext().setNumberOfUsers(numUsers);

		return moreToScan;
	}

	/**
	 * Counts only ' ' characters, so null, empty or all-space input is blank, while a tab makes a
	 * string non-blank.
	 */
	private static boolean isBlank(String str) {
		boolean isBlank = false;
		if (str == null) {
			isBlank = true;
		}
		else if (str != null) {
			int blankCount = 0;
			char[] strBuf = str.toCharArray();

			for (char ch : strBuf) {
				if (ch == (char) ' ') {
					blankCount++;
				}
			}
			if (blankCount == str.length()) {
				isBlank = true;
			}
		}
		return isBlank;
	}

	/**
	 * Null gives false; for example "DDD" gives true and "DDx" gives false, because the count of
	 * 'D' must equal the length.
	 */
	private static boolean isAllDChars(String str) {
		boolean isDisabled = false;
		if (str != null) {
			int dCount = 0;
			char[] strBuf = str.toCharArray();
			for (char ch : strBuf) {
				if (ch == (char) 'D') {
					dCount++;
				}
			}
			if (dCount == str.length()) {
				isDisabled = true;
			}
		}
		return isDisabled;
	}

	/**
	 * Returns true only for non-null input where both substring searches succeed; scanRecords
	 * calls it only after the blank and all-'D' tests have failed.
	 */
	private static boolean hasAccessMarkers(String str) {
		boolean hasAccessRestriction = false;
		if (str != null) {
			if (str.indexOf("") >= 0
							&& str.indexOf(" ") >= 0) {
				hasAccessRestriction = true;
			}
		}
		return hasAccessRestriction;
	}

	/**
	 * Stores a delta entry in per-kind maps keyed by the record's number or id, then adds any
	 * non-null destination address to the shared delta destinations. Each record type has its own
	 * condition: password records need a non-null address, token records depend only on their
	 * delta mode, realm users need a non-null address, and client records need both a matching
	 * mode and an address.
	 */
	private static void recordDeltaDestination(MigrationContext ctx, TypedRecord recBuff) {
		String destAddr = null;
		switch (recBuff.getType()) {
		case 44:
			PasswordRecord pwdRec = (PasswordRecord) recBuff;

			if (pwdRec.getDestinationServerAddress() != null) {
				destAddr = pwdRec.getDestinationServerAddress();
				ctx.getPreMigrationContext().getDeltaOTPIdDestAddrMap()
								.put(pwdRec.getPasswordNumber(), destAddr);
				ctx.getPreMigrationContext().getDeltaOTPIdModeMap()
								.put(pwdRec.getPasswordNumber(), pwdRec.getDeltaMode());
			}
			break;
		case 26:
			TokenRecord2 tokRec = (TokenRecord2) recBuff;

			// destAddr is read before the mode test, so the token's address reaches the shared
			// destinations even when no map entry is made.
			destAddr = tokRec.getDestinationServerAddress();
			if (tokRec.getDeltaMode()
							.compareToIgnoreCase("") == 0
							|| tokRec.getDeltaMode().compareToIgnoreCase(
											"") == 0) {
				ctx.getPreMigrationContext().getDeltaTokenIdDestAddrMap()
								.put(tokRec.getTokenId(), tokRec.getDestinationServerAddress());
				ctx.getPreMigrationContext().getDeltaTokenIdModeMap()
								.put(tokRec.getTokenId(), tokRec.getDeltaMode());
			}
			break;
		case 24:
			RealmUserRecord usrRec = (RealmUserRecord) recBuff;
			destAddr = usrRec.getDestinationServerAddress();
			if (destAddr != null) {
				ctx.getPreMigrationContext().getDeltaPrincipalIdDestAddrMap()
								.put(usrRec.getUserNumber(), usrRec.getDestinationServerAddress());
				ctx.getPreMigrationContext().getDeltaPrincipalIdModeMap()
								.put(usrRec.getUserNumber(), usrRec.getDeltaMode());
			}
			break;
		case 33:
			ClientRecord cRec = (ClientRecord) recBuff;
			destAddr = cRec.getDestinationServerAddress();
			if (cRec.getDeltaMode().compareToIgnoreCase("") == 0
							&& destAddr != null) {
				// Client records fill only the address map; no mode map is updated for agents.
				ctx.getPreMigrationContext().getDeltaAgentIdDestAddrMap()
								.put(cRec.getAgentNum(), destAddr);
			}
			break;
		default:
		}
		// This runs for every case, so an address is added even when a mode test skipped its map
		// entries.
		if (destAddr != null) {
			ctx.getPreMigrationContext().getDeltaDestinations().add(destAddr);
		}
	}

	/**
	 * Builds a mutable one-element set, in the form setTableFilterAndRewind expects as a table
	 * filter.
	 */
	public static Set<Integer> singletonSet(Integer val) {
		Set<Integer> set = new HashSet<Integer>();
		set.add(val);
		return set;
	}

	public static void setTableFilterAndRewind(
					MigrationContext ctx,
					MigrationDeserializer deserizalizer, Set<Integer> tableFilter) {
		// The filter is set before open is called, so it is already in place when the deserializer
		// is opened again.
		deserizalizer.setTableFilter(tableFilter);
		deserizalizer.open();

	}

	public static void recordUser(MigrationContext ctx, UserRecord usr)
					throws AceMigrationSystemException {
		// Job ids above 100 count as LDAP sync jobs. A user can arrive before its job record, so a
		// placeholder entry is created here and recordSyncJob fills it in later under the same id.
		if (usr.getJobId() > 100) {
			//
			// LDAP user...increment LDAP user count on job
			//
			AceSyncJobDetails jobRec = ctx.getPreMigrationContext()
							.getSyncJobParameters().get(usr.getJobId());
			if (jobRec == null) {
				jobRec = new AceSyncJobDetails();
				jobRec.setJobId(usr.getJobId());
				ctx.getPreMigrationContext().getSyncJobParameters()
								.put(jobRec.getJobId(), jobRec);
				ctx.getPreMigrationContext().setSyncJobsFound(true);
			}
			// Each LDAP user adds 1 to its job's count, so a job with 3 users reaches 3 whichever
			// record arrived first.
			jobRec.setSyncUsersFoundInLDAP(jobRec.getSyncUsersFoundInLDAP() + 1);
		}
		else {
			//
			// not an LDAP user
			//
			ctx.getPreMigrationContext()
							.setNonLdapUserCount(ctx.getPreMigrationContext().getNonLdapUserCount() + 1);
		}
	}

	public static void recordSyncJob(MigrationContext ctx, ScheduledJob job)
					throws AceMigrationSystemException, InvalidArgumentException {


		// Jobs that are not sync jobs are skipped here, so callers may pass any scheduled job.
		if (isSyncJob(job)) {
			AceSyncJobDetails jobRec = ctx.getPreMigrationContext()
							.getSyncJobParameters().get(job.getJobId());
			// Reuses a placeholder that recordUser may have created, so the user count already on
			// it is kept.
			if (jobRec == null) {
				jobRec = new AceSyncJobDetails();
				jobRec.setJobId(job.getJobId());
				ctx.getPreMigrationContext().getSyncJobParameters()
								.put(jobRec.getJobId(), jobRec);
			}

			// first set the definite values of the job
			jobRec.setNoSyncJobDefinitionFound(false);
			jobRec.setJobName(job.getJobName());
			jobRec.setEnabled(job.getEnabled());
			jobRec.setRunOnce(job.getRunOnce());
			jobRec.setRunInterval(job.getRunInterval());
			jobRec.setInitialStart(job.getInitialStart());
			jobRec.setExitStatus(job.getExitStatus());
			jobRec.setDateStarted(job.getDateStarted());
			jobRec.setDateCompleted(job.getDateCompleted());
			jobRec.setSummary(job.getSummary());

			// now set the indefinite values of the job in the paramdata
			Map<SyncJobParameter, String> params = parseParams(job.getParamData());

			jobRec.setLdapHostName(getParam(params, SyncJobParameter.HOST));

			jobRec.setPortNumber(getIntParam(params, SyncJobParameter.PORT));

			jobRec.setLdapBaseDN(getParam(params, SyncJobParameter.BASEDN));
			String scopestr = getParam(params, SyncJobParameter.SCOPE);

			// A missing or blank scope leaves the search scope as it was. Otherwise the
			// upper-cased value must name a search-scope constant, or the migration fails with a
			// message listing the allowed values.
			if (scopestr != null && scopestr.trim().length() > 0) {
				try {
					jobRec.setSearchScope(AceSyncJobDetails.AceLdapSearchScope
									.valueOf(scopestr.toUpperCase()));
				}
				catch (IllegalArgumentException ilax) {
					throw new AceMigrationSystemException(
									(decodedStrings[4] + scopestr + decodedStrings[2] + Arrays
													.toString(AceSyncJobDetails.AceLdapSearchScope
																	.values())),
									decodedStrings[7], ilax, new Object[] { scopestr, Arrays
																	.toString(AceSyncJobDetails.AceLdapSearchScope
																					.values()) });

				}

			}

			String ldapType = getParam(params, SyncJobParameter.STYPE);

			if (ldapType != null && ldapType.trim().length() > 0) {
				boolean validType = false;
				for (AceSyncJobDetails.AceLdapType type : AceSyncJobDetails.AceLdapType
								.values()) {
					// Each type's map type is compared ignoring case and the first match wins; if
					// none matches, the loop falls through to the exception below.
					if (ldapType.toUpperCase().equalsIgnoreCase(type.getMapType())) {
						validType = true;
						jobRec.setLdapType(type);
						break;
					}
				}
				if (!validType) {
					throw new AceMigrationSystemException(decodedStrings[6] + ldapType, decodedStrings[3],
									ldapType);

				}
			}

			jobRec.setSsl(getBoolParam(params, SyncJobParameter.SSL));

			jobRec.setFilter(getParam(params, SyncJobParameter.FILTER));

			jobRec.setBindDn(getParam(params, SyncJobParameter.BINDDN));

			jobRec.setPassword(getParam(params, SyncJobParameter.PW));

			jobRec.setDelUsersNoLongerInLDAP(getBoolParam(params, SyncJobParameter.DELU));

			jobRec.setDisableEnableUsersPerLDAP(getBoolParam(params, SyncJobParameter.SYNCDSBL));

			jobRec.setAssignUsersToGroup(getParam(params, SyncJobParameter.ASSGNGRP));

			jobRec.setAssignUserToSite(getParam(params, SyncJobParameter.ASSGNSITE));

			jobRec.setSyncGroupsFromLDAP(getBoolParam(params, SyncJobParameter.SYNCGRP));

			jobRec.setSyncGroupBaseDN(getParam(params, SyncJobParameter.SYNCGRPBDN));

			scopestr = getParam(params, SyncJobParameter.SYNCGRPSCP);

			if (scopestr != null && scopestr.trim().length() > 0) {
				try {
					jobRec.setSyncGroupScope(AceSyncJobDetails.AceLdapSearchScope
									.valueOf(scopestr.toUpperCase()));
				}
				catch (IllegalArgumentException ilax) {
					throw new AceMigrationSystemException(
									(decodedStrings[8] + scopestr + decodedStrings[2] + Arrays
													.toString(AceSyncJobDetails.AceLdapSearchScope
																	.values())),
									decodedStrings[5], ilax, new Object[] { scopestr, Arrays
																	.toString(AceSyncJobDetails.AceLdapSearchScope
																					.values()) });
				}

			}

			jobRec.setSyncGroupFilter(getParam(params, SyncJobParameter.SYNCGRPFLT));

			jobRec.setMakeSiteFromGroupOULevel(getBoolParam(params, SyncJobParameter.SYNCGRPSITE));

			jobRec.setDeleteGroupMembershipNotFoundInLDAP(getBoolParam(params, SyncJobParameter.DELGM));

			// The attribute map is loaded only for ACTIVE and SUNONE jobs and only when a map
			// directory is configured. This runs last so that the LDAP type set above is already
			// known.
			if ((jobRec.getLdapType() == AceLdapType.ACTIVE || jobRec
							.getLdapType() == AceLdapType.SUNONE)
							&& ctx.getMigationParams().getAttributeMapDir() != null) {
				applyAttributeMap(ctx, jobRec);
			}
		}
	}

	private static Map<SyncJobParameter, String> parseParams(String paramStr) {
		Map<SyncJobParameter, String> paramMap = new HashMap<SyncJobParameter, String>();
		// Each entry token is parsed on its own, so a later entry with the same key overwrites an
		// earlier one in the map.
		StringTokenizer st = new StringTokenizer(paramStr, entrySeparator);
		while (st.hasMoreTokens()) {
			parseParamPair(paramMap, st.nextToken());
		}
		return paramMap;
	}

	private static String getParam(Map<SyncJobParameter, String> params,
					SyncJobParameter fieldName) {
		return params.get(fieldName);
	}

	private static int getIntParam(Map<SyncJobParameter, String> params,
					SyncJobParameter fieldName) {
		// -1 marks a missing, blank or non-numeric value. For example "389" gives 389, while "
		// 389" gives -1 because the string is not trimmed before parseInt.
		int intval = -1;
		String str = params.get(fieldName);
		if (str != null && str.trim().length() > 0) {
			try {
				intval = Integer.parseInt(str);
			}
			catch (NumberFormatException ignore) {

			}
		}
		return intval;
	}

	private static boolean getBoolParam(Map<SyncJobParameter, String> params,
					SyncJobParameter fieldName) {
		boolean boolval = false;
		String str = params.get(fieldName);
		if (str != null && str.trim().length() > 0) {
			// Any non-blank value other than trueValue, compared ignoring case, gives false.
			boolval = str.equalsIgnoreCase(trueValue);
		}
		return boolval;
	}

	/**
	 * parses the string into key/value pairs and throws an exception if key is unknown
	 * 
	 * @param params Map to place entries into
	 * @param paramStr String to parse
	 */
	private static void parseParamPair(Map<SyncJobParameter, String> params,
					String paramStr) {
		// Only the first and third tokens are used, and tokens after the third are ignored. An
		// entry with fewer than three tokens is dropped without error, while an unknown key
		// throws.
		StringTokenizer st = new StringTokenizer(paramStr, fieldSeparator);
		String key = null, value = null;

		if (st.hasMoreTokens())
			key = st.nextToken();

		if (st.hasMoreTokens())
			st.nextToken(); // skip the token between key and value

		if (st.hasMoreTokens())
			value = st.nextToken();

		if (key != null && key.trim().length() > 0 && value != null) {
			try {
				// valueOf is case-sensitive, so the key must match a SyncJobParameter constant
				// name exactly.
				params.put(SyncJobParameter.valueOf(key), value);
			}
			catch (IllegalArgumentException iax) {
				throw new AceMigrationSystemException(decodedStrings[1] + key + decodedStrings[2]
								+ Arrays.toString(SyncJobParameter.values()), decodedStrings[0],
								iax, new Object[] { key,
												Arrays.toString(SyncJobParameter.values()) });
			}

		}
	}

	public static boolean isSyncJob(ScheduledJob job) {
		// A null job or a null job class gives false instead of throwing.
		return ((job != null) && job.getJobClass() != null && job.getJobClass()
						.equalsIgnoreCase(syncJobClassName));
	}

	/**
	 * Loads the attribute map file named after the LDAP type's map type from the configured
	 * directory and copies thirteen entries into the job's attribute fields. A key absent from the
	 * map sets its field to null through HashMap.get. An InvalidArgumentException from the loader
	 * is rethrown as AceMigrationSystemException with the same message.
	 */
	private static void applyAttributeMap(MigrationContext ctx, AceSyncJobDetails jobRec)
					throws AceMigrationSystemException {

		HashMap<String, String> mapkeys = null;
		PropertyMapLoader loader = new PropertyMapLoader();
		try {
			if (jobRec.getLdapType() == AceLdapType.ACTIVE) {
				mapkeys = loader.loadFromPath(ctx.getMigationParams()
								.getAttributeMapDir()
								+ File.separator + jobRec.getLdapType().getMapType());

			}
			else if (jobRec.getLdapType() == AceLdapType.SUNONE) {
				mapkeys = loader.loadFromPath(ctx.getMigationParams()
								.getAttributeMapDir()
								+ File.separator + jobRec.getLdapType().getMapType());

			}

			// mapkeys stays null for any other LDAP type or when the loader returns null, and then
			// no field is set.
			if (mapkeys != null) {
				jobRec.setChDefaultLogin(mapkeys.get(decodedStrings[15]));
				jobRec.setChLastName(mapkeys.get(decodedStrings[10]));
				jobRec.setChFirstName(mapkeys.get(decodedStrings[21]));
				jobRec.setChGroupMembers(mapkeys.get(decodedStrings[17]));
				jobRec.setChDisabledUser(mapkeys.get(decodedStrings[13]));
				jobRec.setChKey1(mapkeys.get(decodedStrings[9]));
				jobRec.setChData1(mapkeys.get(decodedStrings[20]));
				jobRec.setChKey2(mapkeys.get(decodedStrings[16]));
				jobRec.setChData2(mapkeys.get(decodedStrings[12]));
				jobRec.setChKey3(mapkeys.get(decodedStrings[22]));
				jobRec.setChData3(mapkeys.get(decodedStrings[19]));
				jobRec.setChKey4(mapkeys.get(decodedStrings[14]));
				jobRec.setChData4(mapkeys.get(decodedStrings[11]));

			}
		}
		catch (InvalidArgumentException iae) {
			throw new AceMigrationSystemException(iae.getMessage(), decodedStrings[18], iae,
							new Object[] {});
		}

	}

	// decode the string table
	static {
		// Runs once when the class loads and fills every lookup the scanner reads; each entry is
		// produced by passing its stored text through toDecodeBuffer and then decodeString.
		String[] strings = new String[23];
		syncJobClassName = decodeString(toDecodeBuffer(""));
		strings[0] = decodeString(toDecodeBuffer(""));
		strings[1] = decodeString(toDecodeBuffer(""));
		strings[2] = decodeString(toDecodeBuffer(""));
		strings[3] = decodeString(toDecodeBuffer(""));
		strings[4] = decodeString(toDecodeBuffer(""));
		strings[5] = decodeString(toDecodeBuffer(""));
		strings[6] = decodeString(toDecodeBuffer(""));
		strings[7] = decodeString(toDecodeBuffer(""));
		strings[8] = decodeString(toDecodeBuffer(""));
		strings[9] = decodeString(toDecodeBuffer(""));
		strings[10] = decodeString(toDecodeBuffer(""));
		strings[11] = decodeString(toDecodeBuffer(""));
		strings[12] = decodeString(toDecodeBuffer(""));
		strings[13] = decodeString(toDecodeBuffer(""));
		strings[14] = decodeString(toDecodeBuffer(""));
		strings[15] = decodeString(toDecodeBuffer(""));
		strings[16] = decodeString(toDecodeBuffer(""));
		strings[17] = decodeString(toDecodeBuffer(""));
		strings[18] = decodeString(toDecodeBuffer(""));
		strings[19] = decodeString(toDecodeBuffer(""));
		strings[20] = decodeString(toDecodeBuffer(""));
		strings[21] = decodeString(toDecodeBuffer(""));
		strings[22] = decodeString(toDecodeBuffer(""));
		decodedStrings = strings;
		entrySeparator = "";
		fieldSeparator = "";
		trueValue = decodeString(toDecodeBuffer(""));
	}

	/**
	 * Copies the text into a new char array; a one-character string also has that character XORed
	 * with 'w' before decodeString applies its own masks.
	 */
	private static char[] toDecodeBuffer(String str) {
		char[] buff = str.toCharArray();
		if (buff.length == 1) {
			buff[0] ^= 'w';
		}
		return buff;
	}

	private static String decodeString(char[] toDecodeBuffer) {
		int masks[] = new int[] {53,
						44,
						83,
						80,
						119};

		// Each character is XORed in place with a mask chosen by position modulo five; for example
		// index 6 uses masks[1]. The result is interned, so equal results share one String
		// instance.
		for (int i = 0; i < toDecodeBuffer.length; i++) {
			toDecodeBuffer[i] ^= masks[i % masks.length];
		}
		return (new String(toDecodeBuffer).intern());
	}

}
