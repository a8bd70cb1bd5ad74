/*
 * Checks how many SMS authenticators are configured against the number of users the license
 * allows, and returns an OK, error or warning result; it also builds a metrics map for the same
 * two numbers. evaluateStrategy and generateMetrics both get the licensed total from
 * computeLicensedUsers, which adds per-strategy counts to the additional users of any active BCO.
 * They then read the configured count through fetchAuthenticatorCount, which runs a configuration
 * lookup as the system subject. All keys, messages and logger names are static strings built once
 * in the static initializer through toXorChars and decodeString.
 */
package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.authmgr.internal.admin.license.BCOActivationAdministration;
import com.rsa.authmgr.internal.admin.license.dal.BCOInfo;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.license.InvalidLicenseException;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseStrategy;
import com.rsa.ims.license.LicenseStrategyException;
import com.rsa.ims.license.Strategy;
import com.rsa.ims.license.strategies.UsageCache;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to check if the number of SMS authenticators exceeds 95%
 * of the licensed capacity. A warning log is generated in such a case. If the
 * number of SMS authenticators exceeds the licensed capacity, then an error
 * log is generated.
 */

public final class AMSMSAuthenticatorCounterStrategy implements LicenseStrategy {

    /**
     * Identity strings returned by the getters; generateMetrics also puts them in the metrics map.
     */
    private static final String name;
    private static final String id;
    private static final String version;
    private static final String statusKey;
    private static final String countMetricKey;
    /**
     * Key looked up in the map returned by the SMS configuration fetch; its value is cast to
     * Integer.
     */
    private static final String authenticatorCountKey;
    private static final String cachedUsageKey;
    /**
     * Decoded messages and map keys, read by position throughout the class, so reordering entries
     * changes which text each index yields.
     */
    private static String[] stringTable;

    /**
     * Auditing log to record license check failure.
     */
    protected static AuditLog auditLog;

    /**
     * Trace logger; each call site checks isEnabled for its level before logging.
     */
    private static TraceLog traceLog;

