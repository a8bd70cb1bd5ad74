/*
 * Prepares the "migrate" step of the RADIUS data migration tool from command-line input and from
 * the results file written by the pre-migration step. addOptions registers the inherited OC admin
 * options plus a directory-location option, and must run before parse so the option fields are
 * set. parse reads the option values and registers the action name and three fresh DTOs with
 * RadiusMigrationUtility. It then fills the parameter and pre-migration DTOs from the properties
 * file and finally updates the instance version.
 */
package com.rsa.authmgr.admin.tools.arguments;

import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationConstants;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationParametersDTO;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationResultsDTO;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusPreMigrationResultsDTO;
import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;

import jargs.gnu.CmdLineParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Properties;

/**
 * Each instance owns its own three DTOs, created when the object is built and handed to
 * RadiusMigrationUtility on each parse call.
 */
public class MigrateArguments extends CommandLineArguments {

	/**
	 * Stores the options.
	 */
	private CmdLineParser.Option dirLocationOpt;

	/**
	 * Stores the directory location.
	 */
	private String directoryLocation;

	/**
	 * Instance of migration parameter DTO class.
	 */
	private AMRadiusMigrationParametersDTO migParamDTO = new AMRadiusMigrationParametersDTO();

	/**
	 * Instance of pre-migration results dto class.
	 */
	private AMRadiusPreMigrationResultsDTO preMigResultDTO = new AMRadiusPreMigrationResultsDTO();

	/**
	 * Instance of migration result dto class.
	 */
	private AMRadiusMigrationResultsDTO migResultDTO = new AMRadiusMigrationResultsDTO();

	/**
	 * The parser must be set before addOptions or parse is called: addOptions uses it directly,
	 * and the inherited parse rejects a null parser with IllegalStateException.
	 */
	public MigrateArguments(final CmdLineParser parser) {
		super(parser);
	}

