package com.rsa.authmgr.internal.admin.license;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.ims.license.LicenseCheckResult;

/**
 *  This interface provides the entry points for
 * 	validating the users that have been defined
 * 	in the application and verify against the 
 * 	licensed information.
 */
public interface LicenseUserLimitChecker {

	/**
	 * This method checks the users against licensing information.
	 */
	public  void recheckUserLimit() 
	throws InsufficientPrivilegeException, InvalidConfigurationException, DataNotFoundException, Exception;
	
	/**
	 * This method enforces the static and 
	 * runtime limits and throws an exception
	 * if the limit is exceeded.
	 */
	public void enforceLimit(final boolean checkUserLimit, final boolean onPeriodicCheck)
	throws InsufficientPrivilegeException, InvalidConfigurationException, DataNotFoundException, Exception;
	
	/**
	 * This method returns the licensed result
	 * information related to the available features. 
	 */
	public LicenseCheckResult checkLicense();
	
	public static final String enforcerName = "LicenseUserLimitEnforcer";	
}
