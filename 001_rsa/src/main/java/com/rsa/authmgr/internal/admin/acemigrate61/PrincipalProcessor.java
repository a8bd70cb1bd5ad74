/*
 * One step run on the shared PrincipalMigrationState; it may throw any Exception.
 */
package com.rsa.authmgr.internal.admin.acemigrate61;

public interface PrincipalProcessor {
    void process(PrincipalMigrationState state) throws Exception;
}
