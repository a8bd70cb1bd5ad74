/*
 * Declares the shared object that an AttributeMigrator's migrate call receives. It carries the
 * principal being worked on in two forms (Principal and AMPrincipal), an Attribute2 extension
 * record, the MigrationContext, the MigrationOutput to report through and a Spring transaction
 * manager. The outcome is expressed by six flags and, for a failed mapping, by an identity source
 * name, a physical name and a logical name. The interface fixes no order of calls; when each value
 * is set is left to the callers and the implementation.
 */
package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.ims.admin.Principal;

import org.springframework.transaction.PlatformTransactionManager;

/**
 * Holds the migration result out come as well as other common objects
 */
public interface MigrationResult {

    public AMPrincipal getAmPrincipal();

    public void setAmPrincipal(AMPrincipal amPrincipal);

    public Attribute2 getExtensionRecord();

    public void setExtensionRecord(Attribute2 extensionRecord);

    public Principal getPrincipal();

    public void setPrincipal(Principal principal);

    /**
     * Returns MigrationOutput, a separate type from MigrationOutput2.
     */
    public MigrationOutput getMigrationOutputAdmin();

    public void setMigrationOutputAdmin(MigrationOutput migrationOutputAdmin);

    public MigrationContext getMigrationContext();

    public void setMigrationContext(MigrationContext migrationContext);

    /**
     * Each outcome setter takes no argument, so through this interface a flag can only be raised,
     * never cleared; whether several may be true together is left to the implementation.
     */
    public void setMigrationSucceeded();

    public void setPrincipalAttributeFoundSkipped();

    public void setPrincipalAttributeInvalidArgumentSkipped();

    public void setPrincipalReadOnlyISSkipped();

    public void setAttributeDefinedButCouldNotBeMapped();

    public void setAttributeDefinitionFailed();

    public boolean isMigrationSucceeded();

    public boolean isPrincipalAttributeFoundSkipped();

    public boolean isPrincipalAttributeInvalidArgumentSkipped();

    public boolean isPrincipalReadOnlyISSkipped();

    public boolean isAttributeDefinedButCouldNotBeMapped();

    public boolean isAttributeDefinitionFailed();

    /**
     * Through Spring's PlatformTransactionManager a holder of the result can begin, commit or roll
     * back transactions.
     */
    public void setPlatformTransactionManager(PlatformTransactionManager platformTransactionManager);

    public PlatformTransactionManager getPlatformTransactionManager();

    /**
     * @return the failedMappingISName
     */
    public String getFailedMappingISName();

    /**
     * @param failedMappingISName the failedMappingISName to set
     */
    public void setFailedMappingISName(String failedMappingISName);

    /**
     * @return the failedMappingPhysicalName
     */
    public String getFailedMappingPhysicalName();

    /**
     * @param failedMappingPhysicalName the failedMappingPhysicalName to set
     */
    public void setFailedMappingPhysicalName(String failedMappingPhysicalName);

    /**
     * @return the failedMappingLogicalName
     */
    public String getFailedMappingLogicalName();

    /**
     * @param failedMappingLogicalName the failedMappingLogicalName to set
     */
    public void setFailedMappingLogicalName(String failedMappingLogicalName);

}
