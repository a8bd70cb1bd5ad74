package com.rsa.authmgr.internal.admin.license;

public interface AMLicenseCheck {
	/*
	 * The following entry point is used to postpone the license check.
	 */
	public void postponeLicenseCheck();
	
	/*
	 * Sentinel value that serves as a limit below which the AM license
	 * check should be postponed.
	 */
	public static final int postponeSentinel = -2;
	
	public static final String scheduledJobName = "ScheduledLicenseCheckJob";
	
	public static final String licenseCheckName = "AMLicenseCheck";	
}
