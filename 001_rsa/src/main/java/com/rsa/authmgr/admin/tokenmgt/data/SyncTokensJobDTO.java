package com.rsa.authmgr.admin.tokenmgt.data;

import com.rsa.batchjob.common.BatchJob;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;

/**
 * Settings for one SyncTokens batch job, handed to the runner by createBatchJobRunner. The
 * category is fixed to "SyncTokens" in the constructor and later calls cannot change it.
 */
public class SyncTokensJobDTO extends BatchJob implements Serializable {

	/**
	 * Keep this value unchanged while the serialized form stays compatible, or jobs serialized
	 * with the old value will fail to deserialize.
	 */
	static final long serialVersionUID = -5934046427181925938L;

	private static final String SYNC_TOKENS_BATCHJOB_CLASSNAME = "com.rsa.authmgr.admin.tools.SyncTokensBatchJobRunnerImpl";

	/** batchJobRunnerClassName */
	private String batchJobRunnerClassName = SYNC_TOKENS_BATCHJOB_CLASSNAME;

	/**
	 * Holds one of TokenDTO.SYNC_OFFSET_TYPE_*. It stays UNSET until setClockOffset is called,
	 * because its own setter is private.
	 */
	private int clockOffsetType = TokenDTO.SYNC_OFFSET_TYPE_UNSET;

	/**
	 * Holds one of TokenDTO.SYNC_FILTER_TYPE_*. It stays UNSET until setTokenFilterType is called.
	 */
	private int tokenFilterType = TokenDTO.SYNC_FILTER_TYPE_UNSET;

	/** clockOffset */
	private int clockOffset = 0;

	/** outputFilename */
	private String outputFilename = null;

	/** tokensFilename */
	private String tokensFilename = null;

	/** baseSecurityDomain */
	private String baseSecurityDomain = null;

	/** tokenFromDatabase */
	private boolean tokenFromDatabase = true;

	/** listTokenInfo */
	private boolean listTokenInfo = true;

	/** resetNextTokencodeMode */
	private boolean resetNextTokencodeMode = false;

	/** resetLastLoginDateTime */
	private boolean resetLastLoginDateTime = false;

	/** clearUserLockoutStatus */
	private boolean clearUserLockoutStatus = false;

	public SyncTokensJobDTO() {
		// Calls the superclass directly because this class's setCategory override ignores every
		// call.
		super.setCategory("SyncTokens");
	}

	/**
	 * Sets the baseSecurityDomain
	 */
	public void setBaseSecurityDomain(String baseSecurityDomain) {
		this.baseSecurityDomain = baseSecurityDomain;
	}

	/**
	 * Gets the baseSecurityDomain
	 */
	public String getBaseSecurityDomain() {
		return baseSecurityDomain;
	}

	/**
	 * Sets the tokensFilename
	 */
	public void setTokensFilename(String tokensFilename) {
		this.tokensFilename = tokensFilename;
	}

	/**
	 * Gets the tokensFilename
	 */
	public String getTokensFilename() {
		return tokensFilename;
	}

	/**
	 * Sets the clearUserLockoutStatus
	 */
	public void setClearUserLockoutStatus(boolean clearUserLockoutStatus) {
		this.clearUserLockoutStatus = clearUserLockoutStatus;
	}

	/**
	 * Gets the clearUserLockoutStatus
	 */
	public boolean isClearUserLockoutStatus() {
		return this.clearUserLockoutStatus;
	}

	/**
	 * Sets the resetLastLoginDateTime
	 */
	public void setResetLastLoginDateTime(boolean resetLastLoginDateTime) {
		this.resetLastLoginDateTime = resetLastLoginDateTime;
	}

	/**
	 * Gets the resetLastLoginDateTime
	 */
	public boolean isResetLastLoginDateTime() {
		return this.resetLastLoginDateTime;
	}

	/**
	 * Sets the resetNextTokencodeMode
	 */
	public void setResetNextTokencodeMode(boolean resetNextTokencodeMode) {
		this.resetNextTokencodeMode = resetNextTokencodeMode;
	}

	/**
	 * Gets the resetNextTokencodeMode
	 */
	public boolean isResetNextTokencodeMode() {
		return this.resetNextTokencodeMode;
	}

