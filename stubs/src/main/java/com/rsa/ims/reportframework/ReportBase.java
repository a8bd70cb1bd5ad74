// Stands in for the report framework's ReportBase: a report is a batch job runner; its
// generateReport() reads the report's parameters and writes its title and rows. Rows go to the
// report's own table (getReportTableName(): REPORT_ID, ROW_NUM and one text column C1, C2, ... per
// value, made on first use), titles to IMS_REPORT_HEADER, through the "dataSource" property.
// Texts come from the resource bundle AM_REPORT_RESOURCE_BUNDLE in the report's locale (the key
// itself when missing).
package com.rsa.ims.reportframework;

import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.reportframework.common.ReportDTO;

import org.springframework.jdbc.core.JdbcTemplate;

import javax.sql.DataSource;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class ReportBase extends BatchJobRunner {

    /** Turns one report row into the texts of its columns, in column order. */
    public interface RowSerializer<T> {
        String[] convertToStrings(T row);
    }

    private JdbcTemplate jdbc;
    private int rows;

    public void setDataSource(DataSource dataSource) {
        this.jdbc = new JdbcTemplate(dataSource);
    }

    protected JdbcTemplate getJdbcTemplate() {
        return jdbc;
    }

    public abstract String getReportTableName();

    /** Makes the report; returns the job's end status. */
    public abstract byte generateReport() throws Exception;

    /** Reports are run by administrators. */
    public void checkAddJobPermission() throws InsufficientPrivilegeException {
        if (!batchJobHelper.getAuthorization().isAdmin()) {
            throw new InsufficientPrivilegeException("Only administrators run reports", "REPORT_NOT_ADMIN");
        }
    }

    public boolean requireTransaction() {
        return false;
    }

    public byte startBatchJob() throws Exception {
        return generateReport();
    }

    protected ReportDTO getReportDTO() {
        return (ReportDTO) getBatchJob();
    }

    protected Object getParameterValue(String name) {
        return getReportDTO().getParameters().get(name);
    }

    /** "Generated <date>" in the report's locale. */
    protected String getDefaultReportSubtitle() {
        return getI18NString("REPORT_DEFAULT_SUBTITLE", new Object[] {
            DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, getReportDTO().retrieveLocale()).format(new Date())});
    }

    protected String getI18NString(String key) {
        return getI18NString(key, new Object[0]);
    }

    protected String getI18NString(String key, Object[] args) {
        String pattern;
        try {
            pattern = ResourceBundle.getBundle("AM_REPORT_RESOURCE_BUNDLE", getReportDTO().retrieveLocale()).getString(key);
        } catch (MissingResourceException e) {
            pattern = key;
        }
        return args.length == 0 ? pattern : new MessageFormat(pattern, getReportDTO().retrieveLocale()).format(args);
    }

    protected void writeTitleSubTitleDescription(String title, String subtitle, String description) throws SQLException {
        jdbc.update("INSERT INTO IMS_REPORT_HEADER (REPORT_ID, TITLE, SUBTITLE, DESCRIPTION) VALUES (?, ?, ?, ?)",
                getReportDTO().getId().getId(), title, subtitle, description);
    }

    /** Writes the rows to the report's table and counts them in the job's progress. */
    protected <T> void writeReport(Collection<T> reportRows, RowSerializer<T> serializer) throws SQLException {
        getReportDTO().setTotalNumber(getReportDTO().getTotalNumber() + reportRows.size());
        for (T row : reportRows) {
            String[] values = serializer.convertToStrings(row);
            StringBuilder columns = new StringBuilder("REPORT_ID, ROW_NUM");
            StringBuilder marks = new StringBuilder("?, ?");
            Object[] args = new Object[values.length + 2];
            args[0] = getReportDTO().getId().getId();
            args[1] = ++rows;
            for (int i = 0; i < values.length; i++) {
                columns.append(", C").append(i + 1);
                marks.append(", ?");
                args[i + 2] = values[i];
            }
            ensureTable(values.length);
            jdbc.update("INSERT INTO " + getReportTableName() + " (" + columns + ") VALUES (" + marks + ")", args);
            getReportDTO().setFinishedNumber(getReportDTO().getFinishedNumber() + 1);
        }
        refreshProgress();
    }

    private void ensureTable(int width) {
        StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS " + getReportTableName()
                + " (REPORT_ID VARCHAR(64) NOT NULL, ROW_NUM INT NOT NULL");
        for (int i = 1; i <= width; i++) {
            ddl.append(", C").append(i).append(" VARCHAR(4000)");
        }
        jdbc.execute(ddl.append(")").toString());
    }

    /** Ends the writing: the progress shows every row written. */
    protected void finishWriteDB() throws SQLException {
        getReportDTO().setTotalNumber(rows);
        getReportDTO().setFinishedNumber(rows);
        refreshProgress();
    }

    /** Throws InvalidArgumentException (with the message and key) when the id is missing. */
    protected void validateGuid(GUID id, String message, String key) throws InvalidArgumentException {
        if (id == null) {
            throw new InvalidArgumentException(message, key);
        }
    }

    protected void validateSecurityDomain(GUID id) throws InvalidArgumentException {
        try {
            ((SecurityDomainAdministration) ComponentUtils.getBean(SecurityDomainAdministration.class)).lookup(id);
        } catch (DataNotFoundException e) {
            throw new InvalidArgumentException("No security domain " + id, "REPORT_INVALID_SECURITY_DOMAIN", e, id);
        }
    }

    protected void validateIdentitySource(GUID id) throws InvalidArgumentException, InsufficientPrivilegeException {
        try {
            ((IdentitySourceAdministration) ComponentUtils.getBean(IdentitySourceAdministration.class)).lookup(id);
        } catch (DataNotFoundException e) {
            throw new InvalidArgumentException("No identity source " + id, "REPORT_INVALID_IDENTITY_SOURCE", e, id);
        }
    }
}
