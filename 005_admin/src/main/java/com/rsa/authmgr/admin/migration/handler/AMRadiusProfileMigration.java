/*
 * Declares one no-argument operation, importRadiusProfileData, which may throw any Exception.
 */
package com.rsa.authmgr.admin.migration.handler;

public interface AMRadiusProfileMigration {
    void importRadiusProfileData() throws Exception;
}
