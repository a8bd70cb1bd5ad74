/*
 * Collects what a migration run reports back: a job status, the output directory, the HTML report
 * and log file locations, and arrays of summary messages and next steps. Each field is set and
 * read through a plain accessor with no checks.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.data;

public class MigrationResult 
{
  /**
   * Starts at 7 until setJobStatus replaces it; the string and array fields start null.
   */
  private int jobStatus = 7;
  private String migrationOutputDirectory             = null;
  private String migrationHTMLReportLocation          = null;
  private String migrationLogFileLocation             = null;

  /**
   * Both arrays are stored and returned by reference, so changing an array after setting or
   * getting it changes this result too.
   */
  private String[] summaryMessages   				  = null;
  private String[] nextSteps         				  = null;
	
public String getMigrationHTMLReportLocation() {
	return migrationHTMLReportLocation;
}
public void setMigrationHTMLReportLocation(String htmlReportDir) {
	this.migrationHTMLReportLocation = htmlReportDir;
}
public String getMigrationOutputDirectory() {
	return migrationOutputDirectory;
}
public void setMigrationOutputDirectory(String migrationOutputDirectory) {
	this.migrationOutputDirectory = migrationOutputDirectory;
}
public String[] getNextSteps() {
	return nextSteps;
}
public void setNextSteps(String[] nextSteps) {
	this.nextSteps = nextSteps;
}
public String[] getSummaryMessages() {
	return summaryMessages;
}
public void setSummaryMessages(String[] summaryMessages) {
	this.summaryMessages = summaryMessages;
}
public int getJobStatus() {
	return jobStatus;
}
public void setJobStatus(int jobStatus) {
	this.jobStatus = jobStatus;
}
public String getMigrationLogFileLocation() {
	return migrationLogFileLocation;
}
public void setMigrationLogFileLocation(String logFileLocation) {
	this.migrationLogFileLocation = logFileLocation;
}


  
}
