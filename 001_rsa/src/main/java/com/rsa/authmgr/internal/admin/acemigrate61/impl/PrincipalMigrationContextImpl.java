/*
 * Holds the state of one user record while it is migrated to a principal: the source record, the
 * principal extracted from it and the one found, the identity source and sync job, the shared
 * migration context and output, and four outcome flags. It has no logic of its own. Callers fill
 * it through the setters and read it back through the getters, and the flags record how that
 * record's migration ended.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.impl;

import com.rsa.authmgr.internal.admin.acemigrate61.MigrationContext;
import com.rsa.authmgr.internal.admin.acemigrate61.MigrationOutput;
import com.rsa.authmgr.internal.admin.acemigrate61.PrincipalMigrationState;
import com.rsa.authmgr.internal.admin.acemigrate61.data.UserRecord;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;

/**
 * The state of one user record while it is migrated to a principal: the
 * record, the principal built from it or found, and how the migration ended.
 */
public class PrincipalMigrationContextImpl implements PrincipalMigrationState
{
    /**
     * Kept apart from foundPrincipal, so a caller can hold the principal built from the record and
     * the one already present at the same time.
     */
    private Principal extractedPrincipal;
    private Principal foundPrincipal;
    private GUID identitySourceGuid;
    /**
     * Stays 0 until setSyncJobId is called.
     */
    private int syncJobId;
    private UserRecord userRecord;
    private MigrationContext migrationContext;
    private MigrationOutput migrationOutputAdmin;
    /**
     * The four outcome flags start false. Their setters take no argument and only ever set true,
     * so a flag once raised stays raised for the life of this object.
     */
    private boolean migrationSucceeded;
    private boolean principalFoundSkipped;
    private boolean principalMigratedButDeleted;
    private boolean principalNotFoundInDirectory;

    public Principal getExtractedPrincipal()
    {
        return extractedPrincipal;
    }

    public void setExtractedPrincipal(Principal extractedPrincipal)
    {
        this.extractedPrincipal = extractedPrincipal;
    }

    public Principal getFoundPrincipal()
    {
        return foundPrincipal;
    }

    public void setFoundPrincipal(Principal foundPrincipal)
    {
        this.foundPrincipal = foundPrincipal;
    }

    public GUID getIdentitySourceGuid()
    {
        return identitySourceGuid;
    }

    public void setIdentitySourceGuid(GUID identitySourceGuid)
    {
        this.identitySourceGuid = identitySourceGuid;
    }

    public int getSyncJobId()
    {
        return syncJobId;
    }

    public void setSyncJobId(int syncJobId)
    {
        this.syncJobId = syncJobId;
    }

    public UserRecord getUserRecord()
    {
        return userRecord;
    }

    public void setUserRecord(UserRecord userRecord)
    {
        this.userRecord = userRecord;
    }

    public MigrationContext getMigrationContext()
    {
        return migrationContext;
    }

    public void setMigrationContext(MigrationContext migrationContext)
    {
        this.migrationContext = migrationContext;
    }

    public MigrationOutput getMigrationOutputAdmin()
    {
        return migrationOutputAdmin;
    }

    public void setMigrationOutputAdmin(MigrationOutput migrationOutputAdmin)
    {
        this.migrationOutputAdmin = migrationOutputAdmin;
    }

    /**
     * Sets the flag only. Other flags set earlier are kept, so more than one outcome can read true
     * at once.
     */
    public void setMigrationSucceeded()
    {
        this.migrationSucceeded = true;
    }

    public boolean isMigrationSucceeded()
    {
        return migrationSucceeded;
    }

    public void setPrincipalFoundSkipped()
    {
        this.principalFoundSkipped = true;
    }

    public boolean isPrincipalFoundSkipped()
    {
        return principalFoundSkipped;
    }

    public void setPrincipalMigratedButDeleted()
    {
        this.principalMigratedButDeleted = true;
    }

    public boolean isPrincipalMigratedButDeleted()
    {
        return principalMigratedButDeleted;
    }

    public void setPrincipalNotFoundInDirectory()
    {
        this.principalNotFoundInDirectory = true;
    }

    public boolean isPrincipalNotFoundInDirectory()
    {
        return principalNotFoundInDirectory;
    }
}
