/*
 * Builds the migration HTML report from the pre-migration, parameter and migration result objects
 * held by RadiusMigrationUtility, plus the warnings and errors parsed from the migration log.
 * generateRadiusMigrationReport fills the row lists first and then renders a title, a description
 * and one two-column table whose rows get error or warn CSS classes chosen by keyword matching.
 * The public generate*Report methods each write one fragment file of extra failure details, and
 * that file is empty when there is nothing to list. mergeAdditionalFailureReport runs after them:
 * it splices those fragments into the inherited HTML report by matching exact row markup, saves
 * the result and deletes the fragment files and the main report file.
 */
package com.rsa.authmgr.admin.migration.utility;

import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationParametersDTO;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationResultsDTO;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusPreMigrationResultsDTO;
import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusClientHBM;
import com.rsa.authmgr.internal.radius.jaxb.radiusclient.RadiusClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * This class generates migration report in HTML format. It uses the data object to
 * populate the report data
 *
 */
public class RadiusMigrationReportGenerator extends HTMLReportGenerator {

	/**
	 * Escaped form of ANY_RADIUS_CLIENT, so a browser shows the angle brackets as text instead of
	 * reading them as a tag.
	 */
	private static final String HTML_ANY_CLIENT = "&lt;ANY&gt;";

	/**
	 * Literal client name that replaceAnyClinet looks for in the client-list fragments.
	 */
	private static final String ANY_RADIUS_CLIENT = "<ANY>";

	/**
	 * Table title and description - will be shown as Heading above table
	 */
	private String reportTitle = "";
	private String reportDescription = "";

	/**
	 * Each entry is a two-element row: a label in index 0 and a value in index 1. Both lists are
	 * rebuilt by populateTableData on every report generation.
	 */
	private List<String[]> preMigrationData; // pre migration results
	private List<String[]> migrationData; // migration results
	/**
	 * Index 0 holds the row label and index 1 holds the log lines joined with ';', which
	 * addLogEntry splits back into separate lines.
	 */
	private String[] warningLogs; // pre/migration logs
	private String[] failureLogs; // errors in migration

	// row highlighting keywords
	private final String errorHighlight = "error";
	private final String warnHighlight = "warn";

	/**
	 * Lowercase substrings matched against lowercased row labels and values; errorKey and warnKey
	 * also double as the highlight selector passed to addTableEntry and addLogEntry.
	 */
	private final String errorKey = "error";
	private final String warnKey = "warn";
	private final String failKey = "fail";
	private final String emptyEntry = "";
	private final String migrationResultKey = "migration results";

	/**
	 * Passes a null title to the parent, and reportTitle and reportDescription keep their
	 * empty-string defaults.
	 */
	public RadiusMigrationReportGenerator() {
		super(null);
	}

	/**
	 * A null title or description leaves the empty-string default in place, so later rendering
	 * never works with a null.
	 */
	public RadiusMigrationReportGenerator(String reportTitle, String reportDescription) {
		super(reportTitle);

		if (reportTitle != null)
			this.reportTitle = reportTitle;
		if (reportDescription != null)
			this.reportDescription = reportDescription;
	}

	/**
	 * populateTableData must run before generateReportTable, because the table code reads the row
	 * lists and log arrays that it creates.
	 */
	public String generateRadiusMigrationReport() throws Exception {
		populateTableData();

		StringBuilder migrationReport = new StringBuilder();

		migrationReport.append(generateReportTitle(reportTitle)).append(generateReportDescription(reportDescription))
				.append(generateReportTable());

		return migrationReport.toString();
	}

	/**
	 * Writes to the fixed path from the constants class; mergeAdditionalFailureReport later
	 * deletes this same file.
	 */
	public void saveReport() throws IOException {
		saveReport(AMRadiusMigrationConstants.MIG_REPORT_FILEPATH);
	}

	/**
	 * The file name is appended to path as is, so path must already end with a separator.
	 */
	public void savePreMigationReport(String path) throws IOException {
		savePreMigartionCheckReport(path + "radius-pre-migration-check-report.html");
	}

	/**
	 * Returns the report Title in html format.
	 *
	 * @param title - title of the report
	 * @return StringBuilder containing title tag
	 */
	private StringBuilder generateReportTitle(String title) {
		// The title gets an underscore and the current timestamp, so reports generated at
		// different minutes get different headings.
		StringBuilder sb = new StringBuilder();
		sb.append("<h3 class=\"reportTitle\">").append(processHTMLData(title)).append("_" + appendTimeStamp())
				.append("</h3>").append(NEW_LINE);
		return sb;
	}

	/**
	 * Returns the report description in html format.
	 *
	 * @param desc - description of the report
	 * @return StringBuilder containing the desc information.
	 */
	private StringBuilder generateReportDescription(String desc) {
		StringBuilder sb = new StringBuilder();
		sb.append("<h4 class=\"center-left\">").append(processHTMLData(desc)).append("</h4>").append(NEW_LINE);
		return sb;
	}

