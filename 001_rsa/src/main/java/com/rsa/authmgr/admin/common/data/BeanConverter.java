package com.rsa.authmgr.admin.common.data;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Helper Class: Converts Beans using introspection
 * 
 */
public final class BeanConverter {

	/**
	 * Used only to record a failed copy before the exception is rethrown.
	 */
	private static AuditLog sysLog = AuditLogFactory
			.getLog("authmgr.admin.common.data.BeanConverter");

	private BeanConverter() {
		// static methods only for this class.
	}

	/**
	 * Copies the values of all eligible properties from the "origin" bean to
	 * the "destination" bean. Copies any nested beans/properties as well.
	 * <p>
	 * This method uses commons-beanutils to copy values from one bean to
	 * another. As this library uses reflection to get and set values, calling
	 * this method should be done with some understanding about the way it works
	 * since this can have performance implications if misused.
	 * 
	 * @param dest
	 *            The bean onto which the properties are to be set.
	 * @param orig
	 *            The bean from which the properties are read.
	 * @throws SystemException
	 *             if copying the properties fails; the failure is logged
	 *             as a system event first
	 */
	public static void convert(Object dest, Object orig) {
		try {
			// PropertyUtils performs no type conversion, so a same-named property whose types
			// differ between the two beans fails with IllegalArgumentException.
			PropertyUtils.copyProperties(dest, orig);
		} catch (IllegalAccessException e) {
			// Each failure kind is logged with its own reason key. It is then wrapped in
			// SystemException, which this method throws without declaring it.
			sysLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT,
					Result.FAIL, AMReasonKey.AM_BEAN_CONVERT_ILLEGAL_ACCESS);
			throw new SystemException(e);
		} catch (InvocationTargetException e) {
			sysLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT,
					Result.FAIL,
					AMReasonKey.AM_BEAN_CONVERT_INVOCATION_TARGET);
			throw new SystemException(e);
		} catch (NoSuchMethodException e) {
			sysLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT,
					Result.FAIL, AMReasonKey.AM_BEAN_CONVERT_NO_SUCH_METHOD);
			throw new SystemException(e);
		} catch (IllegalArgumentException e) {
			sysLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT,
					Result.FAIL,
					AMReasonKey.AM_BEAN_CONVERT_ILLEGAL_ARGUMENT);
			throw new SystemException(e);
		}
	}
}
