// Stands in for the platform batch job framework's ScheduleJob: a batch job that the
// BatchJobProcessor runs again on its schedule.
package com.rsa.batchjob.common;

import com.rsa.common.GUID;

import java.io.Serializable;
import java.util.Date;

public class ScheduleJob implements Serializable {

    private static final long serialVersionUID = 1L;

    private GUID id;
    private String name;
    private String lastUpdatedBy;
    private Date lastUpdatedOn;
    private FixedIntervalSchedule schedule;
    private BatchJob job;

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

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public FixedIntervalSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(FixedIntervalSchedule schedule) {
        this.schedule = schedule;
    }

    public BatchJob getJob() {
        return job;
    }

    public void setJob(BatchJob job) {
        this.job = job;
    }
}
