/*
 * Points the migration utility's static parameters at a temporary folder before each test and
 * restores the previous ones afterwards, because the parser reads its log from that output folder.
 * The test writes a log with a severe entry and a one-line exception, then a warning. It expects
 * one error, and the warning listed with its timestamp.
 */
package com.rsa.authmgr.admin.migration.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationParametersDTO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RadiusMigrationLogParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The parameters in place before the test, put back in restore so later tests see them
     * unchanged.
     */
    private AMRadiusMigrationParametersDTO saved;

    @Before
    public void setOutputFolder() {
        saved = RadiusMigrationUtility.getMigParamDTO();
        AMRadiusMigrationParametersDTO params = new AMRadiusMigrationParametersDTO();
        // The folder path ends with a separator, in the form the output folder is given to the
        // utility.
        params.setOutputMigrationDir(tmp.getRoot().getPath() + File.separator);
        RadiusMigrationUtility.setMigParamDTO(params);
    }

    @After
    public void restore() {
        RadiusMigrationUtility.setMigParamDTO(saved);
    }

    /** A severe entry with a one-line stack trace does not hide the warning that follows it. */
    @Test
    public void warningAfterStackTraceIsFound() throws Exception {
        Files.write(new File(tmp.getRoot(), "radius-migration.log").toPath(), Arrays.asList(
                "Dec 18, 2026 1:23:45 AM com.rsa.Step run",
                "SEVERE: copy failed",
                "java.io.IOException: disk full",
                "Dec 18, 2026 1:23:46 AM com.rsa.Step run",
                "WARNING: vendor skipped"), StandardCharsets.UTF_8);
        RadiusMigrationLogParser parser = new RadiusMigrationLogParser();
        parser.parseLogfile();
        // The exception line belongs to the severe entry, so it adds no second error.
        assertEquals(1, parser.getErrorLogs().size());
        assertTrue(parser.getWarningLogs().toString(),
                parser.getWarningLogs().contains("Dec 18, 2026 1:23:46 AM | vendor skipped"));
    }
}
