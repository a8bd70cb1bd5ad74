/*
 * Declares the per-principal state handed to each PrincipalProcessor and PrincipalVisitor. It
 * carries the extracted and the found Principal, the identity source GUID, the sync job id, the
 * source UserRecord, the MigrationContext and the MigrationOutput, plus four outcome flags.
 */
package com.rsa.authmgr.internal.admin.acemigrate61;

import com.rsa.authmgr.internal.admin.acemigrate61.data.UserRecord;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;

/**
 * Helper object that acts as a common state object between migration tasks.
 */
public interface PrincipalMigrationState {
    public Principal getExtractedPrincipal();

    public void setExtractedPrincipal(Principal userPrincipal);

    public GUID getIdentitySourceGuid();

    public void setIdentitySourceGuid(GUID identitySourceGuid);

    public int getSyncJobId();

    public void setSyncJobId(int id);

    public UserRecord getUserRecord();

    public void setUserRecord(UserRecord user);

    public MigrationContext getMigrationContext();

    public void setMigrationContext(MigrationContext ctx);

    public MigrationOutput getMigrationOutputAdmin();

    public void setMigrationOutputAdmin(MigrationOutput output);

    /**
     * Outcome flags are raised by argument-less setters; nothing in this interface clears them.
     */
    public void setMigrationSucceeded();

    public void setPrincipalFoundSkipped();
    
    public void setPrincipalMigratedButDeleted();
    
    public void setPrincipalNotFoundInDirectory();

    public boolean isMigrationSucceeded();

    public boolean isPrincipalFoundSkipped();

    public boolean isPrincipalMigratedButDeleted();

    public boolean isPrincipalNotFoundInDirectory(); 

    public void setFoundPrincipal(Principal principal);

    public Principal getFoundPrincipal();
}
