package com.rsa.authmgr.admin.acemigrate61;

import com.rsa.authmgr.admin.acemigrate61.converter.MigrationParametersConverter;
import com.rsa.authmgr.admin.acemigrate61.converter.PreMigrationResultsConverter;
import com.rsa.authmgr.admin.acemigrate61.data.Migration61ParametersDTO;
import com.rsa.authmgr.admin.acemigrate61.data.Pre61MigrationResultsDTO;
import com.rsa.authmgr.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.Ace61MigrationAdmin;
import com.rsa.authmgr.internal.admin.acemigrate61.PreMigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationParamsDTO;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * The class implements the pre-migration verification of the data contained
 * in a dump file, prior to migrating it to ACE/Server 6.1 data.
 * 
 */
public class Migrate61PreMigrationCommand extends TargetableCommand {
    private static final long serialVersionUID = -2502043900706536082L;
    private Migration61ParametersDTO migrationParameters = null;
    private Pre61MigrationResultsDTO preMigrationResults = null;
    private boolean supressOutput = false;

    /**
     * {@inheritDoc}
     * 
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    protected void copyResult(TargetableCommand command) throws SystemException {

        // Copies the pre-migration results from the executed instance back to the caller's
        // instance.
        this.setPreMigrationResults(((Migrate61PreMigrationCommand) command)
            .getPreMigrationResults());
    }

    /**
     * Indicate here that we are expecting a result.
     * 
     * @return true
     */
    protected boolean hasReturnResult() {
        return true;
    }

    /**
     * Is data set correctly?
     * 
     * @return this method will validate all set parameters and return true if
     *         all properly set otherwise return false.
     */
    protected boolean isReadyToCallExecute() {
        return validateParameters();
    }

    protected byte getCmdCategory() {
        return 66;
    }

    protected byte getTxOption() {
        return 0;
    }

    /**
     * This method will return false if any of the required parameters are not
     * set.
     * 
     * @return true if not missing any required parameters otherwise return
     *         false
     */
    private boolean validateParameters() {
        boolean result = true;

        // Same requirements as data migration: migrationParameters must be non-null, and the dump
        // and license file names must both be non-empty.
        if (null == migrationParameters) {
            result = false;
        } else if (StringUtils.isEmpty(migrationParameters.getDumpFileName())) {
            result = false;
        } else if (StringUtils.isEmpty(migrationParameters.getLicenseFileName())) {
            result = false;
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    public void reset() {
        this.migrationParameters = null;
        // supressOutput is reset as well, so the flag does not carry into the next invocation.
        // preMigrationResults is left as it was.
        this.supressOutput = false;
    }

    /**
     * @return the migrationParameters
     */
    public Migration61ParametersDTO getMigrationParameters() {
        return migrationParameters;
    }

    /**
     * @param migrationParameters the migrationParameters to set
     */
    public void setMigrationParameters(
        Migration61ParametersDTO migrationParameters) {
        this.migrationParameters = migrationParameters;
    }

    /**
     * Performs the work of the command; it has access to the command's
     * private fields.
     */
    private static final class Executive {

        public static void execute(Migrate61PreMigrationCommand command)
            throws CommandException {

            try {

                MigrationParamsDTO bizDTO = MigrationParametersConverter
                    .convertCommandToBizDTO(command.migrationParameters);

                Ace61MigrationAdmin ace61MigrationAdmin = (Ace61MigrationAdmin) ComponentUtils
                    .getBean("Ace61MigrationAdmin");

                // Runs the verification directly and returns its context, unlike the data and log
                // commands, which only submit a batch job.
                PreMigrationContext preMigrationContext = ace61MigrationAdmin
                    .preMigration(bizDTO, command.supressOutput);

                // A null context is treated as a failure rather than leaving the results unset.
                if (null == preMigrationContext) {
                    // Thrown inside the try, so it passes through the catch clauses below before
                    // it leaves the method.
                    throw new AceMigrationException(
                        "No results from pre-migration",
                        "ACEMIGRATE_UNEXPECTED_EXC");
                } else {

                    command.setPreMigrationResults(PreMigrationResultsConverter
                        .convertBizToCommandDTO(preMigrationContext));
                }

            } catch (com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException e) {
                throw new com.rsa.authmgr.admin.acemigrate61.exception.AceMigrationException(
                    e);
            } catch (InvalidArgumentException e) {
                throw new com.rsa.command.exception.InvalidArgumentException(e);
            } catch (Exception e) {

                // Any other failure gets its localized message prefixed, and the original
                // exception is passed along as the message argument.
                throw new com.rsa.authmgr.admin.acemigrate61.exception.AceMigrationException(
                    "Error processing pre-migration: "
                        + e.getLocalizedMessage(),
                    "ACEMIGRATE_UNEXPECTED_EXC", new Object[] { e });

            }

        }
    }

    /**
     * @return the preMigrationResults
     */
    public Pre61MigrationResultsDTO getPreMigrationResults() {
        return preMigrationResults;
    }

    /**
     * @param preMigrationResults the preMigrationResults to set
     */
    public void setPreMigrationResults(
        Pre61MigrationResultsDTO preMigrationResults) {
        this.preMigrationResults = preMigrationResults;
    }

    /**
     * @return the supressOutput
     */
    public boolean isSupressOutput() {
        return supressOutput;
    }

    /**
     * @param supressOutput the supressOutput to set
     */
    public void setSupressOutput(boolean supressOutput) {
        this.supressOutput = supressOutput;
    }
}
