package com.rsa.authmgr.internal.admin.common.dal;

/**
 * Provides a mechanism to retrieve the version identifier of the object. This
 * version identifier can be used to synchronize concurrent operations while
 * updating the object for optimistic locking.
 *
 */
public interface Versioned {

    /**
     * Constant to indicate the object is not versioned.
     */
    long NO_VERSION = -1;

    /**
     * @return A value representing the version identifier of the
     *         object. The numeric value can be used to keep track of updates to
     *         an object.
     */
    long getRowVersion();

    /**
     * Method to set the row version
     * @param version Row version
     */
    void setRowVersion(long version);
}
