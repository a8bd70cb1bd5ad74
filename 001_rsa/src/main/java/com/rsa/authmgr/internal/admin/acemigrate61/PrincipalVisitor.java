/*
 * Visits the shared PrincipalMigrationState; it may throw any Exception to its caller.
 */
package com.rsa.authmgr.internal.admin.acemigrate61;

public interface PrincipalVisitor {
    void visit(PrincipalMigrationState state) throws Exception;
}