	/**
	 * Returns the entire report table with data and style.
	 *
	 * @return StringBuilder containing the report table.
	 */
	private StringBuilder generateReportTable() {
		StringBuilder sb = new StringBuilder();
		sb.append(beginTable());
		// The pre-migration section, including its header, is left out entirely when no
		// pre-migration or parameter rows were added.
		if (preMigrationData.size() > 0) {
			sb.append(addMergedTableHeader(AMMigrateRadiusDataCLU.format("report.tableHead.premigrate")));
			for (String[] data : preMigrationData) {

				// Overall status rows: a value containing "fail" gets the error class, and one
				// containing "error" or "warn" gets the warn class. A label such as "Migration
				// Results" with the value "Failed" turns red.
				if ((data[0].toLowerCase()).contains(migrationResultKey)) {
					if ((data[1].toLowerCase()).contains(failKey)) {
						sb.append(addTableEntry(data, errorKey));
					} else if ((data[1].toLowerCase()).contains(errorKey) || (data[1].toLowerCase()).contains(warnKey)) {
						sb.append(addTableEntry(data, warnKey));
					} else {
						sb.append(addTableEntry(data, emptyEntry));
					}
				} else if ((data[0].toLowerCase()).contains(failKey)) {
					// Count rows whose label mentions failure are highlighted only for a non-empty
					// value other than "0". For example, the value "2" gives an error row and "0"
					// gives a plain row.
					if (StringUtils.isNotEmpty(data[1]) && !data[1].equals("0")) {
						sb.append(addTableEntry(data, errorKey));
					} else {
						sb.append(addTableEntry(data, emptyEntry));
					}
				} else if ((data[0].toLowerCase()).contains(errorKey) || (data[0].toLowerCase()).contains(warnKey)) {
					// Same count rule as above, but rows labelled with error or warn get the warn
					// class instead of error.
					if (StringUtils.isNotEmpty(data[1]) && !data[1].equals("0")) {
						sb.append(addTableEntry(data, warnKey));
					} else {
						sb.append(addTableEntry(data, emptyEntry));
					}
				} else {
					sb.append(addTableEntry(data, emptyEntry));
				}
			}

		}
		// Same classification as the pre-migration loop, applied to the migration rows and shown
		// only when a migration result was present.
		if (migrationData.size() > 0) {
			sb.append(addMergedTableHeader(AMMigrateRadiusDataCLU.format("report.tableHead.migrate")));

			for (String[] data : migrationData) {

				if ((data[0].toLowerCase()).contains(migrationResultKey)) {
					if ((data[1].toLowerCase()).contains(failKey)) {
						sb.append(addTableEntry(data, errorKey));
					} else if ((data[1].toLowerCase()).contains(errorKey) || (data[1].toLowerCase()).contains(warnKey)) {
						sb.append(addTableEntry(data, warnKey));
					} else {
						sb.append(addTableEntry(data, emptyEntry));
					}
				} else if ((data[0].toLowerCase()).contains(failKey)) {
					if (StringUtils.isNotEmpty(data[1]) && !data[1].equals("0")) {
						sb.append(addTableEntry(data, errorKey));
					} else {
						sb.append(addTableEntry(data, emptyEntry));
					}
				} else if ((data[0].toLowerCase()).contains(errorKey) || (data[0].toLowerCase()).contains(warnKey)) {
					if (StringUtils.isNotEmpty(data[1]) && !data[1].equals("0")) {
						sb.append(addTableEntry(data, warnKey));
					} else {
						sb.append(addTableEntry(data, emptyEntry));
					}
				} else {
					sb.append(addTableEntry(data, emptyEntry));
				}
			}
		}

		// for Warning message and Error message
		sb.append(addMergedTableHeader(AMMigrateRadiusDataCLU.format("report.tableHead.messages-1")));
		// The messages section is always rendered. The failure row goes first and is red only when
		// at least one error line was parsed; the warning row follows and is yellow when warnings
		// exist.
		if (StringUtils.isNotEmpty(failureLogs[1])) {
			sb.append(addLogEntry(failureLogs, errorKey));
		} else {
			sb.append(addLogEntry(failureLogs, emptyEntry));
		}
		if (StringUtils.isNotEmpty(warningLogs[1])) {
			sb.append(addLogEntry(warningLogs, warnKey));
		} else {
			sb.append(addLogEntry(warningLogs, emptyEntry));
		}
		sb.append(endTable());
		return sb;
	}

