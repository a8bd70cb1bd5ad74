/*
 * Decides whether a deployment stays within its licensed user count, and reports both counts as
 * metrics. The licensed total adds the user figure in each license's data to the extra users of
 * every active activation record. The registered total is read from the deployment configuration
 * map, which UserCountConfigurationFetchAction fetches under the system subject. evaluateStrategy
 * compares the two totals and returns result code 0, 1 or 2. generateMetrics may first run
 * BCOActivationUserCountAction to enforce the limit, then stores both counts. Each constant text,
 * including the two logger names, is set once in the static initializer by passing a literal
 * through decodeChars and then decodeString.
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
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class AMUserCountStrategy implements LicenseStrategy {

	/**
	 * Shared audit log for system events; it is written only when the configuration map lacks the
	 * registered user count.
	 */
	protected static AuditLog auditLog;
	/**
	 * Trace output for the limit, warning and failure messages; each write is guarded by an
	 * isEnabled check for its level.
	 */
	private static TraceLog traceLog;

	/**
	 * Identity strings returned by getName, getId and getVersion; the name and id are also copied
	 * into the metrics map.
	 */
	private static final String strategyName;
	private static final String strategyId;
	private static final String strategyVersion;
	private static final String evaluationWarningMessage;
	private static final String evaluationUserLimitErrorMessage;
	private static final String userCountKey;
	private static final String evaluationUserLimitWarningMessage;

	/**
	 * Keys into license data, configuration and the metrics map, plus the bean name used to fetch
	 * the activation administration component.
	 */
	private static final String evaluationDefaultLicensedUsersKey;
	private static final String configurationBeanName;
	private static final String licensedUsersMetricNameKey;
	private static final String metricsKey;
	private static final String deploymentKey;
	private static final String licensedUsersKey;
	private static final String registeredUsersMetricNameKey;
	private static final String licensedUsersMetricKey;
	private static final String evaluationErrorMessage;
	private static final String userLimitErrorMessage;
	private static final String userLimitExceededWarning;
	private static final String userLimitWarningMessage;
	private static final String userLimitApproachingWarning;
	private static final String registeredUsersMissingWarning;
	static {
		// None of these assignments reads another constant, so their order does not matter; each
		// literal passes through decodeChars first, then decodeString.
		strategyId = decodeString(decodeChars(""));
		strategyName = decodeString(decodeChars(""));
		strategyVersion = decodeString(decodeChars(""));
		evaluationUserLimitErrorMessage = decodeString(decodeChars(""));
		evaluationWarningMessage = decodeString(decodeChars(""));
		userCountKey = decodeString(decodeChars(""));
		evaluationUserLimitWarningMessage = decodeString(decodeChars(""));

		evaluationDefaultLicensedUsersKey = decodeString(decodeChars(""));
		configurationBeanName = decodeString(decodeChars(""));
		licensedUsersMetricNameKey = decodeString(decodeChars(""));
		metricsKey = decodeString(decodeChars(""));
		deploymentKey = decodeString(decodeChars(""));
		licensedUsersKey = decodeString(decodeChars(""));
		registeredUsersMetricNameKey = decodeString(decodeChars(""));
		licensedUsersMetricKey = decodeString(decodeChars(""));
		evaluationErrorMessage = decodeString(decodeChars(""));
		userLimitErrorMessage = decodeString(decodeChars(""));
		userLimitExceededWarning = decodeString(decodeChars(""));
		userLimitWarningMessage = decodeString(decodeChars(""));
		userLimitApproachingWarning = decodeString(decodeChars(""));
		registeredUsersMissingWarning = decodeString(decodeChars(""));

		auditLog = AuditLogFactory.getLog(decodeString(decodeChars("")));
		traceLog = TraceLog.getTraceLogger(decodeString(decodeChars("")));
	}

	/**
	 * returns name of UserCountStrategy
	 *
	 * @return name
	 */
	public String getName() {
		return this.strategyName;
	}

	/**
	 * returns id of UserCountStrategy
	 *
	 * @return id
	 */
	public String getId() {
		return this.strategyId;
	}

	/**
	 * returns version of UserCountStrategy
	 *
	 * @return version
	 */
	public String getVersion() {
		return this.strategyVersion;
	}

	/**
	 * Returns the registered user count stored in the deployment configuration; the three
	 * parameters are not read. The fetch runs through SecurityContext.doAs with the system subject
	 * rather than the caller's. Any exception inside the try, including the one thrown for a
	 * missing key, is rethrown as a new LicenseStrategyException that carries only the message.
	 */
	protected long getRegisteredUserCount(GUID deploymentId, String productId, String featureId) throws LicenseStrategyException {
		long registeredUsers = 0;
		Map configurationData = null;
		try {
			UserCountConfigurationFetchAction configurationFetchAction = new UserCountConfigurationFetchAction(this);
			configurationData = (Map)
					SecurityContext.doAs(SecurityContext.getSystemSubject(), configurationFetchAction);
			String errorMessage = this.registeredUsersMissingWarning;
			// Only a missing count key takes the failing path: one audit event, an INFO trace when
			// enabled, then an exception.
			if (configurationData.containsKey(this.userCountKey)){
			} else {
				auditLog.logSystemEvent(AMSystemActionKey.GET_REG_USERS, Result.FAIL, AMReasonKey.INVALID_LICENSE, new String[0]);
				if (traceLog.isEnabled(com.rsa.ims.logging.Level.INFO)) {
					traceLog.log(com.rsa.ims.logging.Level.INFO, this.registeredUsersMissingWarning);
				}
				throw new LicenseStrategyException(this.registeredUsersMissingWarning);
			}
		} catch (Exception e) {
			throw new LicenseStrategyException(e.getMessage());
		}
		// The stored value must be an Integer. This cast sits outside the try, so a value of
		// another type, or a null value, escapes as a runtime exception rather than a
		// LicenseStrategyException.
		registeredUsers = ((Integer)configurationData.get(this.userCountKey)).intValue();
		return registeredUsers;
	}

	/**
	 * evaluates the list of licenses
	 *
	 * @param deploymentId
	 *            deployment id
	 * @param productId
	 *            product id
	 * @param featureId
	 *            feature id
	 * @param licenseList
	 *            list of LicenseStrategies
	 * @return LicenseCheckResult
	 */
	public LicenseCheckResult evaluateStrategy(GUID deploymentId, String productId, String featureId, List licenseList) throws LicenseStrategyException {
		try {
			// Licensed users are counted before registered users, so a bad license entry fails
			// before the configuration is read.
			long licensedUserCount = getLicensedUserCount(licenseList);

			long registeredUserCount = getRegisteredUserCount(deploymentId, productId, featureId);
			// Exceeding the limit takes precedence over the warning: with 1000 licensed users,
			// 1001 registered returns code 1 here and never reaches the 95% check.
			if (registeredUserCount > licensedUserCount){
				if (traceLog.isEnabled(com.rsa.ims.logging.Level.ERROR)){
					traceLog.log(com.rsa.ims.logging.Level.ERROR, this.userLimitExceededWarning);
				}
				return new LicenseCheckResult(1, getClass().getName(), this.userLimitErrorMessage);
			}

			// warn once more than 95% of the licensed users are registered
			if (registeredUserCount > ((licensedUserCount * 95L) / 100L)) {
				if (traceLog.isEnabled(com.rsa.ims.logging.Level.WARN)){
					traceLog.log(com.rsa.ims.logging.Level.WARN, this.userLimitApproachingWarning);
				}
				return new LicenseCheckResult(2, getClass().getName(), this.userLimitWarningMessage);
			}

			return new LicenseCheckResult(0);
		} catch(Exception e){
			if (traceLog.isEnabled(com.rsa.ims.logging.Level.ERROR)){
				traceLog.log(com.rsa.ims.logging.Level.ERROR, this.evaluationErrorMessage);
			}
			throw new LicenseStrategyException(e.getMessage());
		}
	}

	/**
	 * Generates the metrics for the product license
	 *
	 * @param deploymentId
	 *            - not used
	 * @param productId
	 *            - not used
	 * @param featureId
	 *            - not used
	 * @param licenseList
	 *            list of the licenses
	 * @return metrics
	 */
	public Map generateMetrics(GUID deploymentId, String productId, String featureId, List licenseList) throws LicenseStrategyException {
		try {
			Map metrics = new HashMap();
			// Limit enforcement runs before counting only when UsageCache reports no cached usage.
			if (!UsageCache.isCachedUsage()) {
				BCOActivationUserCountAction bcoActivationAction = new BCOActivationUserCountAction(this);
				SecurityContext.doAs(SecurityContext.getSystemSubject(), bcoActivationAction);
			}

			// The first two entries store the strategy name and id under fixed keys. The next two
			// map each metric-name key to the key under which the matching count is stored below.
			metrics.put(this.metricsKey, this.strategyName);
			metrics.put(this.licensedUsersKey, this.strategyId);
			metrics.put(this.licensedUsersMetricNameKey, this.licensedUsersMetricKey);
			metrics.put(this.registeredUsersMetricNameKey, this.deploymentKey);
			// Both counts are stored as decimal strings: licensed users under
			// licensedUsersMetricKey and registered users under deploymentKey.
			Long licensedUsers = new Long(getLicensedUserCount(licenseList));

			Long registeredUsers = new Long(getRegisteredUserCount(deploymentId, productId, featureId));

			metrics.put(this.licensedUsersMetricKey, licensedUsers.toString());
			metrics.put(this.deploymentKey, registeredUsers.toString());

			return metrics;
		} catch (Exception e) {
			throw new LicenseStrategyException(e.getMessage());
		}
	}

	/**
	 * Each element of licenseList must be a Strategy whose data holds a numeric string under the
	 * default licensed users key; a missing or non-numeric value throws NumberFormatException. For
	 * example, entries "500" and "250", plus one active activation record of 100 users and one
	 * inactive record of 50, give 850. An empty list counts 0 before activation records are added.
	 */
	private long getLicensedUserCount(List licenseList) throws ParseException, InsufficientPrivilegeException, InvalidArgumentException, DataNotFoundException, InvalidLicenseException {
		long licensedUsers = 0L;
		Iterator strategyIterator = licenseList.iterator();
		while (strategyIterator.hasNext()) {
			Strategy aMStrategy = (Strategy)strategyIterator.next();
			String usersCountString = (String)aMStrategy.getData().get(this.evaluationDefaultLicensedUsersKey);
			long userCount = Long.parseLong(usersCountString);
			licensedUsers += userCount;
		}

		// active BCO licenses add their additional users
		BCOActivationAdministration bcoAdmin = (BCOActivationAdministration) ComponentUtils.getBean(this.configurationBeanName);
		// Activation records are read only when the administration bean reports activation, and
		// inactive records add nothing.
		if (bcoAdmin.isBCOActivated()) {
			Collection licensedBCOData = bcoAdmin.getLicensedBCO();
			for (Iterator iter = licensedBCOData.iterator(); iter.hasNext();) {
				BCOInfo aBCOL = (BCOInfo) iter.next();
				if (aBCOL.isActive()) {
					licensedUsers += aBCOL.getNumAdditionalUsers();
				}
			}
		}

		return licensedUsers;
	}

	/**
	 * Turns a literal into its char array. A single-character literal is first XORed with '|'
	 * (0x7c), which combines with decodeString's position-0 key 0x7d into a net XOR of 0x01.
	 */
	private static char[] decodeChars(String arg) {
		char[] chars = arg.toCharArray();
		if (chars.length == 1)
			chars[0] ^= '|';
		return chars;
	}

	// XORs each character with a key chosen by its position
	private static String decodeString(char[] chars) {
		// The key cycles every five positions, so position 6 uses 6 % 5 = 1, which is key 0x75.
		// The array is changed in place, and interning makes equal results share one String
		// instance.
		for (int i = 0, j = chars.length; i < j; i++)
		{
			char c = chars[i];
			int switchVar = i % 5;
			switch(switchVar) {
				case 0:
					c ^= 0x7d;
					break;
				case 1:
					c ^= 0x75;
					break;
				case 2:
					c ^= 0x64;
					break;
				case 3:
					c ^= 0xf;
					break;
				default:
					c ^= '|';
					break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
}
