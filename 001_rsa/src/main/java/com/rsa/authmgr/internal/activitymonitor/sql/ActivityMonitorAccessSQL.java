/*
 * Reads activity log records from the admin audit, runtime audit and system log tables through
 * JDBC and turns each row into an ActivityRecordDTO made of localized label/value pairs.
 * getActivityRecords and lookupActivityByID build their SQL with the two table-name helpers. They
 * query the base table first, then the table with the _CLU suffix: always for searches, and for
 * lookups only when the ID was not found. Every row goes to convertResultSetToDTO, which fills the
 * fields common to all log types; one of the three populate methods then adds the type-specific
 * fields and formats the activity message from a resource template keyed by ACTION_KEY. The three
 * DBFieldCache fields are shared instance state: convertResultSetToDTO replaces them for each row,
 * and the populate methods use them to turn security domain, identity source and instance IDs into
 * names.
 */
package com.rsa.authmgr.internal.activitymonitor.sql;

import com.rsa.authmgr.activitymonitor.ActivityMonitorCommandConstants;
import com.rsa.authmgr.activitymonitor.data.ActivityRecordDTO;
import com.rsa.authmgr.activitymonitor.data.LabelValueBean;
import com.rsa.authmgr.internal.activitymonitor.common.ActivityBase;
import com.rsa.authmgr.internal.activitymonitor.common.ScopeUtils;
import com.rsa.authmgr.internal.activitymonitor.dal.ActivityMonitorAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.dal.sql.GenericAccessSQL;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class implements ActivityMonitorAccess interface
 */

public class ActivityMonitorAccessSQL extends GenericAccessSQL implements ActivityMonitorAccess {

    static final String TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss a";

    /**
     * Column names of the log tables; each one is used both as the ResultSet column label and as
     * the resource key whose localized text becomes the bean's label.
     */
    public static final String ID = "ID";
    public static final String UTC_LOG_TIME = "UTC_LOG_TIME";
    public static final String LOCAL_LOG_TIME = "LOCAL_LOG_TIME";
    public static final String CLIENT_IP = "CLIENT_IP";
    public static final String INSTANCE_ID = "INSTANCE_ID";
    public static final String LOG_LEVEL = "LOG_LEVEL";
    /**
     * Prefix joined to the raw LOG_LEVEL column value to form the resource key for its localized
     * text, e.g. a column value of ERROR is looked up as LOG_LEVEL_ERROR; the ACTION_RESULT prefix
     * below works the same way for the ACTION_RESULT column.
     */
    public static final String LOG_LEVEL_RESOUCE_BUNDLE_PREFIX = "LOG_LEVEL_";
    public static final String ACTION_RESULT_RESOUCE_BUNDLE_PREFIX = "ACTION_RESULT_";
    public static final String SERVER_NODE_IP = "SERVER_NODE_IP";
    public static final String ACTION_KEY = "ACTION_KEY";
    public static final String ACTION_MSG = "ACTION_MSG";
    public static final String ACTION_RESULT = "ACTION_RESULT";
    public static final String RESULT_KEY = "RESULT_KEY";
    public static final String RESULT_MSG = "RESULT_MSG";

    // runtime audit/system log
    public static final String ADMIN_LOGIN_UID = "ADMIN_LOGIN_UID";
    public static final String ADMIN_ID = "ADMIN_ID";
    public static final String ACTOR_ID = "ACTOR_ID";
    public static final String AGENT_ID = "AGENT_ID";
    public static final String OBJ1_ID = "OBJ1_ID";
    public static final String OBJ2_ID = "OBJ2_ID";
    public static final String BATCH_ID = "BATCH_ID";
    public static final String SESSION_ID = "SESSION_ID";
    public static final String ADMIN_FNAME = "ADMIN_FNAME";
    public static final String ADMIN_LNAME = "ADMIN_LNAME";
    public static final String ACTOR_FNAME = "ACTOR_FNAME";
    public static final String ACTOR_LNAME = "ACTOR_LNAME";
    public static final String ADMIN_SECDOM_ID = "ADMIN_SECDOM_ID";
    public static final String ADMIN_IDSRC_ID = "ADMIN_IDSRC_ID";
    // runtime log
    public static final String AGENT_NAME = "AGENT_NAME";
    public static final String AGENT_TYPE = "AGENT_TYPE";
    public static final String ACTOR_LOGIN_UID = "ACTOR_LOGIN_UID";
    public static final String OBJ1_TYPE = "OBJ1_TYPE";
    public static final String OBJ1_NAME = "OBJ1_NAME";
    public static final String OBJ1_SECDOM_ID = "OBJ1_SECDOM_ID";
    public static final String OBJ1_IDSRC_ID = "OBJ1_IDSRC_ID";
    public static final String OBJ2_TYPE = "OBJ2_TYPE";
    public static final String OBJ2_NAME = "OBJ2_NAME";
    public static final String OBJ2_SECDOM_ID = "OBJ2_SECDOM_ID";
    public static final String OBJ2_IDSRC_ID = "OBJ2_IDSRC_ID";
    /**
     * REALM_ID is also the column the scope filter compares for admin logs; runtime logs are
     * filtered on ACTOR_REALM_ID instead.
     */
    public static final String REALM_ID = "REALM_ID";
    public static final String ACTOR_SECDOM_ID = "ACTOR_SECDOM_ID";
    public static final String ACTOR_IDSRC_ID = "ACTOR_IDSRC_ID";
    public static final String AGENT_IP = "AGENT_IP";
    public static final String AGENT_SECDOM_ID = "AGENT_SECDOM_ID";
    public static final String AUTHMETHOD_NAME = "AUTHMETHOD_NAME";
    public static final String POLICY_EXPR = "POLICY_EXPR";
    // system log
    public static final String COMPONENT_KEY = "COMPONENT_KEY"; // key to component name
    public static final String CAUSE = "CAUSE"; // system cause
    // runtime log/system log
    public static final String ARG1 = "ARG1";
    public static final String ARG2 = "ARG2";
    public static final String ARG3 = "ARG3";
    public static final String ARG4 = "ARG4";
    public static final String ARG5 = "ARG5";
    public static final String ARG6 = "ARG6";
    public static final String ARG7 = "ARG7";
    public static final String ARG8 = "ARG8";
    public static final String ARG9 = "ARG9";
    public static final String ARG10 = "ARG10";
    public static final String MORE_ARGS = "MORE_ARGS";