	/**
	 * Sets the tokenFromDatabase
	 */
	public void setTokenFromDatabase(boolean tokenFromDatabase) {
		this.tokenFromDatabase = tokenFromDatabase;
	}

	/**
	 * Gets the tokenFromDatabase
	 */
	public boolean isTokenFromDatabase() {
		return this.tokenFromDatabase;
	}

	/**
	 * Sets the listTokenInfo
	 */
	public void setListTokenInfo(boolean listTokenInfo) {
		this.listTokenInfo = listTokenInfo;
	}

	/**
	 * Gets the listTokenInfo
	 */
	public boolean isListTokenInfo() {
		return this.listTokenInfo;
	}

	/**
	 * @return the tokenFilterType
	 */
	public int getTokenFilterType() {
		return tokenFilterType;
	}

	/**
	 * @param tokenFilterType
	 *            the tokenFilterType to set
	 */
	public void setTokenFilterType(int tokenFilterType) {
		this.tokenFilterType = tokenFilterType;
	}

	/**
	 * Sets the clockOffset and its type
	 */
	public void setClockOffset(int clockOffset, int clockOffsetType) {
		// The offset and its type are stored together, so an offset is never kept without the type
		// that says how to read it.
		this.clockOffset = clockOffset;
		this.setClockOffsetType(clockOffsetType);
	}

	/**
	 * Gets the clockOffset
	 */
	public int getClockOffset() {
		return clockOffset;
	}

	/**
	 * @param outputFilename
	 *            the outputFilename to set
	 */
	public void setOutputFilename(String outputFilename) {
		this.outputFilename = outputFilename;
	}

	/**
	 * @return the outputFilename
	 */
	public String getOutputFilename() {
		return outputFilename;
	}

	/**
	 * @param clockOffsetType
	 */
	private void setClockOffsetType(int clockOffsetType) {
		this.clockOffsetType = clockOffsetType;
	}

	/**
	 * @return clockOffsetType
	 */
	public int getClockOffsetType() {
		return clockOffsetType;
	}

	public void setBatchJobRunnerClassName(String batchJobRunnerClassName) {
		this.batchJobRunnerClassName = batchJobRunnerClassName;
	}

	public String getBatchJobRunnerClassName() {
		return batchJobRunnerClassName;
	}

	/**
	 * Ignores any category change; the category is fixed in the constructor.
	 */
	@Override
	public void setCategory(String category) {

	}

	/**
	 * A FileOutputStream opened by name truncates the file, so each call replaces any earlier
	 * content with just this message.
	 */
	private void writeToOutputFile(String error) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getOutputFilename());
		} catch (FileNotFoundException fnfe) {
			System.err.println(error);
			return;
		}

		PrintWriter pw = new PrintWriter(out);
		pw.println(error);
		pw.close();
	}

	/**
	 * Creates the SyncTokens BatchJobRunner, hands it this job and validates it
	 * when asked to.
	 * 
	 * @throws InsufficientPrivilegeException
	 * @throws InvalidArgumentException
	 */
	public BatchJobRunner createBatchJobRunner(boolean validateDTO) throws InsufficientPrivilegeException,
			InvalidArgumentException {

		// The runner is looked up by the bean name "SyncTokensBatchJobRunner", not by
		// batchJobRunnerClassName.
		BatchJobRunner bjr = (BatchJobRunner) ComponentUtils.getBean("SyncTokensBatchJobRunner");

		try {
			// The name is set before the job is handed over, so the runner receives the named job.
			// Any exception from these two steps is written to the output file and rethrown; no
			// runner is returned.
			setName("SyncTokens");
			bjr.setBatchJob(this);
		} catch (Exception e1) {
			writeToOutputFile(e1.getMessage());
			throw new IllegalStateException("SyncTokens Batch Job could not be started", e1);
		}

		if (validateDTO) {
			// Validation runs only when validateDTO is true, and it may throw the declared
			// exceptions.
			bjr.validate();
		}

		return bjr;
	}

	/**
	 * Always returns the constant, whatever setBatchJobRunnerClassName has stored.
	 */
	public String retrieveBatchJobRunnerClassName() {
		return SYNC_TOKENS_BATCHJOB_CLASSNAME;
	}

}
