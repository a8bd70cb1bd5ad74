/*
 * Holds the mutable state passed between the stages of one migration job: parameters, the batch
 * job runner, the current task and its metrics, task GUIDs, output and report file names, summary
 * and next-step messages, and status flags. Most members are plain accessors. Every collection
 * getter except getOutputFiles returns the field itself, so changes made by one stage are seen by
 * later ones. A few members derive values. getCurrentTaskMetrics creates metrics per task order on
 * demand, getMigrationBatchJobId parses and caches the job GUID from the parameters, and
 * appendOutput with hasOutputFile give case-insensitive name lookup.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationBatchJobRunner;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationTask;
import com.rsa.authmgr.internal.admin.acemigrate61.Phase;
import com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.data.AttributeMapping;
import com.rsa.authmgr.internal.admin.acemigrate61.data.LeveledMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.data.LogMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationParamsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.data.PagedReport;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SortableMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TaskMetricsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.common.GUID;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.zip.ZipOutputStream;

/**
 * Implementation of the {@link MigrationContext} interface.
 * This class serves as a container for variables that flow between different
 * stages of an execution flow for a single migration job.
 * 
 */
public class MigrationContextImpl implements MigrationContext {

	/**
	 * Names of the output files.
	 */
	private ArrayList<String> outputFiles = new ArrayList<String>();

	/**
	 * Parameter object.
	 */
	private MigrationParamsDTO migrationParams = null;

	/**
	 * Batchjob executor for the migration.
	 */
	private MigrationBatchJobRunner batchJobRunner = null;

	/**
	 * The current migration task.
	 */
	private MigrationTask currentMigrationTask = null;

	/*
	 * TaskMetricsDTO objects keyed by the order of the task.
	 */
	private Map<Integer, TaskMetricsDTO> taskMetricsByOrder = new HashMap<Integer, TaskMetricsDTO>();

	/**
	 * The current step number.
	 */
	private int stepNumber = 0;

	/**
	 * The name of the output log file.
	 */
	private String outputLogFileName = null;

	/**
	 * The name of the HTML ZIP file of the report.
	 */
	private String outputHTMLZipFileName = null;

	/**
	 * The name of the HTML report file.
	 */
	private String outputHTMLFileName = null;

	/**
	 * The migration batch job GUID, parsed lazily from the migration
	 * parameters.
	 */
	private GUID migrationBatchJobId = null;

	/**
	 * Flow specific state objects.
	 */
	private PreMigrationContext preMigrationContext = null;
	/**
	 * No initializer, so getPhase returns null until setPhase is called.
	 */
	private Phase phase;

	/**
	 * CH Realm ID.
	 */
	private String chRealmId = null;

	/**
	 * Mapping from Identity Source GUID to set of Attribute Mappings.
	 */
	private Map<GUID, Set<AttributeMapping>> identitySourceGuidToAttributeMappings = null;

	/**
	 * Task GUIDs keyed by the "order:line" string from guidKey. Setting the same pair again
	 * replaces the earlier GUID.
	 */
	private Map<String, GUID> guidByKey = new HashMap<String, GUID>();

	/* Summary message set */
	private Set<LeveledMessage> summaryMessages = new HashSet<LeveledMessage>();

	/* Sorted set of next step messages */
	private SortedSet<SortableMessage> nextStepMessages = new TreeSet<SortableMessage>();

	/**
	 * The current task sequence number.
	 */
	private int taskSequenceNumber = 0;

	/**
	 * Total number of task sequence numbers.
	 */
	private int totalTaskSequenceNumbers = 0;

	/**
	 * All task list keys.
	 */
	private String allTaskListKeys = null;

	/**
	 * TRUE if outbound migration is generating a report, FALSE otherwise.
	 */
	private boolean generatingReport = false;

	/**
	 * Whether the migration completed successfully.
	 */
	private boolean migrationCompletedSuccessfully = false;

	/**
	 * Flag is set if any errors during the migration phase.
	 */
	private boolean migrationErrorEncountered = false;