    /**
     * Key prefix searched for inside MORE_ARGS by prepareNotes; the two PRINCIPAL keys, with .note
     * appended, name the note texts it can append.
     */
    private static final String ENABLE_FLAG = "ENABLE_FLAG";
    private static final String ENABLE_AM_PRINCIPAL = "ENABLE_AM_PRINCIPAL";
    private static final String DISABLE_AM_PRINCIPAL = "DISABLE_AM_PRINCIPAL";
    /**
     * Every occurrence of this text is deleted from formatted messages; the empty string below is
     * what replaces it and is also the starting value of the notes text.
     */
    private static final String STRING_NULL = "null";
    private static final String STRING_EMPTY = "";
    // SQL cache to get the field from database for idsource keys
    private DBFieldCache idSrcDBFieldCache = null;
    // SQL cache to get the field from database for security domain ID
    private DBFieldCache securityDomainDBFieldCache = null;
    /**
     * Like the other two caches, it is built with a query that selects NAME by ID, here from
     * IMS_INSTANCE, and it supplies the instance name for every log type.
     */
    private DBFieldCache instanceDBFieldCache = null;
    /**
     * Shared trace logger for SQL text, lookups that fail and query errors.
     */
    private static TraceLog logger = TraceLog.getTraceLogger(ActivityMonitorAccessSQL.class);

    /**
     * Builds the search query for one log type. It takes the table name, with _CLU appended when
     * includeCluster is true, then a UTC_LOG_TIME lower bound as the only bind parameter, the
     * realm scope clause for admin and runtime logs, the text from FilterBuilder, and ascending
     * time order. For example, LOG_TYPE_RT with includeCluster true gives SELECT * FROM
     * IMS_LOG_AUDIT_RT_CLU WHERE UTC_LOG_TIME > ? followed by the scope and filter text. An
     * unknown log type leaves the result null.
     */
    private String getActivityMonitorSqlByTable(int logType, Filter filter, String scopeGUID, Locale loc,
            boolean includeCluster) {
        String sql = null;
        FilterBuilder fb = new FilterBuilder(logType, filter);
        String clu = "";
        if (includeCluster) {
            clu = "_CLU";
        }
        switch (logType) {
        case ActivityMonitorCommandConstants.LOG_TYPE_ADM: // admin log
            sql = "SELECT * FROM IMS_LOG_AUDIT_ADM" + clu + " WHERE UTC_LOG_TIME > ?"
                    + getActivityMonitorScopeSql(logType, scopeGUID) + fb.getFilterString() + " ORDER BY UTC_LOG_TIME";
            break;
        case ActivityMonitorCommandConstants.LOG_TYPE_RT: // runtime log
            sql = "SELECT * FROM IMS_LOG_AUDIT_RT" + clu + " WHERE UTC_LOG_TIME > ?"
                    + getActivityMonitorScopeSql(logType, scopeGUID) + fb.getFilterString() + " ORDER BY UTC_LOG_TIME";
            break;
        case ActivityMonitorCommandConstants.LOG_TYPE_SYSTEM: // system log
            // System log queries get no realm scope clause, whatever the caller's role.
            sql = "SELECT * FROM IMS_LOG_SYSTEM" + clu + " WHERE UTC_LOG_TIME > ?" + fb.getFilterString()
                    + " ORDER BY UTC_LOG_TIME";
            break;
        default:
            break;
        }

        // The full statement, scope and filter text included, is logged at INFO on every call,
        // which is twice per search.
        logger.log(Level.INFO, "SQL statement: " + sql);
        return sql;
    }

    /*
     * Restricts admin and runtime records to the SYSTEM realm and the realm of the given scope, unless the caller is a
     * super admin or no scope is given.
     */
    private String getActivityMonitorScopeSql(int logType, String scopeGUID) {
        String filterScope = "";
        // Super admins and calls without a scope see all realms, so the clause is empty and
        // nothing is added to the WHERE part.
        if (ScopeUtils.isSuperAdminRole() || scopeGUID == null) {
            return filterScope;
        }
        String realmID = "";
        // If the GUID type is not recognized, the error is logged and realmID stays empty, and the
        // clause below is still built with that empty value.
        try {
            GUID realmGUID = GUID.parse2(scopeGUID);
            realmID = realmGUID.getId();
        } catch (GUID.UnknownGUIDTypeException e) {
            logger.log(Level.ERROR, "Error parsing GUID", e);
        }

        // System and unknown log types fall to the default case and get no clause.
        switch (logType) {
        case ActivityMonitorCommandConstants.LOG_TYPE_ADM: // admin log
            // The realm ID is written inside single quotes in the SQL text rather than bound as a
            // parameter; for an ID r1 the result is AND (REALM_ID = 'SYSTEM' OR REALM_ID = 'r1').
            filterScope = " AND (" + REALM_ID + " = 'SYSTEM'" + " OR " + REALM_ID + " = '" + realmID + "')";
            break;
        case ActivityMonitorCommandConstants.LOG_TYPE_RT: // runtime log
            // Runtime rows are scoped by the actor's realm, stored in the ACTOR_REALM_ID column.
            filterScope = " AND (ACTOR_REALM_ID = 'SYSTEM' OR ACTOR_REALM_ID = '" + realmID + "')";
            break;
        default:
            break;
        }
        return filterScope;
    }

