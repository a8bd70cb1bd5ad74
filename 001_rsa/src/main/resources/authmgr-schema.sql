-- Database schema of the server (H2). The start runs it when the tables are absent.
-- Sections are kept apart so that each area adds its own tables between its markers.

-- [platform logging: audit and system log tables]
-- [end platform logging]

-- [platform services: identity store, domains, registry, configuration, batch jobs]
-- [end platform services]

-- [server entities and tables named by the server's SQL]
-- [end server entities]

-- [migration staging tables]
-- Staging map of the 6.1 migration: which legacy object (ACE_ID, ENTITY_TYPE) of a
-- realm became which new object (AM_ID). Entity AMMigrationGenericMap.
CREATE TABLE MIG_MAP_ACE_DOMAIN_OBJECTS (
    ID VARCHAR(32) NOT NULL PRIMARY KEY,
    BATCH_JOB_ID VARCHAR(32) NOT NULL,
    STEP_NUMBER INTEGER NOT NULL,
    ACE_ID INTEGER NOT NULL,
    AM_ID VARCHAR(32) NOT NULL,
    ACE_REALM_ID VARCHAR(25) NOT NULL,
    ENTITY_TYPE VARCHAR(32) NOT NULL,
    IS_EXIST BOOLEAN
);
CREATE INDEX MIG_MAP_ACE_DOMAIN_OBJECTS_ACE ON MIG_MAP_ACE_DOMAIN_OBJECTS (ACE_REALM_ID, ENTITY_TYPE, ACE_ID);
-- [end migration staging]
