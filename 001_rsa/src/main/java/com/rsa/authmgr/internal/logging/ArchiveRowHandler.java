/*
 * Turns each row of a log table into one CSV line and hands it to a RotatingLogWriter. LogArchiver
 * runs a JDBC query with a handler as the callback, and processRow stores the row in resultSet. It
 * then fills the shared columns list with a formatted timestamp and ten fixed columns and calls
 * the subclass's buildRowText, which adds its own columns and joins them. archiveWriter must be
 * assigned before the first row, and each row that is written bumps the archiver's rowsProcessed
 * count.
 */
package com.rsa.authmgr.internal.logging;

import com.rsa.ims.common.StringUtils;
import com.rsa.ims.common.TimestampHelper;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.springframework.jdbc.core.RowCallbackHandler;

/**
 * This class is abstract because the buildRowText() method is overridden by subclasses for
 * each type of log.
 */
abstract class ArchiveRowHandler implements RowCallbackHandler
{
    final LogArchiver archiver;
    /**
     * Holds the current row so that subclass buildRowText and addColumns can read from it; it is
     * only meaningful while processRow runs.
     */
    protected ResultSet resultSet;
    RotatingLogWriter archiveWriter;

    /**
     * Reused across rows and cleared at the start of each one, so the field order of a line is the
     * order of the addColumns calls.
     */
    private Collection columns;
    private DateFormat dateFormat;

    ArchiveRowHandler(LogArchiver archiver)
    {
        super();
        this.archiver = archiver;
        this.columns = new ArrayList(20);
        // Short date with long time, in the default locale.
        this.dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
        this.archiveWriter = null;
    }

    public void processRow(ResultSet resultSet) throws SQLException
    {
        this.resultSet = resultSet;

        columns.clear();

        Date timestamp = TimestampHelper.denormalize(resultSet.getTimestamp(strings[2])); // First column is the timestamp
        columns.add(dateFormat.format(timestamp));

        // write the rest of the columns in a subclass specific manner
        addColumns(new String[]
                   {
                       strings[5],
                       strings[3],
                       strings[1],
                       strings[0],
                       strings[11],
                       strings[10],
                       strings[8],
                       strings[7],
                       strings[6],
                       strings[4],
                   });
        
        // Convert to a comma separated value line
        String rowText = buildRowText();

        // Now write the line to the file
        try {
            // The same Date that formed the first field supplies the writer's millisecond value,
            // and the text ends with the platform line separator.
            archiveWriter.write(timestamp.getTime(), rowText + System.getProperty("line.separator"));
        }
        catch(IOException e) {
            // processRow may only throw SQLException, so write failures are wrapped; the unchecked
            // exception escapes the JDBC query and ends the run in LogArchiver.startBatchJob.
            throw new RuntimeException(strings[9], e);
        }

        // Counted only after the write succeeds.
        archiver.rowsProcessed++;
    }

    protected abstract String buildRowText() throws SQLException;

    protected void addColumns(String[] columnNames) throws SQLException
    {
        for (String columnName : columnNames)
        {
            // Replace nulls with an empty string
            String or = resultSet.getString(columnName);
            // Null values are replaced so every line keeps the same number of fields.
            columns.add(or != null ? or : "");
        }
    }

    protected String joinColumns()
    {
        return StringUtils.arrayToCSV((String[])columns.toArray(new String[columns.size()]));
    }

    /**
     * Column names and the error message used by processRow, built at class load by passing each
     * literal through xorChars and then decodeString.
     */
    private static String[] strings = new String[] {
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
    
};

    /**
     * Changes only one-character inputs, XORing that character with 29; longer inputs are returned
     * unchanged.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
           chars[0] ^= 29;
        return chars;
    }

    private static String decodeString(char[] chars) {
        int len = chars.length;
        for (int i=0;i<len;i++) {
            // XORs each character with a key chosen by its position modulo 5, then interns the
            // result so equal texts share one instance.
            chars[i] ^= i % 5 == 0 ? ')' : i % 5 == 1 ? '{' : i % 5 == 2 ? 'S' : i % 5 == 3 ? '~' : 29;
        }
        return new String(chars).intern();
    }
}