    /*
     * This is to get log records from the database and then convert the result set to activity records. DTO.
     */
    public ActivityRecordDTO[] getActivityRecords(int logType, String strLastLogTime, int maxRecord, Filter filter,
            String scopeGUID, Locale loc) throws UnexpectedDataStoreException {
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        // Rows from both passes collect here in the order they are read.
        List<ActivityRecordDTO> activityRecords = new ArrayList<ActivityRecordDTO>();
        logger.log(Level.INFO, "Last log time: " + strLastLogTime);
        try {
            // First pass: the base table without the _CLU suffix.
            String sqlStatement = getActivityMonitorSqlByTable(logType, filter, scopeGUID, loc, false);
            conn = getConnection();
            ps = conn.prepareStatement(sqlStatement);
            // The limit applies to each query on its own, so the combined result can hold up to
            // twice maxRecord rows; under JDBC rules a value of zero means no limit.
            ps.setMaxRows(maxRecord);
            // Timestamp.valueOf accepts only the JDBC escape format yyyy-[m]m-[d]d
            // hh:mm:ss[.f...]. Any other string, or null, throws IllegalArgumentException, which
            // the generic catch below turns into a null result. Only rows strictly newer than this
            // time match.
            Timestamp tsLastLogTime = Timestamp.valueOf(strLastLogTime);
            ps.setTimestamp(1, tsLastLogTime);

            rs = ps.executeQuery();
            // Each row becomes one DTO through convertResultSetToDTO, which also replaces the name
            // caches before filling the record.
            while (rs != null && rs.next()) {
                ActivityRecordDTO activityRecord = convertResultSetToDTO(logType, rs, loc);
                activityRecords.add(activityRecord);
            }
            // The first result set and statement are released and nulled before the second pair is
            // prepared, so the finally block sees only the second pair and does not release the
            // first one again.
            releaseResultSet(rs);
            rs = null;
            releaseStatement(ps);
            ps = null;
            // Second pass: the same query against the table with the _CLU suffix, on the same
            // connection.
            sqlStatement = getActivityMonitorSqlByTable(logType, filter, scopeGUID, loc, true);
            ps = conn.prepareStatement(sqlStatement);
            ps.setMaxRows(maxRecord);
            // The same string is parsed again, so both passes bind the identical lower bound.
            tsLastLogTime = Timestamp.valueOf(strLastLogTime);
            ps.setTimestamp(1, tsLastLogTime);

            rs = ps.executeQuery();
            while (rs != null && rs.next()) {
                ActivityRecordDTO activityRecord = convertResultSetToDTO(logType, rs, loc);
                activityRecords.add(activityRecord);
            }
            // Base-table rows come first and cluster-table rows follow, each group in UTC_LOG_TIME
            // order; the combined array is not re-sorted. For example, maxRecord 50 with 50
            // matches in each table returns 100 records.
            return activityRecords.toArray(new ActivityRecordDTO[activityRecords.size()]);
        } catch (SQLException ex) {
            logger.log(Level.ERROR, "SQL error", ex);
            // errorHelper comes from GenericAccessSQL; after it has inspected the exception, the
            // SQLException is wrapped in UnexpectedDataStoreException.
            errorHelper.analyzeSQLException(ex);
            // TODO: throw proper exception based on error code
            throw new UnexpectedDataStoreException(ex);
        } catch (Exception ex) {
            // Get unexpected error here since exception is caught already since the last hop.
            logger.log(Level.ERROR, "Error", ex);
            // Any other exception, such as a bad time string or a runtime failure while converting
            // a row, is logged, and the caller gets null instead of an array.
            return null;
        } finally {
            // Runs on every exit path; references nulled above reach these calls as null.
            releaseResultSet(rs);
            releaseStatement(ps);
            releaseConnection(conn);
        }
    }

    /*
     * This is convert the resultset to activity records. different format (database schema) for system/admin/runtime
     * logs
     */
    private ActivityRecordDTO convertResultSetToDTO(int logType, ResultSet rs, Locale loc) throws SQLException {
        // A new ActivityBase per row carries the caller's locale. The two bundles set here serve
        // the common labels, and each populate method later replaces the bundle list with its own.
        ActivityBase activityBase = new ActivityBase(loc);
        activityBase.setResourceNames("AM_ADMLOG_RESOURCE_BUNDLE", "IMS_AUDITLOG_RESOURCE_BUNDLE");
        // The default label and value are set once per row through static LabelValueBean setters,
        // using the localized DEFAULT_ACTIVITY texts.
        LabelValueBean.setDefaultLabel(activityBase.getI18NString("DEFAULT_ACTIVITY_LABEL"));
        LabelValueBean.setDefaultValue(activityBase.getI18NString("DEFAULT_ACTIVITY_VALUE"));
        // The three lookup caches are replaced with new instances for each row, before any
        // populate method runs, because the code below and those methods read them through these
        // fields; each cache is built from a query that selects NAME by ID from its table.
        idSrcDBFieldCache = new DBFieldCache("SELECT NAME FROM IMS_IDENTITY_SOURCE WHERE ID = ?");
        securityDomainDBFieldCache = new DBFieldCache("SELECT NAME FROM IMS_SECURITY_DOMAIN WHERE ID = ?");
        instanceDBFieldCache = new DBFieldCache("SELECT NAME FROM IMS_INSTANCE WHERE ID = ?");
        final String id = rs.getString(ID);
        ActivityRecordDTO activityRecord = new ActivityRecordDTO();
        activityRecord.setGuid(new LabelValueBean(activityBase.getI18NString(ID), id));
        String tsString;
        // Both time columns are read as Timestamp and stored as their toString text; a null value
        // in either column throws NullPointerException here. Unlike the other beans, these two use
        // the raw column name as their label.
        tsString = rs.getTimestamp(LOCAL_LOG_TIME).toString();
        activityRecord.setLocalDateTime(new LabelValueBean(LOCAL_LOG_TIME, tsString));
        tsString = rs.getTimestamp(UTC_LOG_TIME).toString();
        activityRecord.setUtcDateTime(new LabelValueBean(UTC_LOG_TIME, tsString));

        activityRecord.setClientIp(new LabelValueBean(activityBase.getI18NString(CLIENT_IP), rs.getString(CLIENT_IP)));
        // The raw INSTANCE_ID value is kept in the ID bean and is also the key for the instance
        // name lookup below.
        final String extInstanceId = rs.getString(INSTANCE_ID);
        activityRecord.setInstanceId(new LabelValueBean(activityBase.getI18NString(INSTANCE_ID), extInstanceId));
        // get instance name from DB
        final String intInstanceName = instanceDBFieldCache.get(extInstanceId);
        activityRecord.setInstanceName(new LabelValueBean(activityBase.getI18NString("INSTANCE_NAME"), intInstanceName));

        activityRecord.setServerNodeIp(new LabelValueBean(activityBase.getI18NString(SERVER_NODE_IP), rs
                .getString(SERVER_NODE_IP)));
        activityRecord.setSessionId(new LabelValueBean(activityBase.getI18NString(SESSION_ID), rs.getString(SESSION_ID)));

        // LOG_LEVEL and ACTION_RESULT are stored as localized text, not as raw values: the column
        // value is appended to its prefix to form the resource key, so by Java string
        // concatenation a null column gives a key ending in null.
        final String property_key_logLevel = rs.getString(LOG_LEVEL);
        activityRecord.setLogLevel(new LabelValueBean(activityBase.getI18NString(LOG_LEVEL), activityBase
                .getI18NString(LOG_LEVEL_RESOUCE_BUNDLE_PREFIX + property_key_logLevel)));
        final String property_key_actionResult = rs.getString(ACTION_RESULT);
        activityRecord.setActionResult(new LabelValueBean(activityBase.getI18NString(ACTION_RESULT), activityBase
                .getI18NString(ACTION_RESULT_RESOUCE_BUNDLE_PREFIX + property_key_actionResult)));

        // admin log
        if (logType == ActivityMonitorCommandConstants.LOG_TYPE_ADM) {
            // Only the branch for the given log type adds its own fields; an unknown log type
            // returns a record holding just the common fields above.
            populateDTOAdmin(logType, rs, loc, activityRecord, activityBase);
        }
        // runtime log
        else if (logType == ActivityMonitorCommandConstants.LOG_TYPE_RT) {
            populateDTORuntime(logType, rs, loc, activityRecord, activityBase);
        }
        // system log
        else if (logType == ActivityMonitorCommandConstants.LOG_TYPE_SYSTEM) {
            populateDTOSystem(logType, rs, loc, activityRecord, activityBase);
        }
        return activityRecord;
    }

