/*
 * Runs the pre-migration, data or delta migration and log migration phases by building a fresh
 * MigrationContext for each call, checking the caller's privilege, validating input files and the
 * output directory, then wiring the shared output and deserializer into every injected task and
 * running them through a MigrationHandlerChain. The tasks, output, deserializer, authorization and
 * map access come in through setters and are reused across calls, so they must be set before any
 * phase runs. Each phase closes the output after its tasks and releases the deserializer on both
 * the success and the failure path. Data and log runs set a batch job status and build a
 * MigrationResult, while pre-migration returns the context's PreMigrationContext.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.admin.acemigrate61.Ace61MigrationBatchJob;
import com.rsa.authmgr.internal.admin.acemigrate61.Ace61MigrationAdmin;
import com.rsa.authmgr.internal.admin.acemigrate61.MessageSeverity;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationBatchJobRunner;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationDeserializer;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationOutput;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationParamsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationResult;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.FileValidationException;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.task.MigrationHandlerChain;
import com.rsa.authmgr.internal.admin.acemigrate61.staging.dal.AMMigrationGenericMapAccess;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationHelper;
import com.rsa.authmgr.internal.admin.acemigrate61.utils.MigrationResultFactory;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The Class Ace61MigrationAdminImpl implements Ace61MigrationAdmin.
 */
public class Ace61MigrationAdminImpl implements Ace61MigrationAdmin {


	/**
	 * Message strings addressed by index, each built once at class load by passing a literal
	 * through toXorChars and then decrypt; they serve as exception texts, message keys and trace
	 * prefixes, so call sites depend on each index staying in place.
	 */
	private static final String msgs[] = {

// 0
decrypt(toXorChars("")),
// 1
decrypt(toXorChars("")),
// 2
decrypt(toXorChars("")),
// 3
decrypt(toXorChars("")),
// 4
decrypt(toXorChars("")),
// 5
decrypt(toXorChars("")),
// 6
decrypt(toXorChars("")),
// 7
decrypt(toXorChars("")),
// 8
decrypt(toXorChars("")),
// 9
decrypt(toXorChars("")),
// 10
decrypt(toXorChars("")),
// 11
decrypt(toXorChars("")),
// 12
decrypt(toXorChars("")),
// 13
decrypt(toXorChars("")),
// 14
decrypt(toXorChars("")),
// 15
decrypt(toXorChars("")),
// 16
decrypt(toXorChars("")),
// 17
decrypt(toXorChars("")),
// 18
decrypt(toXorChars("")),
// 19
decrypt(toXorChars("")),
// 20
decrypt(toXorChars("")),
// 21
decrypt(toXorChars("")),
// 22
decrypt(toXorChars("")),
// 23
decrypt(toXorChars("")),
// 24
decrypt(toXorChars("")),
// 25
decrypt(toXorChars("")),
// 26
decrypt(toXorChars("")),
// 27
decrypt(toXorChars("")),
// 28
decrypt(toXorChars("")) };
	
	private static final AuditLog auditLog = AuditLogFactory
			.getLog(Ace61MigrationAdminImpl.class);

	private static final TraceLog traceLog = TraceLog
			.getTraceLogger(Ace61MigrationAdminImpl.class);
	
	/**
	 * Injected tasks shared by every phase; initOutput and configureContext loop over them, so a
	 * null array fails with a NullPointerException before any task runs.
	 */
	private MigrationTask[] tasks = null;
	
	/**
	 * Shared output sink: each phase binds the context to it, initializes it, starts its phase and
	 * closes it.
	 */
	private MigrationOutput migrationOutputAdmin;

	/**
	 * Checked and handed to each task in configureContext, and closed by releaseDeserializer when
	 * a phase ends.
	 */
	private MigrationDeserializer deserializer = null;
	
	/**
	 * Consulted only by checkPrivilege.
	 */
	private Authorization authorization = null;
	
