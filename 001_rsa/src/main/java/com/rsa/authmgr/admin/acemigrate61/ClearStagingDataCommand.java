package com.rsa.authmgr.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.Ace61MigrationAdmin;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.GUID;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * This class is used to clear the staging data of an ACE 6.1 migration.
 * 
 */
public final class ClearStagingDataCommand extends TargetableCommand {
    private static final long serialVersionUID = 6758846881000713048L;
    private String realmId = null;
    private String batchJobId = null;

    /**
     * {@inheritDoc}
     */
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * Command must be reconfigured for a new invocation
     */
    public void reset() {
        // Both ids are cleared, so a reused instance fails validation until at least one id is set
        // again.
        this.realmId = null;
        this.batchJobId = null;
    }

    /**
     * {@inheritDoc}
     */
    protected boolean hasReturnResult() {
        // No result is produced; success is signalled only by the absence of an exception.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    protected boolean isReadyToCallExecute() {
        return validateParameters();
    }

    /**
     * Sanity check parameters are configured correctly.
     * 
     * @return true if configured correctly
     */
    private boolean validateParameters() {
        boolean result = true;
        // Validation fails only when both ids are empty, so one id is enough to pass. Both ids are
        // passed on; a batch job id that was not given is passed as null.
        if (StringUtils.isEmpty(batchJobId) && StringUtils.isEmpty(realmId)) {
            result = false;
        }
        return result;
    }

    /**
     * Performs the work of the command.
     */
    private static final class Executive {

        /**
         * Execute the command.
         */
        public static void execute(ClearStagingDataCommand command)
            throws CommandException {
            try {
                Ace61MigrationAdmin ace61MigrationAdmin = (Ace61MigrationAdmin) ComponentUtils
                    .getBean("Ace61MigrationAdmin");

                ace61MigrationAdmin.clearStagingData(command.realmId, StringUtils.isEmpty(command.batchJobId)
                    ? null : GUID.parse(command.batchJobId));

            } catch (ObjectInUseException e) {
                throw new com.rsa.command.exception.ObjectInUseException(e);
            } catch (ConcurrentUpdateException e) {
                throw new com.rsa.command.exception.ConcurrentUpdateException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                // A batch job id that GUID.parse rejects becomes an InvalidArgumentException with
                // the INVALID_GUID key.
                throw new InvalidArgumentException(e.getMessage(),
                    "INVALID_GUID", new Object[0]);
            }

        }
    }

    /**
     * Get the batch job id
     * 
     * @return the batchJobId
     */
    public String getBatchJobId() {
        return batchJobId;
    }

    /**
     * Set the batch job id for which to clear the staging data
     * 
     * @param jobId the batchJobId to set
     */
    public void setBatchJobId(String jobId) {
        this.batchJobId = jobId;
    }

    /**
     * Get the realm id
     * 
     * @return the realmId
     */
    public String getRealmId() {
        return realmId;
    }

    /**
     * Set the realm id for which to clear the staging data.
     * 
     * @param realmId the realmId to set
     */
    public void setRealmId(String realmId) {
        this.realmId = realmId;

    }
}
