package com.rsa.authmgr.internal.admin.acemigrate61;

/**
 * The phases of a 6.1 migration job: the pre-migration check, the data
 * migration, the migration of changes made since (deltas), and the logs.
 */
public enum Phase
{
    PRE_MIGRATION, DATA_MIGRATION, DELTA_MIGRATION, LOG_MIGRATION
}