	/**
	 * Returns the beginning of an html table in report.
	 *
	 * @return StringBuilder containing the <table> tag
	 */
	private StringBuilder beginTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("<table>").append(NEW_LINE);
		return sb;
	}

	/**
	 * Returns the end of an html table in report.
	 *
	 * @return StringBuilder containing the </table> tag
	 */
	private StringBuilder endTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("</table>").append(NEW_LINE);
		return sb;
	}

	/**
	 * Returns a merged table header containing label supplied. This header spreads
	 * across two columns as merged. Used to title the table.
	 *
	 * @return StringBuilder containing the <th></th> tag
	 */
	private StringBuilder addMergedTableHeader(String tableHeader) {
		StringBuilder sb = new StringBuilder();
		sb.append("<tr>").append(NEW_LINE);
		// The header cell spans both columns, so it sits above the label and value columns of the
		// rows that follow.
		sb.append("<th colspan=\"2\"><b>").append(processHTMLData(tableHeader)).append("</b></th>");
		sb.append("</tr>").append(NEW_LINE);
		return sb;
	}

	/**
	 * Returns a table row entry, containing data for two columns.
	 *
	 * @param entry     - the string array data to be populated in column.
	 * @param highlight - type of highlight (error, warn, empty)
	 * @return StringBuilder containing the <tr></tr> tag
	 */
	private StringBuilder addTableEntry(String[] entry, String highlight) {
		StringBuilder sb = new StringBuilder();
		// Any highlight other than errorKey or warnKey, including the empty entry, gives a row
		// with no class.
		if (highlight.equals(errorKey)) {
			sb.append("<tr class=\"error\">").append(NEW_LINE);
		} else if (highlight.equals(warnKey)) {
			sb.append("<tr class=\"warn\">").append(NEW_LINE);
		} else {
			sb.append("<tr>").append(NEW_LINE);
		}
		// Both cells, label and value, go through the same splitting, so a comma in a label also
		// breaks it onto a new line.
		for (String cellData : entry) {
			// Lists were joined with ',' in populateTableData, so each item goes on its own line.
			// For example, "a,b" becomes "a</br>b</br>", and an empty value still yields a single
			// "</br>".
			String[] csv = cellData.split(",");
			sb.append("<td>");
			for (String part : csv) {
				sb.append(processHTMLData(part)).append("</br>");
			}
			sb.append("</td>").append(NEW_LINE);
		}
		sb.append("</tr>").append(NEW_LINE);
		return sb;
	}

	/**
	 * Returns a table row entry, containing data for two columns.
	 *
	 * @param entry     - the string array data to be populated in column.
	 * @param highlight - type of highlight (error, warn, empty)
	 * @return StringBuilder containing the <tr></tr> tag
	 */
	private StringBuilder addLogEntry(String[] entry, String highlight) {
		StringBuilder sb = new StringBuilder();
		if (highlight.equals(errorKey)) {
			sb.append("<tr class=\"error\">").append(NEW_LINE);
		} else if (highlight.equals(warnKey)) {
			sb.append("<tr class=\"warn\">").append(NEW_LINE);
		} else {
			sb.append("<tr>").append(NEW_LINE);
		}
		for (String cellData : entry) {
			// Splits on ';' to undo the join in populateTableData, so log messages that contain
			// commas stay on one line.
			String[] csv = cellData.split(";");
			sb.append("<td>");
			for (String part : csv) {
				sb.append(processHTMLData(part)).append("</br>");
			}
			sb.append("</td>").append(NEW_LINE);
		}
		sb.append("</tr>").append(NEW_LINE);
		return sb;
	}

	private void populateTableData() throws Exception {

		// The containers are recreated on every call, so generating the report twice does not
		// duplicate rows.
		preMigrationData = new ArrayList<>();
		migrationData = new ArrayList<>();
		warningLogs = new String[2];
		failureLogs = new String[2];

		// Each result object may be null, and its block of rows is then skipped; the log parser is
		// run regardless.
		AMRadiusPreMigrationResultsDTO premigrateResultDTO = RadiusMigrationUtility.getPremigrateResultDTO();
		AMRadiusMigrationParametersDTO migrateParametersDTO = RadiusMigrationUtility.getMigParamDTO();
		AMRadiusMigrationResultsDTO migrateResultDTO = RadiusMigrationUtility.getMigrateResultDTO();

		// pre/migration logs
		RadiusMigrationLogParser logPaser = new RadiusMigrationLogParser();
		// The log file must be parsed before getWarningLogs and getErrorLogs are read at the end
		// of this method.
		logPaser.parseLogfile();

		// Adds fifteen pre-migration rows in a fixed order; their labels come from message keys,
		// and the row order is the display order.
		if (premigrateResultDTO != null) {
			String[] arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-1");
			// Any status that is neither SUCCESS nor WARNING is reported as failed, so the value
			// contains "fail" and the table marks the row red.
			if (premigrateResultDTO.getPremigrationStatus().equals(AMRadiusMigrationConstants.Status.SUCCESS)) {
				arr[1] = AMMigrateRadiusDataCLU.format("report.tableEntry.success");
			} else if (premigrateResultDTO.getPremigrationStatus().equals(AMRadiusMigrationConstants.Status.WARNING)) {
				arr[1] = AMMigrateRadiusDataCLU.format("report.tableEntry.warn");
			} else {
				arr[1] = AMMigrateRadiusDataCLU.format("report.tableEntry.fail");
			}
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-2");
			arr[1] = String.valueOf(premigrateResultDTO.getTotalVendorsPresentInSystem());
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-3");
			arr[1] = String.valueOf(premigrateResultDTO.getTotalNumOfVendorsToBeMigrated());
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-4");
			// List values are joined with ',' so that addTableEntry later shows one item per line.
			arr[1] = String.join(",", premigrateResultDTO.getVendorsToBeMigrated());
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-5");
			arr[1] = String.valueOf(premigrateResultDTO.getTotalNumOfVendorsMigratedSuccess());
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-6");
			arr[1] = String.valueOf(premigrateResultDTO.getTotalNumOfVendorsMigratedFailed());
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-7");
			arr[1] = String.join(",", premigrateResultDTO.getVendorMakeModelNotMigrated());
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-8");
			arr[1] = String.valueOf(premigrateResultDTO.getTotalDictionaryFilesPresentInSystem());
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-9");
			arr[1] = String.valueOf(premigrateResultDTO.getTotalNumOfDictionaryFilesToBeMigrated());
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-10");
			arr[1] = String.join(",", premigrateResultDTO.getDictFilesToBeMigrated());
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-11");
			arr[1] = String.valueOf(premigrateResultDTO.getTotalNumOfDictionaryMigratedSuccess());
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-12");
			arr[1] = String.join(",", premigrateResultDTO.getDictFilesMigratedWithErrors());
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-13");
			arr[1] = String.valueOf(premigrateResultDTO.getTotalNumOfDictionaryMigratedFailed());
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-14");
			arr[1] = String.join(",", premigrateResultDTO.getDictFilesNotMigrated());
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-15");
			arr[1] = String.join(",", premigrateResultDTO.getAttributeValueNameChangedList());
			preMigrationData.add(arr);
		}

		// The output directory and log file location rows go into the pre-migration list and not
		// the migration list, so they appear under the pre-migration header.
		if (migrateParametersDTO != null) {
			String[] arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-16");
			arr[1] = migrateParametersDTO.getOutputMigrationDir();
			preMigrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.premigrate-17");
			// Only called inside this non-null check, because getMigrationLogFileLocation fetches
			// the parameter object again and dereferences it.
			arr[1] = getMigrationLogFileLocation();
			preMigrationData.add(arr);
		}
		// Adds eleven migration rows: status, client and profile counts and failure lists, then
		// the summaries of configuration that migrated and that migrated with errors.
		if (migrateResultDTO != null) {
			String[] arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.migrate-1");
			if (migrateResultDTO.getMigrationStatus().equals(AMRadiusMigrationConstants.Status.SUCCESS)) {
				arr[1] = AMMigrateRadiusDataCLU.format("report.tableEntry.success");
			} else if (migrateResultDTO.getMigrationStatus().equals(AMRadiusMigrationConstants.Status.WARNING)) {
				arr[1] = AMMigrateRadiusDataCLU.format("report.tableEntry.warn");
			} else {
				arr[1] = AMMigrateRadiusDataCLU.format("report.tableEntry.fail");
			}
			migrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.migrate-2");
			arr[1] = String.valueOf(migrateResultDTO.getTotalNumberOfClients());
			migrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.migrate-3");
			arr[1] = String.valueOf(migrateResultDTO.getTotalNumberOfClientsSuceess());
			migrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.migrate-4");
			arr[1] = String.valueOf(migrateResultDTO.getTotalNumberOfClientsFailed());
			migrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.migrate-5");
			arr[1] = String.join(",", migrateResultDTO.getClientsFailedToMigrate());
			migrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.migrate-6");
			arr[1] = String.valueOf(migrateResultDTO.getTotalNumberOfProfiles());
			migrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.migrate-7");
			arr[1] = String.valueOf(migrateResultDTO.getTotalNumberOfProfilesSuccess());
			migrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.migrate-8");
			arr[1] = String.valueOf(migrateResultDTO.getTotalNumberOfProfilesFailed());
			migrationData.add(arr);

			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.migrate-9");
			arr[1] = String.join(",", migrateResultDTO.getProfilesFailedToMigrate());
			migrationData.add(arr);

			// confirming the migrated configuration
			List<String> temp = new ArrayList<>();
			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.migrate-10");
			// The three certificate files count as one item and are listed only when all three
			// migrated. Entries p12, key and crt give a counter of 3 and one certificate line; two
			// of the three give no certificate line at all.
			int serverCertSuccessCounter = 0;
			for (String config : migrateResultDTO.getConfigMigratedSuccessfully()) {
				if (config != null) {
					if (config.equalsIgnoreCase("SecurID.ini")) {
						temp.add(AMMigrateRadiusDataCLU.format("report.tableEntry.radius.configuration-1"));
					} else if (config.equalsIgnoreCase("radius.p12")
							|| config.equalsIgnoreCase("radius.key")
							|| config.equalsIgnoreCase("radius.crt")) {
						serverCertSuccessCounter++;
					} else {
						temp.add(AMMigrateRadiusDataCLU.format("report.tableEntry.radius.configuration-3"));
					}
				}
			}

			// Null entries were skipped above and every other file name maps to a single label, so
			// only the certificate group needs this counting step.
			if (serverCertSuccessCounter == 3) {
				temp.add(AMMigrateRadiusDataCLU.format("report.tableEntry.radius.configuration-2"));
			}
			// Several unrecognised files all map to the same configuration-3 label, so duplicates
			// are removed before joining. The HashSet does not keep insertion order.
			arr[1] = String.join(",", removeDuplicates(temp));
			migrationData.add(arr);

			// confirming not migrated configuration
			temp = new ArrayList<>();
			arr = new String[2];
			arr[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.migrate-11");
			// For files with errors, any single certificate file is enough to list the certificate
			// label, unlike the all-three rule for success.
			for (String config : migrateResultDTO.getConfigMigratedWithErrors()) {
				if (config != null) {
					if (config.equalsIgnoreCase("SecurID.ini")) {
						temp.add(AMMigrateRadiusDataCLU.format("report.tableEntry.radius.configuration-1"));
					} else if (config.equalsIgnoreCase("radius.p12")
							|| config.equalsIgnoreCase("radius.key")
							|| config.equalsIgnoreCase("radius.crt")) {
						temp.add(AMMigrateRadiusDataCLU.format("report.tableEntry.radius.configuration-2"));
					} else {
						temp.add(AMMigrateRadiusDataCLU.format("report.tableEntry.radius.configuration-3"));
					}
				}
			}
			arr[1] = String.join(",", removeDuplicates(temp));
			migrationData.add(arr);
		}

		// Labels and joined lines for the messages section; an empty log list gives an empty
		// string, which generateReportTable treats as "no highlight".
		warningLogs[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.messages-1");
		failureLogs[0] = AMMigrateRadiusDataCLU.format("report.tableEntry.messages-2");
		// Joined with ';' to match the split in addLogEntry.
		warningLogs[1] = String.join(";", logPaser.getWarningLogs());
		failureLogs[1] = String.join(";", logPaser.getErrorLogs());
	}

	/*
	 * append timestamp for report
	 */
	private String appendTimeStamp() {
		// The pattern gives two-digit month, day and year, then the 24-hour hour and minutes, an
		// AM/PM marker and the time zone, with underscores between groups.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyy_HHmma_z");
		Date today = new Date();
		return (dateFormat.format(today));
	}

	/* remove any duplicate entries from list */
	private ArrayList<String> removeDuplicates(List<String> listWithDuplicates) {
		// The returned order follows HashSet iteration, not the input order.
		return new ArrayList<>(new HashSet<>(listWithDuplicates));
	}

	/* create log file absolute path */
	private String getMigrationLogFileLocation() {
		// The log file name is concatenated directly onto the output directory, so the directory
		// string must end with a separator.
		return RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir() + "radius-migration.log";
	}

	public String getReportTitle() {
		return reportTitle;
	}

	public void setReportTitle(String reportTitle) {
		this.reportTitle = reportTitle;
	}

	public String getReportDescription() {
		return reportDescription;
	}

	public void setReportDescription(String reportDescription) {
		this.reportDescription = reportDescription;
	}

	/**
	 * Generates Ip Configuration Failed Report
	 *  
	 * @param radisuClient : Map of Ip to Radius Client Name
	 * @param agentIPNameMap : Map of Ip to Agent Name
	 * @param alternateRadiusIPMap : Map of Ip to Radius Client Name
	 * @param ipTypeResolutionMap : Map of Ip to Ip Type and Resolution Data
	 * @throws Exception
	 */
	public void generateIPConfigReport(Map<String, String> radisuClient, Map<String, String> agentIPNameMap,
			Map<String, String> alternateRadiusIPMap, Map<String, List<String>> ipTypeResolutionMap) throws Exception {

		StringBuilder builder = new StringBuilder();
		// When conflicts exist, the shared pre-migration result is marked failed before any HTML
		// is written, so later reports built from it show the failure.
		if (!radisuClient.isEmpty()) {
			//Setting the result as failure as there are Ip Configuration Failure
			RadiusMigrationUtility.getPremigrateResultDTO().setPreMigrateSuccess(false);
			//setting the overall status as failure
			RadiusMigrationUtility.getPremigrateResultDTO().setPremigrationStatus(AMRadiusMigrationConstants.Status.FAILED);
			// The table id radiusClentTable is the anchor that mergeAdditionalFailureReport links
			// to with scrollIntoView.
			builder.append("</br></br>\n")
					.append("<p style=\"font-weight: bold;\">Radius Client IP Conflict:</p> Below are the list of Radius Client(s) "
							+ "whose IP is conflicting with the Primary IP or Alternate IP of Radius Client(s) or Agent(s)\n")
					.append("</br>\n</br>\n")
					.append("<table id=\"radiusClentTable\" style=\"width:100%;padding-left: 50px; table-layout: fixed;\">\n")
					.append("<tr style=\"background: cyan;\">\n")
					.append("<th style=\"width: 170px;\">Radius-Client-Name</th>\n")
					.append("<th style=\"width: 135px;\">Radius-Client-IP</th>\n")
					.append("<th style=\"width: 180px;\">Conflicted-Agent-Name</th>\n")
					.append("<th style=\"width: 240px;\">Conflicted-Radius-Client-Name</th>\n")
					.append("<th style=\"width: 120px;\">Conflicted-with</th>\n")
					.append("<th style=\"width: 210px;\">Manual-Action-Resolution#</th>\n")
					.append("</tr>\n");

			// Keys are the conflicting client IPs and values are client names; each IP becomes one
			// row.
			Set<String> radiusClientIPKey = radisuClient.keySet();
			for (String radiusCientIP : radiusClientIPKey) {

				builder.append("<tr> <td style=\"width: 170px; word-wrap: break-word;\">")
						.append(radisuClient.get(radiusCientIP))
						.append("</td>\n <td style=\"width: 135px; word-wrap: break-word;\">")
						.append(radiusCientIP).append("</td>\n");

				String agentName = agentIPNameMap.get(radiusCientIP);
				// Every conflicting IP must have a type and resolution list with at least two
				// entries; index 0 is the conflict type and index 1 is the resolution.
				List<String> ipTypeResolutionList = ipTypeResolutionMap.get(radiusCientIP);

				String ipType = ipTypeResolutionList.get(0);
				String resolution = ipTypeResolutionList.get(1);

				// An agent match fills the agent column and puts "-" for the client column;
				// without one, the name from alternateRadiusIPMap fills the client column and the
				// agent column gets "-".
				if (agentName != null) {
					builder.append("<td style=\"width: 180px; word-wrap: break-word;\">").append(agentName)
							.append("</td>\n").append("<td style=\"width: 240px;\">-</td>\n")
							.append("<td style=\"width: 120px; word-wrap: break-word;\">").append(ipType)
							.append("</td>\n").append("<td style=\"width: 210px;\">").append(resolution)
							.append("</td>\n");
				} else {
					// If the IP is missing from alternateRadiusIPMap as well, StringBuilder
					// appends the text "null" in that cell.
					builder.append("<td style=\"width: 180px; word-wrap: break-word;\">").append("-</td>\n")
							.append("<td style=\"width: 240px; word-wrap: break-word;\">")
							.append(alternateRadiusIPMap.get(radiusCientIP)).append("</td>\n")
							.append("<td style=\"width: 120px; word-wrap: break-word;\">").append(ipType)
							.append("</td>\n").append("<td style=\"width: 210px; word-wrap: break-word;\">")
							.append(resolution).append("</td>");
				}
				builder.append("</tr>\n");
			}
			builder.append("</table>\n").append("</br></br>\n").append("<font color=\"Green\">Note:</font>")
					.append(" The Alternate IP Address/Primary IP Address of Conflicted-Agent-Name or"
							+ " Conflicted-Radius-Client-Name is matched with ")
					.append("Primary IP Address of Radius Client(s) listed above\n");
		}

		// The file is written even when the map is empty, leaving an empty file. The merge step
		// reads that as "no conflict" because it lacks a </table> tag, and Files.write replaces
		// any earlier content.
		Path path = Paths.get(AMRadiusMigrationConstants.MIG_REPORT_RADIUS_CLIENT_FILEPATH);
		Files.write(path, builder.toString().getBytes());

	}

	/**
	 * Generates Radius Client List with Invalid Shared Secret
	 *
	 * @param radClientList
	 * @throws Exception
	 */
	public void generateInvalidSecretReport(List<RadiusClient> radClientList) throws Exception {
		StringBuilder builder = new StringBuilder();
		// All client ids go into one cell of a single-row table whose id radEmptySecret is the
		// merge step's link anchor.
		if (!radClientList.isEmpty()) {
			builder.append("</br></br>\n").append("<p style=\"font-weight: bold;\">")
					.append("Radius Client With Invalid Shared Secret:</p>")
					.append("  Below are the list of Radius Client(s) with empty shared secret  or special character")
					.append("</br>\n</br>\n")
					.append("<table id=\"radEmptySecret\" style=\"padding-left: 40px;margin-left: inherit;width: 60%;\">\n")
					.append("<tr>\n")
					.append("<th style=\"width: 140px;  background: cyan;\">Radius-Client-Name</th>\n <td style=\"width: 450px;\">");

			// The counter only places ", " before every id except the first, so a, b and c render
			// as "a, b, c".
			int index = 1;
			for (RadiusClient obj : radClientList) {
				if (index > 1) {
					builder.append(", ");
				}
				builder.append(obj.getId());
				index++;
			}

			builder.append("</td></tr>\n" + "</table>");

			// replacing the <ANY> radius client as captured as html entity
			builder = replaceAnyClinet(builder);

		}
		// As with the IP report, an empty list still produces an empty file so that a stale
		// fragment is not merged.
		Path path = Paths.get(AMRadiusMigrationConstants.MIG_REPORT_RADIUS_CLIENT_SECRET_FILEPATH);
		Files.write(path, builder.toString().getBytes());
	}

	/**
	 * Generates Radius Client List which are missing in radius server
	 *
	 * @param radClientList
	 * @throws Exception
	 */
	public void generateMissingClientsReport(List<RadiusClientHBM> radClientList) throws Exception {
		StringBuilder builder = new StringBuilder();
		// Same layout as the invalid-secret report, using client names and the anchor id
		// radMissingClient.
		if (!radClientList.isEmpty()) {
			builder.append("</br></br>\n").append("<p style=\"font-weight: bold;\">")
					.append("Radius Client Missing In Radius Server:</p>")
					.append("  Below are the list of Radius Client(s) which are missing in radius server")
					.append("</br>\n</br>\n")
					.append("<table id=\"radMissingClient\" style=\"padding-left: 40px;margin-left: inherit;width: 60%;\">\n")
					.append("<tr>\n")
					.append("<th style=\"width: 140px;  background: cyan;\">Radius-Client-Name</th>\n <td style=\"width: 450px;\">");

			int index = 1;
			for (RadiusClientHBM obj : radClientList) {
				if (index > 1) {
					builder.append(", ");
				}
				builder.append(obj.getName());
				index++;
			}

			builder.append("</td></tr>\n" + "</table>");

			// replacing the <ANY> radius client as captured as html entity
			builder = replaceAnyClinet(builder);
		}
		// Written whether the list is empty or not; the presence of </table> in this file is what
		// the merge step tests.
		Path path = Paths.get(AMRadiusMigrationConstants.MIG_REPORT_MISSIG_RADIUS_CLIENT_FILEPATH);
		Files.write(path, builder.toString().getBytes());
	}

	/**
	 * Generates Radius Client List which are missing in AM database
	 *
	 * @param radClientList
	 * @throws Exception
	 */
	public void generateMissingClientsInAMReport(List<RadiusClientDTO> radClientList) throws Exception {
		StringBuilder builder = new StringBuilder();
		// Same layout again with the anchor id radMissingClientAM, which the merge warning link
		// targets.
		if (!radClientList.isEmpty()) {
			builder.append("</br></br>\n").append("<p style=\"font-weight: bold;\">")
					.append("Radius Client Missing In Authentication Manager:</p>")
					.append("  Below are the list of Radius Client(s) which are missing in Authentication Manager")
					.append("</br>\n</br>\n")
					.append("<table id=\"radMissingClientAM\" style=\"padding-left: 40px;margin-left: inherit;width: 60%;\">\n")
					.append("<tr>\n")
					.append("<th style=\"width: 140px;  background: cyan; \">Radius-Client-Name</th>\n <td style=\"width: 450px;\">");

			int index = 1;
			for (RadiusClientDTO obj : radClientList) {
				if (index > 1) {
					builder.append(", ");
				}
				builder.append(obj.getName());
				index++;
			}

			builder.append("</td></tr>\n" + "</table>");

			// replacing the <ANY> radius client as captured as html entity
			builder = replaceAnyClinet(builder);
		}

		// Files.write uses the default open options, so it creates the file or truncates it before
		// writing.
		Path path = Paths.get(AMRadiusMigrationConstants.MIG_REPORT_MISSIG_RADIUS_CLIENT_AM_FILEPATH);

		Files.write(path, builder.toString().getBytes());
	}

	/**
	 * Merges all the generated reports for invalid shared secret, missing clients
	 * and IP config conflict
	 *
	 * @throws IOException
	 */
	public void mergeAdditionalFailureReport() throws IOException {

		// read HTML content
		String reportContent = getHTMLReport();

		// exclude the last table tag
		int lastTableIndex = reportContent.lastIndexOf("</table>");
		// The inherited report must contain a table, since lastIndexOf returns -1 otherwise and
		// substring throws. Everything after the last </table> is dropped and rebuilt at the end
		// of this method.
		String splitContent = reportContent.substring(0, lastTableIndex);

		StringBuilder builder = new StringBuilder();

		// get generated content
		String radiusIPConflict = getGeneratedHTMLreport(AMRadiusMigrationConstants.MIG_REPORT_RADIUS_CLIENT_FILEPATH);
		// Missing fragment files read as empty strings, which behave as "no content" in every
		// </table> test below.
		String radiusSharedSecret = getGeneratedHTMLreport(
				AMRadiusMigrationConstants.MIG_REPORT_RADIUS_CLIENT_SECRET_FILEPATH);
		String missingRadClients = getGeneratedHTMLreport(
				AMRadiusMigrationConstants.MIG_REPORT_MISSIG_RADIUS_CLIENT_FILEPATH);
		String missingRadClientsAM = getGeneratedHTMLreport(
				AMRadiusMigrationConstants.MIG_REPORT_MISSIG_RADIUS_CLIENT_AM_FILEPATH);

		// Stays empty unless an IP conflict exists; it holds the closing instructions shown after
		// the fragment tables.
		String note = "";

		// Update Warnings section for missing secret, radius client in AM and radius
		// server

		String warningRow = "<tr class=\"warn\">" + System.getProperty("line.separator")
				+ "<td>WARNINGS</br></td>" + System.getProperty("line.separator");

		// Links are added only when some warning fragment has content and the report's warnings
		// row is found. That row text must match what addLogEntry wrote, which holds only if the
		// inherited NEW_LINE equals the system line separator.
		if ((missingRadClients.contains("</table>") || missingRadClientsAM.contains("</table>")
				|| radiusSharedSecret.contains("</table>")) && splitContent.contains(warningRow)) {

			// Offset just past the warnings label cell, where the value cell starts.
			int indexOfWarning = splitContent.indexOf(warningRow) + warningRow.length();
			String splitedWaringRow = splitContent.substring(indexOfWarning, splitContent.length());

			// The value cell up to, but not including, its closing tag, for example
			// "<td>msg1</br>". Links are appended after it so they end up inside the same cell.
			String warningContent = splitedWaringRow.substring(0, splitedWaringRow.indexOf("</td>"));
			StringBuilder strBuilder = new StringBuilder();
			if (missingRadClients.contains("</table>")) {
				strBuilder.append("<div style=\"float:left\">").append("Radius Client does not exist in Radius Server ")
						.append("</div>").append("<div style=\"float:right\">")
						.append("<u style=\"color: blue;\" onclick=\"document.getElementById('radMissingClient')"
								+ ".scrollIntoView();\">").append("click here for more details</u>").append("</div>\n<br>");
			}
			if (missingRadClientsAM.contains("</table>")) {
				strBuilder
						.append("<div style=\"float:left\">").append("Radius Client does not exist in"
								+ " Authentication Manager")
						.append("</div>").append("<div style=\"float:right\">")
						.append("<u style=\"color: blue;\" onclick=\"document.getElementById('radMissingClientAM')"
								+ ".scrollIntoView();\">").append("click here for more details</u>").append("</div>\n<br>");
			}
			if (radiusSharedSecret.contains("</table>")) {
				strBuilder
						.append("<div style=\"float:left\">").append("Radius Client With Invalid Shared Secret")
						.append("</div>").append("<div style=\"float:right\">")
						.append("<u style=\"color: blue;\" onclick=\"document.getElementById('radEmptySecret')"
								+ ".scrollIntoView();\">").append("click here for more details</u>").append("</div>\n<br>");
			}

			// String.replace substitutes every occurrence of warningContent in the text before the
			// last table.
			splitContent = splitContent.replace(warningContent, warningContent + strBuilder.toString());

		}

		// Only an IP conflict changes the status and failure rows; the other three fragments only
		// add warning links.
		if (radiusIPConflict.contains("</table>")) {

			// update pre migration result to failure
			String SuccessMsg = "<tr>\n<td>Pre-Migration Results</br></td>\n" + "<td>Success</br></td>\n" + "</tr>\n";
			// These strings use literal "\n" and must match the status row rendered for a
			// successful pre-migration exactly, or no change is made.
			String FailedMsg = "<tr class=\"error\">\n<td>Pre-Migration Results</br></td>\n"
					+ "<td>Failed</br></td>\n" + "</tr>";

			// The status row is changed only if it currently reads Success; a row already showing
			// Failed or a warning is left alone.
			if (splitContent.contains(SuccessMsg)) {
				splitContent = splitContent.replace(SuccessMsg, FailedMsg);
			}

			// update the failure section in report
			String failuerRow = "<tr>" + System.getProperty("line.separator")
					+ "<td>FAILURES</br></td>" + System.getProperty("line.separator") + "<td></br></td>"
					+ System.getProperty("line.separator") + "</tr>" + System.getProperty("line.separator");

			// An empty failures row is the one addLogEntry renders when no errors were logged; it
			// is cut out and reopened as a red row so the conflict link can go into its value
			// cell.
			if (splitContent.contains(failuerRow)) {
				int index = splitContent.indexOf(failuerRow);
				// Joins the text before and after the removed row, leaving the report open for the
				// new failures row appended next.
				splitContent = splitContent.substring(0, index)
						+ splitContent.substring(index + failuerRow.length(), splitContent.length());
				builder.append(splitContent).append("<tr class=\"error\">\n")
						.append("<td>FAILURES </br></td>\n <td>");
			} else {
				// When failures were already logged, that row is kept and a separate "ADDITIONAL
				// FAILURES" row is started instead.
				builder.append(splitContent).append("<tr class=\"error\">\n")
						.append("<td>ADDITIONAL FAILURES </br></td>\n <td>");
			}

			// checking if IP conflict is generated

			if (radiusIPConflict.contains("</table>")) {
				builder.append(" <div style=\"float:left\">").append(" Radius Client IP Conflict ").append("</div>")
						.append("  <div style=\"float:right\"> ")
						.append("<u style=\"color: blue;\" onclick=\"document.getElementById('radiusClentTable')"
								+ ".scrollIntoView();\">")
						.append("click here for more details</u>").append("</div> <br>");

			}

			// Closes the value cell; the row and table close in the shared append below.
			builder.append("</td>");
			note = "<br> <br> Please follow the resolution steps from the document (example_authentication_manager_8.6_RADIUS_premigration_script-2.1.pdf) <br>"
					+ "<p style=\"font-weight: bold; color: red;\">\n"
					+ " IMPORTANT - Do not upgrade to Authentication Manager version 8.6 until these reported failures (if any) are resolved.</p>";

		} else {

			// additional failure didnt occur hence no more changes
			builder.append(splitContent);
		}

		// The "</tr>" closes a row opened above in the IP conflict branch; the fragment tables,
		// the note and the footer follow the main table, and the body is closed.
		builder.append("</tr>" + "</table>").append(radiusIPConflict).append(radiusSharedSecret)
				.append(missingRadClients).append(missingRadClientsAM).append(note)
				.append("<br><div id=\"copyright\">\n").append("<span>\n")
				.append("&#169; 1994-2022 Example Vendor Corp. or its affiliates. All Rights Reserved.\n")
				.append("<span>\n").append("</body>");

		// update the HTML content
		setHTMLReport(builder.toString());

		// save the pre migration report
		savePreMigationReport(RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir());

		// delete the intermediate report files which are no longer used
		deletExistingReport(AMRadiusMigrationConstants.MIG_REPORT_RADIUS_CLIENT_FILEPATH);
		deletExistingReport(AMRadiusMigrationConstants.MIG_REPORT_RADIUS_CLIENT_SECRET_FILEPATH);
		deletExistingReport(AMRadiusMigrationConstants.MIG_REPORT_MISSIG_RADIUS_CLIENT_FILEPATH);
		deletExistingReport(AMRadiusMigrationConstants.MIG_REPORT_MISSIG_RADIUS_CLIENT_AM_FILEPATH);
		deletExistingReport(AMRadiusMigrationConstants.MIG_REPORT_FILEPATH);
	}

	/**
	 * A missing file is a no-op, and the boolean returned by delete is not checked.
	 */
	private void deletExistingReport(String path) {
		File file = new File(path);
		// Check done before deletion so that paths which were never written do not matter.
		if (file.exists()) {
			file.delete();
		}
	}

	private String getGeneratedHTMLreport(String path) throws IOException {

		BufferedReader reader = null;
		StringBuilder stringBuilder = new StringBuilder();

		File file = new File(path);
		if (file.exists()) {
			// FileReader decodes with the platform default charset, matching the getBytes() calls
			// used when the fragments were written.
			reader = new BufferedReader(new FileReader(path));
			String line = null;
			String ls = System.getProperty("line.separator");
			// readLine strips line terminators, so each line is re-terminated with the system
			// separator, and the result ends with one.
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
				stringBuilder.append(ls);
			}

			if (reader != null) {
				reader.close();
			}
		}
		// Returns an empty string when the file does not exist.
		return stringBuilder.toString();
	}

	/**
	 * replacing the <ANY> radius client as captured as html entity
	 *
	 * @param builder
	 * @return
	 */
	private StringBuilder replaceAnyClinet(StringBuilder builder) {
		// Only the first occurrence is replaced, at most one per call.
		int anyIndex = builder.indexOf(ANY_RADIUS_CLIENT);
		if (anyIndex > -1) {
			// StringBuilder.replace works in place, so the returned builder is the same object
			// passed in.
			builder.replace(anyIndex, anyIndex + ANY_RADIUS_CLIENT.length(), HTML_ANY_CLIENT);
		}
		return builder;
	}

}
