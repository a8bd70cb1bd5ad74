package com.rsa.authmgr.internal.admin.acemigrate61;

/**
 * A MigrationChainLink represents a single MigrationTask in the 
 * chain.
 * 
 *
 */
public interface MigrationChainLink  {

	/**
	 * Invoke the next task in the chain.
	 * @param context the ACM 6.1 migration context.
	 */
	public void process(MigrationContext context);

	/**
	 * Return whether this migration chain link is the end of the migration
	 * chain.
	 * @return <code>true</code> if this link is the end of the migration
	 * chain.
	 */
	public boolean isEndOfChain();

}