	/**
	 * Used only by clearStagingData.
	 */
	private AMMigrationGenericMapAccess genericMapAccess = null;
	
	/**
	 * In a dry run the output is initialized as a dry run, but startPhase, the task sequence, the
	 * completion flag and close are skipped, and failures are traced without being written to the
	 * output.
	 */
	public PreMigrationContext preMigration(MigrationParamsDTO params, boolean isDryRun)
					throws AceMigrationException, LocalizableException {
		traceLog.traceEnter();
		
		MigrationContext migrationContext = null;

		LocalizableException ex = null;

		// Set only after startPhase succeeds, so reportFailure writes to the output only once the
		// phase has started.
		boolean initOutput = false;
		
		try {
			// 1. setup migration context
			migrationContext = createContext(params, Phase.PRE_MIGRATION);
			
			// 2. check for privileges
			checkPrivilege();
			
			// 5. validate parameters
			validateDataMigrateParameters(params);
			
			// 6. init output and context
			initOutput(migrationContext, isDryRun);
			
			configureContext(params, migrationContext);
			
			if(!isDryRun){
				migrationOutputAdmin.startPhase("", Phase.PRE_MIGRATION);
				initOutput = true;
				// Only non-dry runs populate the task sequence before the chain runs.
				MigrationHelper.populateTaskSequence(migrationContext, tasks);
			}
			// 7. run tasks
			runTasks(migrationContext, tasks);
			
			if(!isDryRun){
				// Success means no task recorded a migration error in the context.
				migrationContext
					.setMigrationCompletedSuccessfully(!migrationContext
							.isMigrationErrorEncountered());
				
				// 8. write out result and summary
				migrationOutputAdmin.close();
			}

		} catch (AceMigrationException e) {
			reportFailure(initOutput, e);
			ex = e;
		} catch (AceMigrationSystemException e) {
			reportFailure(initOutput, e);
			// System exceptions are rewrapped as AceMigrationException, keeping their message key
			// and parameters so callers see one checked type.
			ex = new AceMigrationException(e.getLocalizedMessage(),
					e.getMessageKey(), e, e.getParameters());
		} catch (LocalizableException e) {
			reportFailure(initOutput, e);
			ex = e;
		} catch (Exception e) {
			reportFailure(initOutput, e);
			// Any other exception is wrapped under msgs[9], with its own message as the single
			// parameter.
			ex = new AceMigrationException(e.getMessage(), msgs[9],
					e, new Object[] { e.getMessage() });
		} finally {
			// The deserializer is released before the stored exception is rethrown, so the method
			// either throws the converted exception or returns the pre-migration context.
			releaseDeserializer();
			if (ex != null)
				throw ex;
		}
		return migrationContext == null ? null : migrationContext.getPreMigrationContext();
	}

	/**
	 * Always traces at FATAL; writing to the output and closing it happen only when the caller
	 * says the phase has started.
	 */
	private void reportFailure(boolean initOutput, Exception e) {
		traceLog.log(Level.FATAL, msgs[5]+ e.getMessage(), e);

		if (initOutput) {
			migrationOutputAdmin.logException(e);
			migrationOutputAdmin.close();
		}
	}

	/**
	 * Runs after the context is created but before any file check, so a caller who is neither
	 * system nor super admin gets an audit entry and an exception naming the current principal,
	 * and the files are never touched.
	 */
	private void checkPrivilege()
			throws InsufficientPrivilegeException {
		if (!authorization.isSystemOrSuperAdmin()) {
			auditLog.logAdminEvent(AMAdminActionKey.MIGRATION_INSUFFICIENT_PRIVILEGE,
					Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, null,
					null, new String[0]);
			throw new InsufficientPrivilegeException(msgs[1],
					msgs[0], new Object[] { SecurityContext
							.getCurrentPrincipal().getName() });
		}
	}
	