	/**
	 * Created empty and never replaced. This class only hands it out, so entries are added by
	 * callers through the returned map.
	 */
	private Map<Integer, LogMessage> legacyLogMessageMap = new HashMap<Integer, LogMessage>();

	/**
	 * The HTML report file.
	 */
	private File outputHTMLFile = null;

	/**
	 * Zip stream for the report details.
	 */
	private ZipOutputStream zippedReportDetails = null;

	/**
	 * Time of the last license postpone.
	 */
	private long lastLicensePostpone = 0;

	/**
	 * Lower case names for lookup without case sensitivity.
	 */
	private Set<String> lowerCaseNames = new HashSet<String>();

	/**
	 * Filled by appendHtmlOutput. As a HashSet it keeps each distinct string once and holds no
	 * order.
	 */
	private Set<String> attributeToRealmConsolePreferences = new HashSet<String>();

	@Override
	public int getStepNumber() {

		return stepNumber;
	}

	@Override
	public void setStepNumber(int newStepNumber) {

		this.stepNumber = newStepNumber;
	}

	/**
	 * getMigrationBatchJobId reads the job id through this getter.
	 */
	public MigrationParamsDTO getMigationParams() {
		return migrationParams;
	}

	public void setMigrationParams(MigrationParamsDTO migrationParams) {
		this.migrationParams = migrationParams;
	}

	@Override
	public void addOutputFile(String outputFileName) {

		outputFiles.add(outputFileName);
	}

	@Override
	public Iterator<String> getOutputFiles() {

		// The iterator runs over the live list. Adding an output file while iterating makes its
		// next call to next() throw ConcurrentModificationException.
		return outputFiles.iterator();
	}

	
	public MigrationTask getCurrentMigrationTask() {

		return currentMigrationTask;
	}

	
	/**
	 * Returns the live map, so metrics created by getCurrentTaskMetrics appear here.
	 */
	public Map<Integer, TaskMetricsDTO> getAllTaskMetrics() {

		return taskMetricsByOrder;
	}

	
	/**
	 * Metrics are keyed by the current task's order, not by the task object. The first call for
	 * order 3 creates and stores an empty TaskMetricsDTO, and later calls for any task with order
	 * 3 get that same object. With no current task the result is null.
	 */
	public TaskMetricsDTO getCurrentTaskMetrics() {
		
		if (currentMigrationTask == null) {
			
			return null;
		}
		
		TaskMetricsDTO metrics = null;
		
		if (taskMetricsByOrder.containsKey(currentMigrationTask.getOrder())) {
			
			// Not first time.
			
			metrics = taskMetricsByOrder.get(currentMigrationTask.getOrder());
			
		} else {
			
			// First time.
			
			metrics = new TaskMetricsDTO();
			
			taskMetricsByOrder.put(currentMigrationTask.getOrder(), metrics);
		}
		
		return metrics;
	}

	
	public void setCurrentMigrationTask(MigrationTask currentMigrationTask) {
	
		this.currentMigrationTask = currentMigrationTask;
	}

	public MigrationBatchJobRunner getBatchJobRunner() {
	
		return batchJobRunner;
	}

	
	public void setBatchJobRunner(MigrationBatchJobRunner batchJobRunner) {
	
		this.batchJobRunner = batchJobRunner;
	}

	
	
