package com.rsa.authmgr.internal.admin.acemigrate;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;
import com.rsa.authmgr.admin.acemigrate.data.AceMigrationInfoDTO;
import com.rsa.authmgr.admin.acemigrate.data.AceMigrationParamDTO;
import com.rsa.authmgr.internal.admin.acemigrate.impl.AceMigrationJobRunner;
import com.rsa.command.CommandException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/**
 * API to perform the migration of ACE records.
 */
public interface AceMigration
{
    final static public String NAME = "AceMigration";  //$NON-NLS-1$

    /**
     * Performs a migration.
     *
     * @param migrationInfo The DTO containing the parameters of the migration.
     * @return DTO with the results of the migration.
     * @throws com.rsa.authmgr.admin.acemigrate.AceMigrationException
     */
    public AceMigrationInfoDTO performMigration(AceMigrationParamDTO migrationInfo)
            throws AceMigrationException, DataNotFoundException,
            InsufficientPrivilegeException, InvalidArgumentException, CommandException;

    /**
     * Migrate from an existing request object.
     * @param request  the request to run.
     * @return DTO with the results of the migration.
     * @throws AceMigrationException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     * @throws CommandException
     */
    public AceMigrationInfoDTO performMigrationFromRequest(AceMigrationJobRunner request)
            throws AceMigrationException, DataNotFoundException, InvalidArgumentException, CommandException;

}
