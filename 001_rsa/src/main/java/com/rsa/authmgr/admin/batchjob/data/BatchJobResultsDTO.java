package com.rsa.authmgr.admin.batchjob.data;

import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.NameValuePair;

import java.io.Serializable;

/**
 * Holds information about migration or issue batch job result.
 */
public class BatchJobResultsDTO
    implements Serializable
{
	/**
	 * Changing this value makes instances serialized with the current value fail to deserialize,
	 * because the DTO implements Serializable.
	 */
	static final long serialVersionUID = -1689037103676943656L; //Class version

	/**
	 * key for the number of successfully issued records
	 */
	public static final String KEY_ISSUE_SUCCESS_COUNT = "ISSUE_SUCCESS_COUNT";
	/**
	 * key for the number of rejected records
	 */
	public static final String KEY_ISSUE_FAILURE_COUNT = "ISSUE_FAILURE_COUNT";
	/**
	 * key for the file type
	 */
	public static final String KEY_ISSUE_FILE_TYPE = "ISSUE_FILE_TYPE";

	/**
	 * Import counter keys name entries in results. This class never reads them, so producer and
	 * consumer must use exactly these strings.
	 */
	public static final String KEY_IMPORT_SUCCESS_COUNT = "IMPORT_SUCCESS_COUNT";
	public static final String KEY_IMPORT_DUP_IMPORT_COUNT = "IMPORT_DUP_IMPORT_COUNT";
	public static final String KEY_IMPORT_DUP_IGNORE_COUNT = "IMPORT_DUP_IGNORE_COUNT";
	public static final String KEY_IMPORT_USERS_COUNT = "IMPORT_USERS_COUNT";
	public static final String KEY_IMPORT_DUP_USERS_COUNT = "IMPORT_DUP_USERS_COUNT";
	public static final String KEY_IMPORT_DUP_USERS_IGNORE_COUNT = "IMPORT_DUP_USERS_IGNORE_COUNT";
	public static final String KEY_IMPORT_USEREXT_IGNORE_COUNT = "IMPORT_USEREXT_IGNORE_COUNT";
	public static final String KEY_IMPORT_OTHER_TABLES_IGNORE_COUNT = "IMPORT_OTHER_TABLES_IGNORE_COUNT";

	// migration job specific keys
	public static final String MIGRATION_JOB_STATUS = "MIGRATION_JOB_STATUS";
	/**
	 * Migration progress keys are likewise looked up by name in results.
	 */
	public static final String MIGRATION_JOB_CURRENT_TASK_KEY = "MIGRATION_JOB_CURRENT_TASK_KEY";
	public static final String MIGRATION_JOB_CURRENT_TASK_NAME = "MIGRATION_JOB_CURRENT_TASK_NAME";
	public static final String MIGRATION_JOB_TASK_PERCENT_COMPLETE = "MIGRATION_JOB_TASK_PERCENT_COMPLETE";
	public static final String MIGRATION_JOB_TASK_ROWS_PROCESSED = "MIGRATION_JOB_TASK_ROWS_PROCESSED";
	public static final String MIGRATION_JOB_TASK_OUTPUT_LOG_FILE = "MIGRATION_JOB_TASK_OUTPUT_LOG_FILE";
	public static final String MIGRATION_JOB_TASK_NUMBER = "MIGRATION_JOB_TASK_NUMBER";
	public static final String MIGRATION_JOB_TASK_TOTAL_NUMBER = "MIGRATION_JOB_TASK_TOTAL_NUMBER";
	public static final String MIGRATION_JOB_TASK_GENERATING_REPORT = "MIGRATION_JOB_TASK_GENERATING_REPORT";
	public static final String MIGRATION_JOB_FULL_TASK_LIST = "MIGRATION_JOB_FULL_TASK_LIST";

	/**
	 * Holds BatchJob Object containing batchjob information.
	 */
	private BatchJob batchJob;

	/**
	 * Set separately from fileName, fileId and fileContent, and nothing here keeps them
	 * consistent. Callers test isDownloadFileAvailable rather than a non-null name.
	 */
	private boolean hasFile;

	/**
	 * Holds the download file name.
	 */
	private String fileName;

	/**
	 * Holds the download file id.
	 */
	private String fileId;

	/**
	 * Holds the download file content.
	 */
	private byte[] fileContent;

	/**
	 * Holds all the other entries: counters and such.
	 */
	private NameValuePair[] results;

	/**
	 * Returns batchJob object.
	 *
	 * @return the batchJob
	 */
	public BatchJob getBatchJob()
	{
		return batchJob;
	}

	/**
	 * Sets the batchJob object.
	 *
	 * @param batchJob
	 *            the batchJob to set
	 */
	public void setBatchJob(BatchJob batchJob)
	{
		this.batchJob = batchJob;
	}

	/**
	 * Returns fileName string.
	 *
	 * @return the fileName
	 */
	public String getFileName()
	{
		return fileName;
	}

	/**
	 * @return if file is available to download
	 */
	public boolean isDownloadFileAvailable()
	{
		return hasFile;
	}
	
	/**
	 * @param hasFile if file is available to download
	 */
	public void setDownloadFileAvailable(boolean hasFile)
	{
		this.hasFile = hasFile;
	}
	
	/**
	 * Sets the fileName string.
	 *
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	/**
	 * Returns fileContent byte array.
	 *
	 * @return the fileContent
	 */
	public byte[] getFileContent()
	{
		// Returns the stored array itself, so changes the caller makes are visible through this
		// DTO.
		return fileContent;
	}

	/**
	 * @param fileContent
	 *            the fileContent to set
	 */
	public void setFileContent(byte[] fileContent)
	{
		// Keeps the caller's array reference; later changes to that array show up here.
		this.fileContent = fileContent;
	}

	/**
	 * Returns fileId string.
	 *
	 * @return the fileId
	 */
	public String getFileId()
	{
		return fileId;
	}

	/**
	 * Sets the fileId string.
	 *
	 * @param fileId
	 *            the fileId to set
	 */
	public void setFileId(String fileId)
	{
		this.fileId = fileId;
	}

	/**
	 * Returns a nameValuePair array that contains all the other entries: counters and such.
	 *
	 * @return the results
	 */
	public NameValuePair[] getResults()
	{
		// Returns the stored array, not a copy; it is null until setResults is called.
		return results;
	}

	/**
	 * Sets the results
	 *
	 * @param results
	 *            the results to set
	 */
	public void setResults(NameValuePair[] results)
	{
		this.results = results;
	}
}
