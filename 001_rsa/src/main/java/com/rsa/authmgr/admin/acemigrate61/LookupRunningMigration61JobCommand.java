/*
 * Finds an existing migration batch job and hands it back through the command result. The
 * executive builds a filter that matches the migration job category and a status of 0 or 1, then
 * takes the first job the batch job processor returns. That job is stored in the command, copied
 * to the caller's instance by copyResult, and read with getBatchJob. No inputs are needed, so the
 * command is always ready to run.
 */
package com.rsa.authmgr.admin.acemigrate61;

import com.rsa.batchjob.common.BatchJob;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.components.ComponentUtils;

/**
 * Looks up a running ACE 6.1 Migration job
 * 
 */
public class LookupRunningMigration61JobCommand extends TargetableCommand {

    private static final long serialVersionUID = -8787117788187789994L;
    /**
     * Result of the last lookup: the first matching job, or null when nothing matched; reset
     * clears it.
     */
    private BatchJob batchJob = null;

    /**
     * @see com.rsa.command.TargetableCommand#getTxOption()
     */
    protected byte getTxOption() {
        return 0;
    }

    /**
     * @see com.rsa.command.TargetableCommand#getCmdCategory()
     */
    protected byte getCmdCategory() {
        return 70;
    }

    /**
     * @see com.rsa.command.TargetableCommand#execute()
     */
    @Override
    public void execute() throws CommandException, SystemException,
        InvalidArgumentException {
        super.execute();
    }

    /**
     * @see com.rsa.command.TargetableCommand#execute(com.rsa.command.CommandTarget)
     */
    @Override
    public void execute(CommandTarget target) throws CommandException,
        SystemException, InvalidArgumentException {
        super.execute(target);
    }

    /**
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // The lookup takes no parameters, so there is nothing to validate.
        return true;
    }

    /**
     * @see com.rsa.command.TargetableCommand#reset()
     */
    public void reset() {
        this.batchJob = null;
    }

    /**
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    protected void copyResult(TargetableCommand cmd) {
        // Copies the job found by the instance that ran, so the caller's instance can return it;
        // the cast expects that instance to be this command type.
        this.batchJob = ((LookupRunningMigration61JobCommand) cmd).batchJob;
    }

    /**
     * Nested in the command so it can write the private batchJob field directly.
     */
    private static final class Executive {

        /**
         * Constructor.
         */
        protected Executive() {
            /* empty constructor */
        }

        /**
         * Executes the command implementation.
         * 
         * @param cmd command instance
         */
        public static void execute(LookupRunningMigration61JobCommand cmd)
            throws CommandException, SystemException {
            BatchJobProcessor bp = (BatchJobProcessor) ComponentUtils
                .getBean("BatchJobProcessor");

            // migration jobs whose status is 0 or 1
            Filter f = Filter.and(Filter.equal("CATEGORY",
                Ace61MigrationBatchJob.CATEGORY), Filter.or(Filter.equal(
                "STATUS", (short) 0), Filter.equal("STATUS", (short) 1)));

            BatchJob[] bjs = bp.searchBatchJob(f, 1);

            // A null array and an empty array both set the result to null, so callers must treat
            // null as no matching job.
            if (null != bjs && bjs.length > 0) {
                cmd.batchJob = bjs[0];
            } else {
                cmd.batchJob = null;
            }
        }
    }

    /**
     * @return the batchJob
     */
    public BatchJob getBatchJob() {
        return batchJob;
    }

}
