/*
 * Prepares the "premigrate" step of the RADIUS data migration tool from the command line.
 * addOptions adds an output-directory option to the inherited OC admin options and must run before
 * parse. parse reads the options and resolves the output directory through
 * MigrationOutputLocationHelper. It then stores that directory in this object's parameter DTO and
 * registers that DTO and an empty pre-migration results DTO with RadiusMigrationUtility.
 */
package com.rsa.authmgr.admin.tools.arguments;

import com.rsa.authmgr.admin.migration.utility.MigrationOutputLocationHelper;
import com.rsa.authmgr.admin.migration.utility.RadiusMigrationUtility;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusMigrationParametersDTO;
import com.rsa.authmgr.admin.radius.migration.data.AMRadiusPreMigrationResultsDTO;
import com.rsa.authmgr.admin.tools.AMMigrateRadiusDataCLU;
import com.rsa.tools.common.action.CLUExitCodes;

import jargs.gnu.CmdLineParser;

public class PreMigrateArguments extends CommandLineArguments {

	/**
	 * Stores the option.
	 */
	private CmdLineParser.Option outputDirectoryLocationOpt;

	/**
	 * Stores the location.
	 */
	private String outputDirectoryLocation;

	/**
	 * Instance of migration parameter DTO class.
	 */
	private AMRadiusMigrationParametersDTO migParamDTO = new AMRadiusMigrationParametersDTO();

	/**
	 * Instance of premigration results DTO class.
	 */
	private AMRadiusPreMigrationResultsDTO preMigResultDTO = new AMRadiusPreMigrationResultsDTO();

	public PreMigrateArguments(final CmdLineParser parser) {
		super(parser);
	}

	public PreMigrateArguments() {

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void parse() throws IllegalArgumentException {
		super.parse();

		// The action name is set before the directory is resolved, so it stays set even when parse
		// then fails.
		RadiusMigrationUtility.setMigrationAction("premigrate");

		this.outputDirectoryLocation = (String) this.parser
				.getOptionValue(this.outputDirectoryLocationOpt);

		try {
			// The given location is not stored as is; the helper's return value becomes the DTO's
			// output directory, and any exception it throws becomes an IllegalArgumentException
			// carrying its localized message.
			migParamDTO
					.setOutputMigrationDir(MigrationOutputLocationHelper
							.checkCreateMigrationJobDirectory(this.outputDirectoryLocation));
			// The DTOs are registered only after the directory is resolved, so a failure leaves
			// them unregistered by this call.
			RadiusMigrationUtility.setMigParamDTO(migParamDTO);
			RadiusMigrationUtility.setPremigrateResultDTO(preMigResultDTO);
		} catch (Exception ex) {
			throw new IllegalArgumentException(AMMigrateRadiusDataCLU.format(
					"create-output-directory-failed",
			        ex.getLocalizedMessage(), ex,
					CLUExitCodes.UNSPECIFIED_ERROR));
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
		this.outputDirectoryLocationOpt = this.parser
				.addStringOption('l', "output-directory");
	}

	/**
	 * @return the outputDirectoryLocation
	 */
	public String getOutputDirectoryLocation() {
		return outputDirectoryLocation;
	}

	/**
	 * @param outputDirectoryLocation
	 *            the outputDirectoryLocation to set
	 */
	public void setOutputDirectoryLocation(final String outputDirectoryLocation) {
		this.outputDirectoryLocation = outputDirectoryLocation;
	}

	/**
	 * @return migParamDTO
	 */
	public AMRadiusMigrationParametersDTO getMigrateDTO() {
		// Returns the same DTO instance that parse registered, not a copy.
		return this.migParamDTO;
	}

}
