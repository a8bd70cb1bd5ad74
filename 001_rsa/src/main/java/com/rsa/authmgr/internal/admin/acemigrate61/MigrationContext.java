package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.data.AttributeMapping;
import com.rsa.authmgr.internal.admin.acemigrate61.data.LeveledMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.data.LogMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationParamsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.data.PagedReport;
import com.rsa.authmgr.internal.admin.acemigrate61.data.SortableMessage;
import com.rsa.authmgr.internal.admin.acemigrate61.data.TaskMetricsDTO;
import com.rsa.common.GUID;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.zip.ZipOutputStream;

/**
 * This is a data holder context for a migration.
 * 
 *
 */
public interface MigrationContext {
	/**
	 * Parameters are read back through getMigationParams, the getter declared just below.
	 */
	public void setMigrationParams(MigrationParamsDTO migrationParamsDTO);
	public MigrationParamsDTO getMigationParams();    
	/**
	 * Names added here are later checked by hasOutputFile and enumerated by getOutputFiles.
	 */
	public void addOutputFile(String outputFile);
	/**
	 * Iterates over the names passed to addOutputFile. This interface fixes no iteration order.
	 */
	public Iterator<String> getOutputFiles();
	/**
	 * The task currently running. MigrationTask also carries its own context through
	 * setMigrationContext, so the two references point at each other.
	 */
	public void setCurrentMigrationTask(MigrationTask currentMigrationTask);
	/**
	 * Returns the task last passed to setCurrentMigrationTask.
	 */
	public MigrationTask getCurrentMigrationTask();	
	/**
	 * Metrics for all tasks, keyed by an Integer. The meaning of the key is not stated by this
	 * interface.
	 */
	public Map<Integer, TaskMetricsDTO> getAllTaskMetrics();
	/**
	 * Metrics for the current task, a single TaskMetricsDTO as opposed to the full map returned by
	 * getAllTaskMetrics.
	 */
	public TaskMetricsDTO getCurrentTaskMetrics();
	
	// batch job parameters
	/** Get the data migration runner object. */
	public MigrationBatchJobRunner getBatchJobRunner();

	/** Set the data migration runner object. */
	public void setBatchJobRunner(MigrationBatchJobRunner dataMigrationRunner);

    /** Get the current step number, used in migration output. */
    public int getStepNumber();

    /** Set the current step number, used in migration output. */
    public void setStepNumber(int stepNumber);
    
    /** Get the name of the output log file. */
    public String getOutputLogFileName();    

    /** Set the name of the output log file. */
    public void setOutputLogFileName(String outputLogFileName);

    /** Retrieve the GUID of the batch job associated with this migration execution */
    public GUID getMigrationBatchJobId();

    /** Get the pre-migration context */
	public PreMigrationContext getPreMigrationContext();
	/** Set the pre-migration context */
	public void setPreMigrationContext(PreMigrationContext preMigrationContext);
	/** Get the migration phase */
	public Phase getPhase();
	/** Set the migration phase */
	public void setPhase(Phase phase);
	/** Get the target realm chRealmId */
	public String getChRealmId();
	/** Set the target realm chRealmId */
	public void setChRealmId(String targetRealmId);

	/**
	 * Map of identity source GUID to Set&lt;AttributeMappings&gt;.
     */
	public Map<GUID, Set<AttributeMapping>> getIdentitySourceGuidToAttributeMappings();
	
	/**
	 * Map of identity source GUID to Set&lt;AttributeMappings&gt;.
	 * @param userGuidToAttributeMappings
	 */
	public void setIdentitySourceGuidToAttributeMappings(Map<GUID,Set<AttributeMapping>> userGuidToAttributeMappings);

	/** record a MigrationTask GUID. */
	public void setMigrationTaskGuid(int identitySourceId, int recordId,
			GUID guid);
    /** get a previously set MigrationTask GUID. */
	public GUID getMigrationTaskGuid(int identitySourceId, int recordId);	
	/** a sorted message set.*/
	public SortedSet<SortableMessage> getNextStepMessages();
	/** a sorted message set.*/
	public void setNextStepMessages(SortedSet<SortableMessage> nextStepMessages);
    /** path + filename for html report */
	public String getOutputHTMLFileName();
	/** path + filename for html report */	
	public void setOutputHTMLFileName(String outputHTMLFileName);
	/** path + filename for zip html report */
	public String getOutputHTMLZipFileName();
	/** path + filename for zip html report */
	public void setOutputHTMLZipFileName(String outputHTMLZipFileName);
	/** Return the html report file. */
	public File getOutputHTMLFile();
	/** Set the html report file. */
	public void setOutputHTMLFile(File zipFile);
    /** messages to be moved into summary report */
	public Set<LeveledMessage> getSummaryMessages();
    /** messages to be moved into summary report */    
    public void setSummaryMessages(Set<LeveledMessage> summaryMessages);
    
    /** Flag indicating that report generation is in progress. */
    public boolean isGeneratingReport();
    /** Flag indicating that report generation is in progress. */
    public void setGeneratingReport(boolean b);
    
    /** The sequence number of the current migration task in ordered list. */
	public int getTaskSequenceNumber();
	
	/** The sequence number of the current migration task in ordered list. */
	public void setTaskSequenceNumber(int taskSequenceNumber);

	/** Total number of sequences in a list of migration steps. */
	public int getTotalTaskSequenceNumbers();

	/** Total number of sequences in a list of migration steps. */
    public void setTotalTaskSequenceNumbers(int totalTaskSequenceNumbers);

    /** A string containing all task list keys. */
    public String getAllTaskListKeys();

    /** A string containing all task list keys. */
    public void setAllTaskListKeys(String allTaskListKeys);
    
    /** returns true if the migration has completed successfully. */
    public boolean isMigrationCompletedSuccessfully();
    
    /** 
     * Set whether the migration has completed successfully.
     */    
    public void setMigrationCompletedSuccessfully(boolean success);
        
    /**
     * Returns true if a migration error was encountered.
     */
    public boolean isMigrationErrorEncountered();
    
    /** 
     * Set whether a migration error was encountered.
     */    
    public void setMigrationErrorEncountered(boolean b);
    
    /** 
     * Returns a Map of legacy log messages.
     */    
    public Map<Integer,LogMessage> getLegacyLogMessageMap();
    
    /** 
     * Adds a report generation result to the paged output.
     */    
	public void addPagedOutput(PagedReport output);
	
    /** 
     * Gets the list of report generation results for the paged output.
     */      
    public List<PagedReport> getPagedOutput();
    
    /**
     * Set the stream used to write reports to a zip file.
     * 
     * @param zippedReportsDetails
     */
	public void setZippedReportDetails(ZipOutputStream zippedReportsDetails);
	
	/**
     * Get the stream used to write reports to a zip file.
     */	
	public ZipOutputStream getZippedReportDetails();

	/** Time stamp when the last license postpone was issued */
	public void setLastLicensePostpone(long postponeTime);

	/** Time stamp when the last license postpone was issued */
    public long getLastLicensePostpone();

    /** Returns true if the output file is present. */
    public boolean hasOutputFile(String fileName);
    
    /** Move text to the section output. */
    public void appendOutput(String text);
   
    /** Move text to the html detail output. */
    public void appendHtmlOutput(String text);
    
    /** 
     * Returns the attribute names of realm console preferences.
     */
    public Set<String> getAttributeToRealmConsolePreferences();     
}