    /**
     * Adds the admin audit fields: the admin and both target objects with their security domain
     * and identity source names, the realm name, and the activity message formatted from
     * ACTION_KEY plus .message with twelve arguments. The admin login ID serves as both adminId
     * and userId.
     */
    private void populateDTOAdmin(int logType, ResultSet rs, Locale loc, ActivityRecordDTO activityRecord,
            ActivityBase activityBase) throws SQLException {
        // Replaces the two bundles set in convertResultSetToDTO with a list of four, so keys
        // looked up from here on can resolve from the two reason bundles as well.
        activityBase.setResourceNames("AM_ADMLOG_RESOURCE_BUNDLE", "IMS_AUDITLOG_RESOURCE_BUNDLE",
                "AM_REASON_RESOURCE_BUNDLE", "IMS_REASON_RESOURCE_BUNDLE");
        final String adminLoginId = rs.getString(ADMIN_LOGIN_UID);
        final LabelValueBean adminId = new LabelValueBean(activityBase.getI18NString(ADMIN_LOGIN_UID), adminLoginId);
        activityRecord.setAdminId(adminId);
        activityRecord.setUserId(adminId);

        activityRecord.setAdminGuid(new LabelValueBean(activityBase.getI18NString(ADMIN_ID), rs.getString(ADMIN_ID)));
        activityRecord.setBatchId(new LabelValueBean(activityBase.getI18NString(BATCH_ID), rs.getString(BATCH_ID)));
        activityRecord
                .setAdminFName(new LabelValueBean(activityBase.getI18NString(ADMIN_FNAME), rs.getString(ADMIN_FNAME)));
        activityRecord
                .setAdminLName(new LabelValueBean(activityBase.getI18NString(ADMIN_LNAME), rs.getString(ADMIN_LNAME)));
        // For admin rows the agent name bean carries the CLIENT_IP column value under the
        // CLIENT_IP label.
        activityRecord.setAgentName(new LabelValueBean(activityBase.getI18NString(CLIENT_IP), rs.getString(CLIENT_IP)));

        // Security domain and identity source IDs are resolved to names through the caches set up
        // in convertResultSetToDTO; the names, not the IDs, go into both the record and the
        // message arguments.
        final String adminSecDomId = rs.getString(ADMIN_SECDOM_ID);
        final String internalAdminSecDomName = securityDomainDBFieldCache.get(adminSecDomId);
        final String adminIdSrcId = rs.getString(ADMIN_IDSRC_ID);
        final String internalAdminIdSrcName = idSrcDBFieldCache.get(adminIdSrcId);

        activityRecord.setAdminSecDomName(new LabelValueBean(activityBase.getI18NString("ADMIN_SECDOM_NAME"),
                internalAdminSecDomName));
        activityRecord.setAdminIdSrcName(new LabelValueBean(activityBase.getI18NString("ADMIN_IDSRC_NAME"),
                internalAdminIdSrcName));

        activityRecord.setObj1Guid(new LabelValueBean(activityBase.getI18NString(OBJ1_ID), rs.getString(OBJ1_ID)));
        activityRecord.setObj2Guid(new LabelValueBean(activityBase.getI18NString(OBJ2_ID), rs.getString(OBJ2_ID)));
        // get for message usage
        final String obj1TypeId = rs.getString(OBJ1_TYPE);
        final String obj1Name = rs.getString(OBJ1_NAME);
        final String obj1SecDomId = rs.getString(OBJ1_SECDOM_ID);
        final String internalObj1SecDomName = securityDomainDBFieldCache.get(obj1SecDomId);
        final String obj1IdSrcId = rs.getString(OBJ1_IDSRC_ID);
        final String internalObj1IdSrcName = idSrcDBFieldCache.get(obj1IdSrcId);

        final String obj2TypeId = rs.getString(OBJ2_TYPE);
        final String obj2Name = rs.getString(OBJ2_NAME);
        final String obj2SecDomId = rs.getString(OBJ2_SECDOM_ID);
        final String internalObj2SecDomName = securityDomainDBFieldCache.get(obj2SecDomId);
        final String obj2IdSrcId = rs.getString(OBJ2_IDSRC_ID);
        final String internalObj2IdSrcName = idSrcDBFieldCache.get(obj2IdSrcId);

        // activity record use same value as of for message usage.
        activityRecord.setObj1Type(new LabelValueBean(activityBase.getI18NString(OBJ1_TYPE), obj1TypeId));
        activityRecord.setObj1Name(new LabelValueBean(activityBase.getI18NString(OBJ1_NAME), obj1Name));
        activityRecord.setObj1SecDomName(new LabelValueBean(activityBase.getI18NString("OBJ1_SECDOM_NAME"),
                internalObj1SecDomName));
        activityRecord.setObj1IdSrcName(new LabelValueBean(activityBase.getI18NString("OBJ1_IDSRC_NAME"),
                internalObj1IdSrcName));
        activityRecord.setObj2Type(new LabelValueBean(activityBase.getI18NString(OBJ2_TYPE), obj2TypeId));
        activityRecord.setObj2Name(new LabelValueBean(activityBase.getI18NString(OBJ2_NAME), obj2Name));
        activityRecord.setObj2SecDomName(new LabelValueBean(activityBase.getI18NString("OBJ2_SECDOM_NAME"),
                internalObj2SecDomName));
        activityRecord.setObj2IdSrcName(new LabelValueBean(activityBase.getI18NString("OBJ2_IDSRC_NAME"),
                internalObj2IdSrcName));

        final String realmId = rs.getString(REALM_ID);
        // The realm name comes from the security domain cache, so REALM_ID values are looked up as
        // security domain IDs.
        final String realmName = securityDomainDBFieldCache.get(realmId);
        activityRecord.setRealmName(new LabelValueBean(activityBase.getI18NString("REALM_NAME"), realmName));
        final String moreArgs = rs.getString(MORE_ARGS);
        activityRecord.setMoreArgs(new LabelValueBean(activityBase.getI18NString(MORE_ARGS), moreArgs));

        // Positions 0 to 11 fill the message template's placeholders, so their order must match
        // the templates. The order is: admin login, domain and identity source; then type, name,
        // domain and identity source of object 1, the same four for object 2, and finally
        // MORE_ARGS.
        String[] arg = new String[12];
        arg[0] = adminLoginId;
        arg[1] = internalAdminSecDomName;
        arg[2] = internalAdminIdSrcName;
        arg[3] = obj1TypeId;
        arg[4] = obj1Name;
        arg[5] = internalObj1SecDomName;
        arg[6] = internalObj1IdSrcName;
        arg[7] = obj2TypeId;
        arg[8] = obj2Name;
        arg[9] = internalObj2SecDomName;
        arg[10] = internalObj2IdSrcName;
        arg[11] = moreArgs;

        // The RESULT_KEY bean keeps the raw key as its value, while RESULT_MSG holds that key's
        // localized text.
        final String resultKey = rs.getString(RESULT_KEY);
        activityRecord.setResultKey(new LabelValueBean(activityBase.getI18NString(RESULT_KEY), resultKey));
        activityRecord.setResultMesg(new LabelValueBean(activityBase.getI18NString(RESULT_MSG), activityBase
                .getI18NString(resultKey)));
        // The action bean holds the localized text of the ACTION_KEY column itself, while the
        // message below uses a separate key formed by appending .message.
        activityRecord.setActionKey(new LabelValueBean(activityBase.getI18NString(ACTION_KEY), activityBase
                .getI18NString(rs.getString(ACTION_KEY))));
        final String msgLabel = activityBase.getI18NString("ACTION_MSG");

        // get proper message
        String message = activityBase.getI18NString(rs.getString(ACTION_KEY) + ".message", arg);
        // Every occurrence of the text null is removed from the formatted message, e.g. abc null
        // def becomes abc  def; notes built from MORE_ARGS are appended afterwards.
        message = message.replace(STRING_NULL, STRING_EMPTY);
        message = message + prepareNotes(moreArgs, activityBase);
        // Admin events, will not display extra argument but inside the message
        if (activityBase.hasExtraArginAdminEvent()) {
            // This comes after the message has been built, because the formatting above still
            // passes moreArgs as argument 11.
            activityRecord.setMoreArgs(new LabelValueBean(activityBase.getI18NString(MORE_ARGS), null));
        }
        final LabelValueBean activity = new LabelValueBean(msgLabel, message);
        // Message and activity has same value
        activityRecord.setActivity(activity);
        activityRecord.setMessage(activity);
    }

