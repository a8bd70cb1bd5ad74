/*
 * Holds one scheduled job's definition and last run: id, name, class, executable, directory and
 * parameter data; initial start with a run-once flag and a run interval; start and completion
 * dates; exit status and summary; notify target and type; keep interval; and an enabled flag.
 * Accessors pass values through with no checks. Nothing ties runOnce to runInterval, or
 * dateStarted to dateCompleted. Unset fields keep Java defaults of 0, false or null.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

import java.util.Date;

public class ScheduledJob extends TypedRecord
{
  private int jobId;
  private String jobName;
  private String jobClass;
  private boolean runOnce;
  /**
   * All three Date fields are stored and returned by reference, so changing a returned Date
   * changes this job.
   */
  private Date initialStart;
  /**
   * runInterval and keepInterval are stored as given; the class attaches no unit to either.
   */
  private int runInterval;
  private String executable;
  private String directory;
  private String paramData;
  private Date dateStarted;
  private Date dateCompleted;
  /**
   * Stays 0 until setExitStatus runs, so a 0 here does not by itself show whether the setter was
   * called.
   */
  private int exitStatus;
  private String summary;
  private String notify;
  private int notifyType;
  private int keepInterval;
  private boolean enabled;

/**
 * The boolean getters here use the get prefix, as in getEnabled and getRunOnce.
 */
public boolean getEnabled() {
	return enabled;
}
public void setEnabled(boolean enabled) {
	this.enabled = enabled;
}
public Date getDateCompleted() {
	return dateCompleted;
}
public void setDateCompleted(Date dateCompleted) {
	this.dateCompleted = dateCompleted;
}
public Date getDateStarted() {
	return dateStarted;
}
public void setDateStarted(Date dateStarted) {
	this.dateStarted = dateStarted;
}
public String getDirectory() {
	return directory;
}
public void setDirectory(String directory) {
	this.directory = directory;
}
public String getExecutable() {
	return executable;
}
public void setExecutable(String executable) {
	this.executable = executable;
}
public int getExitStatus() {
	return exitStatus;
}
public void setExitStatus(int exitStatus) {
	this.exitStatus = exitStatus;
}
public Date getInitialStart() {
	return initialStart;
}
public void setInitialStart(Date initialStart) {
	this.initialStart = initialStart;
}
public String getJobClass() {
	return jobClass;
}
public void setJobClass(String jobClass) {
	this.jobClass = jobClass;
}
public int getJobId() {
	return jobId;
}
public void setJobId(int jobId) {
	this.jobId = jobId;
}
public String getJobName() {
	return jobName;
}
public void setJobName(String jobName) {
	this.jobName = jobName;
}
public int getKeepInterval() {
	return keepInterval;
}
public void setKeepInterval(int keepInterval) {
	this.keepInterval = keepInterval;
}
public String getNotify() {
	return notify;
}
public void setNotify(String notify) {
	this.notify = notify;
}
public int getNotifyType() {
	return notifyType;
}
public void setNotifyType(int notifyType) {
	this.notifyType = notifyType;
}
public String getParamData() {
	return paramData;
}
public void setParamData(String paramData) {
	this.paramData = paramData;
}
public int getRunInterval() {
	return runInterval;
}
public void setRunInterval(int runInterval) {
	this.runInterval = runInterval;
}
public boolean getRunOnce() {
	return runOnce;
}
public void setRunOnce(boolean runOnce) {
	this.runOnce = runOnce;
}
public String getSummary() {
	return summary;
}
public void setSummary(String summary) {
	this.summary = summary;
}


  
}
