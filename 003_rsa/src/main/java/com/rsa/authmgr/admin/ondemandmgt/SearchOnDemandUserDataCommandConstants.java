/*
 * Declares filter names for searching on-demand user data by login id, first or last name, or SMS
 * or SMTP destination.
 */
package com.rsa.authmgr.admin.ondemandmgt;

public interface SearchOnDemandUserDataCommandConstants {
    /**
     * The value is LOGINUID, which differs from the USER_ID wording in the constant's name.
     */
    public static final String FILTER_BY_USER_ID = "LOGINUID";
    public static final String FILTER_BY_FIRST_NAME = "FIRST_NAME";
    public static final String FILTER_BY_LAST_NAME = "LAST_NAME";
    public static final String FILTER_BY_SMS_DESTINATION = "SMS_DESTINATION";
    public static final String FILTER_BY_SMTP_DESTINATION = "SMTP_DESTINATION";
}
