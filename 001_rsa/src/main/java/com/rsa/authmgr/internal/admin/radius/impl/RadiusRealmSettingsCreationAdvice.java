/*
 * Spring after-returning advice that runs after an advised method returns the GUID of a newly
 * created realm. It then asks the RadiusPolicyAdministration bean, looked up by name on each call,
 * to create that realm's default RADIUS settings. A failure is traced and rethrown, so the caller
 * gets the exception even though the advised method has already finished.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.internal.admin.radius.RadiusPolicyAdministration;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.lang.reflect.Method;

import org.springframework.aop.AfterReturningAdvice;

public class RadiusRealmSettingsCreationAdvice implements AfterReturningAdvice {

	TraceLog trace = TraceLog.getTraceLogger(RadiusRealmSettingsCreationAdvice.class);

	public void afterReturning(Object returnValue, Method method, Object[] args, Object target)
			throws Throwable {

		// The advised method must return a GUID, or this cast throws ClassCastException.
		GUID realmId = (GUID) returnValue;
		// create default RADIUS realm settings for the newly created realm
		RadiusPolicyAdministration radiusRealmMgr = (RadiusPolicyAdministration) ComponentUtils
				.getBean("RadiusPolicyAdministration");
		try {
			radiusRealmMgr.createDefaultRadiusRealmSettings(realmId);
		} catch (Exception e) {
			trace.log(Level.ERROR, "Failed to create RADIUS realm settings for the newly created realm : "
					+ realmId, e);
			throw e;
		}

		trace.log(Level.VERBOSE,
				"Successfully created RADIUS realm  settings for the newly created realm :" + realmId);

	}
}
