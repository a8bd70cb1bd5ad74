/*
 * A serializable, mutable bean for one batch job row, with each field read and written through its
 * own unchecked getter and setter.
 */
package com.rsa.authmgr.admin.batchjob.data;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of a batch job search: the job, who submitted it and when, how far it has come.
 */
public class ListBatchJobDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * A byte, so only -128 to 127 fit; an unset status reads as 0.
     */
    private byte status;
    private Date submittedOn;
    private String submittedBy;
    /**
     * The setter takes any int, so values below 0 or above 100 are kept as given.
     */
    private int percentComplete;
    /**
     * Null until set; both Date setters keep the caller's object, not a copy.
     */
    private Date completedOn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public Date getSubmittedOn() {
        return submittedOn;
    }

    public void setSubmittedOn(Date submittedOn) {
        this.submittedOn = submittedOn;
    }

    public String getSubmittedBy() {
        return submittedBy;
    }

    public void setSubmittedBy(String submittedBy) {
        this.submittedBy = submittedBy;
    }

    public int getPercentComplete() {
        return percentComplete;
    }

    public void setPercentComplete(int percentComplete) {
        this.percentComplete = percentComplete;
    }

    public Date getCompletedOn() {
        return completedOn;
    }

    public void setCompletedOn(Date completedOn) {
        this.completedOn = completedOn;
    }
}
