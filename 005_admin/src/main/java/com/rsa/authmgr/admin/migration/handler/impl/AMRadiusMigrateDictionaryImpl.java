/*
 * Rebuilds the FreeRadius vendor.ini and master dictionary from the installed dictionary files
 * plus the migrated SBR ones. createFreeRadiusMergedConfigution first backs up three installed
 * files, removes dictionary.freeradius.internal and copies the migrated dictionaries in. Through
 * DictionaryConfigManager it then collects installed dictionary names along with their vendor
 * names. It appends the migrated vendor.ini lines and master dictionary content, deletes the
 * installed vendor.ini and master dictionary, and writes both anew. The backups must come before
 * the deletes, and the deletes before the writes, because writing appends to any existing file.
 */
package com.rsa.authmgr.admin.migration.handler.impl;

import com.rsa.authmgr.admin.migration.handler.AMRadiusMigrateDictionary;
import com.rsa.authmgr.admin.migration.mgmt.DictionaryConfigManager;
import com.rsa.authmgr.admin.migration.utility.MigrationLoggingHelper;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Implementation of AM Radius dictionary migration interface.
 */
public class AMRadiusMigrateDictionaryImpl implements AMRadiusMigrateDictionary {

	/**
	 * The text a file name is split on to take its suffix; split reads it as a regular expression,
	 * so the dot matches any character.
	 */
	static final String DICTIONARY_FILE_FILTER = "dictionary.";
	static final String VENDOR_INI_BACKUPFILE = "vendor.ini.bk";
	static final String DICTIONARY_BACKUPFILE = "bk.dictionary.bk";
	static final String INCLUDE_TOKEN = "$INCLUDE ";
	static final String INCLUDE_DICTIONARY = "$INCLUDE  " + DICTIONARY_FILE_FILTER;
	static final String DEFAULT_STD_VENDOR_NAME = "- Standard Radius -";
	List<String> FRMasterDictList = new ArrayList<String>();
	public static final String VENDOR_INI_FILENAME = "vendor.ini";
	/**
	 * Include lines written, in this order, at the top of the new master dictionary before any
	 * installed or migrated entry.
	 */
	private static List<String> FREERADIUS_REQUIRED_DICT = new ArrayList<String>();

	static {

		FREERADIUS_REQUIRED_DICT.add(INCLUDE_TOKEN + "dictionary.compat");
		FREERADIUS_REQUIRED_DICT.add(INCLUDE_TOKEN + "dictionary.usr.illegal");
		FREERADIUS_REQUIRED_DICT.add(INCLUDE_TOKEN + "dictionary.ascend.illegal");
		FREERADIUS_REQUIRED_DICT.add(INCLUDE_TOKEN + "dictionary.freeradius.internal");
		FREERADIUS_REQUIRED_DICT.add(INCLUDE_TOKEN + "dictionary.freeradius");
		FREERADIUS_REQUIRED_DICT.add(INCLUDE_TOKEN + "dictionary.motorola.illegal");

	}

	public AMRadiusMigrateDictionaryImpl() {
		super();
	}