	/**
	 * A null runner gives DATA_MIGRATION; otherwise the runner's batch job is cast to
	 * Ace61MigrationBatchJob, which throws ClassCastException for any other job type, and a delta
	 * job gives DELTA_MIGRATION.
	 */
	private Phase determinePhase(MigrationBatchJobRunner batchJobRunner){
		Phase phase = Phase.DATA_MIGRATION;
		if(batchJobRunner != null && 
				((Ace61MigrationBatchJob)batchJobRunner.getBatchJob()).isDeltaMigrationJob()){
			phase = Phase.DELTA_MIGRATION;
		}
		return phase;
	}
	
	/*
	 * Runs the data migration, or the delta migration when the batch job is a
	 * delta migration job, and builds the result with the final job status.
	 */
	public MigrationResult runDataMigration(MigrationParamsDTO params,
			MigrationBatchJobRunner batchJobRunner) throws AceMigrationException,
			LocalizableException {
		traceLog.traceEnter();
		boolean initOutput = false;

		BatchJob batchJob = null;
		
		// Starts at 7 and stays 7 when no batch job runner is supplied.
		int jobStatus = 7;
		
		MigrationResult result = null;
		
		MigrationContext migrationContext = null;

		try {
			// 1. setup migration context
			migrationContext = createContext(params, determinePhase(batchJobRunner));
			
			// 2. check for privileges
			checkPrivilege();
			
			// 5. validate parameters
			validateDataMigrateParameters(params);

			// The runner is stored in the context before the tasks run, so they can reach the
			// batch job.
			migrationContext.setBatchJobRunner(batchJobRunner);
			
			// 6. init output
			initOutput(migrationContext, false);
			
			configureContext(params, migrationContext);
			
			migrationOutputAdmin.startPhase(params.getMjobid(), Phase.DATA_MIGRATION);
			initOutput = true;
			

			// Task order is fixed only after the output phase has started.
			MigrationHelper.populateTaskSequence(migrationContext, tasks);
			
			// 7. run tasks
			runTasks(migrationContext, tasks);
			
			// A dry run adds an INFO message carrying the migration job id after the tasks finish.
			if(migrationContext.getMigationParams().isDryRun()){
				this.getMigrationOutputAdmin().logMessage(MessageSeverity.INFO, msgs[28], 
						new Object[]{migrationContext.getMigationParams().getMjobid()});
			}
			
			// Marks report generation and pushes a progress update with no task, 0.0 and 1, before
			// the output is closed.
			migrationContext.setGeneratingReport(true);
			MigrationHelper.updateTaskProgress(migrationContext, null,
					migrationOutputAdmin, 0.0F, 1);
			migrationContext
					.setMigrationCompletedSuccessfully(!migrationContext
							.isMigrationErrorEncountered());

			// 8. write out result and summary
			migrationOutputAdmin.close();

			// batch job status codes
			if (batchJobRunner != null) {
				batchJob = batchJobRunner.getBatchJob();
				// Status trace: a job already at 5 becomes 6; otherwise a recorded error gives 7
				// and a clean run gives 2, and the value is written back to the job as a byte.
				if (batchJob.getStatus() == 5) {
					jobStatus = 6;
				} else {
					if (migrationContext.isMigrationErrorEncountered())
						jobStatus = 7;
					else
						jobStatus = 2;
				}
				batchJob.setStatus((byte) jobStatus);
			}
			
			result = MigrationResultFactory.buildResult(migrationContext, jobStatus);
		} catch (Exception e) {
			traceLog.log(Level.FATAL, msgs[27]+ e.getMessage(), e);

			if (initOutput) {
				migrationOutputAdmin.logException(e);
				migrationOutputAdmin.close();
			}
			result = MigrationResultFactory.buildResult(migrationContext, 3);
		}finally{
			releaseDeserializer();
		}
		traceLog.traceExit();
		return result;
	}

