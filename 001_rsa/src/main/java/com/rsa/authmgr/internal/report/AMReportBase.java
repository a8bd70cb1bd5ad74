/*
 * Collects the user and token criteria of a report from its parameters and tests principals,
 * tokens and dates against them; an absent criterion matches everything. Output rows take one of
 * two paths. In the first, writeToDB buffers them in memory until finishWriteDB hands the whole
 * buffer to writeReport. In the second, writeToTempDB inserts each row into a temporary table
 * keyed by report; writeSortedDB reads them back in column order, sends them through writeToDB and
 * finishWriteDB, and cleanup deletes them. The buffer and the temp-row counter belong to the
 * instance, so all steps of one report must run on the same object.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.ims.admin.Principal;
import com.rsa.ims.reportframework.ReportBase;
import com.rsa.reportframework.common.OperatorOperand;
import com.rsa.reportframework.common.TimePeriod;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * Base of the principal and token reports: reads the user and token criteria from the report
 * parameters and matches principals and tokens against them. Rows may first go to a temporary
 * table (getTemporyReportTableName, getReportTableSize columns) and then be written to the report
 * table in order; or be kept by writeToDB until finishWriteDB writes them.
 */
public abstract class AMReportBase extends ReportBase implements TokenReportConstants
{
    /**
     * These are Object rather than String because matchString accepts either an OperatorOperand or
     * a plain value compared through toString. Null means no criterion.
     */
    protected Object userId;
    protected Object firstName;
    protected Object lastName;
    protected Boolean isAdmin;
    protected Boolean isEnabled;
    protected Boolean isLocked;

    /**
     * Inclusive serial-number bounds parsed from text; null leaves that side open.
     */
    protected Integer tokenSNMin;
    protected Integer tokenSNMax;
    protected TimePeriod tokenExp;
    protected String tokenType;
    protected Boolean tokenEnabled;
    protected Boolean tokenAssigned;
    protected String tokenAlg;
    protected Boolean tokenPinless;
    protected Boolean isLostToken;

    /**
     * Rows buffered by writeToDB; finishWriteDB writes them and then empties the list.
     */
    private final List<String[]> pendingRows = new ArrayList<String[]>();
    /**
     * Counts the rows this instance has inserted into the temporary table. It numbers ROW_NUM from
     * 1. While it is zero, writeSortedDB skips the read-back and cleanup skips the delete.
     */
    private int tempRows;

    protected String getTemporyReportTableName()
    {
        // For a report table named RPT, the temporary table is RPT_TEMP.
        return getReportTableName() + "_TEMP";
    }

    protected int getReportTableSize()
    {
        // The number of columns, C1 up to this number, that writeSortedDB reads back and orders
        // by; the base value is 0.
        return 0;
    }

    /** Whether a principal or token without the date is kept when a date filter is given. */
    protected boolean shouldIncludeNullDateValuesRegardlessOfFilter()
    {
        // The base answer drops such rows.
        return false;
    }

    protected void getUserFilterAttributes()
    {
        userId = getParameterValue(USER_ID);
        firstName = getParameterValue(FIRST_NAME);
        lastName = getParameterValue(LAST_NAME);
        // The three flags are cast to Boolean, so a parameter of another type throws
        // ClassCastException.
        isAdmin = (Boolean)getParameterValue(IS_ADMINISTRATOR);
        isEnabled = (Boolean)getParameterValue(IS_ENABLED);
        isLocked = (Boolean)getParameterValue(IS_LOCKED);
    }

    protected void getTokenFilterAttributes()
    {
        String min = (String)getParameterValue(TOKEN_SERIAL_NUMBER_MIN);
        // An absent or empty bound becomes null. Other text goes through Integer.valueOf, so
        // "0042" gives 42 and "abc" throws NumberFormatException.
        tokenSNMin = min == null || min.length() == 0 ? null : Integer.valueOf(min);
        String max = (String)getParameterValue(TOKEN_SERIAL_NUMBER_MAX);
        tokenSNMax = max == null || max.length() == 0 ? null : Integer.valueOf(max);
        tokenExp = (TimePeriod)getParameterValue(TOKEN_EXPIRATION_DATE);
        tokenType = (String)getParameterValue(TOKEN_TYPE);
        tokenEnabled = (Boolean)getParameterValue(TOKEN_ENABLED);
        tokenAssigned = (Boolean)getParameterValue(TOKEN_ASSIGNED);
        tokenAlg = (String)getParameterValue(TOKEN_ALGORITHM);
        tokenPinless = (Boolean)getParameterValue(PINLESS);
        isLostToken = (Boolean)getParameterValue(IS_LOST_TOKEN);
    }

    protected boolean matchSearchCriteria(Principal principal)
    {
        // All six criteria must hold. Evaluation stops at the first failure, so later getters are
        // not called for a rejected principal.
        return matchString(principal.getUserID(), userId) && matchString(principal.getFirstName(), firstName)
            && matchString(principal.getLastName(), lastName) && matchBoolean(principal.isAdministrator(), isAdmin)
            && matchBoolean(principal.isEnabled(), isEnabled) && matchBoolean(principal.isLockoutFlag(), isLocked);
    }

