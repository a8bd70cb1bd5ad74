package com.rsa.authmgr.admin.acemigrate61;

import com.rsa.authmgr.admin.acemigrate61.converter.MigrationParametersConverter;
import com.rsa.authmgr.admin.acemigrate61.data.Migration61ParametersDTO;
import com.rsa.authmgr.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.authmgr.internal.admin.acemigrate61.Ace61MigrationAdmin;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationParamsDTO;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.common.SystemException;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * The class submits a batch job that migrates the data of a dump file, using
 * a license file, to ACE/Server 6.1 data.
 * 
 */
public class Migrate61DataCommand extends TargetableCommand {

    private static final long serialVersionUID = -6826371262103642646L;
    private Migration61ParametersDTO migrationParameters = null;
    private String jobGuid = null;
    private boolean isDeltaMigration = false;

    public Migrate61DataCommand() {
    }

    /**
     * Lets callers fix the delta flag at construction, and the same flag is also settable later.
     */
    public Migrate61DataCommand(boolean isDeltaMigration) {
        this.isDeltaMigration = isDeltaMigration;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    protected void copyResult(TargetableCommand command) throws SystemException {

        this.setJobGuid(((Migrate61DataCommand) command).getJobGuid());
    }

    /**
     * Indicate here that we are expecting a result.
     * 
     * @return true
     * @see com.rsa.command.TargetableCommand#hasReturnResult()
     */
    protected boolean hasReturnResult() {
        return true;
    }

    /**
     * Is data set correctly?
     * 
     * @return this method will validate all set parameters and return true if
     *         all properly set otherwise return false.
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        return validateParameters();
    }

    protected byte getCmdCategory() {
        return 65;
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

        // Precondition: migrationParameters must be set before execution. reset sets it to null,
        // so a reused command needs the parameters set again.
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
     * 
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.rsa.command.TargetableCommand#reset()
     */
    public void reset() {
        // Only the parameters are cleared; jobGuid and the delta flag keep their previous values.
        this.migrationParameters = null;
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

        public static void execute(Migrate61DataCommand command)
            throws CommandException {

            try {
                MigrationParamsDTO bizDTO = MigrationParametersConverter
                    .convertCommandToBizDTO(command.migrationParameters);

                Ace61MigrationAdmin ace61MigrationAdmin = (Ace61MigrationAdmin) ComponentUtils
                    .getBean("Ace61MigrationAdmin");

                // Parameters are validated before any job is built, so invalid input never submits
                // a job.
                ace61MigrationAdmin.validateDataMigrateParameters(bizDTO);

                GUID jobId = null;

                BatchJobProcessor batchJobProcessor = (BatchJobProcessor) ComponentUtils
                    .getBean("BatchJobProcessor");

                // The constructor fixes the job category, which is the value
                // LookupRunningMigration61JobCommand searches on.
                Ace61MigrationBatchJob batchJob = new Ace61MigrationBatchJob();
                batchJob.setName("ACE 6.1 Migration");
                batchJob.setDescription("Migration of "
                    + bizDTO.getDumpFileName() + " using license "
                    + bizDTO.getLicenseFileName() + ".");
                batchJob.setDeltaMigrationJob(command.isDeltaMigration());
                // The job holds the same DTO instance as the command. The job id is written into
                // that DTO only after addBatchJob has returned.
                batchJob.setMigrationParams(command.migrationParameters);
                jobId = batchJobProcessor.addBatchJob(batchJob);
                // The typed GUID string is the command's result and is carried back to the caller
                // by copyResult.
                command.setJobGuid(jobId.getTypedGuid());
                command.getMigrationParameters().setMjobid(jobId.getTypedGuid());

            } catch (InvalidArgumentException e) {
                throw new com.rsa.command.exception.InvalidArgumentException(e);
            } catch (Exception e) {
                // Every other exception, including runtime ones, becomes an AceMigrationException.
                // Only the message text is kept, using the localized form when available, for
                // example "Error submitting job: <message>".
                Exception msgE = e;
                String localizedMessage = e.getMessage();
                if (msgE instanceof LocalizableException) {
                    LocalizableException localizable = (LocalizableException) msgE;
                    localizedMessage = localizable.getLocalizedMessage();
                }
                throw new AceMigrationException("Error submitting job: "
                    + localizedMessage, "ACEMIGRATE_UNEXPECTED_EXC");
            }
        }

    }

    /**
     * @return the jobGuid
     */
    public String getJobGuid() {
        return jobGuid;
    }

    /**
     * @param jobGuid the jobGuid to set
     */
    public void setJobGuid(String jobGuid) {
        this.jobGuid = jobGuid;
    }

    /**
     * @param isDeltaMigration whether this is a delta migration
     */
    public void setDeltaMigration(boolean isDeltaMigration) {
        this.isDeltaMigration = isDeltaMigration;
    }

    /**
     * @return whether this is a delta migration
     */
    public boolean isDeltaMigration() {
        return isDeltaMigration;
    }

}
