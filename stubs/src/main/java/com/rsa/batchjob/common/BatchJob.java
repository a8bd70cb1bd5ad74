// Stands in for the platform batch job framework's BatchJob: the record of one batch job (what it
// is, who asked for it, its status and progress) that the BatchJobProcessor stores, runs through
// the runner class the job names, and updates as the job goes. Status codes: 0 queued, 1 running,
// 2 done, 3 failed, 5 cancel asked, 6 cancelled, 7 done with errors.
package com.rsa.batchjob.common;

import com.rsa.common.GUID;

import java.io.Serializable;
import java.util.Date;

public abstract class BatchJob implements Serializable {

    private static final long serialVersionUID = 1L;

    private String category;
    private String progressMsg;
    private int age;
    private Date completeDate;
    private Date creationTime;
    private String description;
    private String errorKey;
    private String errorMessage;
    private Object[] errroParams;
    private int finishedNumber;
    private GUID id;
    private String name;
    private String nodeId;
    private String notificationEmails;
    private GUID principal;
    private String principalUid;
    private Serializable result;
    private String resultLocation;
    private GUID scheduleId;
    private byte status;
    private int totalNumber;

    /** The class name of the BatchJobRunner that runs this job. */
    public abstract String retrieveBatchJobRunnerClassName();

    public String getProgressMsg() {
        return progressMsg;
    }

    public void setProgressMsg(String progressMsg) {
        this.progressMsg = progressMsg;
    }

    public String getCategory() {
        return category;
    }

    protected void setCategory(String category) {
        this.category = category;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Date getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(Date completeDate) {
        this.completeDate = completeDate;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Date creationTime) {
        this.creationTime = creationTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public void setErrorKey(String errorKey) {
        this.errorKey = errorKey;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public Object[] getErrroParams() {
        return errroParams;
    }

    public void setErrroParams(Object[] errroParams) {
        this.errroParams = errroParams;
    }

    public int getFinishedNumber() {
        return finishedNumber;
    }

    public void setFinishedNumber(int finishedNumber) {
        this.finishedNumber = finishedNumber;
    }

    public GUID getId() {
        return id;
    }

    public void setId(GUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNotificationEmails() {
        return notificationEmails;
    }

    public void setNotificationEmails(String notificationEmails) {
        this.notificationEmails = notificationEmails;
    }

    public GUID getPrincipal() {
        return principal;
    }

    public void setPrincipal(GUID principal) {
        this.principal = principal;
    }

    public String getPrincipalUid() {
        return principalUid;
    }

    public void setPrincipalUid(String principalUid) {
        this.principalUid = principalUid;
    }

    public Serializable getResult() {
        return result;
    }

    public void setResult(Serializable result) {
        this.result = result;
    }

    public String getResultLocation() {
        return resultLocation;
    }

    public void setResultLocation(String resultLocation) {
        this.resultLocation = resultLocation;
    }

    public GUID getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(GUID scheduleId) {
        this.scheduleId = scheduleId;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }
}
