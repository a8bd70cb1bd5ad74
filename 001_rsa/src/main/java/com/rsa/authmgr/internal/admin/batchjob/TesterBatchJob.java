/*
 * Describes a job used in testing, whose category is fixed to CATEGORY by the constructor. It
 * carries runner settings (a sleep duration and an ending status), progress counters and messages,
 * completion and cancel dates, a file data id and an attribute map. Both runner-name methods
 * return the same implementation class name. Instances are Serializable with a fixed
 * serialVersionUID.
 */
package com.rsa.authmgr.internal.admin.batchjob;

import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.GUID;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Batch job for testing, run by TesterBatchJobRunnerImpl.
 *  
 */
public class TesterBatchJob extends BatchJob implements Serializable  {


    /**
     * Same literal as TesterBatchJobRunner.CATEGORY, so the two must stay equal.
     */
    public static final String CATEGORY="TesterBatchJobCategory";
    private static final String TESTER_BATCHJOB_CLASSNAME = "com.rsa.authmgr.internal.admin.batchjob.impl.TesterBatchJobRunnerImpl";

    /**
     * Returns the stored map itself, so caller changes affect this job.
     */
    public Map getAttributes() {
        return this.attributes;
    }

    public void setAttributes(Map attributes) {
        this.attributes = attributes;
    }

	/**
	 * Fixed explicitly so the serialized form's compatibility depends on the fields, not on a
	 * computed id.
	 */
	static final long serialVersionUID = -1;
	
    /**
     * sleepMillisecs and endingStatus are plain settings that nothing in this class reads.
     */
    private long sleepMillisecs;
    private byte endingStatus;
    private int totalNumber;
    private int finishedNumber;
    private String progressMessage;
    private Date completionDate;
    private Date cancelDate;
    private GUID fileDataId;
    private Map attributes;
    
    /**
     * Every instance is tagged with the tester category at construction.
     */
    public TesterBatchJob() {
        setCategory(CATEGORY);
    }

    /**
     * Returns the same name as getBatchJobRunnerClassName; the literal and
     * TESTER_BATCHJOB_CLASSNAME must be changed together.
     */
    public String retrieveBatchJobRunnerClassName() {
        return "com.rsa.authmgr.internal.admin.batchjob.impl.TesterBatchJobRunnerImpl";
    }

    public String getBatchJobRunnerClassName() {
        return TESTER_BATCHJOB_CLASSNAME;
    }

    public long getSleepMillisecs() {
        return sleepMillisecs;
    }

    public void setSleepMillisecs(long millisecs) {
        sleepMillisecs=millisecs;
    }


    public byte getEndingStatus() {
        return endingStatus;
    }

    public void setEndingStatus(byte status) {
        endingStatus=status;
    }


    /**
     * The progress counters accept any values; nothing checks that finished is at most total.
     */
    @Override
    public int getFinishedNumber() {
        return finishedNumber;
    }
    @Override
    public void setFinishedNumber(int inFinishedNumber) { 
        finishedNumber = inFinishedNumber;
    }

    @Override
    public int getTotalNumber() {
        return totalNumber;
    }
    @Override
    public void setTotalNumber(int inTotalNumber) {
        totalNumber = inTotalNumber;
    }

    public String getProgressMessage() {
        return progressMessage;
    }
    public void setProgressMessage(String message) {
        progressMessage = message;
    }
    
    public Date getCancelDate() {
        return cancelDate;
    }
    
    public void setCancelDate(Date inDate) {
        cancelDate = inDate;
    }

    public Date getCompletionDate() {
        return completionDate;
    }
    
    public void setCompletionDate(Date inDate) {
        completionDate = inDate;
    }

	public GUID getFileDataId() {
		return fileDataId;
	}

	public void setFileDataId(GUID inFileDataId) {
		fileDataId = inFileDataId;
	}
}