    /**
     * Adds the runtime audit fields: actor, agent, authentication method, policy expression, ARG1
     * to ARG10 and MORE_ARGS, then formats the message from nineteen arguments. The actor login ID
     * is used as both actorId and userId.
     */
    private void populateDTORuntime(int logType, ResultSet rs, Locale loc, ActivityRecordDTO activityRecord,
            ActivityBase activityBase) throws SQLException {
        // Runtime rows use the two runtime bundles plus the two reason bundles.
        activityBase.setResourceNames("AM_RTLOG_RESOURCE_BUNDLE", "IMS_RTLOG_RESOURCE_BUNDLE",
                "AM_REASON_RESOURCE_BUNDLE", "IMS_REASON_RESOURCE_BUNDLE");

        final String actorLoginId = rs.getString(ACTOR_LOGIN_UID);
        final LabelValueBean actorId = new LabelValueBean(activityBase.getI18NString(ACTOR_LOGIN_UID), actorLoginId);
        activityRecord.setActorId(actorId);
        activityRecord.setUserId(actorId);

        activityRecord
                .setActorGuid(new LabelValueBean(activityBase.getI18NString(ACTOR_ID), rs.getString(ACTOR_ID)));
        activityRecord.setAgentGuid(new LabelValueBean(activityBase.getI18NString(AGENT_ID), rs.getString(AGENT_ID)));
        activityRecord.setActorFName(new LabelValueBean(activityBase.getI18NString(ACTOR_FNAME), rs
                .getString(ACTOR_FNAME)));
        activityRecord.setActorLName(new LabelValueBean(activityBase.getI18NString(ACTOR_LNAME), rs
                .getString(ACTOR_LNAME)));
        final String actorSecDomId = rs.getString(ACTOR_SECDOM_ID);
        // Actor and agent IDs become names through the shared caches; the agent gets only a
        // security domain lookup, with no identity source.
        final String internalActorSecDomName = securityDomainDBFieldCache.get(actorSecDomId);
        final String actorIdSrcId = rs.getString(ACTOR_IDSRC_ID);
        final String internalActorIdSrcName = idSrcDBFieldCache.get(actorIdSrcId);
        activityRecord.setActorSecDomName(new LabelValueBean(activityBase.getI18NString("ACTOR_SECDOM_NAME"),
                internalActorSecDomName));
        activityRecord.setActorIdSrcName(new LabelValueBean(activityBase.getI18NString("ACTOR_IDSRC_NAME"),
                internalActorIdSrcName));

        final String agentName = rs.getString(AGENT_NAME);
        activityRecord.setAgentName(new LabelValueBean(activityBase.getI18NString(AGENT_NAME), agentName));
        final String agentType = rs.getString(AGENT_TYPE);
        activityRecord.setAgentType(new LabelValueBean(activityBase.getI18NString(AGENT_TYPE), agentType));
        final String agentIp = rs.getString(AGENT_IP);
        activityRecord.setAgentIp(new LabelValueBean(activityBase.getI18NString(AGENT_IP), agentIp));
        final String agentSecDomId = rs.getString(AGENT_SECDOM_ID);
        final String internalAgentSecDomName = securityDomainDBFieldCache.get(agentSecDomId);
        activityRecord.setAgentSecDomName(new LabelValueBean(activityBase.getI18NString("AGENT_SECDOM_NAME"),
                internalAgentSecDomName));
        final String authMethodName = rs.getString(AUTHMETHOD_NAME);
        activityRecord.setAuthMethodName(new LabelValueBean(activityBase.getI18NString(AUTHMETHOD_NAME),
                authMethodName));
        final String policyExpr = rs.getString(POLICY_EXPR);
        activityRecord.setPolicyExpr(new LabelValueBean(activityBase.getI18NString(POLICY_EXPR), policyExpr));

        final String arg1 = rs.getString(ARG1);
        final String arg2 = rs.getString(ARG2);
        final String arg3 = rs.getString(ARG3);
        final String arg4 = rs.getString(ARG4);
        final String arg5 = rs.getString(ARG5);
        final String arg6 = rs.getString(ARG6);
        final String arg7 = rs.getString(ARG7);
        final String arg8 = rs.getString(ARG8);
        final String arg9 = rs.getString(ARG9);
        final String arg10 = rs.getString(ARG10);
        final String moreArgs = rs.getString(MORE_ARGS);

        activityRecord.setArg1(new LabelValueBean(activityBase.getI18NString(ARG1), arg1));
        activityRecord.setArg2(new LabelValueBean(activityBase.getI18NString(ARG2), arg2));
        activityRecord.setArg3(new LabelValueBean(activityBase.getI18NString(ARG3), arg3));
        activityRecord.setArg4(new LabelValueBean(activityBase.getI18NString(ARG4), arg4));
        activityRecord.setArg5(new LabelValueBean(activityBase.getI18NString(ARG5), arg5));
        activityRecord.setArg6(new LabelValueBean(activityBase.getI18NString(ARG6), arg6));
        activityRecord.setArg7(new LabelValueBean(activityBase.getI18NString(ARG7), arg7));
        activityRecord.setArg8(new LabelValueBean(activityBase.getI18NString(ARG8), arg8));
        activityRecord.setArg9(new LabelValueBean(activityBase.getI18NString(ARG9), arg9));
        activityRecord.setArg10(new LabelValueBean(activityBase.getI18NString(ARG10), arg10));
        activityRecord.setMoreArgs(new LabelValueBean(activityBase.getI18NString(MORE_ARGS), moreArgs));

        // Eight named values fill positions 0 to 7, ARG1 to ARG10 fill positions 8 to 17, and
        // MORE_ARGS sits at 18; the message templates rely on this order.
        String[] arg = new String[19];
        arg[0] = actorLoginId;
        arg[1] = internalActorSecDomName;
        arg[2] = internalActorIdSrcName;
        arg[3] = agentName;
        arg[4] = agentIp;
        arg[5] = internalAgentSecDomName;
        arg[6] = authMethodName;
        arg[7] = policyExpr;

        arg[8] = arg1;
        arg[9] = arg2;
        arg[10] = arg3;
        arg[11] = arg4;
        arg[12] = arg5;
        arg[13] = arg6;
        arg[14] = arg7;
        arg[15] = arg8;
        arg[16] = arg9;
        arg[17] = arg10;
        arg[18] = moreArgs;

        // The result key is localized once for the result message. The RESULT_KEY bean keeps the
        // raw column value, under the plain RESULT_KEY text as its label rather than a localized
        // one.
        final String resultText = activityBase.getI18NString(rs.getString(RESULT_KEY));
        activityRecord.setResultKey(new LabelValueBean(RESULT_KEY, rs.getString(RESULT_KEY)));
        activityRecord.setResultMesg(new LabelValueBean(activityBase.getI18NString(RESULT_MSG),
                resultText));
        activityRecord.setActionKey(new LabelValueBean(activityBase.getI18NString(ACTION_KEY), activityBase
                .getI18NString(rs.getString(ACTION_KEY))));

        // get proper message
        String message = activityBase.getI18NString(rs.getString(ACTION_KEY) + ".message", arg);
        // As in the admin path, the text null is removed and the notes from MORE_ARGS are
        // appended; unlike the admin path, MORE_ARGS stays set on the record.
        message = message.replace(STRING_NULL, STRING_EMPTY);
        message = message + prepareNotes(moreArgs, activityBase);
        final String msgLabel = activityBase.getI18NString("ACTION_MSG");
        final LabelValueBean activity = new LabelValueBean(msgLabel, message);
        activityRecord.setActivity(activity);
        activityRecord.setMessage(activity);
    }

