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
 * The class submits a batch job that migrates the log data of a log dump file
 * to ACE/Server 6.1 data.
 * 
 */
public class Migrate61LogCommand extends TargetableCommand {

    private static final long serialVersionUID = 3854487327765006480L;
    private Migration61ParametersDTO migrationParameters = null;
    private String jobGuid = null;

    /**
     * {@inheritDoc}
     * 
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    protected void copyResult(TargetableCommand command) throws SystemException {
        this.setJobGuid(((Migrate61LogCommand) command).getJobGuid());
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

    /**
     * This method will return false if any of the required parameters are not
     * set.
     * 
     * @return true if not missing any required parameters otherwise return
     *         false
     */
    private boolean validateParameters() {
        boolean result = true;

        // Precondition: migrationParameters must be set, and it is null after reset. Only the log
        // dump file name is required; no license file name is checked.
        if (null == migrationParameters) {
            result = false;
        } else if (StringUtils.isEmpty(migrationParameters.getLogDumpFileName())) {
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
        // Only the parameters are cleared; jobGuid keeps the value from the previous run.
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
     * {@inheritDoc}
     */
    protected byte getCmdCategory() {
        return 65;
    }

    /**
     * Performs the work of the command; it has access to the command's
     * private fields.
     */
    private static final class Executive {

        public static void execute(Migrate61LogCommand command)
            throws CommandException {

            try {
                MigrationParamsDTO bizDTO = MigrationParametersConverter
                    .convertCommandToBizDTO(command.migrationParameters);

                Ace61MigrationAdmin ace61MigrationAdmin = (Ace61MigrationAdmin) ComponentUtils
                    .getBean("Ace61MigrationAdmin");

                // Log-specific validation runs before the job is built, so invalid input never
                // submits a job.
                ace61MigrationAdmin.validateLogMigrateParameters(bizDTO);

                GUID jobId = null;

                BatchJobProcessor batchJobProcessor = (BatchJobProcessor) ComponentUtils
                    .getBean("BatchJobProcessor");

                Ace61MigrationBatchJob batchJob = new Ace61MigrationBatchJob();
                batchJob.setName("ACE 6.1 Log migration");
                batchJob.setDescription("Migration of "
                    + bizDTO.getLogDumpFileName() + ".");
                // Marks the job as a log migration. The delta flag is left at its default of
                // false.
                batchJob.setLogMigrationJob(true);
                batchJob.setMigrationParams(command.migrationParameters);
                // The job and the command share one DTO instance. The id is set into it only after
                // addBatchJob returns, and is also stored as the command's result.
                jobId = batchJobProcessor.addBatchJob(batchJob);
                command.setJobGuid(jobId.getTypedGuid());
                command.getMigrationParameters().setMjobid(jobId.getTypedGuid());

            } catch (InvalidArgumentException e) {
                throw new com.rsa.command.exception.InvalidArgumentException(e);
            } catch (Exception e) {
                // Any other failure, including runtime exceptions, is reported as an
                // AceMigrationException. Only the message text is carried over, with the localized
                // text preferred for LocalizableException.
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

}
