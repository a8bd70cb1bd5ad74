/*
 * Finishes RADIUS pre-migration in four steps. It writes the results held in
 * RadiusMigrationUtility's shared pre-migrate result object to a properties file, then appends
 * that file's lines to radius-migration.log in the output migration directory. It then closes the
 * DAO layer and builds and saves the HTML migration report. Because all result data and paths come
 * from static state on RadiusMigrationUtility, earlier pre-migration actions must have filled it
 * before execute runs. An I/O error while writing results, a report error, or a recorded
 * pre-migration failure each ends in a CLUExitException with UNSPECIFIED_ERROR.
 */
package com.rsa.authmgr.admin.tools.action.premigrate;

import com.rsa.authmgr.admin.migration.utility.RadiusMigrationReportGenerator;
import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;
import com.rsa.authmgr.admin.tools.action.OrderedRadiusMigrationAction;
import com.rsa.authmgr.admin.tools.arguments.PreMigrateArguments;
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
 * Various steps performed as part of RADIUS pre-migration
 */
public class AMPreMigrateResultsAction extends OrderedRadiusMigrationAction
{

    protected PreMigrateArguments arguments;

    @Override
    public void execute() throws CLUExitException
    {

        migrationLogInfo("=========Start: Premigration Results============");
        // The write must come first, because readAndUpdateMigrationLogsWithResults re-reads the
        // file that writePreMigrationResults just produced.
        try {
            writePreMigrationResults();
            readAndUpdateMigrationLogsWithResults();
        } catch (IOException e){
            migrationLogInfo("Logs present in the migration directory" + RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir());
            migrationLogInfo("=========Failure: Premigration Results============" + e.getLocalizedMessage());
            // Only IOException from the two results steps reaches here; the exit message names the
            // properties file path.
            throw new CLUExitException(AMMigrateRadiusDataCLU.format("premigration-results-failed", getPreMigrationPropertiesFileLocation()),e, CLUExitCodes.UNSPECIFIED_ERROR);
        }

        migrationLogInfo(AMMigrateRadiusDataCLU.format("premigration-results-success", getPreMigrationPropertiesFileLocation()));

        // Any error while closing the DAO layer is ignored so that report generation still runs.
        try{
            closeDAOLite();
        }catch (Exception ex){
            //do nothing
        }
        // The report is generated before the success flag is checked, so a failed pre-migration
        // still gets a report before the exit.
        try {
            generateReport();
            if (!RadiusMigrationUtility.getPremigrateResultDTO().isPreMigrateSuccess()) {
                migrationLogError(AMMigrateRadiusDataCLU.format("premigration-results-failed", getPreMigrationPropertiesFileLocation()), null);
                migrationLogInfo("****The RADIUS migration log location: " + getMigrationLogFileLocation() + "*****");
                migrationLogInfo("=========Failure: Premigration failed, upgrade will stop, fix the issue to continue upgrade============");
                // Thrown only so the catch below turns it into the same CLUExitException that
                // report failures produce.
                throw new Exception("Premigration of RADIUS data failed, refer the logs for more details");
            }
        } catch (Exception e){
            migrationLogInfo("=========Failure: Premigration Results============" + e.getLocalizedMessage());
            throw new CLUExitException(AMMigrateRadiusDataCLU.format("premigration-results-failed", getPreMigrationPropertiesFileLocation()),e, CLUExitCodes.UNSPECIFIED_ERROR);
        }
        migrationLogInfo("=========Completed: Premigration Results============");
    }

    private void closeDAOLite() {
        RadiusMigrationUtility.closeDAOLite();
    }

    @Override
    public void setArguments( Arguments arg )
    {
        arguments = (PreMigrateArguments)arg;
    }