    static {
        // Each constant is produced by toXorChars followed by decodeString, so the result depends
        // only on the literal's characters and their order.
        authenticatorCountKey = decodeString(toXorChars(""));
        statusKey = decodeString(toXorChars(""));
        countMetricKey = decodeString(toXorChars(""));
        version = decodeString(toXorChars(""));
        name= decodeString(toXorChars(""));
        cachedUsageKey = decodeString(toXorChars(""));
        id = decodeString(toXorChars(""));
        // Fourteen entries, indices 0 through 13, all read elsewhere in this class.
        stringTable = new String[] { decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        };      

        // Logger names are decoded the same way as the other constants before the factories are
        // called.
        auditLog = AuditLogFactory
                .getLog(decodeString(toXorChars("")));

        traceLog = TraceLog
                .getTraceLogger(decodeString(toXorChars("")));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.ims.license.LicenseStrategy#getName()
     */
    public String getName() {
        return name;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.ims.license.LicenseStrategy#getId()
     */
    public String getId() {
        return id;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.ims.license.LicenseStrategy#getVersion()
     */
    public String getVersion() {
        return version;
    }

    /**
     * Retrieves the number of SMS authenticators from the configuration
     * fetched under the system subject.
     *
     * @throws LicenseStrategyException
     */
    @SuppressWarnings("unchecked")
    protected long fetchAuthenticatorCount(GUID licenseId, String customerName,
            String instanceName) throws LicenseStrategyException {
        // Raw map from the configuration action; values are read by key and cast, so the key's
        // presence is checked before the cast below.
        Map configurationFacts;
        try {
            // The lookup runs under the system subject via SecurityContext.doAs, so it does not
            // depend on the calling user's privileges; the action receives this strategy instance.
            configurationFacts = (Map) SecurityContext.doAs(SecurityContext
                    .getSystemSubject(), new SMSConfigurationFetchAction(this));
            // A missing count key is recorded in the audit log as a failed system event and traced
            // before the method fails.
            if (!configurationFacts.containsKey(authenticatorCountKey)) {
                auditLog.logSystemEvent(
                        AMSystemActionKey.LOCATE_SMS_AUTHENTICATOR_COUNT,
                        Result.FAIL, AMReasonKey.INVALID_LICENSE, new String[0]);

                if (traceLog.isEnabled(Level.INFO)) {
                    traceLog
                    .log(Level.INFO,
                                    stringTable[13]);
                }
                // This exception is caught by the surrounding catch and rethrown as a new
                // LicenseStrategyException carrying only the message, so callers see one exception
                // type for every failure here.
                throw new LicenseStrategyException(
                        stringTable[13]);
            }
        } catch (Exception exception) {
            throw new LicenseStrategyException(exception.getMessage());
        }
        // The stored value must be an Integer; it widens to long for comparison with the licensed
        // total.
        return ((Integer) configurationFacts.get(authenticatorCountKey))
                .intValue();
    }

    @SuppressWarnings("unchecked")
    public LicenseCheckResult evaluateStrategy(GUID licenseId,
            String customerName, String instanceName, List licenseStrategies)
            throws LicenseStrategyException {
        try {
            // The licensed total is computed first, so a failure reading strategy data or BCO
            // state aborts the check before the configuration fetch.
            long licensedUsers = computeLicensedUsers(licenseStrategies);

            long authenticatorCount = fetchAuthenticatorCount(licenseId,
                    customerName, instanceName);

            // If the number of SMS authenticators exceeds the licensed count,
            // log an error.
            if (authenticatorCount > licensedUsers) {
            	// Code 1 is returned only when the count is strictly above the licensed total; a
            	// count equal to the total falls through to the 95% check.
            	if(traceLog.isEnabled(Level.ERROR)){
                    traceLog.log(Level.ERROR, stringTable[10]);
                }

                return (new LicenseCheckResult(
                        1, getClass().getName(),
                        stringTable[9]));
            }

            // If the method has still not returned a value, check if the
            // count exceeds 95% of the licensed count.
            else if (authenticatorCount > ((licensedUsers * 95) / 100)) {
            	// The threshold uses integer division: for 1000 licensed users it is 950, so 951
            	// to 1000 authenticators yield code 2; for 10 users it is 9, so exactly 10
            	// authenticators warn.
            	if(traceLog.isEnabled(Level.WARN)){
                    traceLog.log(Level.WARN, stringTable[12]);
                }

                // Code 2 carries the class name and a warning message; the code 0 result below
                // carries neither.
                return (new LicenseCheckResult(2,
                        getClass().getName(), stringTable[11]));
            }

            // Seat count is under license limit. Send okay.
            return (new LicenseCheckResult(0));
        } catch (Exception exception) {
        	// Any exception in the check, including a LicenseStrategyException already thrown by a
        	// helper, is traced and rewrapped with only its message.
        	if(traceLog.isEnabled(Level.ERROR)){
                traceLog.log(Level.ERROR, stringTable[8]);
            }
            throw new LicenseStrategyException(exception.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.ims.license.LicenseStrategy#generateMetrics(com.rsa.common.GUID,
     *      java.lang.String, java.lang.String, java.util.List)
     */
    @SuppressWarnings("unchecked")
    public Map generateMetrics(GUID licenseId, String customerName,
            String instanceName, List licenseStrategies)
            throws LicenseStrategyException {
        try {
            // String-keyed map of strategy identity, label entries, and the licensed and actual
            // counts as decimal strings.
            Map metricMap = new HashMap();
            // When usage is not cached, a BCO activation action runs first as the system subject,
            // before any count is gathered; when usage is cached it is skipped.
            boolean cachedUsage = (UsageCache.isCachedUsage());
            if (!cachedUsage) {
                SecurityContext.doAs(SecurityContext.getSystemSubject(),
                        new BCOActivationSMSAction(this));
            }
            metricMap.put(stringTable[5], name);
            metricMap.put(stringTable[7], id);
            // These two entries map label keys to the keys whose values are filled with the counts
            // at the last two puts.
            metricMap.put(stringTable[4], stringTable[3]);
            metricMap.put(stringTable[2], stringTable[6]);

            // The counts come from the same helpers that evaluateStrategy uses, so the metrics and
            // the check agree for the same inputs.
            Long licensedPA = new Long(computeLicensedUsers(licenseStrategies));
            Long paCount = new Long(fetchAuthenticatorCount(licenseId,
                    customerName, instanceName));
            metricMap.put(stringTable[3], licensedPA.toString());
            metricMap.put(stringTable[6], paCount.toString());
            return metricMap;
        } catch (Exception e) {
            // Any failure, including one from the system-subject action, becomes a
            // LicenseStrategyException carrying the original message.
            throw new LicenseStrategyException(e.getMessage());
        }
    }

    /*
     * Compute the total number of licensed user from the number of SMS
     * Authenticator and BCO subscription.
     */

    @SuppressWarnings("unchecked")
    private long computeLicensedUsers(List licenseStrategies)
            throws ParseException, InsufficientPrivilegeException,
            InvalidArgumentException, DataNotFoundException, InvalidLicenseException {
        // The sum starts at zero, so an empty strategy list with no active BCO yields 0 licensed
        // users, and any positive authenticator count then takes the error branch.
        long licensedUsers = 0;

        for (Strategy licenseStrategy : (List<Strategy>) licenseStrategies) {
            // Each strategy must supply its count as a decimal string under the same key; a
            // missing or non-numeric value throws and aborts the whole computation. Strategies
            // holding "500" and "250" give 750.
            licensedUsers += Long.parseLong((String) licenseStrategy
                    .getData().get(stringTable[0]));
        }

        // The administration bean is looked up by name through ComponentUtils on every call.
        BCOActivationAdministration bean = (BCOActivationAdministration) ComponentUtils.getBean(stringTable[1]);
        boolean isActivated = bean.isBCOActivated();

        if (isActivated) {

            // Only active BCO entries add their additional users: 750 base plus active entries of
            // 100 and 50 and an inactive entry of 200 gives 900.
            BCOInfo[] bco = bean.getLicensedBCO().toArray(new BCOInfo[0]);
            for (int i = 0; i < bco.length; i++) {
                if (bco[i].isActive()) {
                    licensedUsers += bco[i].getNumAdditionalUsers();
                }
            }
        }

        return licensedUsers;
    }

    /**
     * Copies the literal into a char array; a one-character literal gets an extra XOR with 0x5B,
     * the key decodeString uses at positions 4, 9 and so on.
     */
    private static char[] toXorChars(String encodedString) {
		char[] chars = encodedString.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x005B;
		}
		return chars;
	}

	/**
	 * XORs each character in place with one of five keys chosen by index mod 5, so the key
	 * sequence repeats every five characters.
	 */
	private static String decodeString(char[] chars) {
		int ch = 0;
		int key = 0;
		int index = 0;

		for (ch = chars.length; index < ch; ++index) {

			switch (index % 5) {
			case 0:
				key = 0x005D;
				break;
			case 1:
				key = 0x004D;
				break;
			case 2:
				key = 0x000B;
				break;
			case 3:
				key = 0x0059;
				break;
			default:
				key = 0x005B;
			}
			chars[index] ^= key;
		}
		// The result is interned, so equal decoded strings share one instance; the input array has
		// been changed in place.
		return new String(chars).intern();
	}
}
