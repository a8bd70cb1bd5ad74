/*
 * Bundles the outcome of one migration job into a serializable bean; the setters store values and
 * the getters return them as stored, arrays included by reference.
 */
package com.rsa.authmgr.admin.acemigrate61.data;


import java.io.Serializable;

/**
 * The result of a 6.1 migration batch job, as stored with the job: status,
 * summary and next-step messages and where the reports were written.
 */
public class Migration61JobResultsDTO implements Serializable
{
    /**
     * Fixed explicitly; changing it makes instances serialized under the old value unreadable.
     */
    private static final long serialVersionUID = 6104181562405509829L;

    /**
     * Zero until set; this class gives the int no meaning of its own.
     */
    private int jobStatus;
    /**
     * Both message arrays are null until set and kept by reference, not copied.
     */
    private String[] summaryMessages;
    private String[] nextSteps;
    /**
     * The three locations are plain path strings, with no check that they exist.
     */
    private String migrationOutputDirectory;
    private String migrationHTMLReportLocation;
    private String migrationLogFileLocation;

    public int getJobStatus()
    {
        return jobStatus;
    }

    public void setJobStatus(int jobStatus)
    {
        this.jobStatus = jobStatus;
    }

    public String[] getSummaryMessages()
    {
        return summaryMessages;
    }

    /**
     * Passing null clears the messages, while an empty array keeps an empty list.
     */
    public void setSummaryMessages(String[] summaryMessages)
    {
        this.summaryMessages = summaryMessages;
    }

    public String[] getNextSteps()
    {
        return nextSteps;
    }

    public void setNextSteps(String[] nextSteps)
    {
        this.nextSteps = nextSteps;
    }

    public String getMigrationOutputDirectory()
    {
        return migrationOutputDirectory;
    }

    public void setMigrationOutputDirectory(String migrationOutputDirectory)
    {
        this.migrationOutputDirectory = migrationOutputDirectory;
    }

    public String getMigrationHTMLReportLocation()
    {
        return migrationHTMLReportLocation;
    }

    public void setMigrationHTMLReportLocation(String migrationHTMLReportLocation)
    {
        this.migrationHTMLReportLocation = migrationHTMLReportLocation;
    }

    public String getMigrationLogFileLocation()
    {
        return migrationLogFileLocation;
    }

    public void setMigrationLogFileLocation(String migrationLogFileLocation)
    {
        this.migrationLogFileLocation = migrationLogFileLocation;
    }
}
