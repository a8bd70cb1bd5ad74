/*
 * Declares the client import operation that AMRadiusClientMigrationImpl carries out; it may throw
 * any Exception.
 */
package com.rsa.authmgr.admin.migration.handler;

public interface AMRadiusClientMigration {
    
    void importRadiusClientData()throws Exception;

}