    /**
     * Adds the system log fields: the admin with domain and identity source names, the component
     * key, the cause and ARG1 to ARG6, then formats a message from nine arguments. MORE_ARGS is
     * not read and no notes are appended.
     */
    private void populateDTOSystem(int logType, ResultSet rs, Locale loc, ActivityRecordDTO activityRecord,
            ActivityBase activityBase) throws SQLException {

        // System rows use only the two system log bundles, without the reason bundles.
        activityBase.setResourceNames("AM_SYSTEMLOG_RESOURCE_BUNDLE", "IMS_SYSTEMLOG_RESOURCE_BUNDLE");

        final String adminLoginId = rs.getString(ADMIN_LOGIN_UID);
        final LabelValueBean adminId = new LabelValueBean(activityBase.getI18NString(ADMIN_LOGIN_UID), adminLoginId);
        activityRecord.setAdminId(adminId);
        activityRecord.setUserId(adminId);

        activityRecord.setAdminGuid(new LabelValueBean(activityBase.getI18NString(ADMIN_ID), rs.getString(ADMIN_ID)));

        activityRecord
                .setAdminFName(new LabelValueBean(activityBase.getI18NString(ADMIN_FNAME), rs.getString(ADMIN_FNAME)));
        activityRecord
                .setAdminLName(new LabelValueBean(activityBase.getI18NString(ADMIN_LNAME), rs.getString(ADMIN_LNAME)));

        final String adminSecDomId = rs.getString(ADMIN_SECDOM_ID);
        final String internalAdminSecDomName = securityDomainDBFieldCache.get(adminSecDomId);
        final String adminIdSrcId = rs.getString(ADMIN_IDSRC_ID);
        final String internalAdminIdSrcName = idSrcDBFieldCache.get(adminIdSrcId);
        activityRecord.setAdminSecDomName(new LabelValueBean(activityBase.getI18NString("ADMIN_SECDOM_NAME"),
                internalAdminSecDomName));
        activityRecord.setAdminIdSrcName(new LabelValueBean(activityBase.getI18NString("ADMIN_IDSRC_NAME"),
                internalAdminIdSrcName));

        // Component key and cause are stored as raw column values, not as localized text.
        final String componentKey = rs.getString(COMPONENT_KEY);
        activityRecord.setComponentKey(new LabelValueBean(activityBase.getI18NString(COMPONENT_KEY), componentKey));
        final String cause = rs.getString(CAUSE);
        activityRecord.setCause(new LabelValueBean(activityBase.getI18NString(CAUSE), cause));

        final String arg1 = rs.getString(ARG1);
        final String arg2 = rs.getString(ARG2);
        final String arg3 = rs.getString(ARG3);
        final String arg4 = rs.getString(ARG4);
        final String arg5 = rs.getString(ARG5);
        final String arg6 = rs.getString(ARG6);

        activityRecord.setArg1(new LabelValueBean(activityBase.getI18NString(ARG1), arg1));
        activityRecord.setArg2(new LabelValueBean(activityBase.getI18NString(ARG2), arg2));
        activityRecord.setArg3(new LabelValueBean(activityBase.getI18NString(ARG3), arg3));
        activityRecord.setArg4(new LabelValueBean(activityBase.getI18NString(ARG4), arg4));
        activityRecord.setArg5(new LabelValueBean(activityBase.getI18NString(ARG5), arg5));
        activityRecord.setArg6(new LabelValueBean(activityBase.getI18NString(ARG6), arg6));

        // Positions 0 to 2 hold the admin login and its domain and identity source names;
        // positions 3 to 8 hold ARG1 to ARG6.
        String[] arg = new String[9];

        arg[0] = adminLoginId;
        arg[1] = internalAdminSecDomName;
        arg[2] = internalAdminIdSrcName;

        arg[3] = arg1;
        arg[4] = arg2;
        arg[5] = arg3;
        arg[6] = arg4;
        arg[7] = arg5;
        arg[8] = arg6;

        // Here the RESULT_KEY bean and the RESULT_MSG bean both hold the localized result text,
        // and RESULT_KEY uses the plain column name as its label.
        final String resultText = activityBase.getI18NString(rs.getString(RESULT_KEY));
        activityRecord.setResultKey(new LabelValueBean(RESULT_KEY, resultText));
        activityRecord.setResultMesg(new LabelValueBean(activityBase.getI18NString(RESULT_MSG),
                resultText));
        activityRecord.setActionKey(new LabelValueBean(activityBase.getI18NString(ACTION_KEY), activityBase
                .getI18NString(rs.getString(ACTION_KEY))));

        // get proper message
        final String msgLabel = activityBase.getI18NString("ACTION_MSG");
        String message = activityBase.getI18NString(rs.getString(ACTION_KEY) + ".message", arg);
        // Same null-text removal as the other two paths, with nothing appended.
        message = message.replace(STRING_NULL, STRING_EMPTY);

        final LabelValueBean activity = new LabelValueBean(msgLabel, message);
        activityRecord.setActivity(activity);
        activityRecord.setMessage(activity);
    }

