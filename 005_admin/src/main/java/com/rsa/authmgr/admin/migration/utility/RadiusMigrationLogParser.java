package com.rsa.authmgr.admin.migration.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Log Parser which parses all the warn and error log messages from the radius-migration.log file and stores those messages in sets.
 * 
 */
public class RadiusMigrationLogParser {

	/**
	 * Group 1 is the date-time of the header line (month word, day, comma, four-digit year, time,
	 * AM/PM word), group 2 class and method, then the line break, group 3 the level tag with its
	 * colon, group 4 the message.
	 */
	private final String logEntryPattern = "([\\w]+\\s[\\w]+[,]\\s[\\d]{4}\\s[\\d:]+\\s[\\w]+)\\s([\\w.]+\\s[\\w]+)\\R([\\w:]+)\\s(.+)";	
	private final String WARN =  "WARNING:";
	private final String ERROR = "SEVERE:";
	private static final String LOG_WARN =  "logWarn";
	private static final String LOG_ERROR = "migrationLogError";
	// warn logs
	private Set<String> warningLogs = new HashSet<String>();
	// error logs 
	private Set<String> errorLogs = new HashSet<String>();


	/*
	 * to parse the migration logs
	 */
	public void parseLogfile() throws IOException {

		Pattern p = Pattern.compile(logEntryPattern);
		String line1 = null;
		String line2 = null;
		File file = new File(getMigrationLogFileLocation());
		try (FileReader fr = new FileReader(file);
				BufferedReader br = new BufferedReader(fr)) {
			String logEntry;
			// as single log message will be spread over multiple line (2 lines),
			// so check each pair of consecutive lines
			line1 = br.readLine();
			while ((line1 != null) && ((line2 = br.readLine()) != null)) {
				line1 = line1.trim();
				line2 = line2.trim();
				// in case skiping the MigrationLogger, as it will pick offset details in warning so in such cases ending with either logWarn or migrationLogError
				if (line2.endsWith(LOG_WARN) || line2.endsWith(LOG_ERROR)) {
					line1 = line2;
					line2 = br.readLine();
				}
				// Joined with "\n" so the \R in the pattern matches the break.
				logEntry = line1 + "\n" + line2;

				if (logEntry.contains(WARN) || logEntry.contains(ERROR)) {
					Matcher matcher = p.matcher(logEntry);
					if (matcher.matches()) {
						if (matcher.group(3).equals(WARN)) {
							// Stored as "timestamp | message"; the sets collapse repeats and keep
							// no order.
							String parsedLogLine = matcher.group(1) + " | " + matcher.group(4);
							warningLogs.add(parsedLogLine);
						} else if (matcher.group(3).equals(ERROR)) {
							String parsedLogLine = matcher.group(1) + " | " + matcher.group(4);
							errorLogs.add(parsedLogLine);
						}
					}
				}
				line1 = line2;
			}
		}
	}

	/*
	 * Get the log file path location
	 */
	private String getMigrationLogFileLocation() {
		return RadiusMigrationUtility.getMigParamDTO().getOutputMigrationDir() + "radius-migration.log";

	}

	public Set<String> getWarningLogs() {
		return warningLogs;
	}

	public void setWarningLogs(Set<String> warningLogs) {
		this.warningLogs = warningLogs;
	}

	public Set<String> getErrorLogs() {
		return errorLogs;
	}

	public void setErrorLogs(Set<String> errorLogs) {
		this.errorLogs = errorLogs;
	}
}
