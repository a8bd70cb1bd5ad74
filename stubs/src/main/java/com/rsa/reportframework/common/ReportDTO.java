// Stands in for the report framework's ReportDTO: one run of a report as a batch job: its name,
// the runner class that makes it, its parameters, and the locale and time zone it is written in.
package com.rsa.reportframework.common;

import com.rsa.batchjob.common.BatchJob;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReportDTO extends BatchJob {

    private static final long serialVersionUID = 1L;

    private String runnerClassName;
    private String locale;
    private String timeZone;
    private final HashMap<String, Object> parameters = new HashMap<String, Object>();

    public String retrieveBatchJobRunnerClassName() {
        return runnerClassName;
    }

    public void setRunnerClassName(String runnerClassName) {
        this.runnerClassName = runnerClassName;
    }

    /** The locale the report is written in (a language tag; none: the server's). */
    public Locale retrieveLocale() {
        return locale == null ? Locale.getDefault() : Locale.forLanguageTag(locale);
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }
}