    /*
     * Builds the notes text appended to the activity message from the ENABLE_FLAG entry of the extra arguments
     */
    private String prepareNotes(String moreArgs, ActivityBase activityBase) {
        // Returns the empty string for null or empty input. For the input "ENABLE_FLAG=false,
        // X=1", the quotes are stripped and the split gives ENABLE_FLAG=false and X=1. The first
        // entry matches, parseBoolean gives false, and the ENABLE_AM_PRINCIPAL.note text is
        // appended after a space; a true value would append the DISABLE_AM_PRINCIPAL.note text
        // instead.
        String notes = "";
        if (moreArgs != null && !moreArgs.equals(STRING_EMPTY)) {
            // Remove leading quote
            moreArgs = moreArgs.replaceFirst("^\"", "");
            // Remove trailing quote
            moreArgs = moreArgs.replaceFirst("\"$", "");
            // Split string by ',' and space if any
            String[] args = moreArgs.split(",\\s*");
            // Each entry that starts with ENABLE_FLAG= after trimming adds one note led by a
            // space, so repeated flags add repeated notes; all other entries are ignored.
            for (String arg : args) {
                if (arg.trim().startsWith(ENABLE_FLAG + "=")) {
                    // Only the text after the first equals sign, up to any second one, is read;
                    // parseBoolean treats anything other than true, ignoring case, as false.
                    if (!(Boolean.parseBoolean(arg.split("=")[1]))) {
                        notes = notes + " " + activityBase.getI18NString(ENABLE_AM_PRINCIPAL + ".note");
                    } else {
                        notes = notes + " " + activityBase.getI18NString(DISABLE_AM_PRINCIPAL + ".note");
                    }
                }
            }
            return notes;
        }
        return notes;
    }

