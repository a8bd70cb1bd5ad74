package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationParamsDTO;
import com.rsa.authmgr.internal.admin.acemigrate61.data.MigrationResult;
import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.LocalizableException;
import com.rsa.common.ObjectInUseException;
import com.rsa.ims.da.Authorization;

/**
 * Administrative API for AM 6.1 data migration into this appliance.
 *
 */
public interface Ace61MigrationAdmin {
        
    /** Component name */
    public static final String ADMIN_COMPONENT_NAME = 
        "Ace61MigrationAdmin";
    
	/**
	 * Run pre-migration discovery.
	 * @param migrationParams the migration parameters to use for the 
	 * operation.
	 * @param stopOnError whether to stop processing if non-fatal errors are
	 * encountered.
	 * @return the discovery results.
	 * @throws AceMigrationException if there is a fatal error.
	 * @throws LocalizableException if there is a fatal error with specific
	 * localized message.
	 */
	public PreMigrationContext preMigration(
	    MigrationParamsDTO migrationParams,
	    boolean stopOnError) 
	    throws AceMigrationException, LocalizableException;

	/** 
	 * Run data migration from an AM 6.1 export data file.
	 * @param migrationParams the migration parameters to use for the 
     * operation.
	 * @param batchJobRunner the data migration runner object.
	 * @return a migration result.
	 * @throws AceMigrationException if there is a fatal error.
     * @throws LocalizableException if there is a fatal error with specific
     * localized message.
	 */
	public MigrationResult runDataMigration(
        MigrationParamsDTO migrationParams,
        MigrationBatchJobRunner batchJobRunner)
        throws AceMigrationException, LocalizableException;

    /**
     * Run log migration from an AM 6.1 export log file.
     * @param migrationParams the migration parameters to use for the 
     * operation.
     * @param batchJobRunner the migration runner object.
     * @return a migration result.
     * @throws AceMigrationException if there is a fatal error.
     * @throws LocalizableException if there is a fatal error with specific
     * localized message.
     */
    public MigrationResult runLogMigration(
        MigrationParamsDTO migrationParams,
        MigrationBatchJobRunner batchJobRunner)
        throws AceMigrationException, LocalizableException;

	/**
	 * Set the data migration task implementations to run.
	 * @param tasks the tasks.
	 */
	public void setTasks(MigrationTask[] tasks);

	/**
	 * Get the data migration task implementations to run.
	 * @return the tasks.
	 */
	public MigrationTask[] getTasks();

    /**
     * Set the output administration implementation.
     * @param migrationOutputAdmin the output admin.
     */
    public void setMigrationOutputAdmin(MigrationOutput migrationOutputAdmin);

    /**
     * Get the output administration implementation.
     * @return the admin.
     */
    public MigrationOutput getMigrationOutputAdmin();    
    
    /**
     * Get the file deserializer implementation.
     * @return the deserializer.
     */
    public MigrationDeserializer getDeserializer();
    
    /**
     * Set the file deserializer implementation.
     * @param deserializer the deserializer.
     */
    public void setDeserializer(MigrationDeserializer deserializer);

	/**
     * Set the authorization DA.
     * @param authorization the DA to set.
     */
    public void setAuthorization(Authorization authorization);
	
    /**
     * Get the authorization DA.
     * @return the DA.
     */
    public Authorization getAuthorization();    
	
    /**
     * Validate the data migration parameters.
     * @param migrationParams the parameters.
     * @throws InvalidArgumentException if a parameter is invalid.
     */
    public void validateDataMigrateParameters(MigrationParamsDTO migrationParams)
        throws InvalidArgumentException;
    
    /**
     * Validate the log migration parameters.
     * @param migrationParams the parameters.
     * @throws InvalidArgumentException if a parameter is invalid.
     */
    public void validateLogMigrateParameters(MigrationParamsDTO migrationParams)
        throws InvalidArgumentException;
    
    /**
     * Clear the staging tables for the specified migration input file name
     * and current batch job.
     * @param migrationFileName the migration file name.
     * @param batchJobId the current batch job id.
     * @throws ObjectInUseException If the object is in use.
     * @throws ConcurrentUpdateException If a concurrency violation occurs.
     */
    public void clearStagingData(String migrationFileName, GUID batchJobId) 
        throws ObjectInUseException, ConcurrentUpdateException;
    
    /**
     * Clear the staging tables for the specified migration input file name.
     * @param migrationFileName the migration file name.
     * @throws ObjectInUseException If the object is in use.
     * @throws ConcurrentUpdateException If a concurrency violation occurs.
     */
    public void clearStagingDataByName(String migrationFileName) 
        throws ObjectInUseException, ConcurrentUpdateException;
}