    private void writePreMigrationResults() throws IOException
    {
        // FileOutputStream truncates an existing file, so each run replaces earlier results;
        // try-with-resources closes the stream even if store fails.
        try (OutputStream output = new FileOutputStream(getPreMigrationPropertiesFileLocation())) {
            Properties prop = new Properties();
            prop.setProperty("migration.directory" , RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir());
            // Booleans and counts are stored through String.valueOf; list values below are joined
            // with commas, so an empty list is stored as an empty string.
            prop.setProperty("premigration.results" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().isPreMigrateSuccess()));
            prop.setProperty("premigration.client.found" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().isClientsFound()));
            // Reported true only if the result flag is set and radiusClients.xml exists; for
            // example, flag true but file missing gives "false". The path is plain concatenation
            // of the output directory, SBR_MIG_DIR and the file name, so no separator is added
            // here.
            prop.setProperty("premigration.client.exported" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().isClientsExported() && RadiusMigrationUtility.checkFileExists(RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir() + AMRadiusMigrationConstants.SBR_MIG_DIR + "radiusClients.xml")));
            // Same rule as the client entry, checked against radiusProfiles.xml.
            prop.setProperty("premigration.profile.exported" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().isProfilesExported() && RadiusMigrationUtility.checkFileExists(RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir() + AMRadiusMigrationConstants.SBR_MIG_DIR + "radiusProfiles.xml")));
            prop.setProperty("premigration.dictionary.converted" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().isDictionaryConv()));
            prop.setProperty("premigration.dictionary.number.converted" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().getTotalNumOfDictionaryFilesToBeMigrated()));
            prop.setProperty("premigration.dictionary.for.migration" , String.join(",", RadiusMigrationUtility.getPremigrateResultDTO().getDictFilesToBeMigrated()));
            prop.setProperty("premigration.dictionary.migration.success" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().getTotalNumOfDictionaryMigratedSuccess()));
            prop.setProperty("premigration.dictionary.migration.errors" , String.join(",", RadiusMigrationUtility.getPremigrateResultDTO().getDictFilesMigratedWithErrors()));
            prop.setProperty("premigration.dictionary.total.migration.failure" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().getTotalNumOfDictionaryMigratedFailed()));
            prop.setProperty("premigration.dictionary.migration.failure" , String.join(",", RadiusMigrationUtility.getPremigrateResultDTO().getDictFilesNotMigrated()));
            prop.setProperty("premigration.dictionary.total.migration.vendor.failure" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().getTotalNumOfVendorsMigratedFailed()));
            prop.setProperty("premigration.dictionary.migration.vendor.failure" , String.join(",", RadiusMigrationUtility.getPremigrateResultDTO().getVendorMakeModelNotMigrated()));
            prop.setProperty("premigration.dictionary.vendors.for.migration" , String.join(",", RadiusMigrationUtility.getPremigrateResultDTO().getVendorsToBeMigrated()));
            prop.setProperty("premigration.dictionary.vendors.present" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().getTotalNumOfVendorsToBeMigrated()));
            prop.setProperty("premigration.dictionary.vendors.success" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().getTotalNumOfVendorsMigratedSuccess()));
            prop.setProperty("premigration.dictionary.attribute.valuename.changed" , String.join(",",RadiusMigrationUtility.getPremigrateResultDTO().getAttributeValueNameChangedList()));
            prop.setProperty("premigration.dictionary.attribute.name.changed" , String.join(",",RadiusMigrationUtility.getPremigrateResultDTO().getAttributeNameChangedList()));

            prop.setProperty("premigration.total.dictionary.insystem" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().getTotalDictionaryFilesPresentInSystem()));
            prop.setProperty("premigration.total.vendors.insystem" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().getTotalVendorsPresentInSystem()));

            // Written even when pre-migration failed; execute checks the success flag only after
            // this file and the report exist.
            prop.setProperty("premigration.status" , String.valueOf(RadiusMigrationUtility.getPremigrateResultDTO().getPremigrationStatus()));

            // Properties.store writes ISO 8859-1 text, starting with this comment line and a
            // timestamp line, then one key=value line per entry.
            prop.store(output, "Premigration Result");

        } catch (IOException io) {
            // Logged here and rethrown, so execute's IOException handler ends the run.
            migrationLogError(AMMigrateRadiusDataCLU.format("premigration-results-failed", getPreMigrationPropertiesFileLocation()),io);
            throw io;
        }
    }

    private void readAndUpdateMigrationLogsWithResults() throws IOException
    {
        // Read as ISO 8859-1 to match the encoding Properties.store used; the comment and
        // timestamp lines are copied into the log too.
        List<String> migrationProperties= Files.readAllLines(Paths.get(getPreMigrationPropertiesFileLocation()), StandardCharsets.ISO_8859_1);
        for(String line : migrationProperties) {
            // Each line is appended in its own write, so a failure on one line does not stop the
            // rest.
            writeToFile(line);
        }
    }
    private void writeToFile(String line) {
        try {
            // CREATE with APPEND creates the log if it is absent and otherwise adds to its end;
            // lines are re-encoded as UTF-8.
            Files.write( Paths.get(RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir() + "radius-migration.log"), (line + "\n").getBytes(StandardCharsets.UTF_8),StandardOpenOption.CREATE,StandardOpenOption.APPEND);
        } catch (IOException e) {
            // A failed write is only printed, not thrown, so execute goes on as if the line had
            // been written.
            e.printStackTrace();
        }
    }

    private void generateReport() throws Exception{
        migrationLogInfo("=========Start: Report Generation============");
        RadiusMigrationReportGenerator rmrg = new RadiusMigrationReportGenerator();
        rmrg.setTabTitle(AMMigrateRadiusDataCLU.format("report.title"));
        rmrg.setReportTitle(AMMigrateRadiusDataCLU.format("report.title"));
        rmrg.setReportDescription(AMMigrateRadiusDataCLU.format("report.description"));

        try {
            // The report is built, rendered to HTML and saved; the additional failure report is
            // merged only after the save succeeds.
            rmrg.generateHTMLReport(rmrg.generateRadiusMigrationReport());
            rmrg.saveReport();

            migrationLogInfo("**************************************************************************************************************");
            migrationLogInfo(AMMigrateRadiusDataCLU.format("report.location", AMRadiusMigrationConstants.MIG_REPORT_DIRECTORY));
            migrationLogInfo("**************************************************************************************************************");

            //merge in the additional failure report
            rmrg.mergeAdditionalFailureReport();
            migrationLogInfo("The RSA RADIUS Migration Report is available in " + AMRadiusMigrationConstants.MIG_REPORT_RADIUS_CLIENT_FILEPATH);
        } catch ( Exception e ) {
            migrationLogError(AMMigrateRadiusDataCLU.format("premigration-results-failed", getPreMigrationPropertiesFileLocation()),e);
            // Rethrown after logging so execute's second catch converts it to a CLUExitException.
            throw e;
        }
        migrationLogInfo("=========End: Report Generation============");
    }


    private String getPreMigrationPropertiesFileLocation()
    {
        // The file name is appended directly to the directory constant, with no separator added
        // here.
        return AMRadiusMigrationConstants.PREMIG_RESULT_PROPERTIES_FILE_PATH + "radius_migration.properties";
    }

    private String getMigrationLogFileLocation(){
        // The same log file that writeToFile appends the results to.
        return RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir() + "radius-migration.log";
    }
}
