/*
 * Imports a legacy authentication-server dump file into the current principal, token and agent
 * stores, using a license key file to decrypt the secret fields and appending a text report of
 * each record. performMigration checks the injected services and opens the report, license reader
 * and a read-only memory map of the dump. It then checks the leading system field and its format
 * version, picks the target identity source and opens a transaction before processTables reads the
 * tables in file order. The principal, token and agent readers share the buffer position, the
 * decryption key, the maps from dump record numbers to new GUIDs and a transaction that
 * checkpointTransaction commits in batches. Table order matters: a header table must supply the
 * key first, principals must come before the tokens assigned to them, and agents before their
 * alternate addresses.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;
import com.rsa.authmgr.admin.acemigrate.data.AceMigrationInfoDTO;
import com.rsa.authmgr.admin.acemigrate.data.AceMigrationParamDTO;
import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.ReplaceTokenDTO;
import com.rsa.authmgr.internal.admin.acemigrate.AceMigration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.policymgt.PinPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.PinPolicySelector;
import com.rsa.authmgr.internal.admin.policymgt.RuntimePolicyLocator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenPINStatus;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.oa.generator.PasswordGenerator2;
import com.rsa.command.CommandException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.data.IdentitySource;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.BufferUnderflowException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Holds the state of one migration run, so an instance must not run two migrations at once. The
 * maps, counters, transaction status and report stream are instance fields that every table reader
 * updates in place.
 */
public class AceMigrator implements AceMigration {

	// Dump format versions accepted by performMigration()

	private static final String formatVersionA = decodeString(encodeChars(""));
	private static final String formatVersionB = decodeString(encodeChars(""));

	/**
	 * Name of the identity source used in mixed migrations when a user cannot be added to the
	 * selected source; it is matched case-sensitively.
	 */
	private static final String defaultIdentitySourceName = decodeString(encodeChars(""));

	/**
	 * Tokens of this type become a static password on the assigned user's AMPrincipal and are not
	 * stored as tokens.
	 */
	private static final int passwordTokenType = 99;
	/**
	 * Used as the batch size in checkpointTransaction: every hundredth counted record forces a
	 * commit even when no immediate commit was asked for.
	 */
	private static final int tokenTypeLimit = 100;

	/**
	 * Opened from the license file path; its key decrypts the per-user key record read from the
	 * header table.
	 */
	private AceKeyFileReader licenseReader = null;
	/**
	 * Set only by readHeader; the principal, token and agent readers take its key to decrypt
	 * secret fields, so it stays null until a header table with field 5 has been read.
	 */
	private UserKeyRecord currentKeyRecord = null;
	/**
	 * Maps the whole dump read-only; every reader advances this one buffer, so its position is
	 * both the parse cursor and the progress count given to the batch job.
	 */
	private MappedByteBuffer dumpBuffer = null;
	/**
	 * Report file, opened in append mode so each run's output is added after earlier runs; it is
	 * closed on success and in every failure path of performMigration.
	 */
	private PrintStream reportStream = null;
	/**
	 * Dump user number to GUID for users whose AMPrincipal was added in this run; tokens look here
	 * first when resolving their assigned user.
	 */
	private HashMap<Integer, GUID> migratedPrincipals = new HashMap<Integer, GUID>();
	/**
	 * Dump user number to GUID for users that already existed, so their tokens can still be
	 * assigned; looked up only after migratedPrincipals misses.
	 */
	private HashMap<Integer, GUID> existingPrincipals = new HashMap<Integer, GUID>();
	/**
	 * Dump agent number to agent GUID, filled by migrateAgents and read by
	 * migrateAlternateIpAddresses; a duplicate agent is stored with a null GUID, so its addresses
	 * are discarded later.
	 */
	private HashMap<Integer, GUID> agentGuids = new HashMap<Integer, GUID>();
	/**
	 * Dump token number to tokens that replace or are replaced by another, collected during
	 * migrateTokens and linked in one call by migrateReplacedTokens.
	 */
	private HashMap<Integer, PendingToken> pendingTokens = new HashMap<Integer, PendingToken>();
	/**
	 * Counters for the run, updated by every reader, printed at the end of the report and returned
	 * to the caller.
	 */
	private AceMigrationInfoDTO migrationInfo = new AceMigrationInfoDTO();
	private PrincipalAdministration principalAdministration = null;
	private AMPrincipalAdministration amPrincipalAdministration = null;
	private TokenAdministration tokenAdministration = null;
	private AgentAdministration agentAdministration = null;
	private AgentLocator agentLocator = null;
	private HostAdministration hostAdministration = null;
	private IdentitySourceAdministration identitySourceAdministration = null;
	private PlatformTransactionManager transactionManager = null;
	private PinPolicyEvaluator pinPolicyEvaluator = null;
	private PinPolicySelector tokenPolicyEvaluator = null;
	private RuntimePolicyLocator runtimePolicyLocator = null;
	/**
	 * The open transaction, or null after manageTransaction(false); readers mark it rollback-only
	 * to discard the current record's writes.
	 */
	private TransactionStatus transactionStatus = null;
	/**
	 * Each transaction is started as a new one rather than joining a caller's transaction, so
	 * commits made during the run do not wait for the outer work.
	 */
	private DefaultTransactionDefinition transactionDefinition = new DefaultTransactionDefinition(
					DefaultTransactionDefinition.PROPAGATION_REQUIRES_NEW);

	/**
	 * Records counted since the last commit; checkpointTransaction increments it and resets it to
	 * zero, and the existing-user paths decrement it to take back the count for a record that
	 * wrote nothing.
	 */
	private int batchCounter = 0;
	private GUID identitySourceGuid = null;
	/**
	 * Looked up lazily and cached on the first mixed-migration fallback.
	 */
	private GUID defaultIdentitySourceGuid = null;
	private GUID securityDomainGuid = null;
	/**
	 * Read once when the migrator is built, so the name recorded as last updater is the principal
	 * in the security context at construction time, not at the time of the call.
	 */
	private String currentUserName = SecurityContext.getCurrentPrincipal().getName();
	/**
	 * Name of the open report section, so endSection can print the matching closing line.
	 */
	private String currentStatus = new String();
	private IdentitySource identitySource = null;
	/**
	 * Null when performMigration is called directly; when set, it supplies the batch job for
	 * progress, the job id and cancellation checks.
	 */
	private AceMigrationJobRunner migrationContext = null;
	/**
	 * True when writes were made since the last commit; checkpointTransaction starts a new
	 * transaction only when it is set, and the finally block in performMigration closes the
	 * transaction only when it is set.
	 */
	private boolean needsCommit = false;
	/**
	 * When true, a user rejected by the selected identity source with the key in messages[72] is
	 * added to the default identity source instead of being skipped.
	 */
	private boolean mixedMigration = false;

	/**
	 * Supplies default clock precision, windows, add-PIN and keypad settings by form factor for
	 * tokens whose dump record left them zero.
	 */
	private AceTokenProfileTable windowCalculator = new AceTokenProfileTable();

	/**
	 * Transaction timeout of 8 * 60 * 60 = 28800 seconds, set on the definition before the first
	 * transaction is opened.
	 */
	private static final int sessionTimeoutSeconds = 8 * 60 * 60;
	/**
	 * Length of the random password given to each newly added principal.
	 */
	private static final int generatedPasswordLength = 16;

	protected static TraceLog traceLog;

