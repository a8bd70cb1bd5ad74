/*
 * Finishes a RADIUS migration run in three steps. It appends the outcome held in the migration
 * result DTO to the migration properties file, copies that whole file line by line into the
 * migration log, and builds the HTML migration report. execute runs the steps in that order, so
 * the log copy already includes the freshly appended results block, and a failure in any step ends
 * the run with an UNSPECIFIED_ERROR exit. Only after all three succeed does it check the recorded
 * success flag, so results and report are written even for a failed migration, which still ends in
 * an exit exception.
 */
package com.rsa.authmgr.admin.tools.action.migrate;

import com.rsa.authmgr.admin.migration.utility.RadiusMigrationReportGenerator;
import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;
import com.rsa.authmgr.admin.tools.action.OrderedRadiusMigrationAction;
import com.rsa.authmgr.admin.tools.arguments.MigrateArguments;
import com.rsa.tools.common.CLUException;
import com.rsa.tools.common.action.Arguments;
import com.rsa.tools.common.action.CLUExitCodes;
import com.rsa.tools.common.action.exception.CLUExitException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Properties;

/**
 * <p>
 * AMMigrateResultsAction class records the Radius migration results in the
 * migration properties file and log, and generates the migration report.
 * </p>
 *
 */
public class AMMigrateResultsAction extends OrderedRadiusMigrationAction {
    
    /**
     * CLI arguments
     */
    protected MigrateArguments arguments;

    @Override
    public void execute() throws CLUException {

        // Order matters: the results block must be appended before the file is read back into the
        // log, and the report comes last; an exception in one step skips the later ones.
        try {
            writeMigrationResults();
            readAndUpdateMigrationLogsWithResults();
            generateReport();
        } catch (IOException e) {
            // Both catch branches wrap the cause with the same message and exit code;
            // writeMigrationResults and generateReport log their own failures before rethrowing.
            throw new CLUExitException(AMMigrateRadiusDataCLU.format("migration-results-failed",
                    getPreMigrationPropertiesFileLocation()), e, CLUExitCodes.UNSPECIFIED_ERROR);
        } catch (Exception e) {
            throw new CLUExitException(AMMigrateRadiusDataCLU.format("migration-results-failed",
                    getPreMigrationPropertiesFileLocation()), e, CLUExitCodes.UNSPECIFIED_ERROR);
        }
        // Reached only when all three steps completed; a false success flag still fails the run,
        // here with no cause attached.
        if (!RadiusMigrationUtility.getMigrateResultDTO().isMigrationSuccess()) {
            throw new CLUExitException(AMMigrateRadiusDataCLU.format("migration-results-failed",
                    getPreMigrationPropertiesFileLocation()), null, CLUExitCodes.UNSPECIFIED_ERROR);
        }
        migrationLogInfo(AMMigrateRadiusDataCLU.format("migration-results-success"));
        // The DAO close runs only on the success path, and its failures are swallowed so they
        // cannot turn a successful run into an error exit.
        try {
            closeDAOLite();
        } catch (Exception e) {
            // Ignore the error
        }
    }

    /**
     * @see OrderedRadiusMigrationAction#setArguments(Arguments)
     */
    public void setArguments(Arguments arg) {

        // Unchecked cast: an Arguments object of any other type raises ClassCastException here.
        arguments = (MigrateArguments) arg;
    }

    private void closeDAOLite() {

        RadiusMigrationUtility.closeDAOLite();
    }

