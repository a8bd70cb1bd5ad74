/*
 * Gives the scheduled backup job its name and its default category name.
 */
package com.rsa.authmgr.admin.backupmgt;

public interface ScheduleDbBackupDTOConstants {

    /**
     * The name of the job
     */
    public static final String JOB_NAME = "Scheduled Backups Job";

    /**
     * This holds the same text as the log archive policy default category.
     */
    public static final String DEFAULT_CATEGORY_NAME = "System Maintenance";

}