	public String getOutputLogFileName() {
	
		return outputLogFileName;
	}

	
	public void setOutputLogFileName(String outputLogFileName) {
	
		this.outputLogFileName = outputLogFileName;
	}

	
	/**
	 * Once parsed the GUID is cached, and setMigrationParams does not clear it. While
	 * migrationParams is null nothing is cached and null is returned, so a later call can still
	 * parse.
	 */
	public GUID getMigrationBatchJobId() {
		
		if (migrationBatchJobId != null) {
			
			return migrationBatchJobId;
		}

		// Lazy instantiation.
		
		if (migrationParams != null) {
			
			try {
				// If the job id string fails to parse, the error is rethrown as
				// AceMigrationSystemException with messageKeys[1] plus the exception text,
				// messageKeys[0], the cause, and the exception text as its single argument.
				migrationBatchJobId = GUID.parse(this.getMigationParams().getMjobid());
				
			} catch (GUID.UnknownGUIDTypeException e) {
				throw new AceMigrationSystemException(
			
					 MigrationContextImpl.messageKeys[1] + e.toString(),
					 MigrationContextImpl.messageKeys[0], e, new Object[] { e.toString() });
			}
		}

		return migrationBatchJobId;
	}

	
	public PreMigrationContext getPreMigrationContext() {
	
		return preMigrationContext;
	}

	
	public void setPreMigrationContext(PreMigrationContext preMigrationContext) {
	
		this.preMigrationContext = preMigrationContext;
	}

	
	public Phase getPhase() {
	
		return phase;
	}

	
	public void setPhase(Phase phase) {
	
		this.phase = phase;
	}

	
	public String getChRealmId() {
	
		return chRealmId;
	}

	
	public void setChRealmId(String chRealmId) {
	
		this.chRealmId = chRealmId;
	}

	
	public Map<GUID, Set<AttributeMapping>> getIdentitySourceGuidToAttributeMappings() {
	
		return identitySourceGuidToAttributeMappings;
	}

	
	public void setIdentitySourceGuidToAttributeMappings(Map<GUID, Set<AttributeMapping>> identitySourceGuidToAttributeMappings) {
	
		this.identitySourceGuidToAttributeMappings = identitySourceGuidToAttributeMappings;
	}

	
	/**
	 * Storing and lookup share guidKey, so a GUID is found only with the same pair. Unknown pairs
	 * give null.
	 */
	public void setMigrationTaskGuid(int taskOrder, int taskLine, GUID guid) {
	
		guidByKey.put(guidKey(taskOrder, taskLine), guid);
	}

	
	public GUID getMigrationTaskGuid(int taskOrder, int taskLine) {
	
		return guidByKey.get(guidKey(taskOrder, taskLine));
	}

	private String guidKey(int taskOrder, int taskLine) {
	
		// The colon keeps pairs apart: (1, 23) gives "1:23", while (12, 3) gives "12:3".
		return Integer.valueOf(taskOrder).toString() + ":" + Integer.valueOf(taskLine).toString();
	}

	
	
	/**
	 * Starts as a TreeSet without a comparator, so messages are iterated in SortableMessage's
	 * natural order, and messages that compare equal are kept once.
	 */
	public SortedSet<SortableMessage> getNextStepMessages() {
	
		return nextStepMessages;
	}

	
	public void setNextStepMessages(SortedSet<SortableMessage> nextStepMessages) {
	
		// Replaces the set outright. Whatever is passed, null included, is what the getter returns
		// afterwards.
		this.nextStepMessages = nextStepMessages;
	}

	
	public String getOutputHTMLFileName() {
	
		return outputHTMLFileName;
	}

	
	public void setOutputHTMLFileName(String outputReportName) {
	
		this.outputHTMLFileName = outputReportName;
	}

	
	public Set<LeveledMessage> getSummaryMessages() {
	
		return this.summaryMessages;
	}

	
	public void setSummaryMessages(Set<LeveledMessage> messages) {
	
		// Replaces the summary set rather than adding to it.
		this.summaryMessages = messages;
	}

	
	public boolean isGeneratingReport() {
	
		return generatingReport;
	}

	
	public void setGeneratingReport(boolean generatingReport) {
	
		this.generatingReport = generatingReport;
	}

	
	public int getTaskSequenceNumber() {
	
		return taskSequenceNumber;
	}

	
	public void setTaskSequenceNumber(int currentTaskSequence) {
	
		this.taskSequenceNumber = currentTaskSequence;
	}

	
	public int getTotalTaskSequenceNumbers() {
	
		return totalTaskSequenceNumbers;
	}

	
	public void setTotalTaskSequenceNumbers(int totalTaskSequence) {
	
		this.totalTaskSequenceNumbers = totalTaskSequence;
	}

	
	public String getAllTaskListKeys() {
	
		return allTaskListKeys;
	}

	
	public void setAllTaskListKeys(String allTaskListKeys) {
	
		this.allTaskListKeys = allTaskListKeys;
	}

	
	public boolean isMigrationCompletedSuccessfully() {
	
		return migrationCompletedSuccessfully;
	}

	
	public void setMigrationCompletedSuccessfully(boolean migrationCompletedSuccessfully) {
	
		this.migrationCompletedSuccessfully = migrationCompletedSuccessfully;
	}

	
	public Map<Integer, LogMessage> getLegacyLogMessageMap() {
	
		return legacyLogMessageMap;
	}