	/**
	 * Report and exception texts indexed by number throughout the class; each entry is built at
	 * class load by passing a literal through encodeChars and then decodeString.
	 */
	private static String[] messages = {
		decodeString(encodeChars("")), // 0
		decodeString(encodeChars("")), // 1
		decodeString(encodeChars("")), // 2
		decodeString(encodeChars("")), // 3
		decodeString(encodeChars("")), // 4
		decodeString(encodeChars("")), // 5
		decodeString(encodeChars("")), // 6
		decodeString(encodeChars("")), // 7
		decodeString(encodeChars("")), // 8
		decodeString(encodeChars("")), // 9
		decodeString(encodeChars("")), // 10
		decodeString(encodeChars("")), // 11
		decodeString(encodeChars("")), // 12
		decodeString(encodeChars("")), // 13
		decodeString(encodeChars("")), // 14
		decodeString(encodeChars("")), // 15
		decodeString(encodeChars("")), // 16
		decodeString(encodeChars("")), // 17
		decodeString(encodeChars("")), // 18
		decodeString(encodeChars("")), // 19
		decodeString(encodeChars("")), // 20
		decodeString(encodeChars("")), // 21
		decodeString(encodeChars("")), // 22
		decodeString(encodeChars("")), // 23
		decodeString(encodeChars("")), // 24
		decodeString(encodeChars("")), // 25
		decodeString(encodeChars("")), // 26
		decodeString(encodeChars("")), // 27
		decodeString(encodeChars("")), // 28
		decodeString(encodeChars("")), // 29
		decodeString(encodeChars("")), // 30
		decodeString(encodeChars("")), // 31
		decodeString(encodeChars("")), // 32
		decodeString(encodeChars("")), // 33
		decodeString(encodeChars("")), // 34
		decodeString(encodeChars("")), // 35
		decodeString(encodeChars("")), // 36
		decodeString(encodeChars("")), // 37
		decodeString(encodeChars("")), // 38
		decodeString(encodeChars("")), // 39
		decodeString(encodeChars("")), // 40
		decodeString(encodeChars("")), // 41
		decodeString(encodeChars("")), // 42
		decodeString(encodeChars("")), // 43
		decodeString(encodeChars("")), // 44
		decodeString(encodeChars("")), // 45
		decodeString(encodeChars("")), // 46
		decodeString(encodeChars("")), // 47
		decodeString(encodeChars("")), // 48
		decodeString(encodeChars("")), // 49
		decodeString(encodeChars("")), // 50
		decodeString(encodeChars("")), // 51
		decodeString(encodeChars("")), // 52
		decodeString(encodeChars("")), // 53
		decodeString(encodeChars("")), // 54
		decodeString(encodeChars("")), // 55
		decodeString(encodeChars("")), // 56
		decodeString(encodeChars("")), // 57
		decodeString(encodeChars("")), // 58
		decodeString(encodeChars("")), // 59
		decodeString(encodeChars("")), // 60
		decodeString(encodeChars("")), // 61
		decodeString(encodeChars("")), // 62
		decodeString(encodeChars("")), // 63
		decodeString(encodeChars("")), // 64
		decodeString(encodeChars("")), // 65
		decodeString(encodeChars("")), // 66
		decodeString(encodeChars("")), // 67
		decodeString(encodeChars("")), // 68
		decodeString(encodeChars("")), // 69
		decodeString(encodeChars("")), // 70
		decodeString(encodeChars("")), // 71
		decodeString(encodeChars("")), // 72
		decodeString(encodeChars("")), // 73
		decodeString(encodeChars("")), // 74
		decodeString(encodeChars("")), // 75
		decodeString(encodeChars("")), // 76
		decodeString(encodeChars("")), // 77
		decodeString(encodeChars("")), // 78
		decodeString(encodeChars("")), // 79
		decodeString(encodeChars("")), // 80
		decodeString(encodeChars("")), // 81
		decodeString(encodeChars("")), // 82
		decodeString(encodeChars("")), // 83
		decodeString(encodeChars("")), // 84
		decodeString(encodeChars("")), // 85
		decodeString(encodeChars("")), // 86
		decodeString(encodeChars("")), // 87
		decodeString(encodeChars("")), // 88
		decodeString(encodeChars("")), // 89
		decodeString(encodeChars("")), // 90
		decodeString(encodeChars("")), // 91
		decodeString(encodeChars("")), // 92
		decodeString(encodeChars("")), // 93
		decodeString(encodeChars("")), // 94
	};

	static {
		// The logger name is built with the same two helpers as the message table, which is
		// initialised earlier in the same static order.
		traceLog = TraceLog.getTraceLogger(decodeString(encodeChars("")));
	}

	// public instance methods

	public AceMigrator() {
	}

	/**
	 * Records the job so reports, progress and cancellation can use it, then runs the migration
	 * with the job's parameters.
	 */
	public AceMigrationInfoDTO performMigrationFromRequest(AceMigrationJobRunner migrationJob)
					throws AceMigrationException, DataNotFoundException, InvalidArgumentException,
					CommandException {
		migrationContext = migrationJob;
		return performMigration(migrationJob.getParamDTO());
	}

	/**
	 * Returns the shared migrationInfo counters after the run; the report file is opened before
	 * anything is read, so a bad report path fails before the dump is touched.
	 */
	public AceMigrationInfoDTO performMigration(AceMigrationParamDTO param)
					throws AceMigrationException, InvalidArgumentException, CommandException {
		String licenseFile = param.getLicenseFileName();
		String dataFile = param.getDumpFileName();
		String identityName = param.getIdentitySource();
		String reportFile = param.getOutputFileName();

		mixedMigration = param.isMixedMigration();

		// The policy services are not checked here; they are only used for the PIN check in
		// migrateTokens, whose failures are reported rather than thrown.
		if (agentAdministration == null ||
						principalAdministration == null ||
						amPrincipalAdministration == null ||
						tokenAdministration == null ||
						agentLocator == null ||
						hostAdministration == null ||
						identitySourceAdministration == null ||
						transactionManager == null) {
			throw new AceMigrationException(messages[20], messages[18]);
		}

		FileChannel dataFileChannel = null;

		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}

		try {
			// The true argument appends, so one report file can collect several runs.
			reportStream = new PrintStream(new FileOutputStream(new File(reportFile), true));
		}
		catch (Exception exc) {
			throw new AceMigrationException(messages[16] + exc.toString(),
							messages[14], new Object[] { new String(reportFile) });
		}

		try {
			// A form feed separates this run's report from earlier runs appended to the same file.
			reportStream.println("\f");
			reportStream.println(messages[11]);
			reportStream.println(messages[9] +
							DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date()));
			if (migrationContext != null) {
				reportStream.println("");
				reportStream.println(messages[29] + migrationContext.getBatchJob().getId().getId());
			}
			reportStream.println("");
			reportStream.println(messages[27] + licenseFile);
			reportStream.println(messages[25] + dataFile);
			reportStream.println("");

			licenseReader = new AceKeyFileReader(licenseFile);

			try {
				File file = new File(dataFile);
				dataFileChannel = new FileInputStream(file).getChannel();
				// The whole file is mapped at once; file.length() fixes the mapped size, so
				// progress totals are byte counts of the dump.
				dumpBuffer = dataFileChannel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
				if (migrationContext != null) {
					// Total work is given as bytes; checkpointTransaction later reports the buffer
					// position as the finished number against it.
					migrationContext.getBatchJob().setTotalNumber(dumpBuffer.remaining());
				}
			}
			catch (Exception exc) {
				throw new AceMigrationException(exc.toString(), messages[14],
								new Object[] { new String(dataFile) });
			}

			// Reads the first field straight from the buffer; the dump must open with the system
			// data field carrying the format version.
			AceMigrationField field = new AceMigrationField(dumpBuffer);

			// the dump must start with the system data field (-16)
			if (field.getFieldID() != -16) {
				throw new AceMigrationException(messages[24] + String.valueOf(field.getFieldID()) + messages[23] +
								String.valueOf(-16) +
								"", messages[6]);
			}

			if (!field.getString().equals(formatVersionA) && !field.getString().equals(formatVersionB)) {
				throw new AceMigrationException(messages[22] + field.getString() +
								messages[23] + formatVersionA + messages[21] + formatVersionB +
								"", messages[19], new Object[] { new String(field.getString()) });
			}

