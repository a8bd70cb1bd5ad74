-- Database schema of the server (H2). The start runs it when the tables are absent.
-- Sections are kept apart so that each area adds its own tables between its markers.

-- [platform logging: audit and system log tables]
-- [end platform logging]

-- [platform services: identity store, domains, registry, configuration, batch jobs]
-- [end platform services]

-- [server entities and tables named by the server's SQL]
-- [end server entities]

-- [migration staging tables]
-- [end migration staging]