	private ArrayList<PagedReport> pagedOutput = new ArrayList<PagedReport>();

	/**
	 * Resource keys for the error raised by getMigrationBatchJobId, built at class load by
	 * toKeyChars then decodeKey. Index 0 is passed as the key and index 1 prefixes the message
	 * text.
	 */
	private static String[] messageKeys = { decodeKey(toKeyChars("")),
										decodeKey(toKeyChars("")) };

	
	public void addPagedOutput(PagedReport pagedReport) {

		pagedOutput.add(pagedReport);
	}

	
	public List<PagedReport> getPagedOutput() {
	
		// Returns the live list, in the order reports were added.
		return pagedOutput;
	}

	
	public File getOutputHTMLFile() {
	
		return outputHTMLFile;
	}

	
	public void setOutputHTMLFile(File outputReportFile) {
	
		this.outputHTMLFile = outputReportFile;
	}

	
	public String getOutputHTMLZipFileName() {
	
		return outputHTMLZipFileName;
	}

	
	public void setOutputHTMLZipFileName(String outputHTMLZipFileName) {
	
		this.outputHTMLZipFileName = outputHTMLZipFileName;
	}

	
	public void setZippedReportDetails(ZipOutputStream zipFile) {

		// The context only holds the stream. Nothing in this class writes to it or closes it.
		this.zippedReportDetails = zipFile;
	}

	
	public ZipOutputStream getZippedReportDetails() {

		return zippedReportDetails;
	}

	
	public void setLastLicensePostpone(long lastLicensePostpone) {

		this.lastLicensePostpone = lastLicensePostpone;

	}

	
	public long getLastLicensePostpone() {

		return this.lastLicensePostpone;
	}

	
	/**
	 * Names are stored lower-cased so hasOutputFile can match regardless of case. After
	 * appendOutput("Report.HTML"), hasOutputFile("report.html") is true. This set is separate from
	 * outputFiles, so addOutputFile names are not found here.
	 */
	public void appendOutput(String content) {
		
		if (content != null) {
			
			lowerCaseNames.add( content.toLowerCase());
		}
	}

	
	public boolean hasOutputFile(String fileName) {

		// A null name is never found, just as appendOutput ignores null content.
		return (fileName != null && lowerCaseNames.contains( fileName.toLowerCase()));
	}
	
	@Override
	public boolean isMigrationErrorEncountered() {
		
		return migrationErrorEncountered;
	}
	
	@Override
	public void setMigrationErrorEncountered(boolean migrationErrorEncountered) {

	
		this.migrationErrorEncountered = migrationErrorEncountered;
	}
	
	@Override
	public void appendHtmlOutput(String content) {
		
		// Unlike appendOutput, content is stored as given, with no null check or case folding.
		attributeToRealmConsolePreferences.add(content);
	}
	
	@Override
	public Set<String> getAttributeToRealmConsolePreferences() {
		
		return attributeToRealmConsolePreferences;
	}

	/* First step of decoding an encoded string constant */
	private static char[] toKeyChars(String encoded) {
		char[] chars = encoded.toCharArray();
		// A one-character input is XORed with 0x74 here and then again in decodeKey. Longer inputs
		// pass through unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x74;
		}
		return chars;
	}

	/* XORs each character with a repeating five-value key */
	private static String decodeKey(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles by position modulo 5 through 32, 76, 66, 98 and 116. Index 6 gives 6
			// % 5 = 1 and mask 76.
			switch (i % 5) {
			case 0:
				mask = 32;
				break;
			case 1:
				mask = 76;
				break;
			case 2:
				mask = 66;
				break;
			case 3:
				mask = 98;
				break;
			default:
				mask = 116;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// intern() returns the pooled String instance for these characters.
		return new String(chars).intern();
	}

}