    /**
     * No criterion matches all; an operator and operand (1 begins with, 2 contains, 3 ends with,
     * 6 equals, 11 does not contain) as in the other reports; any other criterion must equal.
     */
    protected boolean matchString(String value, Object criterion)
    {
        if (criterion == null) return true;
        // A criterion is set but the attribute is missing, so nothing can match it.
        if (value == null) return false;
        // A plain criterion needs exact equality with its string form.
        if (!(criterion instanceof OperatorOperand)) return value.equals(criterion.toString());
        String mask = (String)((OperatorOperand)criterion).getOperand();
        switch (((OperatorOperand)criterion).getOperator())
        {
        case 1: return value.startsWith(mask);
        case 2: return value.contains(mask);
        case 3: return value.endsWith(mask);
        case 6: return value.equals(mask);
        case 11: return !value.contains(mask);
        // An operator outside the five handled lets every value through.
        default: return true;
        }
    }

    protected boolean matchBoolean(boolean value, Boolean criterion)
    {
        // A null criterion matches both true and false.
        return criterion == null || criterion.booleanValue() == value;
    }

    /** The date lies in the period (TimePeriod criterion; an open bound does not limit). */
    protected boolean matchDate(Date value, Object criterion)
    {
        if (criterion == null) return true;
        if (value == null) return shouldIncludeNullDateValuesRegardlessOfFilter();
        TimePeriod period = (TimePeriod)criterion;
        // The period's bounds are computed for the report's locale before they are read.
        period.calculateRange(getReportDTO().retrieveLocale());
        // Both bounds are inclusive, so a value equal to either bound passes; a null bound leaves
        // that side open.
        return (period.getDate1() == null || !value.before(period.getDate1()))
            && (period.getDate2() == null || !value.after(period.getDate2()));
    }

    protected void writeToDB(String[] row)
    {
        pendingRows.add(row);
    }

    protected void finishWriteDB() throws SQLException
    {
        // A copy of the buffer is passed, and the buffer is cleared only after writeReport
        // returns, so a second call does not write the same rows again. The pass-through
        // serializer writes each array as it is.
        writeReport(new ArrayList<String[]>(pendingRows), new RowSerializer<String[]>() {
            public String[] convertToStrings(String[] row) {
                return row;
            }
        });
        pendingRows.clear();
        super.finishWriteDB();
    }

    protected void writeToTempDB(String[] row)
    {
        // CREATE TABLE IF NOT EXISTS runs before every insert, so the first row creates the table
        // with one VARCHAR(4000) column per value and later rows reuse it.
        StringBuilder ddl = new StringBuilder("CREATE TABLE IF NOT EXISTS " + getTemporyReportTableName()
            + " (REPORT_ID VARCHAR(64) NOT NULL, ROW_NUM INT NOT NULL");
        StringBuilder columns = new StringBuilder("REPORT_ID, ROW_NUM");
        StringBuilder marks = new StringBuilder("?, ?");
        Object[] args = new Object[row.length + 2];
        // REPORT_ID keeps the rows of different reports apart in the shared table.
        args[0] = getReportDTO().getId().getId();
        args[1] = ++tempRows;
        // A row of three values gives the columns REPORT_ID, ROW_NUM, C1, C2, C3 and five
        // placeholders, with the values bound at args[2] to args[4].
        for (int i = 0; i < row.length; i++)
        {
            ddl.append(", C").append(i + 1).append(" VARCHAR(4000)");
            columns.append(", C").append(i + 1);
            marks.append(", ?");
            args[i + 2] = row[i];
        }
        getJdbcTemplate().execute(ddl.append(")").toString());
        getJdbcTemplate().update("INSERT INTO " + getTemporyReportTableName() + " (" + columns + ") VALUES (" + marks + ")", args);
    }

    protected void finishWriteTempDB()
    {
        // Moves no rows; it only refreshes the progress display.
        refreshProgress();
    }

    /**
     * Writes the rows of the temporary table to the report table ordered by their columns, then
     * removes them; the second half of the progress counts the rows written.
     */
    protected void writeSortedDB(int total, int refreshInterval) throws SQLException, CleanupException
    {
        if (tempRows > 0)
        {
            final int size = getReportTableSize();
            StringBuilder order = new StringBuilder();
            // With a size of 3 this builds "C1, C2, C3", so rows sort by the first column, then
            // the second, and so on.
            for (int i = 1; i <= size; i++) order.append(i == 1 ? "C" : ", C").append(i);
            List<String[]> rows = getJdbcTemplate().query("SELECT * FROM " + getTemporyReportTableName()
                + " WHERE REPORT_ID = ? ORDER BY " + order, new RowMapper<String[]>() {
                    public String[] mapRow(ResultSet rs, int rowNum) throws SQLException {
                        String[] row = new String[size];
                        // Columns are read by name, so ROW_NUM and REPORT_ID are not copied into
                        // the report row.
                        for (int i = 0; i < size; i++) row[i] = rs.getString("C" + (i + 1));
                        return row;
                    }
                }, getReportDTO().getId().getId());
            // Sorted rows pass through the in-memory buffer and are written by finishWriteDB
            // below.
            for (String[] row : rows) writeToDB(row);
        }
        finishWriteDB();
        // Total and finished are both set to total, so the progress shows the job as complete.
        getReportDTO().setTotalNumber(total);
        getReportDTO().setFinishedNumber(total);
        refreshProgress();
        try
        {
            // Cleanup runs last, after the report rows are written. A RuntimeException from it is
            // rethrown as CleanupException, while an SQLException passes through unchanged.
            cleanup();
        }
        catch (RuntimeException e)
        {
            throw new CleanupException(e);
        }
    }

    /** Removes the rows of this report from the temporary table. */
    public void cleanup() throws SQLException
    {
        // If this instance inserted nothing, no delete is issued.
        if (tempRows > 0)
            getJdbcTemplate().update("DELETE FROM " + getTemporyReportTableName() + " WHERE REPORT_ID = ?",
                getReportDTO().getId().getId());
    }
}
