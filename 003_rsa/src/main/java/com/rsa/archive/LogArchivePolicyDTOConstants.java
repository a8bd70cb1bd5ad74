/*
 * Declares a single string constant used as the default category name for log archive policies.
 */
package com.rsa.archive;

public interface LogArchivePolicyDTOConstants {
    /**
     * This holds the same text as the default category name in the scheduled backup constants.
     */
    public static final String DEFAULT_CATEGORY_NAME = "System Maintenance";
}
