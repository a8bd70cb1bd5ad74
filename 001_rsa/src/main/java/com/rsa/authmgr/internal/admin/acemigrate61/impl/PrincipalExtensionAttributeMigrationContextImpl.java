/*
 * Holds, for one user extension attribute, the objects its migration works on and how that
 * migration ended. A caller sets the principal, the extension record, the output, the context and
 * the transaction manager through plain setters, then records the outcome by calling one or more
 * no-argument setters, each of which only sets its flag to true. No method clears a flag, so an
 * instance serves a single attribute, and nothing stops several outcome flags being true together.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationOutput;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationResult;
import com.rsa.authmgr.internal.admin.acemigrate61.data.Attribute2;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.ims.admin.Principal;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * The state of one user extension attribute while it is migrated to a
 * principal attribute, and how the migration ended.
 */
public class PrincipalExtensionAttributeMigrationContextImpl implements MigrationResult
{
    /**
     * Both the AMPrincipal and the Principal are held; nothing here ties one to the other or
     * checks they are for the same user.
     */
    private AMPrincipal amPrincipal;
    /**
     * The extension record whose attribute is being migrated; null until the caller sets it.
     */
    private Attribute2 extensionRecord;
    private Principal principal;
    private MigrationOutput migrationOutputAdmin;
    private MigrationContext migrationContext;
    /**
     * Held for the caller only; no method here uses it.
     */
    private PlatformTransactionManager platformTransactionManager;
    /**
     * Names of the mapping that failed, as three separate strings set one by one; they stay null
     * unless a caller sets them, and no flag is set along with them.
     */
    private String failedMappingISName;
    private String failedMappingPhysicalName;
    private String failedMappingLogicalName;
    /**
     * Outcome flags: each is false until its setter is called and then stays true for the life of
     * the instance.
     */
    private boolean migrationSucceeded;
    private boolean principalAttributeFoundSkipped;
    private boolean principalAttributeInvalidArgumentSkipped;
    private boolean principalReadOnlyISSkipped;
    private boolean attributeDefinedButCouldNotBeMapped;
    private boolean attributeDefinitionFailed;

    public AMPrincipal getAmPrincipal()
    {
        return amPrincipal;
    }

    public void setAmPrincipal(AMPrincipal amPrincipal)
    {
        this.amPrincipal = amPrincipal;
    }

    public Attribute2 getExtensionRecord()
    {
        return extensionRecord;
    }

    public void setExtensionRecord(Attribute2 extensionRecord)
    {
        this.extensionRecord = extensionRecord;
    }

    public Principal getPrincipal()
    {
        return principal;
    }

    public void setPrincipal(Principal principal)
    {
        this.principal = principal;
    }

    public MigrationOutput getMigrationOutputAdmin()
    {
        return migrationOutputAdmin;
    }

    public void setMigrationOutputAdmin(MigrationOutput migrationOutputAdmin)
    {
        this.migrationOutputAdmin = migrationOutputAdmin;
    }

    public MigrationContext getMigrationContext()
    {
        return migrationContext;
    }

    public void setMigrationContext(MigrationContext migrationContext)
    {
        this.migrationContext = migrationContext;
    }

    public PlatformTransactionManager getPlatformTransactionManager()
    {
        return platformTransactionManager;
    }

    public void setPlatformTransactionManager(PlatformTransactionManager platformTransactionManager)
    {
        this.platformTransactionManager = platformTransactionManager;
    }

    public String getFailedMappingISName()
    {
        return failedMappingISName;
    }

    public void setFailedMappingISName(String failedMappingISName)
    {
        this.failedMappingISName = failedMappingISName;
    }

    public String getFailedMappingPhysicalName()
    {
        return failedMappingPhysicalName;
    }

    public void setFailedMappingPhysicalName(String failedMappingPhysicalName)
    {
        this.failedMappingPhysicalName = failedMappingPhysicalName;
    }

    public String getFailedMappingLogicalName()
    {
        return failedMappingLogicalName;
    }

    public void setFailedMappingLogicalName(String failedMappingLogicalName)
    {
        this.failedMappingLogicalName = failedMappingLogicalName;
    }

    /**
     * Marks success without clearing any skip or failure flag set before.
     */
    public void setMigrationSucceeded()
    {
        this.migrationSucceeded = true;
    }

    public boolean isMigrationSucceeded()
    {
        return migrationSucceeded;
    }

    public void setPrincipalAttributeFoundSkipped()
    {
        this.principalAttributeFoundSkipped = true;
    }

    public boolean isPrincipalAttributeFoundSkipped()
    {
        return principalAttributeFoundSkipped;
    }

    public void setPrincipalAttributeInvalidArgumentSkipped()
    {
        this.principalAttributeInvalidArgumentSkipped = true;
    }

    public boolean isPrincipalAttributeInvalidArgumentSkipped()
    {
        return principalAttributeInvalidArgumentSkipped;
    }

    public void setPrincipalReadOnlyISSkipped()
    {
        this.principalReadOnlyISSkipped = true;
    }

    public boolean isPrincipalReadOnlyISSkipped()
    {
        return principalReadOnlyISSkipped;
    }

    public void setAttributeDefinedButCouldNotBeMapped()
    {
        this.attributeDefinedButCouldNotBeMapped = true;
    }

    public boolean isAttributeDefinedButCouldNotBeMapped()
    {
        return attributeDefinedButCouldNotBeMapped;
    }

    /**
     * Sets only this flag; attributeDefinedButCouldNotBeMapped is separate and may be set as well.
     */
    public void setAttributeDefinitionFailed()
    {
        this.attributeDefinitionFailed = true;
    }

    /**
     * Returns this flag alone; a true here does not make isMigrationSucceeded false.
     */
    public boolean isAttributeDefinitionFailed()
    {
        return attributeDefinitionFailed;
    }
}
