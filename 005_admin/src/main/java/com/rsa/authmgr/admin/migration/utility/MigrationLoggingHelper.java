/*
 * Writes migration logs in two ways: a lazily created java.util.logging Logger that appends to a
 * file in the migration output directory, and a helper that appends raw lines to a given file. The
 * logger and its file handler are static and shared by all callers, and closeLoggingFileHandler
 * releases the file.
 */
package com.rsa.authmgr.admin.migration.utility;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class MigrationLoggingHelper {
	
	private final static String MIGRATION_LOG_FILENAME = "radius-migration.log";
	
	private static Logger migrationLogger = null;
	private static FileHandler logFileHandler;
	
	/**
	 * To get the migration/report logging file logger
	 * 
	 * @return Logger  instance 
	 */
	public static Logger getmigrationLogger() {

		// Created on the first call only. If opening the file fails, the logger already obtained
		// is returned without a file handler, and later calls do not retry.
		if (migrationLogger == null) {
			
			try {
				migrationLogger = Logger.getLogger(RadiusMigrationUtility
						.getMigParamDTO().getOutputMigrationDir()+MIGRATION_LOG_FILENAME);
				// Passing true opens the file in append mode, so entries from earlier runs are
				// kept.
				logFileHandler = new FileHandler(RadiusMigrationUtility
						.getMigParamDTO().getOutputMigrationDir()+MIGRATION_LOG_FILENAME, true);
				migrationLogger.addHandler(logFileHandler);

				SimpleFormatter formatter = new SimpleFormatter();
				logFileHandler.setFormatter(formatter);

			} catch (SecurityException | IOException e) {
				//NO log is required.
			}
		}

		return migrationLogger;
	}
	
	/**
	 * To close the file handler.
	 */
	public static void closeLoggingFileHandler() {

		if (logFileHandler != null) {
			logFileHandler.close();
		}

	}
	
	public static void migrationComponentLogger(Path logFilePath, ArrayList<String> logEntries) {

		for (String entry : logEntries) {
			try {
				// Each entry is a separate append ending in a newline, and the file is created if
				// it does not exist.
				Files.write(logFilePath,
						(entry + '\n').getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
						StandardOpenOption.APPEND);
			} catch (IOException e) {
				// entries that cannot be written are skipped
			}
		}
	}

	
}
