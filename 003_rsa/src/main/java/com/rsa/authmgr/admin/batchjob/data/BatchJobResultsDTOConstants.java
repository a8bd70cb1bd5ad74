/*
 * Declares string keys for batch job result entries. Counts from token issue and import runs come
 * first, then fields that describe a migration job's status and its current task. Keys prefixed
 * KEY_ drop that prefix in their value, so KEY_IMPORT_SUCCESS_COUNT maps to
 * "IMPORT_SUCCESS_COUNT". The migration keys equal their own names.
 */
package com.rsa.authmgr.admin.batchjob.data;

public interface BatchJobResultsDTOConstants {
    /**
     * Issue results record success and failure counts and the file type produced.
     */
    public static final String KEY_ISSUE_SUCCESS_COUNT = "ISSUE_SUCCESS_COUNT";
    public static final String KEY_ISSUE_FAILURE_COUNT = "ISSUE_FAILURE_COUNT";
    public static final String KEY_ISSUE_FILE_TYPE = "ISSUE_FILE_TYPE";

    /**
     * Import counts separate successes and duplicates that were imported from duplicates that were
     * ignored. They do this both overall and for users, then add ignored user extension and other
     * table rows.
     */
    public static final String KEY_IMPORT_SUCCESS_COUNT = "IMPORT_SUCCESS_COUNT";
    public static final String KEY_IMPORT_DUP_IMPORT_COUNT = "IMPORT_DUP_IMPORT_COUNT";
    public static final String KEY_IMPORT_DUP_IGNORE_COUNT = "IMPORT_DUP_IGNORE_COUNT";
    public static final String KEY_IMPORT_USERS_COUNT = "IMPORT_USERS_COUNT";
    public static final String KEY_IMPORT_DUP_USERS_COUNT = "IMPORT_DUP_USERS_COUNT";
    public static final String KEY_IMPORT_DUP_USERS_IGNORE_COUNT = "IMPORT_DUP_USERS_IGNORE_COUNT";
    public static final String KEY_IMPORT_USEREXT_IGNORE_COUNT = "IMPORT_USEREXT_IGNORE_COUNT";
    public static final String KEY_IMPORT_OTHER_TABLES_IGNORE_COUNT = "IMPORT_OTHER_TABLES_IGNORE_COUNT";

    //Constants relating to migration status
    public static final String MIGRATION_JOB_STATUS = "MIGRATION_JOB_STATUS";
    public static final String MIGRATION_JOB_CURRENT_TASK_KEY = "MIGRATION_JOB_CURRENT_TASK_KEY";
    public static final String MIGRATION_JOB_CURRENT_TASK_NAME = "MIGRATION_JOB_CURRENT_TASK_NAME";
    public static final String MIGRATION_JOB_TASK_PERCENT_COMPLETE = "MIGRATION_JOB_TASK_PERCENT_COMPLETE";
    public static final String MIGRATION_JOB_TASK_ROWS_PROCESSED = "MIGRATION_JOB_TASK_ROWS_PROCESSED";
    public static final String MIGRATION_JOB_TASK_OUTPUT_LOG_FILE = "MIGRATION_JOB_TASK_OUTPUT_LOG_FILE";
    public static final String MIGRATION_JOB_TASK_NUMBER = "MIGRATION_JOB_TASK_NUMBER";
    public static final String MIGRATION_JOB_TASK_TOTAL_NUMBER = "MIGRATION_JOB_TASK_TOTAL_NUMBER";
    public static final String MIGRATION_JOB_TASK_GENERATING_REPORT = "MIGRATION_JOB_TASK_GENERATING_REPORT";
    public static final String MIGRATION_JOB_FULL_TASK_LIST = "MIGRATION_JOB_FULL_TASK_LIST";
}
