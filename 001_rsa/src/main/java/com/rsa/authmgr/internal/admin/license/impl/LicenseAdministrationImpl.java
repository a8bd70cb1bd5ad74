/*
 * Checks a configured feature license through the license service and keeps the deployment
 * configuration's user and feature counts in step with counts read from the database. Setters
 * inject the collaborators before use, and checkLicense returns null until both the license
 * service and the feature id are set. enforceLimit runs count queries held in static strings and
 * compares each result with the current deployment configuration. It then writes back only the
 * counts that changed. recheckUserLimit deactivates an active BCO activation once its expiration
 * time has passed, and the static initializer builds every key, query and message text when the
 * class loads.
 */
package com.rsa.authmgr.internal.admin.license.impl;

import com.rsa.authmgr.internal.admin.license.BCOActivationAdministration;
import com.rsa.authmgr.internal.admin.license.LicenseUserLimitChecker;
import com.rsa.authmgr.internal.admin.license.dal.BCOInfo;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.connectionpool.manager.ConnectionManager;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.license.InvalidLicenseException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LicenseAdministrationImpl implements LicenseUserLimitChecker
{
    /**
     * Null until setLicenseService runs; checkLicense treats null as the reason to return null
     * instead of checking.
     */
    private LicenseService licenseService;
    /**
     * Feature identifier passed to the license service, appended to the INFO trace message, and
     * placed in the audit record when the check fails.
     */
    private String featureId;
    private ConnectionManager connectionManager;
    private RegistrationService registrationService;
    private ConfigurationService configurationService;
    private BCOActivationAdministration bcoActivationAdmin;
    /**
     * Shared by all instances and assigned once in the static initializer, before any instance
     * method can run.
     */
    private static TraceLog traceLog;
    protected static AuditLog auditLog;
    /**
     * Key under which the deployment configuration stores the user count; enforceLimit reads the
     * stored value under it and writes a changed count back under the same key.
     */
    private static final String userCountKey;
    /**
     * Feature-count counterpart of userCountKey, used only when enforceLimit is called with
     * featureIndicator true.
     */
    private static final String featureCountKey;
    private static final String sessionCountKey;
    private static final String activeCountKey;
    private static final String versionKey;
    private static final String expiryKey;
    /**
     * SQL text whose first column in the first row is taken as the current user count.
     */
    private static final String userCountQuery;
    /**
     * Texts used by position: 0 prefixes the INFO trace, 1 is the second argument to checkLicense
     * and the first audit argument, 2 is the message for a wrapped SQLException, and 3 is the
     * feature count query.
     */
    private static String[] strings;
    
    /**
     * Every other collaborator starts as null, and enforceLimit and recheckUserLimit dereference
     * them without checks, so all setters must run before those methods are called.
     */
    public LicenseAdministrationImpl()
    {
        this.licenseService = null;
    }
    
    /**
     * Returns the service's result, or null in two cases: the service or feature id is missing, or
     * the check throws. A throw is not propagated; it is recorded as a FEATURE_LICENSE_CHECK audit
     * event with result FAIL, the exception and the deployment id.
     */
    public LicenseCheckResult checkLicense() {
        if (this.licenseService == null || this.featureId == null) {
            return null;
        }
        // Read before the try block so the catch block can put the same deployment id into the
        // audit record.
        final GUID deploymentId = HomeInstanceID.get();
        LicenseCheckResult result = null;
        try {
            // The level is checked first so the concatenated message is built only when INFO
            // tracing is enabled.
            if (LicenseAdministrationImpl.traceLog.isEnabled(Level.INFO)) {
                LicenseAdministrationImpl.traceLog.log(Level.INFO, LicenseAdministrationImpl.strings[0] + this.featureId);
            }
            result = this.licenseService.checkLicense(deploymentId, LicenseAdministrationImpl.strings[1], null, this.featureId);
        }
        catch (Exception e) {
            // The null in the audit arguments lines up with the null passed as the third argument
            // to checkLicense.
            LicenseAdministrationImpl.auditLog.logSystemEvent(SystemActionKey.FEATURE_LICENSE_CHECK, Result.FAIL, ReasonKey.LICENSE_UNABLE_TO_LOAD_STRATEGY, e, new String[] { LicenseAdministrationImpl.strings[1], null, deploymentId.getId(), this.featureId });
        }
        return result;
    }
    
    /**
     * The two flags choose which counts to refresh. Each chosen count is compared with the value
     * stored under its key, and only a differing count goes into configMap. Example: stored user
     * count 40 and query result 42 puts the user key with 42 into the map, and the map is saved.
     * With both flags false, or no count changed, nothing is written.
     */
    @Override
    public void enforceLimit(final boolean userIndicator, final boolean featureIndicator) throws InsufficientPrivilegeException, InvalidConfigurationException, DataNotFoundException, Exception 
    {
        // Closed in the outer finally block, so the connection is released on success, on
        // SQLException and on any other exception.
        final Connection connection = this.connectionManager.getIMSSQLConnection().getConnection();
        boolean userChanged = false;
        boolean featureChanged = false;
        // Collects only changed entries, so setConfiguration receives just the counts that differ
        // from the snapshot.
        final Map configMap = new HashMap();
        // A single configuration snapshot is read before either query runs, and both comparisons
        // use it.
        final Map currentConfig = this.configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId());
        try {
            if (userIndicator) {
                connection.setAutoCommit(false);
                final PreparedStatement st = connection.prepareStatement(LicenseAdministrationImpl.userCountQuery);
                try {
                    Integer countUser;
                    final ResultSet rs = st.executeQuery();
                    try {
                        // The count is taken from the first column of the row the cursor moves
                        // onto here.
                        rs.next();
                        countUser = new Integer(rs.getInt(1));
                    }
                    finally {
                        // Closing in finally releases the result set even when reading the count
                        // throws.
                        rs.close();
                    }
                    final Integer currentCountUser = (Integer)currentConfig.get(LicenseAdministrationImpl.userCountKey);
                    // The values are compared as ints, so it does not matter whether the two
                    // Integer objects are the same instance.
                    if (countUser.intValue() != currentCountUser.intValue()) {
                        userChanged = true;
                        configMap.put(LicenseAdministrationImpl.userCountKey, countUser);
                    }
                }
                finally {
                    // Closing in finally releases the statement whether the comparison succeeds or
                    // throws.
                    st.close();
                }
            }
            if (featureIndicator) {
                connection.setAutoCommit(false);
                // Position 3 holds the feature count query, the counterpart of userCountQuery.
                final PreparedStatement st = connection.prepareStatement(LicenseAdministrationImpl.strings[3]);
                try {
                    Integer countFeature;
                    final ResultSet rs = st.executeQuery();
                    try {
                        rs.next();
                        countFeature = new Integer(rs.getInt(1));
                    }
                    finally {
                        rs.close();
                    }
                    final Integer currentCountFeature = (Integer)currentConfig.get(LicenseAdministrationImpl.featureCountKey);
                    if (countFeature.intValue() != currentCountFeature.intValue()) {
                        featureChanged = true;
                        configMap.put(LicenseAdministrationImpl.featureCountKey, countFeature);
                    }
                }
                finally {
                    st.close();
                }
            }
            // A single setConfiguration call saves both changes together when both counts differ.
            if (userChanged || featureChanged) {
                this.configurationService.setConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), configMap);
            }
        }
        catch (SQLException e) {
            // Any SQLException is replaced by a plain Exception carrying a fixed message, so
            // callers do not receive the SQL cause.
            throw new Exception(LicenseAdministrationImpl.strings[2]);
        }
        finally {
            connection.close();
        }
    }
    
    /**
     * Deactivation happens only when BCO is activated, an active activation record exists, and the
     * current time is strictly after its expiration. At the exact expiration instant, or with no
     * record, nothing changes.
     */
    @Override
	public void recheckUserLimit() throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, InvalidLicenseException, com.rsa.ims.license.InvalidLicenseException, ConcurrentUpdateException, DuplicateDataException, ParseException {
		if (this.bcoActivationAdmin.isBCOActivated()) {
			BCOInfo bcoInfo = this.bcoActivationAdmin.getActiveBCOActivation();
			if (((bcoInfo != null) && ((new Date()).after(bcoInfo.getActivationExpiration())))) {
				this.bcoActivationAdmin.deactivateBCO();
			}
		}
	}
    
    /**
     * Each setter replaces the previous collaborator and does not check for null.
     */
    public void setRegistrationService(final RegistrationService registrationService) {
        this.registrationService = registrationService;
    }
    
    public void setConfigurationService(final ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }
    
    public void setLicenseService(final LicenseService licenseService) {
        this.licenseService = licenseService;
    }
    
    public void setFeatureId(final String featureId) {
        this.featureId = featureId;
    }
    
    public void setConnectionManager(final ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }
    
    public void setBcoActivationAdmin(final BCOActivationAdministration bcoActivationAdmin) {
        this.bcoActivationAdmin = bcoActivationAdmin;
    }
    
    static {
        // The message array is built first, then the loggers, then the keys and query, each by
        // passing a literal through xorToChars and then xorToString.
        LicenseAdministrationImpl.strings = new String[] { xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")) };
        LicenseAdministrationImpl.traceLog = TraceLog.getTraceLogger(LicenseAdministrationImpl.class);
        LicenseAdministrationImpl.auditLog = AuditLogFactory.getLog(LicenseAdministrationImpl.class);
        versionKey = xorToString(xorToChars(""));
        userCountKey = xorToString(xorToChars(""));
        userCountQuery = xorToString(xorToChars(""));
        featureCountKey = xorToString(xorToChars(""));
        sessionCountKey = xorToString(xorToChars(""));
        expiryKey = xorToString(xorToChars(""));
        activeCountKey = xorToString(xorToChars(""));
    }
    
    /**
     * Converts the literal to a char array and changes it only when it is exactly one character
     * long, by XORing that character with a constant. Longer or empty input is returned unchanged
     * for xorToString to process.
     */
    private static char[] xorToChars(final String string) {
        final char[] chars = string.toCharArray();
        if (chars.length == 1) {
            final int n = 0;
            chars[n] ^= '\u0015';
        }
        return chars;
    }
    
    /**
     * XORs each character in place with a key that repeats every five positions, so a 7-char array
     * uses key slots 0,1,2,3,4,0,1. The result is interned, so equal texts share one String
     * instance.
     */
    private static String xorToString(final char[] cypher) {
        for (int i = 0, n = cypher.length; i < n; ++i) {
            cypher[i] ^= ((i % 5 == 0) ? 'E' : ((i % 5 == 1) ? 'F' : ((i % 5 == 2) ? 't' : ((i % 5 == 3) ? '6' : '\u0015'))));
        }
        return new String(cypher).intern();
    }

}
