package com.rsa.authmgr.internal.admin.acemigrate61;

/**
 * Migrates an attribute of a principal.
 */
public interface AttributeMigrator {
    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * constant.
     */
    public static String attributeKey = "ATTR";

    void migrate(MigrationResult result)   throws Exception;
}
