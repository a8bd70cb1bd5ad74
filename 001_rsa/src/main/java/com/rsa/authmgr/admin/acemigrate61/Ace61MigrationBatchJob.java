package com.rsa.authmgr.admin.acemigrate61;

import com.rsa.authmgr.admin.acemigrate61.data.Migration61ParametersDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.impl.Ace61MigrationBatchJobRunnerImpl;
import com.rsa.batchjob.common.BatchJob;

import java.io.Serializable;

/**
 * This class represents the abstraction of the job that performs the data
 * migration
 * 
 */
public class Ace61MigrationBatchJob extends BatchJob implements Serializable {
    private static final long serialVersionUID = -7222037640691435097L;
    public static final String CATEGORY = "Ace61MigrationBatchJobCategory";
    private Migration61ParametersDTO migrationParams = null;
    private boolean isDeltaMigrationJob = false;
    /**
     * Set to true by Migrate61LogCommand, while Migrate61DataCommand sets the delta flag instead,
     * so a job carries one kind of flag.
     */
    private boolean logMigrationJob = false;

    /**
     * Creates a new batch job.
     * 
     */
    public Ace61MigrationBatchJob() {
        super();
        // setCategory is overridden below as a no-op, so the constant has to be written through
        // the superclass or the job would have no category.
        super.setCategory(CATEGORY);
    }

    /**
     * @return the className of the BatchJobRunner implementation
     */
    public String retrieveBatchJobRunnerClassName() {
        // Returned as a name string, so renaming or moving the runner class changes the value
        // returned here.
        return Ace61MigrationBatchJobRunnerImpl.class.getCanonicalName();
    }

    /**
     * @return the migrationParams
     */
    public Migration61ParametersDTO getMigrationParams() {
        return migrationParams;
    }

    /**
     * Set the migration parameters
     * 
     * @param p the migrationParams to set
     */
    public void setMigrationParams(Migration61ParametersDTO p) {
        this.migrationParams = p;
    }

    /**
     * Set the category. This will always be set to a constant value
     * 
     * @param category the category to set
     */
    @Override
    public void setCategory(String category) {
        // noop
    }

    public void setDeltaMigrationJob(boolean isDeltaMigrationJob) {
        this.isDeltaMigrationJob = isDeltaMigrationJob;
    }

    public boolean isDeltaMigrationJob() {
        return isDeltaMigrationJob;
    }

    public boolean isLogMigrationJob() {
        return logMigrationJob;
    }

    public void setLogMigrationJob(boolean ghostCopyJob) {
        this.logMigrationJob = ghostCopyJob;
    }

}
