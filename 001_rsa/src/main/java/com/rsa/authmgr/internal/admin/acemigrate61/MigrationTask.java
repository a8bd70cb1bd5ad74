package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;

import org.springframework.core.Ordered;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * This is the interface used to process AM 6.1 data migration tasks.
 * 
 *
 */
public interface MigrationTask extends Ordered  {
	
    /**
     * Get the underlying order for this item 
     * relative to other MigrationTask instances.
     *
     * @return The migration order.
     */
    public int getOrder();

    /**
     * set the underlying order for this item 
     * relative to other MigrationTask instances.
     *
     * @param order The migration order.
     */
    public void setOrder(int order);

    /**
     * Get the migration phase.
     * 
     * @return the phase
     */
	public Phase getPhase();

	/**
     * The key to the resources that contains the name of this task.
     * 
	 * @return the MigrationTask key.
	 */
	public String getTaskNameKey();

	/**
	 * Get the migration context.
     * 
     * @return the migration context.
	 */
	public MigrationContext getMigrationContext();

	/**
     * Set the migration context.
     * 
     * @param migrationContext  the migration context.
	 */
	public void setMigrationContext(MigrationContext migrationContext);

	/**
	 * Get the delegate used for migration output.
	 * @return  the delegate.
	 */
	public MigrationOutput getMigrationOutputAdmin();

	/**
	 * Set the delegate used for migration output.
	 * @param   migrationOutputAdmin    the delegate to use.
	 */
	public void setMigrationOutputAdmin(MigrationOutput migrationOutputAdmin);

	/**
     * Set the AM 6.1 file deserializer. 
     * @param deserializer the deserializer.
     */
    public void setDeserializer(MigrationDeserializer deserializer);

	/**
     * Get the AM 6.1 file deserializer. 
     * @return the deserializer.
     */
    public MigrationDeserializer getDeserializer();
    
    /**
     * Get the flag used to indicate whether a task is required.
     *
     * @return <code>true</code> if the task is required.
     */
	public boolean isTaskRequired();

	/**
	 * Execute this <code>MigrationTask</code>.
	 */
	public void execute();

    /**
     * Check if the specified entity type is applicable to this task.
     * @param entityType the entity type.
     * @return <code>true</code> if it is applicable.
     * @throws AceMigrationException 
     */
	public boolean isApplicable(int entityType) 
	    throws AceMigrationException;

	/**
	 * Execute this <code>MigrationTask</code> within the supplied chain link.
	 *
	 * @param link The migration chain link.
	 * @param context the migration context under which the 
	 * <code>MigrationTask</code> should execute.
	 */
	public void executeInChain(
	    MigrationChainLink link, MigrationContext context);

	/**
	 * Set the platform transaction manager.
	 * @param platformTransactionManager the transaction manager.
	 */
	public void setPlatformTransactionManager(
        PlatformTransactionManager platformTransactionManager);

	/**
	 * Get the platform transaction manager.
	 * @return the transaction manager.
	 */
	public PlatformTransactionManager getPlatformTransactionManager();
}
