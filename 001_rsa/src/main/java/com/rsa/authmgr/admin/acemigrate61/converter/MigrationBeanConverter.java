/*
 * Copies matching bean properties from one object to another through commons-beanutils, turning
 * each reflective failure into a logged audit event plus a SystemException. Loading the class also
 * registers ArrayToMapOfIntegerKeyStringValueConverter in the global ConvertUtils registry for
 * NameValuePair arrays and HashMap. The class holds no per-call state and cannot be instantiated,
 * so callers use only the static convert.
 */
package com.rsa.authmgr.admin.acemigrate61.converter;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.NameValuePair;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;

public final class MigrationBeanConverter
{
    /**
     * Runs once when the class loads; ConvertUtils registrations are global, so they apply to
     * later ConvertUtils conversions anywhere in the same class loader, not only inside convert.
     */
    static
    {
        ConvertUtils.register(new ArrayToMapOfIntegerKeyStringValueConverter(),
            NameValuePair[].class);

        ConvertUtils.register(new ArrayToMapOfIntegerKeyStringValueConverter(),
            HashMap.class);
    }

    /**
     * One shared audit log for all calls; every failure path below writes a FAIL system event to
     * it before rethrowing.
     */
    private static AuditLog sysLog = AuditLogFactory
            .getLog("authmgr.admin.acemigrate61.data.MigrationBeanConverter");

    private MigrationBeanConverter()
    {

    }

    /**
     * Copies each property readable on orig and writable on dest with the same name, without type
     * conversion; any of the four checked or reflective failures is logged with its own reason key
     * and rethrown wrapped.
     */
    public static void convert(Object dest, Object orig)
    {
        try
        {
            PropertyUtils.copyProperties(dest, orig);
        }
        catch (IllegalAccessException e)
        {
            sysLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT,
                Result.FAIL, AMReasonKey.AM_BEAN_CONVERT_ILLEGAL_ACCESS);
            throw new SystemException(e);
        }
        catch (InvocationTargetException e)
        {
            sysLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT,
                Result.FAIL, AMReasonKey.AM_BEAN_CONVERT_INVOCATION_TARGET);
            throw new SystemException(e);
        }
        catch (NoSuchMethodException e)
        {
            sysLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT,
                Result.FAIL, AMReasonKey.AM_BEAN_CONVERT_NO_SUCH_METHOD);
            throw new SystemException(e);
        }
        catch (IllegalArgumentException e)
        {
            // PropertyUtils reports a property whose types differ between the two beans this way,
            // so a type mismatch ends up here.
            sysLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT,
                Result.FAIL, AMReasonKey.AM_BEAN_CONVERT_ILLEGAL_ARGUMENT);
            throw new SystemException(e);
        }
    }
}