	/*
	 * Runs the log migration and builds the result with the final job status.
	 */
	public MigrationResult runLogMigration(MigrationParamsDTO params,
			MigrationBatchJobRunner batchJobRunner)
			throws AceMigrationException, LocalizableException {
		// Unlike runDataMigration, this method rethrows failures after converting them; it also
		// sets migrateLog on the caller's params object before anything else.
		boolean initOutput = false;

		int jobStatus = 7;
		
		LocalizableException ex = null;
		
		MigrationContext migrationContext = null;

		try {
			params.setMigrateLog(true);
			// 1. setup migration context
			migrationContext = createContext(params, Phase.LOG_MIGRATION);

			// 2. check for privileges
			checkPrivilege();

			// 5. validate parameters
			validateLogMigrateParameters(params);

			migrationContext.setBatchJobRunner(batchJobRunner);

			// 6. init output
			initOutput(migrationContext, false);

			configureContext(params, migrationContext);
			
			migrationOutputAdmin.startPhase(params.getMjobid(), Phase.LOG_MIGRATION);
			initOutput = true;

			MigrationHelper.populateTaskSequence(migrationContext, tasks);
			
			// 7. run tasks
			runTasks(migrationContext, tasks);

			migrationContext.setGeneratingReport(true);
			MigrationHelper.updateTaskProgress(migrationContext, null,
					migrationOutputAdmin, 0.0F, 1);
			migrationContext
					.setMigrationCompletedSuccessfully(!migrationContext
							.isMigrationErrorEncountered());

			// 8. write out result and summary
			migrationOutputAdmin.close();

			// batch job status codes
			if (batchJobRunner != null) {
				BatchJob batchJob = batchJobRunner.getBatchJob();
				if (batchJob.getStatus() == 5) {
					jobStatus = 6;
				} else {
					if (migrationContext.isMigrationErrorEncountered())
						jobStatus = 7;
					else
						jobStatus = 2;
				}
				batchJob.setStatus((byte) jobStatus);
			}
			
			MigrationResult result = MigrationResultFactory.buildResult(migrationContext, jobStatus);
			// With no finally block, the success path must release the deserializer itself before
			// returning.
			releaseDeserializer();
			return result;
		} catch (Exception e) {
			traceLog.log(Level.FATAL, msgs[27] + e.getMessage(), e);

			// Conversion matches preMigration: localizable exceptions pass through, system
			// exceptions are rewrapped keeping key and parameters, and others are wrapped under
			// msgs[9].
			if(e instanceof LocalizableException)
				ex = (LocalizableException) e;
			else if(e instanceof AceMigrationSystemException){	
				AceMigrationSystemException ace = (AceMigrationSystemException)e;			
				ex = new AceMigrationException(ace.getLocalizedMessage(), ace.getMessageKey(), ace, ace.getParameters());
				
			}
			else
				ex = new AceMigrationException(e.getMessage(), msgs[9], e, new Object[] {e.getMessage()}); 
		
		MigrationResultFactory.buildResult(migrationContext, 3);
		// Released before rethrowing because no finally block covers this path.
		releaseDeserializer();
		throw ex;
		}

	}


	/*
	 * Checks the parameters with the deserializer and hands the deserializer
	 * to every task.
	 */
	private void configureContext(MigrationParamsDTO params, MigrationContext migrationContext) throws AceMigrationException, SystemException, FileValidationException{
		
		// Must follow initOutput; the deserializer validates the parameters itself, may throw
		// FileValidationException, and supplies the realm id stored in the context.
		deserializer.checkParameters(params);
		
		migrationContext.setChRealmId(deserializer.getSysChRealmId());

		for (MigrationTask task : tasks) {
			task.setDeserializer(deserializer);
		}
		
	}

	private void releaseDeserializer(){
		// Guards against a deserializer that was never injected.
		if (deserializer != null) {
			deserializer.close();
		}
	}
	
	/**
	 * Each task gets the output before the output is bound to this call's context and initialized
	 * with the dry-run flag.
	 */
	private void initOutput(MigrationContext migrationContext, boolean isDryRun) {
		for (MigrationTask task : tasks) {
			task.setMigrationOutputAdmin(migrationOutputAdmin);
		}
		migrationOutputAdmin.setMigrationContext(migrationContext);
		migrationOutputAdmin.initialize(isDryRun);
		
	}