    private void writeMigrationResults() throws IOException {

        // The second constructor argument opens the file in append mode, so earlier contents are
        // kept and each run adds a new block after them instead of replacing the file.
        try (OutputStream output = new FileOutputStream(getPreMigrationPropertiesFileLocation(), true);) {
            Properties prop = new Properties();

            // Every value is stored as text: flags and counts through String.valueOf, lists joined
            // with commas, so an empty list becomes an empty value.
            prop.setProperty("migration.results",
                    String.valueOf(RadiusMigrationUtility.getMigrateResultDTO().isMigrationSuccess()));

            prop.setProperty("migration.dictionary.migrated.success",
                    String.valueOf(RadiusMigrationUtility.getMigrateResultDTO().isDictionaryFilesMigrated()));

            prop.setProperty("migration.clients.migrated.success",
                    String.valueOf(RadiusMigrationUtility.getMigrateResultDTO().isClientsMigrated()));

            prop.setProperty("migration.profiles.migrated.success",
                    String.valueOf(RadiusMigrationUtility.getMigrateResultDTO().isProfilesMigrated()));

            prop.setProperty("migration.client.total.success",
                    String.valueOf(RadiusMigrationUtility.getMigrateResultDTO().getTotalNumberOfClientsSuceess()));

            prop.setProperty("migration.client.total.failed",
                    String.valueOf(RadiusMigrationUtility.getMigrateResultDTO().getTotalNumberOfClientsFailed()));

            prop.setProperty("migration.client.failed", String
                    .join(",", RadiusMigrationUtility.getMigrateResultDTO().getClientsFailedToMigrate()));

            prop.setProperty("migration.profiles.total.success",
                    String.valueOf(RadiusMigrationUtility.getMigrateResultDTO().getTotalNumberOfProfilesSuccess()));
            prop.setProperty("migration.profiles.total.failed",
                    String.valueOf(RadiusMigrationUtility.getMigrateResultDTO().getTotalNumberOfProfilesFailed()));
            prop.setProperty("migration.profiles.failed",
                    String.join(",", RadiusMigrationUtility.getMigrateResultDTO().getProfilesFailedToMigrate()));

            // Configuration
            prop.setProperty("migration.configuration.success",
                    String.join(",", RadiusMigrationUtility.getMigrateResultDTO().getConfigMigratedSuccessfully()));
            prop.setProperty("migration.configuration.errors",
                    String.join(",", RadiusMigrationUtility.getMigrateResultDTO().getConfigMigratedWithErrors()));
                        
            prop.setProperty("migration.status",
                    String.valueOf(RadiusMigrationUtility.getMigrateResultDTO().getMigrationStatus()));

            prop.setProperty("migration.conflict.attributename.change",
                    String.valueOf(RadiusMigrationUtility.getMigrateResultDTO().getUsedAttributeNameChanged()));
            // append the results to the migration properties file
            prop.store(output, "Migration Result");
        } catch (IOException ioe) {
            migrationLogError(AMMigrateRadiusDataCLU.format("migration-results-failed",
                    getPreMigrationPropertiesFileLocation()), ioe);
            throw ioe;
        }
    }

    private void readAndUpdateMigrationLogsWithResults() throws IOException {

        // Properties.store writes ISO 8859-1 text with a comment line and a timestamp line, so the
        // file is read back with the same charset to keep its content intact.
        List<String> migrationProperties = Files.readAllLines(Paths.get(getPreMigrationPropertiesFileLocation()),
                StandardCharsets.ISO_8859_1);

        migrationLogInfo("****Migration properties results*****");
        // Each line, including the header lines and any earlier content of the file, is appended
        // to the log one at a time.
        for (String line : migrationProperties) {
            writeToFile(line);
        }
        migrationLogInfo(
                "****The Radius migration result summary can be view in the: " + getPreMigrationPropertiesFileLocation()
                        + "*****");
        migrationLogInfo("****The Radius migration log location: " + getMigrationLogFileLocation() + "*****");
    }

    private void writeToFile(String line) {

        try {

            // Opens, appends and closes the log for every line, creating it on the first write;
            // the output directory is concatenated directly, so it must end with a path separator.
            Files.write(
                    Paths.get(RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir()
                            + "radius-migration.log"),
                    (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);

        } catch (IOException e) {

            // Failures are printed and swallowed, so a line that cannot be written is dropped and
            // the copy loop goes on.
            e.printStackTrace();
        }
    }

    private void generateReport() throws Exception {
        
        //generate report to display the summary of migration 
        migrationLogInfo("=========Start: Report Generation============");
        RadiusMigrationReportGenerator rmrg = new RadiusMigrationReportGenerator();
        rmrg.setTabTitle(AMMigrateRadiusDataCLU.format("report.title"));
        rmrg.setReportTitle(AMMigrateRadiusDataCLU.format("report.title"));
        rmrg.setReportDescription(AMMigrateRadiusDataCLU.format("report.description"));

        try {
            // The report data is rendered to HTML first, so saveReport is not reached if building
            // or rendering throws.
            rmrg.generateHTMLReport(rmrg.generateRadiusMigrationReport());
            rmrg.saveReport();
            migrationLogInfo(
                    "**************************************************************************************************************");
            migrationLogInfo(AMMigrateRadiusDataCLU.format("report.location",
                    AMRadiusMigrationConstants.MIG_REPORT_DIRECTORY));
            migrationLogInfo(
                    "**************************************************************************************************************");
        } catch (Exception e) {
            migrationLogError(AMMigrateRadiusDataCLU.format("premigration-results-failed",
                    getPreMigrationPropertiesFileLocation()), e);
            throw e;
        }

        migrationLogInfo("=========End: Report Generation============");
    }

    /**
     * Built by plain concatenation of the constant directory and the file name; this file is
     * appended to, read back and named in every exit message.
     */
    private String getPreMigrationPropertiesFileLocation() {

        return AMRadiusMigrationConstants.PREMIG_RESULT_PROPERTIES_FILE_PATH
                + "radius_migration.properties";
    }

    /**
     * Used only in the log message; writeToFile builds the same path itself.
     */
    private String getMigrationLogFileLocation() {

        return RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir()
                + "radius-migration.log";
    }
}