	/**
	 * Replaces the installed vendor.ini and master dictionary with a merge of installed and
	 * migrated entries. The dictionary.freeradius.internal backup and removal only log their
	 * failures; every other step rethrows. A failure after the deletes leaves the installed
	 * files missing or partly written, with the .bk copies as fallback.
	 */
	public void createFreeRadiusMergedConfigution() throws Exception {

		DictionaryConfigManager configMgr = new DictionaryConfigManager();
		backupAllConfigurationFiles(configMgr);

		logInfo("*** Starting the migrate the converted SBR dictionary files to free radius"); 
	
		try {
			configMgr
					.deleteDictionaryConfigFiles(AMRadiusMigrationConstants.FREERADIUS_DICTIONARY_DIR + "dictionary.freeradius.internal");
			logInfo("Successfully deleted the freeradius.internal configuration file");
			
		} catch (IOException e) {
			logError("Failed to delete configuration file" + e.getLocalizedMessage(), e);
			e.printStackTrace();
		}

		try {
			configMgr.copyMigratedDictionaryFilesToInstalledLocation();
			logInfo("Successfully copied the migrated dictionary file to Free Radius install location");
			
		} catch (IOException e) {
			logError("Failed to copy the migrated dictionary configuration files" + e.getMessage(), e);
			e.printStackTrace();
			throw e;
		}

		List<String> FRMasterDictList = new ArrayList<String>();

		Map<String, List<String>> vendorIniMap = new HashMap<String, List<String>>();

		try {
			// Yields installed dictionary file names, which later become include lines;
			// parseDictionaryFilesForVendorName then maps each vendor name to its list of those
			// file names.
			FRMasterDictList = configMgr.getInstalledNonConflictingDictionaryFiles();
			logInfo("Retrived the non-conflicting dictionary files, removed the conflicting entries using the vendor ID");

			vendorIniMap = configMgr.parseDictionaryFilesForVendorName(FRMasterDictList);
			logInfo("Retrived the vendor names from the dictionary file to create the vendor.ini configuration file");

		} catch (Exception e) {
			logError("Failed to to retrive dictionary configuration information from the installed envriroment "
					+ e.getMessage(), e);
			e.printStackTrace();
			throw e;
		}

		List<String> vendorIniEntries = new ArrayList<String>();

		// Each vendor with at least one file and a non-empty name gives two vendor.ini lines: the
		// product name entry, then the dictionary entry. For example, files dictionary.cisco and
		// dictionary.cisco2 give the list "cisco,cisco2".
		Iterator vendorIniIterator = vendorIniMap.entrySet().iterator();
		while (vendorIniIterator.hasNext()) {
			Map.Entry entry = (Map.Entry) vendorIniIterator.next();
			List<String> tempDictFileName = (List<String>) entry.getValue();

			String fileNames = null;
			for (String file : tempDictFileName) {
				if (fileNames == null) {
					// Each file name must contain the filter text, or index 1 is out of bounds and
					// the exception ends the merge; only the text between the first match and any
					// second match is kept.
					fileNames = file.split(DICTIONARY_FILE_FILTER)[1];

				} else {
					fileNames += "," + file.split(DICTIONARY_FILE_FILTER)[1];
				}

			}

			if (fileNames != null && !fileNames.isEmpty()) {
				if (entry.getKey().toString() != null && !entry.getKey().toString().isEmpty()) {
					vendorIniEntries
							.add(configMgr.getVendorIniVendorProductNameFileEntryString(entry.getKey().toString()));
					vendorIniEntries.add(configMgr.getVendorIniDictionaryNameFileEntryString(fileNames));
				}
			}
			fileNames = null;

		}

		// merge the migrated vendor.ini and master dictionary entries with the installed ones

		try {
			// Migrated vendor.ini lines go after the ones built above, and migrated master
			// dictionary content after the installed file names, so installed entries come first
			// in both files.
			vendorIniEntries.addAll(Files.readAllLines(Paths.get(configMgr.getMigratedVendorIniFilePath())));
			FRMasterDictList.addAll(configMgr.getMigratedMasterDictionaryFileContent());
			logInfo("Successfully merged the migrated dictionary configuration with the installed enviroment");
			
		} catch (IOException e) {
			logError("Failed read the migrated vendor.ini and master dictionary file for merging"+ e.getMessage(), e);
			e.printStackTrace();
			throw e;
		}

		// Delete the vendor.ini and dictionary file from the free radius location
		try {
			// Both installed files are removed before the writes below, since writeEntriesToFile
			// appends and would otherwise add to the old content; their .bk copies were made at
			// the start.
			configMgr.deleteDictionaryConfigFiles(configMgr.getInstalledVendorIniFilePath());
			configMgr.deleteDictionaryConfigFiles(configMgr.getInstalledMasterDictFilePath());
			logInfo("Successfully deleted the dictionary configuration files in the installed enviroment");
			
		} catch (IOException e) {
			logError("Failed to delete configuration file" + e.getLocalizedMessage(), e);
			e.printStackTrace();
			throw e;
		}

		// Write the merged configuration to the vendor.ini and master dictionary file
		// under free radius

		try {
			// Entries already starting with the include token are kept as they are; others are
			// prefixed, so dictionary.cisco becomes "$INCLUDE dictionary.cisco".
			List<String> includFileConent = new ArrayList<String>();
			includFileConent.addAll(FREERADIUS_REQUIRED_DICT);
			for (String dictionary : FRMasterDictList) {
				if (!dictionary.startsWith(INCLUDE_TOKEN)) {
					includFileConent.add(INCLUDE_TOKEN + dictionary);
				} else {
					includFileConent.add(dictionary);
				}
			}
			// The master dictionary is written before vendor.ini; if its write throws, vendor.ini
			// is not recreated.
			writeEntriesToFile(configMgr.getInstalledMasterDictFilePath(), includFileConent);
			writeEntriesToFile(configMgr.getInstalledVendorIniFilePath(), vendorIniEntries);
			logInfo("Successfully created the merged dictionary file configuration in the installed enviroment");
			
		} catch (IOException e) {
			logError("Failed create the dictionary config file in the installed enviroment" + e.getMessage(), e);
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * A failed backup of dictionary.freeradius.internal is only logged. Failures for vendor.ini or
	 * the master dictionary are rethrown as an unchecked IllegalStateException, which stops the
	 * merge before anything is deleted.
	 */
	private void backupAllConfigurationFiles(DictionaryConfigManager configMgr) {

		try {
			configMgr.backupDictionaryConfigFiles(AMRadiusMigrationConstants.FREERADIUS_DICTIONARY_DIR
					+ "dictionary.freeradius.internal", AMRadiusMigrationConstants.FREERADIUS_DICTIONARY_DIR
					+ "bk.dictionary.freeradius.internal.bk");
		} catch (IOException e) {
			logError("Failed to backup freeradius internal dictionary file" + e.getMessage(), e);
			e.printStackTrace();
		}

		try {
			configMgr.backupDictionaryConfigFiles(configMgr.getInstalledVendorIniFilePath(),
					AMRadiusMigrationConstants.FREERADIUS_DICTIONARY_DIR + VENDOR_INI_BACKUPFILE);
		} catch (IOException e) {
			logError("Failed to backup vendor.ini configuration file" + e.getMessage(), e);
			e.printStackTrace();
			throw new IllegalStateException("Failed to backup vendor.ini configuration file", e);
		}

		try {
			configMgr.backupDictionaryConfigFiles(configMgr.getInstalledMasterDictFilePath(),
					AMRadiusMigrationConstants.FREERADIUS_DICTIONARY_DIR + DICTIONARY_BACKUPFILE);
		} catch (IOException e) {
			logError("Failed to backup master dictionary configuration file" + e.getMessage(), e);
			e.printStackTrace();
			throw new IllegalStateException("Failed to backup master dictionary configuration file", e);
		}

	}

	/**
	 * Opens the file, appends one UTF-8 line ending in "\n" and closes it, once per entry,
	 * creating the file on the first write; an empty list writes nothing and creates no file.
	 */
	private void writeEntriesToFile(String filePath, List<String> entryList)
			throws IOException {

		for (String entry : entryList) {
			Files.write(Paths.get(filePath), (entry + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
		}

	}
	
	/**
	 * Unlike the client migration's helpers, these log without changing the logger's
	 * parent-handler setting.
	 */
	private void logInfo(String msg)
	{
		MigrationLoggingHelper.getmigrationLogger().log(Level.INFO, msg);
	}
	
	private void logWarn(String msg)
	{
		MigrationLoggingHelper.getmigrationLogger().log(Level.WARNING, msg);
	}
	
	private void logError(String msg, Throwable thrown)
	{
		MigrationLoggingHelper.getmigrationLogger().log(Level.SEVERE, msg, thrown);
	}

}