	/**
	 * A new chain is built for each call, wrapping the given task array.
	 */
	private void runTasks(MigrationContext migrationContext, MigrationTask[] tasks2Run) {
		new MigrationHandlerChain(tasks2Run)
				.process(migrationContext);
	}

	/**
	 * A fresh context per call, marked not completed until the phase sets the flag at its end.
	 */
	private MigrationContext createContext(MigrationParamsDTO params, Phase inPhase) {
		MigrationContext migrationContext = new MigrationContextImpl();
		migrationContext.setMigrationParams(params);

		migrationContext.setMigrationCompletedSuccessfully(false);
		migrationContext.setPhase(inPhase);

		return migrationContext;
	}
	
	/**
	 * Validate Data Migration parameters
	 * 
	 * @param params
	 *            the migration parameters
	 * @throws InvalidArgumentException
	 */
	public void validateDataMigrateParameters(MigrationParamsDTO params)
			throws InvalidArgumentException {
		// Check the dump file
		String file = params.getDumpFileName();

		// Each validateFile call passes a triple of messages: the file's name, the key used when
		// the file is missing, and the key used when it is empty or unreadable.
		validateFile(file, true, msgs[23], msgs[21], msgs[19]);

		//
		// license file
		//
		file = params.getLicenseFileName();
		validateFile(file, true, msgs[17], msgs[15], msgs[13]);

		//
		// startup parameter file
		//
		file = params.getStartupPfFile();
		// The startup parameter file is optional: a null or empty name passes, but a named file
		// must exist and not be empty.
		validateFile(file, false, msgs[11], msgs[26], msgs[24]);

		// Check output dir is supplied
		String migrateInputDir = params.getOutputFileDir();
		// Trimming makes a blank name such as "   " fail the same way as a missing one.
		if ((migrateInputDir == null) || (migrateInputDir.trim().length() == 0)) {
			throw new InvalidArgumentException(msgs[22],
					msgs[20]);
		} else {
			File file2check = new File(migrateInputDir);

			// Output path should be a directory
			if (!file2check.isDirectory()) {
				throw new InvalidArgumentException(msgs[18],
						msgs[16]);
			}

			// Output directory must be writable
			if (!MigrationHelper.isWritableDirectory(file2check)) {
				throw new InvalidArgumentException(msgs[14],
						msgs[12]);
			}
			
			// The attribute map directory is required only when sync jobs go to LDAP; a blank
			// value and a path that is not a directory raise the same messages.
			if(params.isMigrateSyncJobsToLDAP()){
				
				// Attribute map dir is required when sync jobs are migrated to LDAP
				
				if ((params.getAttributeMapDir() == null) ||
						 (params.getAttributeMapDir().trim().length() == 0)) {
					throw new InvalidArgumentException(msgs[10],
							msgs[25]);
				}
				
				file2check = new File (params.getAttributeMapDir());
				if (!file2check.isDirectory()) {
					throw new InvalidArgumentException(msgs[10],
							msgs[25]);
				}
				
			}
		}

	}
	
	public void validateLogMigrateParameters(MigrationParamsDTO params)
			throws InvalidArgumentException {
		// Check the log dump file
		String file = params.getLogDumpFileName();

		validateFile(file, true, msgs[8], msgs[7], msgs[6]);

	}