			reportStream.println(messages[17] + field.getString());
			reportStream.println("");

			reportStream.println(messages[15] + identityName);
			reportStream.println("");

			// Must run before any table reader, since they all use the identity source and
			// security domain GUIDs it sets.
			selectIdentitySource(identityName);

			// The timeout must be set before manageTransaction opens the first transaction, since
			// the definition is read when a transaction is created.
			transactionDefinition.setTimeout(sessionTimeoutSeconds);
			// Opens the first transaction; transactionStatus is null before this, and
			// checkpointTransaction reads it for rollback-only.
			manageTransaction(true);

			// Reads all tables until the buffer ends, the alternate-address table is done or a
			// skipped table has no end marker.
			processTables();

			// Setting the channel to null keeps the failure paths from closing it a second time.
			dataFileChannel.close();
			dataFileChannel = null;

			reportStream.println("");
			reportStream.println(messages[13]);
			migrationInfo.printSummary(reportStream);

			reportStream.close();
		}
		catch (AceMigrationException ame) {
			reportStream.println();
			reportStream.println(messages[12] + ame.toString());

			if (dataFileChannel != null) {
				try {
					dataFileChannel.close();
				}
				catch (Exception exc) {
					reportStream.println(messages[10] + exc.toString());
				}
			}

			reportStream.close();
			throw ame;
		}

		catch (BufferUnderflowException buf) {
			reportStream.println();
			reportStream.println(messages[8]);

			if (dataFileChannel != null) {
				try {
					dataFileChannel.close();
				}
				catch (Exception exc) {
					reportStream.println(messages[10] + exc.toString());
				}
			}

			reportStream.close();

			String message = messages[7];
			throw new AceMigrationException(messages[28] + message, messages[18]);
		}

		catch (Exception exc) {
			reportStream.println();
			reportStream.println(messages[12] + exc.toString());

			if (dataFileChannel != null) {
				try {
					dataFileChannel.close();
				}
				catch (Exception exc2) {
					reportStream.println(messages[10] + exc2.toString());
				}
			}

			reportStream.close();
			throw new AceMigrationException(messages[26] + exc.toString(), messages[18]);
		}

		finally {
			// Runs on success and failure, committing or rolling back the open transaction and
			// leaving transactionStatus null.
			if (needsCommit) {
				manageTransaction(false);
			}
		}
		// Trace exit runs only on the success path, since every catch block rethrows.
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}
		return migrationInfo;
	}

	// private methods

	private void selectIdentitySource(String identityName)
					throws AceMigrationException, InvalidArgumentException, CommandException {
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}

		// Matching is case-insensitive and stops at the first source whose name matches.
		IdentitySource[] identitySources = identitySourceAdministration.getIdentitySources();
		try {
			for (int i = 0; i < identitySources.length; i++) {
				if (identitySources[i].getName().equalsIgnoreCase(identityName)) {
					identitySource = identitySources[i];
					break;
				}
			}
		}
		catch (Exception e) {
			// Any failure while scanning the names is turned into an InvalidArgumentException.
			throw new InvalidArgumentException(messages[1] + e.toString(), messages[0], new Object[0]);
		}

		// No match leaves identitySource null and stops the migration before any data is written.
		if (identitySource == null) {
			throw new InvalidArgumentException(messages[2] +
							identityName, messages[0], new Object[0]);
		}

		identitySourceGuid = identitySource.getGuid();
		// Principals, tokens and agents are all created in the security domain of the chosen
		// identity source.
		securityDomainGuid = identitySource.getSecurityDomainGuid();

		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}

	}

	/**
	 * Main loop to iterate through the tables in the file.
	 * When data is available and a new table in the file
	 * is detected the main data processor is called.
	 * 
	 */
	private void processTables() throws AceMigrationException {
		// Set when the table loop must end even though bytes remain: after the alternate-address
		// table, or when skipTable found no end marker.
		boolean loopTable = false;

		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}

		// The first table id comes from the table end field that follows the system field.
		int nextHeaderID = getNextTableID();

		// Each handler consumes one table and returns the id carried by the end field that closes
		// it, which selects the next handler.
		do {
			switch (nextHeaderID) {
			case 1:
				nextHeaderID = readHeader();
				break;
			case 3:
				nextHeaderID = migratePrincipals();
				break;
			case 5:
				nextHeaderID = migrateTokens();
				break;
			case 12:
				nextHeaderID = migrateAgents();
				break;
			// The alternate-address table ends the loop, so any tables after it are not read.
			case 14:
				nextHeaderID = migrateAlternateIpAddresses();
				loopTable = true;
				break;
			default:
				// Unknown table ids are passed over; skipTable returns 0 when it reaches the end
				// of the buffer without an end marker, which stops the loop.
				nextHeaderID = skipTable();
				loopTable = nextHeaderID == 0;
				break;
			}
		}
		while (dumpBuffer.hasRemaining() && !loopTable);

		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}
	}

	// field ID -2 ends a table, -1 ends a record

	private int readHeader() throws AceMigrationException {
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}
		AceMigrationField field = new AceMigrationField();

		do {
			field.readFrom(dumpBuffer);

			if (field.getFieldID() == -2) {
				break;
			}
			else if (field.getFieldID() != -1) {
				switch (field.getFieldID()) {
				case 5:
					// Replaces any earlier key record; the principal, token and agent readers use
					// whichever one was read last.
					currentKeyRecord = new UserKeyRecord(
									field.getString(), licenseReader.getKey());
					break;
				default:
					break;
				}
			}
		}
		while (dumpBuffer.hasRemaining());

		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}
		// The table end field's integer is the id of the next table; if the buffer ran out first,
		// this is the last field read.
		return field.getInt();
	}

	/**
	 * Opens a report section and remembers its name for endSection; when a job is attached, the
	 * progress message names the section.
	 */
	private void beginSection(String sectionName) {
		reportStream.println(messages[93] + sectionName + messages[88]);
		reportStream.println();
		currentStatus = sectionName;
		if (migrationContext != null) {
			migrationContext.getBatchJob().setProgressMsg(messages[92] + sectionName);
		}
	}

	private void endSection() {
		reportStream.println();
		reportStream.println(messages[87] + currentStatus + messages[88]);
		reportStream.println();
	}

	/**
	 * Reads user records up to the table end; for each it finds, registers or adds a principal and
	 * then adds the AMPrincipal with the secrets decrypted from field 13. It returns the next
	 * table id from the end field.
	 */
	private int migratePrincipals() throws AceMigrationException {
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}
		AceMigrationField field = new AceMigrationField();

		beginSection(messages[80]);
		reportStream.println(messages[78]);
		reportStream.println(messages[76]);

		// Each pass handles one record; the record variables are reset here so fields from one
		// user never carry into the next.
		records:
		while (true) {
			int currentNumber = 0;
			AceUserSecretRecord secretRecordHolder = null;
			GUID principalGuid = null;
			boolean includeDate = false;
			Principal principal = new Principal();
			AMPrincipal amPrin = new AMPrincipal();
			int currentDAdataVersion = 0;

			// Counts the record toward the batch size and checks for cancellation before reading
			// it.
			checkpoint();

			while (true) {
				field.readFrom(dumpBuffer);

				if (field.getFieldID() == -2) {
					break records;
				}
				else if (field.getFieldID() == -1) {
					break;
				}
				else {
					switch (field.getFieldID()) {
					case 13:
						// Decrypted with the key from the header table; a user record needs this
						// field, since the secrets are read from it after the principal is
						// resolved.
						secretRecordHolder = new AceUserSecretRecord(field.getString(), currentKeyRecord.getKey());
						break;
					case 1:
						principal.setLastName(field.getString());
						break;
					case 2:
						principal.setFirstName(field.getString());
						break;
					case -9:
						principal.setUserID(field.getString());
						break;
					case -3:
						// The dump's user number, used as the key that links this user to tokens
						// in the token table.
						currentNumber = field.getInt();
						break;
					case -10:
						amPrin.setDefaultShell(field.getString());
						break;
					case 3:
						// Field 3 decides whether the start and expiration dates in fields 4 and 5
						// are kept; it must come before them in the record to take effect.
						includeDate = field.getBool();
						break;
					case 4:
						if (includeDate) {
							principal.setStartDate(adjustToLocalTime(field.getDate()));
						}
						break;
					case 5:
						if (includeDate) {
							principal.setExpirationDate(adjustToLocalTime(field.getDate()));
						}
						break;
					case 7:
						principal.setLastUpdatedOn(field.getDate());
						break;
					case 14:
						amPrin.setEacExpiresOn(adjustToLocalTime(field.getDate()));
						break;
					case 15:
						amPrin.setDaDataVersion(field.getInt());
						break;
					case 16:
						amPrin.setWindowsPasswordModifiedDate(field.getDate());
						break;
					case 17:
						amPrin.setUserSecretUpdated(field.getDate());
						break;
					case -60:
					case -38:
					case -36:
					case -35:
					case -27:
					case -23:
					case -22:
					case 6:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
						break;
					default:
						// Unexpected field ids are noted in the report and the record goes on.
						reportStream.println(messages[74] + String.valueOf(field.getFieldID()));
						break;
					}
					// Ends the record early if the buffer is used up without a record end field.
					if (!dumpBuffer.hasRemaining()) {
						break;
					}
				}
			}

			// The dump's update time from field 7 is replaced by the migration time and user.
			principal.setLastUpdatedBy(currentUserName);
			principal.setLastUpdatedOn(new Date());
			principal.setEnabled(true);
			reportStream.print(StringUtils.rightPad(principal.getUserID(), 16) +
							" " + StringUtils.rightPad(principal.getLastName() + messages[70] +
											principal.getFirstName(), 40) + " ");

			// Searches the selected identity source for the user id, asking for at most one match.
			Filter query = Filter.equal(messages[85], principal.getUserID());

			principalRecord:
			{
				Principal matches[];

				try {
					matches = principalAdministration.search(identitySourceGuid, query, 1, null);
					if (matches.length == 1) {
						principalGuid = matches[0].getGuid();
						// A principal already migrated earlier in this run is skipped, so a user
						// number appearing twice does not add two AMPrincipals.
						if (migratedPrincipals.containsValue(principalGuid)) {
							break principalRecord;
						}
						else if (!matches[0].isRegistrationFlag()) {
							// A found but unregistered principal is registered with the security
							// domain, and the register call's GUID replaces the one from the
							// search.
							principalGuid = principalAdministration.register(
											securityDomainGuid, identitySourceGuid, principalGuid);
							needsCommit = true;
							checkpointTransaction(true);
						}
					}
				}

				catch (com.rsa.common.InvalidArgumentException iae) {
					// The exception with this key is treated as an existing user: the record is
					// kept in existingPrincipals so its tokens can still be assigned, and the
					// batch count for this record is taken back.
					if (iae.getMessageKey().equals(messages[84])) {
						existingPrincipals.put(new Integer(currentNumber), principalGuid);
						migrationInfo.incrExistingUsersMatched();
						--batchCounter;
						reportStream.println();
						break principalRecord;
					}
					throw new AceMigrationException(messages[26] + iae.toString(), messages[0]);
				}
				catch (Exception exc) {
					throw new AceMigrationException(messages[26] + exc.toString(), messages[0]);
				}

				// With one match the existing principal is used and only a name mismatch is
				// reported; with no match a new principal is added.
				boolean oneNameMatched = (matches.length == 1);
				if (oneNameMatched && matches.length > 0) {
					if (matches[0].getFirstName() != null &&
									principal.getFirstName() != null) {
						if (!matches[0].getFirstName().equalsIgnoreCase(principal.getFirstName()) ||
										!matches[0].getLastName().equalsIgnoreCase(principal.getLastName())) {
							reportStream.print(messages[82] + matches[0].getLastName() + messages[70] +
											matches[0].getFirstName() + "");
						}
					}
					else {
						reportStream.print(messages[77]);
					}
					migrationInfo.incrExistingUsersMatched();
					reportStream.println();
				}
				else {
					try {
						// New principals get a random 16-character password, since the dump
						// carries none for the identity source.
						principal.setPassword(String.valueOf(
										PasswordGenerator2.generate(generatedPasswordLength, true, true, true)));

						principalGuid = principalAdministration.add(
										securityDomainGuid, identitySourceGuid, principal);
						needsCommit = true;
						checkpointTransaction(true);

						reportStream.print(messages[75]);
						reportStream.println();
					}
					catch (DuplicateDataException dde) {
						reportStream.println(messages[73]);
						reportStream.println();
						break principalRecord;
					}

					catch (com.rsa.common.InvalidArgumentException iae) {
						// Only this message key triggers the fallback to the default identity
						// source; any other invalid-argument key skips the record with a report
						// line.
						if (iae.getMessageKey().equals(messages[72])) {
							if (mixedMigration) {
								try {
									// The default source is found by exact name only once; later
									// fallbacks reuse the cached GUID.
									if (defaultIdentitySourceGuid == null) {
										IdentitySource idSources[] = null;
										idSources = identitySourceAdministration.getIdentitySources();
										for (int i = 0; i < idSources.length; i++) {
											if (idSources[i].getName().equals(defaultIdentitySourceName)) {
												defaultIdentitySourceGuid = idSources[i].getGuid();
												break;
											}
										}

										principalGuid = principalAdministration.add(securityDomainGuid,
														defaultIdentitySourceGuid, principal);
										reportStream.println(messages[86]);
										reportStream.println();
										needsCommit = true;
										checkpointTransaction(true);
									}
									else {
										principalGuid = principalAdministration.add(
														securityDomainGuid, defaultIdentitySourceGuid, principal);
										needsCommit = true;
										checkpointTransaction(true);
										reportStream.println(messages[86]);
										reportStream.println();
									}
								}
								catch (DuplicateDataException dde) {
									reportStream.println(messages[73]);
									reportStream.println();
									break principalRecord;
								}
								catch (Exception exc) {
									throw new AceMigrationException(messages[26] + iae.toString(), messages[0]);
								}
							}
							else {
								reportStream.println(
												messages[83]);
								break principalRecord;
							}
						}
						else {
							reportStream.println(
											messages[81] + principal.getUserID() + messages[79]);
							reportStream.println();
							break principalRecord;
						}
					}

					catch (Exception exc) {
						throw new AceMigrationException(messages[26] + exc.toString(), messages[0]);
					}
				}

				// The AMPrincipal shares the principal's GUID, which ties the two records
				// together.
				amPrin.setId(principalGuid);

				String eaPasscode = secretRecordHolder.getEAPasscode();
				amPrin.setEmergencyAccessPasscode(eaPasscode);

				if (eaPasscode != null && !"".equals(eaPasscode)) {
					// A passcode that does not fit the generator's rules is kept, but the user is
					// flagged to download a new one.
					if (!PasswordGenerator2.matches(eaPasscode, true, true, true)) {
						amPrin.setDownloadNewEaPasscode(true);
					}
				}

				if (secretRecordHolder.isLoginPasswordSet()) {
					amPrin.setWindowsPassword(secretRecordHolder.getLoginPassword());
				}

				if (secretRecordHolder.isUserSecretSet()) {
					amPrin.setUserSecret(secretRecordHolder.getCurrentUserSecret());
					amPrin.setUserSecretVersion(secretRecordHolder.getUserSecretVersion());
					amPrin.setNextUserSecret(secretRecordHolder.getNextUserSecret());
				}

				try {
					amPrincipalAdministration.add(amPrin);
				}
				catch (DuplicateDataException dde) {
					existingPrincipals.put(new Integer(currentNumber), principalGuid);
					--batchCounter;
					transactionStatus.setRollbackOnly();
					manageTransaction(true);
					break principalRecord;
				}
				catch (Exception exc) {
					throw new AceMigrationException(messages[26] + exc.toString(), messages[18]);
				}

				// Only users whose AMPrincipal was added reach this map, so tokens resolve their
				// GUIDs here first.
				migratedPrincipals.put(new Integer(currentNumber), principalGuid);
				migrationInfo.incrUsersMigrated();

				needsCommit = true;
				checkpointTransaction(true);

				reportStream.println();
			}

			if (!dumpBuffer.hasRemaining()) {
				break;
			}
		}
		endSection();
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}
		// Returns the integer of the last field read, which is the next table id when the table
		// end was reached.
		return field.getInt();
	}

	/**
	 * Reads token records up to the table end, decrypts each token's secret record, then stores it
	 * as a token or, for type 99, as a static password on the assigned user. Tokens in a
	 * replacement pair are collected and linked once the table is done.
	 */
	private int migrateTokens() throws AceMigrationException {
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}
		AceMigrationField field = new AceMigrationField();

		beginSection(messages[61]);
		reportStream.println(messages[60]);
		reportStream.println(messages[58]);

		records:
		while (true) {
			GUID tokenGuid = null;
			Token token = new Token();
			// Replacement mode starts at 0 and is set to 0 again before adding, so a migrated
			// token never starts in replacement mode.
			token.setReplacementMode(0);

			AMPrincipal amPrin = null;
			String principalName = new String("");
			int currentTokenNumber = 0;
			int assignedUserNumber = 0;
			int replacingFlag = 0;
			int replacedByTokenNumber = 0;
			GUID assignedUserGuid = null;

			AceTokenRecord deserializedTokenRecord = null;

			checkpoint();

			while (true) {
				field.readFrom(dumpBuffer);

				if (field.getFieldID() == -2) {
					break records;
				}

				else if (field.getFieldID() == -1) {
					break;
				}
				else {
					switch (field.getFieldID()) {
					case -4:
						currentTokenNumber = field.getInt();
						break;
					case -3:
						assignedUserNumber = field.getInt();
						break;
					case -24:
						token.setSerialNumber(field.getString());
						break;
					case 1:
						token.setTokenCodeLength(field.getInt());
						break;
					case 2:
						token.setTokenCodeInterval(field.getInt());
						break;
					case 3:
						token.setTokenStartDate(field.getDate());
						break;
					case 4:
						token.setTokenShutdownDate(field.getDate());
						break;
					case 5:
						token.setLastLoginDate(adjustToLocalTime(field.getDate()));
						break;
					case 6:
						token.setTokenType(field.getInt());
						break;
					case 7:
						token.setHexDisplay(field.getBool());
						break;
					case 8:
						token.setEnabled(field.getBool());
						break;
					case 9:
						token.setNewPinMode(field.getBool());
						break;
					case 10:
						token.setNextTokenCodeMode(field.getInt() > 0);
						break;
					case 11:
						token.setBadTokenCodeCount(field.getInt());
						break;
					case 13:
						token.setPinModifiedDate(field.getDate());
						break;
					case 14:
						token.setEnabledDate(field.getDate());
						break;
					case 15:
						token.setLastUpdatedOn(field.getDate());
						break;
					case 16:
						// Decrypted with the header's key; every token record must have it, as
						// checked after the record is read.
						deserializedTokenRecord = new AceTokenRecord(field.getString(), currentKeyRecord.getKey());
						break;
					case 17:
						token.setTokenLost(field.getBool());
						break;
					case 18:
						token.setTokenTempStatusExpiryDate(field.getDate());
						break;
					case 12:
					case 19:
						break;
					case 20:
						// Non-zero when this token replaces another; such tokens are not linked to
						// the user directly.
						replacingFlag = field.getInt();
						break;
					case 21:
						// Dump number of the token that replaces this one, used to pair tokens in
						// migrateReplacedTokens.
						replacedByTokenNumber = field.getInt();
						break;
					case 22:
						token.setSoftidCopyProtected(field.getBool());
						break;
					case 23:
						token.setSoftidDeployed(field.getBool());
						break;
					case 24:
						token.setSoftidCount(field.getInt());
						break;
					case 25:
						token.setSoftidDeviceType(String.valueOf(field.getInt()));
						break;
					case 26:
						// The dump gives the seed length in bits, stored here in bytes: 128
						// becomes 16.
						token.setSeedLength(field.getInt() / 8);
						break;
					case 27:
						token.setKeypad(field.getBool());
						break;
					case 28:
						token.setLocalPin(field.getBool());
						break;
					case 29:
						token.setFormFactor(field.getLong());
						break;
					case 30:
						token.setTokenVersion(field.getInt());
						break;
					case 31:
						token.setPinType(field.getInt());
						break;
					case 32:
						token.setFirstLogin(field.getBool());
						break;
					case 33:
						token.setTokenAssignedDate(adjustToLocalTime(field.getDate()));
						break;
					case 34:
						token.setDaDataDownloaded(field.getBool());
						break;
					case 35:
						token.setEacExpiresOn(adjustToLocalTime(field.getDate()));
						break;
					case 36:
						token.setLastDaCodeTime(field.getDate());
						break;
					case 37:
						// A true flag maps to lost mode 1 and a false flag to lost mode 3.
						if (field.getBool()) {
							token.setLostMode(1);
						}
						else {
							token.setLostMode(3);
						}
						break;
					case 38:
						token.setTempTokenCodeChangeDate(field.getDate());
						break;
					default:
						reportStream.println(messages[71] + String.valueOf(field.getFieldID()));
						break;
					}
					if (!dumpBuffer.hasRemaining()) {
						break;
					}
				}
			}

			if (deserializedTokenRecord == null) {
				throw new AceMigrationException(messages[68], messages[66]);
			}

			// The offset is the secret record's synch value in whole code intervals: synch 120
			// with a 60-second interval gives offset 2. Field 2 must have set a non-zero interval
			// or the division throws.
			token.setOffset(deserializedTokenRecord.getSynch() / token.getTokenCodeInterval());

			// A token with no assigned user (user number 0) keeps no PIN.
			token.setPin((assignedUserNumber == 0) ? null :
							deserializedTokenRecord.getPin());

			token.setSmallWindow(deserializedTokenRecord.getSmallWindow());
			token.setMediumWindow(deserializedTokenRecord.getMediumWindow());
			token.setLargeWindow(deserializedTokenRecord.getBigWindow());
			token.setSiteDerivedSeed(deserializedTokenRecord.getSiteDerivedSeed());
			token.setTimeDerivedSeed(deserializedTokenRecord.getTimeDerivedSeed());
			token.setMode(deserializedTokenRecord.getMode());
			token.setPinAdded(deserializedTokenRecord.getAddPinToToken());
			token.setAlgorithm(deserializedTokenRecord.getAlgor());
			token.setClockPrecision(deserializedTokenRecord.getClockPrecision());
			token.setTemporaryTokenCode(deserializedTokenRecord.getLostTokenPassword());
			token.setSeedProtection(deserializedTokenRecord.getSeedProtection());
			token.setSoftidPassword(deserializedTokenRecord.getSoftIDPassword());

			String eaTokencode = deserializedTokenRecord.getEaTokencode();
			token.setEmergencyAccessTokenCode(eaTokencode);

			if (eaTokencode != null && !"".equals(eaTokencode)) {
				// An emergency tokencode that does not fit the generator's rules is kept, but the
				// token is flagged to download a new one.
				if (!PasswordGenerator2.matches(eaTokencode, true, true, true)) {
					token.setDownloadNewEaTokenCode(true);
				}
			}

			byte serial[] = deserializedTokenRecord.getSeed();
			byte seed[] = new byte[token.getSeedLength()];

			// Only the first seedLength bytes of the decrypted seed are kept; the decrypted array
			// must hold at least that many bytes, or arraycopy throws and the migration stops.
			System.arraycopy(serial, 0, seed, 0, seed.length);
			token.setSeed(seed);

			if (token.getLastLoginDate() == null) {
				// Without a last-login date from field 5, one is taken from the secret record,
				// using the token's code interval.
				token.setLastLoginDate(deserializedTokenRecord.getTokenDate(token.getTokenCodeInterval()));
			}

			token.setNotes(messages[45]);
			token.setSecurityDomainId(securityDomainGuid);

			// Tokens not already in new PIN mode have their PIN checked against the security
			// domain's policy and are put in new PIN mode if it fails; a failed check is only
			// reported.
			if (!token.isNewPinMode()) {
				try {
					RuntimeTokenPolicy securityPolicy = runtimePolicyLocator.locateTokenPolicyBySecurityDomain(securityDomainGuid);
					RuntimeProtectedSecretPolicy pinPolicy = tokenPolicyEvaluator.selectPinPolicy(securityPolicy, token);
					token.setLastPolicyPinCheckId(securityPolicy.getId());

					boolean newPinMode = pinPolicyEvaluator.checkPin(pinPolicy, token);
					if (newPinMode) {
						reportStream.print(messages[63] + token.getSerialNumber() + messages[62]);
						token.setNewPinMode(newPinMode);
					}
				}
				catch (Exception exc) {
					reportStream.print(messages[59] + token.getSerialNumber());
				}
			}

			Principal assignedUser = null;
			AMPrincipal amPrinClone = null;

			// The assigned user is looked up first among users migrated in this run, then among
			// existing users; a user in neither map leaves the token unassigned.
			if (assignedUserNumber != 0) {
				assignedUserGuid = migratedPrincipals.get(
								new Integer(assignedUserNumber));

				if (assignedUserGuid == null) {
					try {
						assignedUserGuid = existingPrincipals.get(
										new Integer(assignedUserNumber));
						if (assignedUserGuid != null) {
							assignedUser = principalAdministration.lookup(assignedUserGuid);
							// No clone is taken for an existing user, so the update for a password
							// token gets a null original.
							amPrin = amPrincipalAdministration.lookup(assignedUserGuid);
						}
						else {
							migrationInfo.incrTokensUnassigned();
						}
					}

					catch (Exception exc) {
						throw new AceMigrationException(messages[57] + exc.toString(), messages[6]);
					}
				}
				else {
					try {
						assignedUser = principalAdministration.lookup(assignedUserGuid);
						amPrin = amPrincipalAdministration.lookup(assignedUserGuid);
						amPrinClone = Converter.cloneForUpdate(amPrin);
					}

					catch (Exception exc) {
						throw new AceMigrationException(messages[57] + exc.toString(), messages[6]);
					}
					principalName = assignedUser.getLastName() + messages[70] + assignedUser.getFirstName();
				}
			}

			// Password tokens are not stored as tokens; with no assigned user they are dropped and
			// counted as discarded.
			if (token.getTokenType() == passwordTokenType) {
				if (assignedUserGuid == null) {
					migrationInfo.incrPasswordsDiscarded();
				}
				else {
					if (token.isNewPinMode()) {
						amPrin.setPasswordChangeRequired(true);
					}

					// The token's PIN becomes the user's static password, and new PIN mode becomes
					// a required password change.
					amPrin.setStaticPassword(token.getPin());
					amPrin.setStaticPasscodeModifiedDate(token.getPinModifiedDate());

					try {
						amPrincipalAdministration.update(amPrin, amPrinClone);
						needsCommit = true;
						migrationInfo.incrPasswordsConverted();
					}
					catch (Exception exc) {
						throw new AceMigrationException(messages[56] + exc.toString(), messages[6]);
					}

					reportStream.println(StringUtils.rightPad(messages[69], 12) +
									" " + StringUtils.rightPad(principalName, 40) + " " +
									messages[67] + DateFormat.getInstance().format(
													token.getPinModifiedDate()) + "");
				}
			}
			else {
				// Fills zero clock and window settings from the form-factor table before the token
				// is stored.
				applyTokenDefaults(token);
				token.setReplacementMode(0);
				token.setLastUpdatedOn(new Date());

				reportStream.print(token.getSerialNumber() + " ");

				try {
					tokenGuid = tokenAdministration.add(token);
					needsCommit = true;

					// Tokens that replace another are left unlinked here; migrateReplacedTokens
					// links them to the tokens they replace.
					if (assignedUserGuid != null &&
									replacingFlag == 0) {
						tokenAdministration.linkPrincipal(tokenGuid, assignedUserGuid);
					}

					migrationInfo.incrTokensMigrated();
					reportStream.print(StringUtils.rightPad(principalName, 40) + " " +
									StringUtils.rightPad(DateFormat.getInstance().format(
													token.getTokenShutdownDate()), 40));
				}
				catch (DuplicateDataException dde) {
					migrationInfo.incrDuplicateTokensSkipped();
					reportStream.print(StringUtils.rightPad(messages[65], 40));
				}

				catch (com.rsa.common.InvalidArgumentException iae) {
					migrationInfo.incrTokensNotMigrated();
					reportStream.print(StringUtils.rightPad(iae.getMessage(), 40));
				}

				catch (Exception exc) {
					throw new AceMigrationException(messages[64] + exc.toString(), messages[6]);
				}

				reportStream.println();

				// Both sides of a replacement are kept, even when the add failed and tokenGuid is
				// still null.
				if (replacingFlag != 0 ||
								replacedByTokenNumber != 0) {
					pendingTokens.put(new Integer(currentTokenNumber),
									new PendingToken(currentTokenNumber, tokenGuid,
													token.getSerialNumber(), replacedByTokenNumber));
				}
			}

			if (!dumpBuffer.hasRemaining()) {
				break;
			}
		}
		endSection();

		// Replacement pairs are linked only after the whole token table is read, since a
		// replacement token may come after the token it replaces.
		if (!pendingTokens.isEmpty()) {
			migrateReplacedTokens();
		}

		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}

		// A zero-length end field gives 0, which ends processTables when the buffer is used up.
		return (field.getLength() == 0) ? 0 : field.getInt();
	}

	/**
	 * When any of the clock precision or the three windows is zero, all four are replaced from the
	 * profile table, together with add-PIN and keypad. Example: a token with small window 0 gets
	 * every value for its form factor, even the ones that were set.
	 */
	private void applyTokenDefaults(Token token) throws AceMigrationException {
		if (token.getTokenType() != passwordTokenType) {
			if (token.getClockPrecision() == 0
							|| token.getSmallWindow() == 0
							|| token.getMediumWindow() == 0
							|| token.getLargeWindow() == 0) {
				long formFactor = token.getFormFactor();
				int codeInterval = token.getTokenCodeInterval();

				token.setClockPrecision(windowCalculator.getClockPrecision(formFactor));
				token.setSmallWindow(windowCalculator.getSmallWindow(formFactor, codeInterval));
				token.setMediumWindow(windowCalculator.getMediumWindow(formFactor, codeInterval));
				token.setLargeWindow(windowCalculator.getLargeWindow(formFactor));

				token.setPinAdded(windowCalculator.isAddPin(formFactor));
				token.setKeypad(windowCalculator.isKeyPad(formFactor));
			}
		}
	}

	/**
	 * Builds one replacement entry per pending token that names a replacing token and passes them
	 * all to the token service in one call, then commits.
	 */
	private void migrateReplacedTokens() throws AceMigrationException {
		int i = 0;
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}

		// Both tokens of a pair are in the map, so half its size is the number of pairs: 6 pending
		// tokens give 3 slots. A map with a single entry returns here without linking anything.
		int pendingTokensSize = pendingTokens.size() / 2;

		if (pendingTokensSize == 0) {
			return;
		}

		ReplaceTokenDTO replaceTokensDTO[] = new ReplaceTokenDTO[pendingTokensSize];
		PendingToken token = null;
		Iterator eachToken = pendingTokens.values().iterator();

		beginSection(messages[53] + pendingTokensSize + messages[51]);
		reportStream.println(messages[50]);
		reportStream.println(messages[55]);
		try {
			while (eachToken.hasNext()) {
				token = (PendingToken) eachToken.next();

				int replacedBy = token.getReplacedByTokenNum();
				if (replacedBy != 0) {
					// The replacing token is found by its dump number among the pending tokens, so
					// it must have been migrated in the same table.
					PendingToken replacementToken = pendingTokens.get(new Integer(replacedBy));
					replaceTokensDTO[i] = new ReplaceTokenDTO();
					replaceTokensDTO[i].setReplacementTokenGuid(replacementToken.getTokenGUID().getTypedGuid());
					replaceTokensDTO[i].setReplacingTokenGuid(token.getTokenGUID().getTypedGuid());
					reportStream.println(token.getSerialNumber() + " " +
									replacementToken.getSerialNumber());
					++i;
					migrationInfo.incrReplacementTokens();
				}
			}
		}
		catch (Exception exc) {
			throw new AceMigrationException(messages[54] + exc.toString(), messages[6]);
		}

		try {
			// All replacements go in one call; a failure stops the migration.
			tokenAdministration.replaceTokens(replaceTokensDTO, false, new TokenPINStatus());
		}
		catch (Exception exc) {
			throw new AceMigrationException(messages[52] + exc.toString(), messages[18]);
		}

		checkpointTransaction(true);
		endSection();

		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}
	}

	// migrate agents

	private int migrateAgents() throws AceMigrationException {
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}
		AceMigrationField field = new AceMigrationField();

		beginSection(messages[48]);
		reportStream.println(messages[47]);
		reportStream.println(messages[46]);

		records:
		while (true) {
			Agent agent = new Agent();
			Host host = agent.getHost();

			GUID agentGuid = null;
			int currentNumber = 0;
			NodeSecretRecord nodeSecret = null;

			boolean duplicateAgentSeen = false;

			// Each agent record commits the previous record's writes at once rather than in
			// batches of 100.
			checkpointTransaction(true);

			while (true) {
				field.readFrom(dumpBuffer);

				if (field.getFieldID() == -2) {
					break records;
				}
				else if (field.getFieldID() == -1) {
					break;
				}
				else {
					switch (field.getFieldID()) {
					case 1:
						agent.setSentNodeSecret(field.getBool());
						break;
					case 2:
						// Decrypted with the header's key; each agent record needs this field,
						// since the domain secret is always read from it.
						nodeSecret = new NodeSecretRecord(field.getString(), currentKeyRecord.getKey());
						break;
					case -8:
						host.setName(field.getString());
						host.setNotes(messages[45]);
						host.setPrimaryServer(false);
						break;
					case -11:
						host.setPrimaryIpAddress(field.getString());
						break;
					case 4:
						// The dump flag is inverted to get the restricted setting.
						agent.setRestricted(!field.getBool());
						break;
					case 16:
						agent.setPepper(field.getInt());
						break;
					case -7:
						currentNumber = field.getInt();
						break;
					case 13:
						agent.setOfflineAuthDataRefreshRequired(field.getBool());
						break;
					case -36:
					case -34:
					case -20:
					case -19:
					case -5:
					case 3:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
					case 12:
					case 14:
					case 15:
					case 17:
					case 18:
					case 19:
					case 20:
					case 21:
					case 22:
						break;
					case -21:
						agent.setLastUpdatedOn(field.getDate());
						break;
					default:
						reportStream.println(messages[44] + String.valueOf(field.getFieldID()));
						break;
					}
					if (!dumpBuffer.hasRemaining()) {
						break;
					}
				}
			}

			// The node secret is copied only when the dump says it was sent; the domain secret is
			// always copied.
			if (agent.isSentNodeSecret()) {
				agent.setNodeSecret(nodeSecret.getNodeSecret());
			}

			agent.setDomainSecret(nodeSecret.getDomainSecret());
			agent.setHost(host);
			agent.setEnabled(true);
			agent.setSecurityDomainId(securityDomainGuid);
			// Every migrated agent gets client type 1.
			agent.setClientType(1);
			agent.setLastUpdatedBy(currentUserName);
			agent.setLastUpdatedOn(new Date());

			reportStream.print(StringUtils.rightPad(agent.getName(), 32) + " ");

			try {
				agentGuid = agentAdministration.add(agent);
				needsCommit = true;
				migrationInfo.incrAgentsImported();
				reportStream.print(StringUtils.rightPad(
								agent.getHost().getPrimaryIpAddress(), 15) + " ");

				if (agent.isRestricted()) {
					reportStream.print(messages[43]);
				}
				else {
					reportStream.print(messages[42]);
				}
				reportStream.println();
			}
			catch (DuplicateDataException dde) {
				duplicateAgentSeen = true;
			}
			catch (Exception exc) {
				throw new AceMigrationException(messages[41] + exc.toString(), messages[6]);
			}

			// A duplicate agent rolls back the open transaction and opens a new one; its number is
			// still mapped, but to a null GUID.
			if (duplicateAgentSeen) {
				migrationInfo.incrDuplicateAgentsSkipped();
				reportStream.println(messages[40]);
				try {
					transactionStatus.setRollbackOnly();
				}
				catch (Exception exc) {
					throw new AceMigrationException(messages[49] + exc.toString(), messages[18]);
				}
				manageTransaction(true);
			}

			agentGuids.put(new Integer(currentNumber), agentGuid);

			if (!dumpBuffer.hasRemaining()) {
				break;
			}
		}
		endSection();
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}
		return field.getInt();
	}

	/**
	 * Reads alternate-address records and adds each address to the alternate list of the agent
	 * migrated under the same dump agent number, skipping addresses already in use by another
	 * agent.
	 */
	private int migrateAlternateIpAddresses() throws AceMigrationException {
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceEnter();
		}
		AceMigrationField field = new AceMigrationField();
		// Declared outside the record loop, so it gathers the addresses of every record in the
		// table, not only the current agent's.
		Collection<String> allIpAddresses = new HashSet<String>();

		beginSection(messages[38]);
		reportStream.println(messages[36]);
		reportStream.println(messages[35]);

		records:
		while (true) {
			int agentNumber = 0;
			String IpAddress = null;

			checkpoint();

			while (true) {
				field.readFrom(dumpBuffer);

				if (field.getFieldID() == -2) {
					break records;
				}

				else if (field.getFieldID() == -1) {
					break;
				}
				else {
					switch (field.getFieldID()) {
					case -20:
					case -8:
						break;
					case -11:
						IpAddress = field.getString();
						break;
					case -7:
						agentNumber = field.getInt();
						break;
					default:
						reportStream.println(messages[34] + String.valueOf(field.getFieldID()));
						break;
					}
					if (!dumpBuffer.hasRemaining()) {
						break;
					}
				}
			}

			// An alternate-address record with no agent number stops the migration.
			if (agentNumber == 0) {
				throw new AceMigrationException(messages[33], messages[6]);
			}

			GUID agentGuid = agentGuids.get(new Integer(agentNumber));

			addressRecord:
			{
				// Addresses of agents that were not migrated, or were skipped as duplicates, are
				// counted as discarded.
				if (agentGuid == null) {
					migrationInfo.incrAltAddressesDiscarded();
					break addressRecord;
				}

				Agent agent = null;
				try {
					agent = agentLocator.lookup(agentGuid);
				}
				catch (Exception exc) {
					throw new AceMigrationException(messages[32], messages[6]);
				}

				allIpAddresses.add(IpAddress);

				try {
					// An address any agent already uses is reported and skipped; a failed lookup
					// is ignored and the address is added anyway.
					if (agentLocator.lookupByIP(IpAddress) != null) {
						reportStream.println(messages[31] + IpAddress + messages[30]);
						break addressRecord;
					}
				}
				catch (Exception exc) {
				}

				Collection<String> storedAlternateIpAddresses = agent.getAlternateIpAddresses();

				// Keeps only the stored addresses that are also in the gathered set, drops those
				// from the gathered set, then appends what is left. Example: stored {A, B} and
				// gathered {A, C} give stored {A, C}, leaving {C} in the gathered set.
				storedAlternateIpAddresses.retainAll(allIpAddresses);
				allIpAddresses.removeAll(storedAlternateIpAddresses);
				storedAlternateIpAddresses.addAll(allIpAddresses);

				reportStream.print(StringUtils.rightPad(agent.getName(), 32) + " ");

				try {
					agentAdministration.update(agent);
					needsCommit = true;
					// Each address update is committed at once.
					checkpointTransaction(true);
					reportStream.println(StringUtils.rightPad(IpAddress, 15));
					migrationInfo.incrAltAddresses();
				}
				catch (DuplicateDataException dup) {
					reportStream.println(messages[39] + IpAddress + "");
					migrationInfo.incrAltAddressesDiscarded();
				}
				catch (Exception exc) {
					throw new AceMigrationException(messages[37] + exc.toString(), messages[6]);
				}
			}

			if (!dumpBuffer.hasRemaining()) {
				break;
			}
		}
		endSection();
		if (traceLog.isEnabled(Level.VERBOSE)) {
			traceLog.traceExit();
		}
		// A zero-length end field gives 0, which ends processTables.
		return (field.getLength() == 0) ? 0 : field.getInt();
	}

	/**
	 * Reads the next field and requires it to be a table end field, whose integer is the first
	 * table id.
	 */
	private int getNextTableID() throws AceMigrationException {
		AceMigrationField field = new AceMigrationField(dumpBuffer);

		if (field.getFieldID() != -2) {
			throw new AceMigrationException(messages[5] +
							String.valueOf(-2) +
							messages[4] + String.valueOf(field.getFieldID()) + messages[3],
							messages[6]);
		}

		return field.getInt();
	}

	/**
	 * Reads fields until a table end or the end of the buffer, so an unused table is passed over
	 * without being read.
	 */
	private int skipTable() throws AceMigrationException {
		AceMigrationField field = new AceMigrationField();

		do {
			field.readFrom(dumpBuffer);
			if (field.getFieldID() == -2) {
				break;
			}
		}
		while (dumpBuffer.hasRemaining());

		// Gives 0 when no end marker was found, which processTables takes as the end of the dump.
		return (field.getFieldID() == -2) ? field.getInt() : 0;
	}

	/**
	 * Commits the open transaction, or rolls it back when marked rollback-only, then starts a new
	 * one or clears transactionStatus. Any failure becomes an AceMigrationException.
	 */
	private void manageTransaction(boolean newTransaction) throws AceMigrationException {
		try {
			if (transactionStatus != null) {
				if (transactionStatus.isRollbackOnly()) {
					transactionManager.rollback(transactionStatus);
				}
				else {
					transactionManager.commit(transactionStatus);
				}
			}
			if (newTransaction) {
				transactionStatus = transactionManager.getTransaction(transactionDefinition);
			}
			else {
				transactionStatus = null;
			}
		}
		catch (Exception exc) {
			throw new AceMigrationException(messages[94] + exc.getMessage(), messages[18]);
		}
	}

	/**
	 * Counts a record toward the batch size without forcing a commit.
	 */
	private void checkpoint() throws AceMigrationException {
		checkpointTransaction(false);
	}

	/**
	 * Stops the run when the batch job is cancelled, closing the open transaction first. Otherwise
	 * it commits and starts a new transaction when asked to, when the open one is rollback-only,
	 * or on every hundredth call: a counter at 99 becomes 100, 100 % 100 is 0, so it commits and
	 * resets to 0.
	 */
	private void checkpointTransaction(boolean immediate) throws AceMigrationException {
		if (migrationContext != null && migrationContext.isBatchJobCancelled()) {
			reportStream.println();
			reportStream.println(messages[91]);
			reportStream.println();
			manageTransaction(false);
			throw new AceMigrationException(messages[90], messages[89]);
		}

		// The increment runs even when immediate is true, because it is the first operand;
		// transactionStatus must not be null here.
		if ((++batchCounter % tokenTypeLimit) == 0 || immediate ||
						transactionStatus.isRollbackOnly()) {
			batchCounter = 0;
			if (migrationContext != null) {
				// Progress is the byte position in the dump, matching the total set from the
				// buffer size.
				migrationContext.getBatchJob().setFinishedNumber(dumpBuffer.position());
			}
			// A new transaction is opened only after writes; with no writes the open transaction
			// stays open and only the counter resets.
			if (needsCommit) {
				manageTransaction(true);
			}
			needsCommit = false;
		}
	}

	/**
	 * Adds the default time zone's offset at that instant, so a date is moved by that offset.
	 * Example: an offset of +3600000 ms moves 00:00 UTC to 01:00 UTC.
	 */
	private Date adjustToLocalTime(Date someTime) {
		int zoneAdjustment = TimeZone.getDefault().getOffset(someTime.getTime());
		return new Date(someTime.getTime() + zoneAdjustment);
	}

	// accessor methods

	public void setAgentAdministration(AgentAdministration agentAdministration) {
		this.agentAdministration = agentAdministration;
	}

	public void setAgentLocator(AgentLocator agentLocator) {
		this.agentLocator = agentLocator;
	}

	public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
		this.principalAdministration = principalAdministration;
	}

	public void setTokenAdministration(TokenAdministration tokenAdministration) {
		this.tokenAdministration = tokenAdministration;
	}

	public void setAmPrincipalAdministration(AMPrincipalAdministration amPrincipalAdministration) {
		this.amPrincipalAdministration = amPrincipalAdministration;
	}

	public void setHostAdministration(HostAdministration hostAdministration) {
		this.hostAdministration = hostAdministration;
	}

	public void setIdentitySourceAdministration(IdentitySourceAdministration identitySourceAdministration) {
		this.identitySourceAdministration = identitySourceAdministration;
	}

	public void setPlatformTransactionManager(PlatformTransactionManager transactionManager) {
		this.transactionManager = transactionManager;
	}

	public void setTokenPolicyEvaluator(PinPolicySelector tokenPolicyEvaluator) {
		this.tokenPolicyEvaluator = tokenPolicyEvaluator;
	}

	public void setRuntimePolicyLocator(RuntimePolicyLocator runtimePolicyLocator) {
		this.runtimePolicyLocator = runtimePolicyLocator;
	}

	public void setPinPolicyEvaluator(PinPolicyEvaluator pinPolicyEvaluator) {
		this.pinPolicyEvaluator = pinPolicyEvaluator;
	}

	/**
	 * Copies the string into a new char array and, for a one-character string only, XORs that
	 * character with 4.
	 */
	private static char[] encodeChars(String value) {
		char string[] = value.toCharArray();
		if (string.length == 1) {
			string[0] ^= 4;
		}
		return string;
	}

	/**
	 * XORs each char in place with one of five fixed values picked by its index modulo 5, so the
	 * array passed in is changed. The result is interned.
	 */
	private static String decodeString(char x[]) {
		for (int i = 0, len = x.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				x[i] ^= 'e';
				break;
			case 1:
				x[i] ^= 0x30;
				break;
			case 2:
				x[i] ^= 0x02;
				break;
			case 3:
				x[i] ^= 0x07;
				break;
			default:
				x[i] ^= 0x04;
			}
		}
		return new String(x).intern();
	}
}