	public MigrateArguments() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void parse() throws IllegalArgumentException {
		// Reads the OC admin name and password first; the password field stays unset when that
		// option is empty.
		super.parse();
		this.directoryLocation = (String) this.parser
				.getOptionValue(this.dirLocationOpt);
		// The DTOs are registered before the file is read because readPreMigrationResults fills
		// them through RadiusMigrationUtility's getters rather than through these fields.
		RadiusMigrationUtility.setMigrationAction("migrate");
		RadiusMigrationUtility.setMigParamDTO(migParamDTO);
		RadiusMigrationUtility.setPremigrateResultDTO(preMigResultDTO);
		RadiusMigrationUtility.setMigrateResultDTO(migResultDTO);
		try {
			// Only an IOException from opening or loading the file becomes an
			// IllegalArgumentException naming the file path; a value that fails to convert
			// surfaces as the runtime exception its conversion throws.
			readPreMigrationResults();
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalArgumentException(
					AMMigrateRadiusDataCLU.format(
							"migration-initization-failed",
							getPreMigrationPropertiesFileLocation()), e);
		}
		try {
			// Any failure here is printed and swallowed, so parse still returns normally.
			RadiusMigrationUtility.updateInstanceVersion();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void validate() throws IllegalArgumentException {

	}

	/**
	 * Defines the command line options for the tool.
	 */
	@Override
	public void addOptions() {
		super.addOptions();
		// The short flag 'l' is bound here to "directory-location"; 'o' and 'b' are already taken
		// by the superclass.
		this.dirLocationOpt = this.parser
				.addStringOption('l', "directory-location");
	}

	/**
	 * @return the directoryLocation
	 */
	public String getDirectoryLocation() {
		return directoryLocation;
	}

	/**
	 * @param directoryLocation
	 *            the directoryLocation to set
	 */
	public void setDirectoryLocation(final String directoryLocation) {
		this.directoryLocation = directoryLocation;
	}

	/**
	 * Reads the pre-migration results properties file to populate the
	 * migration parameter and pre-migration result DTOs.
	 * Note: These values are used by migration utility.
	 *
	 * @throws IOException
	 */
	private void readPreMigrationResults() throws IOException {
		// Every key read below must be present: a missing list or number key fails in split or
		// Integer.valueOf, while a missing boolean key becomes false through Boolean.valueOf.
		final Properties prop = new Properties();
		// try-with-resources closes the stream even when a value fails to convert.
		try (final InputStream inputStream = new FileInputStream(
				getPreMigrationPropertiesFileLocation())) {
			// load a properties file
			prop.load(inputStream);

		    // The output directory comes from the file, not from the directory-location option
		    // parsed above.
		    RadiusMigrationUtility.getMigParamDTO().setOutputMigrationDir(
					prop.getProperty("migration.directory"));
			RadiusMigrationUtility.getPremigrateResultDTO().setPreMigrateSuccess(
					Boolean.valueOf(prop
							.getProperty("premigration.results")));
			RadiusMigrationUtility.getPremigrateResultDTO().setClientsFound(
					Boolean.valueOf(prop
							.getProperty("premigration.client.found")));
			RadiusMigrationUtility.getPremigrateResultDTO().setClientsExported(
					Boolean.valueOf(prop
							.getProperty("premigration.client.exported")));
			RadiusMigrationUtility.getPremigrateResultDTO().setProfilesExported(
					Boolean.valueOf(prop
							.getProperty("premigration.profile.exported")));
			// Number values must be plain decimal text: "12" becomes 12, while "12 " or an empty
			// value throws NumberFormatException.
			RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfDictionaryFilesToBeMigrated(
					Integer.valueOf(prop
							.getProperty("premigration.dictionary.number.converted")));
			RadiusMigrationUtility.getPremigrateResultDTO().setDictionaryConv(
					Boolean.valueOf(prop
							.getProperty("premigration.dictionary.converted")));
			// List values are split on commas with no trimming, so "a.dct, b.dct" yields "a.dct"
			// and " b.dct", and an empty value yields a one-element list holding an empty string.
			RadiusMigrationUtility.getPremigrateResultDTO().setDictFilesToBeMigrated(
					Arrays.asList(prop
							.getProperty("premigration.dictionary.for.migration").split(
									",")));
			RadiusMigrationUtility.getPremigrateResultDTO().setDictFilesMigratedWithErrors(
					Arrays.asList(prop
							.getProperty("premigration.dictionary.migration.errors")
							.split(",")));
			RadiusMigrationUtility.getPremigrateResultDTO().setDictFilesNotMigrated(
					Arrays.asList(prop
							.getProperty("premigration.dictionary.migration.failure")
							.split(",")));
			RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfVendorsToBeMigrated(
					Integer.valueOf(prop
							.getProperty("premigration.dictionary.vendors.present")));
			RadiusMigrationUtility.getPremigrateResultDTO().setAttributeValueNameChangedList(
					Arrays.asList(prop.getProperty(
							"premigration.dictionary.attribute.valuename.changed").split(
							",")));
			RadiusMigrationUtility.getPremigrateResultDTO().setAttributeNameChangedList(
					Arrays.asList(prop.getProperty(
							"premigration.dictionary.attribute.name.changed").split(
							",")));
			RadiusMigrationUtility.getPremigrateResultDTO().setTotalDictionaryFilesPresentInSystem(
					Integer.valueOf(prop.getProperty("premigration.total.dictionary.insystem")));
			RadiusMigrationUtility.getPremigrateResultDTO().setTotalVendorsPresentInSystem(Integer.valueOf(prop
					.getProperty("premigration.total.vendors.insystem")));
			// populate the premigration status
			RadiusMigrationUtility.getPremigrateResultDTO().setPremigrationStatus(
					AMRadiusMigrationConstants.Status.valueOf(prop.getProperty(
							"premigration.status")));

			RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfDictionaryMigratedSuccess(
					Integer.valueOf(prop
					.getProperty("premigration.dictionary.migration.success")));

			RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfVendorsMigratedSuccess(
					Integer.valueOf(prop
					.getProperty("premigration.dictionary.vendors.success")));

			RadiusMigrationUtility.getPremigrateResultDTO().setVendorsToBeMigrated(
					Arrays.asList(prop.getProperty("premigration.dictionary.vendors.for.migration")
							.split(",")));

			RadiusMigrationUtility.getPremigrateResultDTO().setVendorMakeModelNotMigrated(
					Arrays.asList(prop
							.getProperty("premigration.dictionary.migration.vendor.failure")
							.split(",")));

			RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfDictionaryMigratedFailed(
					Integer.valueOf(prop
					.getProperty("premigration.dictionary.total.migration.failure")));

			RadiusMigrationUtility.getPremigrateResultDTO().setTotalNumOfVendorsMigratedFailed(
					Integer.valueOf(prop
					.getProperty("premigration.dictionary.total.migration.vendor.failure")));
		}
	}

	/**
	 * get method to get the premigration result properties file location.
	 *
	 * @return result properties file location.
	 */
	private String getPreMigrationPropertiesFileLocation() {
		// The file name is appended directly to the constant path with no separator inserted, so
		// the path is only valid if the constant already ends with one.
		return (new StringBuilder(
				AMRadiusMigrationConstants.PREMIG_RESULT_PROPERTIES_FILE_PATH))
				.append("radius_migration.properties").toString();
	}
}