	/**
	 * Checks in order: a null or empty name fails only if required, a missing path fails with
	 * msgStr2, and an unreadable or empty file fails with msgStr3. Unlike the output directory,
	 * the name is not trimmed. Example: a path naming a directory exists, but opening it throws
	 * FileNotFoundException, so it fails with msgStr3.
	 */
	private static void validateFile(String file, boolean required,
			String msgStr1, String msgStr2, String msgStr3)
			throws InvalidArgumentException {
		boolean isValid = false;
		if ((file == null) || (file.length() == 0)) {
			if (required) {
				traceLog.log(Level.WARN, msgs[4] + msgStr1);
				throw new InvalidArgumentException(msgStr1, msgStr2);
			}
		} else {
			// Check if file exists
			File fileObj = new File(file);
			if (!fileObj.exists()) {
				traceLog.log(Level.WARN, msgs[3] + msgStr1);
				throw new InvalidArgumentException(msgStr1, msgStr2);
			} else {
				// Check file is not empty
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(fileObj);
					// Reading one byte is enough to tell an empty file (-1) from a non-empty one
					// without reading the whole file.
					int buff = fis.read();
					// file is empty
					if (buff == -1) {
						isValid = false;
					} else {
						isValid = true;
					}
					fis.close();
				} catch (FileNotFoundException fnfe) {
					isValid = false;
				} catch (IOException ioe) {
					isValid = false;
				}

				if (!isValid) {
					traceLog.log(Level.WARN, msgs[2] + msgStr1);
					throw new InvalidArgumentException(msgStr1, msgStr3);
				}
			}
		}
	}

	/**
	 * @return the tasks
	 */
	public MigrationTask[] getTasks() {
		return tasks;
	}

	/**
	 * @param tasks
	 *            the tasks to set
	 */
	public void setTasks(MigrationTask[] tasks) {
		this.tasks = tasks;
	}
	
	public void setMigrationOutputAdmin(MigrationOutput migrationOutputAdmin) {
		this.migrationOutputAdmin = migrationOutputAdmin;
	}

	public MigrationOutput getMigrationOutputAdmin() {
		return migrationOutputAdmin;
	}

	public MigrationDeserializer getDeserializer() {
		return deserializer;
	}

	public void setDeserializer(MigrationDeserializer deserializer) {
		this.deserializer = deserializer;
	}

	public void setAuthorization(Authorization authorization) {
		this.authorization = authorization;
	}

	public Authorization getAuthorization() {
		return authorization;
	}
	
	/**
	 * Deletes the staged data of the given group and migration job.
	 */
	public void clearStagingData(String group, GUID mjob)
			throws ObjectInUseException, ConcurrentUpdateException{
		// Delegates to the injected map access, which must be set before this call.
		this.genericMapAccess.deleteStagedData(group, mjob);
	}
	

	/**
	 * Does nothing.
	 */
	public void clearStagingDataByName(String migrationJobName) throws ObjectInUseException, ConcurrentUpdateException {
		
	}

	/**
	 * @param genericMapAccess the genericMapAccess to set
	 */
	public void setGenericMapAccess(AMMigrationGenericMapAccess genericMapAccess) {
		this.genericMapAccess = genericMapAccess;
	}
	
	/**
	 * Utility-method for creating an XOR encoded char array from a source
	 * String.
	 */
	private static char[] toXorChars(String s) {
		// Only a one-character string has its character XORed with 25; longer or empty strings are
		// returned unchanged as a char array.
		char[] cc = s.toCharArray();
		if (cc.length==1) cc[0] ^= 25;
		return cc;
	}

	/**
	 * Utility-method for decrypting an XOR encoded char array to a String.
	 */
	private static String decrypt(char[] cc) {
		// Each character is XORed in place with a key chosen by its index modulo 5, cycling
		// through 5, 102, 51, 71 and 25; for example, index 7 gives 7 % 5 = 2, so it is XORed with
		// 51. The result is interned.
		for (int i = 0, ie = cc.length; i < ie; i++) {
			int m;
			switch (i % 5) {
				case 0: 
					m = 5;
					break;
				case 1: 
					m = 102;
					break;
				case 2: 
					m = 51;
					break;
				case 3: 
					m = 71;
					break;
				default: 
					m = 25;
			}
			cc[i] = (char) (cc[i] ^ m);
		}	
	  return new String(cc).intern();
	}
}