    /**
     * Finds the record with the given ID in the base table for the log type and, only when none is
     * found there, in the _CLU table, then returns every matching row as an array. A null or empty
     * ID is rejected before any connection is opened, and no match in either table raises
     * DataNotFoundException.
     */
    public ActivityRecordDTO[] lookupActivityByID(int logType, String aid, Locale loc)
            throws UnexpectedDataStoreException, DataNotFoundException, InvalidArgumentException {

        if (aid == null || aid.length() == 0) {
            throw new InvalidArgumentException("Invalid activity ID: ", "", new Object[] { aid });
        }

        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement ps = null;
        List<ActivityRecordDTO> activityRecords = new ArrayList<ActivityRecordDTO>();
        try {
            // The SQL is built before the connection is taken, so an unknown log type fails right
            // here with InvalidArgumentException and no connection is opened.
            String sqlStatement = getLookupActivitySqlByTable(logType, false);
            conn = getConnection();
            ps = conn.prepareStatement(sqlStatement);
            // The ID is bound as a parameter rather than written into the SQL text.
            ps.setString(1, aid);
            rs = ps.executeQuery();
            while (rs != null && rs.next()) {
                ActivityRecordDTO activityRecord = convertResultSetToDTO(logType, rs, loc);
                activityRecords.add(activityRecord);
            }
            // Any row from the base table ends the search; the cluster table is read only when
            // nothing was found.
            if (activityRecords.size() == 0) {
                // Releasing and then nulling keeps the finally block from releasing this pair
                // again.
                releaseResultSet(rs);
                rs = null;
                releaseStatement(ps);
                ps = null;
                // An unknown log type makes getLookupActivitySqlByTable throw
                // InvalidArgumentException inside the try block. Its handler below then logs it
                // and rethrows it.
                ps = conn.prepareStatement(getLookupActivitySqlByTable(logType, true));
                ps.setString(1, aid);
                rs = ps.executeQuery();
                while (rs != null && rs.next()) {
                    ActivityRecordDTO activityRecord = convertResultSetToDTO(logType, rs, loc);
                    activityRecords.add(activityRecord);
                }
                // An empty result from both tables is logged here and once more by the
                // DataNotFoundException handler below.
                if (activityRecords.size() == 0) {
                    logger.log(Level.ERROR, "Cannot find activity record for GUID " + aid);
                    throw new DataNotFoundException("Cannot find activity record:", "",
                            new Object[] { aid });
                }
            }
            return activityRecords.toArray(new ActivityRecordDTO[activityRecords.size()]);

        } catch (SQLException ex) {
            logger.log(Level.ERROR, "SQL error", ex);
            // As in getActivityRecords, SQL failures leave this method wrapped in
            // UnexpectedDataStoreException.
            errorHelper.analyzeSQLException(ex);
            // TODO: throw proper exception based on error code
            throw new UnexpectedDataStoreException(ex);
        } catch (DataNotFoundException ex) {
            logger.log(Level.ERROR, "Cannot find activity record", ex);
            // The two declared checked exceptions, and runtime exceptions below, are logged and
            // rethrown unchanged.
            throw ex;
        } catch (InvalidArgumentException ex) {
            logger.log(Level.ERROR, "Invalid argument", ex);
            throw ex;
        } catch (RuntimeException ex) {
            logger.log(Level.ERROR, "Error", ex);
            throw ex;
        } catch (Exception ex) {
            // Get unexpected error here since exception is caught already since the last hop.
            logger.log(Level.ERROR, "Error", ex);
            // Any other checked exception is logged, and null is returned instead of an array.
            return null;
        } finally {
            releaseResultSet(rs);
            releaseStatement(ps);
            releaseConnection(conn);
        }
    }

    /**
     * Maps the log type to its table, with _CLU appended when includeCluster is true, and selects
     * rows by ID as the single bind parameter; e.g. LOG_TYPE_SYSTEM with includeCluster false
     * gives SELECT * FROM IMS_LOG_SYSTEM WHERE ID = ?. Unlike the search query builder, an unknown
     * type throws InvalidArgumentException instead of returning null.
     */
    private String getLookupActivitySqlByTable(int logType, boolean includeCluster) throws InvalidArgumentException {
        String sql = null;
        String clu = "";
        if (includeCluster) {
            clu = "_CLU";
        }
        switch (logType) {
        case ActivityMonitorCommandConstants.LOG_TYPE_ADM: // admin log
            sql = "SELECT * FROM IMS_LOG_AUDIT_ADM" + clu + " WHERE ID = ?";
            break;
        case ActivityMonitorCommandConstants.LOG_TYPE_RT: // runtime log
            sql = "SELECT * FROM IMS_LOG_AUDIT_RT" + clu + " WHERE ID = ?";
            break;
        case ActivityMonitorCommandConstants.LOG_TYPE_SYSTEM: // system log
            sql = "SELECT * FROM IMS_LOG_SYSTEM" + clu + " WHERE ID = ?";
            break;
        default:
            logger.log(Level.ERROR, "Invalid log type: " + logType);
            throw new InvalidArgumentException("Invalid log type.", "");
        }
        return sql;
    }
}
