/*
 * Mutable holder for a user count, tied to a LicenseBatchJobRunner and starting at zero until
 * setNumberOfUsers replaces it.
 */
package com.rsa.authmgr.internal.admin.license.impl;

public class LicenseUserCount
{
    private int numberOfUsers;
    final LicenseBatchJobRunner outer;
    
    protected LicenseUserCount(final LicenseBatchJobRunner outer) {
        this.outer = outer;
        this.numberOfUsers = 0;
    }
    
    public int getNumberOfUsers() {
        return this.numberOfUsers;
    }
    
    public void setNumberOfUsers(final int numberOfUsers) {
        this.numberOfUsers = numberOfUsers;
    }
}
