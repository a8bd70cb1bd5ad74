package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationSystemException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.admin.data.IdentitySource;

/**
 * This is the interface used to resolve 6.1 data migration records to 
 * a target IMS identity source.
 * 
 *
 */
public interface IdentitySourceResolver {

    /**
     * Set the identity source administration object to use.
     * @param identitySourceAdministration the object.
     */
    public void setIdentitySourceAdministration(
            IdentitySourceAdministration identitySourceAdministration);
	
    /**
     * Retrieve the identity source with the specified name.
     * @param identitySourceName
     * @throws AceMigrationSystemException
     */
    public IdentitySource findIdentitySourceByName(
            String identitySourceName)
        throws AceMigrationSystemException;
    
    /**
     * Retrieve the identity source record for the specified identity 
     * source id.
     * @param identityId the identity source id.
     * @return the identity source.
     * @throws AceMigrationSystemException if there is an error.
     */
    public IdentitySource findIdentitySourceByGuid(
            GUID identityId)
        throws AceMigrationSystemException;
    
	/**
	 * Get the current identity source.
	 * @return the identity source.
	 */
	public IdentitySource getIdentitySource();

	/**
     * Initialize the identity source for the specified migration task.
     * @param task the migration task.
     * @param context the migration context.
     */
    public void initIdentitySource(
            MigrationTask task,
            MigrationContext context)
        throws AceMigrationSystemException;

	/**
	 * Determine whether the specified identity source can be used as a 
	 * destination.
	 * @param identitySource the identity source.
	 * @return <code>true</code> if it can be used, or
	 * <code>false</code> if not.
	 */
	public boolean isUsable(IdentitySource identitySource);

	/**
	 * Apply the specified identity source as the migration destination.
	 * @param task the task.
	 * @param context the migration context.
	 * @param targetIs the target identity source.
	 */
	public void applyIdentitySource(
            MigrationTask task,
            MigrationContext context,
            IdentitySource targetIs);
	
    /** Retrieves the current output admin.
     * @return the migrationOutputAdmin
     */
    public MigrationOutput getMigrationOutputAdmin();

    /** Sets the current output admin.
     * @param migrationOutputAdmin the migrationOutputAdmin to set
     */
    public void setMigrationOutputAdmin(
        MigrationOutput migrationOutputAdmin);

    /**
     * Retrieves this object's SecurityDomainAdministration object.
     */
    public SecurityDomainAdministration getSecurityDomainAdministration();
   
    /**
     * Sets this objects SecurityDomainAdministration object.
     * @param sd
     */
    public void setSecurityDomainAdministration(SecurityDomainAdministration sd);
 }
