/*
 * Copies matching properties from one bean to another with Commons BeanUtils PropertyUtils,
 * turning each reflective failure into a FAIL audit event followed by an unchecked
 * SystemException. A static initializer registers converters for the boxed simple types in the
 * shared ConvertUtils registry, each built with a null default, once when the class loads. The
 * audit log's name is produced at load time by decodeString applied to decodeChars.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.converters.BooleanConverter;
import org.apache.commons.beanutils.converters.ByteConverter;
import org.apache.commons.beanutils.converters.CharacterConverter;
import org.apache.commons.beanutils.converters.DoubleConverter;
import org.apache.commons.beanutils.converters.FloatConverter;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.beanutils.converters.LongConverter;
import org.apache.commons.beanutils.converters.ShortConverter;

public final class BeanPropertyCopier {

    private static AuditLog auditLog = AuditLogFactory.getLog(decodeString(decodeChars("")));

    private BeanPropertyCopier() {
    }

    /**
     * Destination comes first and source second, as PropertyUtils.copyProperties expects;
     * properties are matched by name and copied as is, with no type conversion, so values must
     * already be assignment-compatible.
     */
    public static void copyBeanProperties(Object dest, Object source) {
        try {
            PropertyUtils.copyProperties(dest, source);
        } catch (IllegalAccessException e) {
            auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT, Result.FAIL, 
               AMReasonKey.AM_BEAN_CONVERT_ILLEGAL_ACCESS, new String[0]);
            throw new SystemException(e);
        } catch (InvocationTargetException e) {
            auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT, Result.FAIL, 
                AMReasonKey.AM_BEAN_CONVERT_INVOCATION_TARGET, new String[0]);
            throw new SystemException(e);
        } catch (NoSuchMethodException e) {
            auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_BEAN_CONVERT, Result.FAIL, 
                AMReasonKey.AM_BEAN_CONVERT_NO_SUCH_METHOD, new String[0]);
            throw new SystemException(e);
        }
    }

    static {
        // Register converters with null default values for simple types
        ConvertUtils.register(new BooleanConverter((Boolean) null), Boolean.class);
        ConvertUtils.register(new ByteConverter((Byte) null), Byte.class);
        ConvertUtils.register(new CharacterConverter((Character) null), Character.class);
        ConvertUtils.register(new DoubleConverter((Double) null), Double.class);
        ConvertUtils.register(new FloatConverter((Float) null), Float.class);
        ConvertUtils.register(new IntegerConverter((Integer) null), Integer.class);
        ConvertUtils.register(new LongConverter((Long) null), Long.class);
        ConvertUtils.register(new ShortConverter((Short) null), Short.class);
    }

    /**
     * Returns the text's characters unchanged except when the text is exactly one character long,
     * in which case that one character is flipped with a fixed XOR; empty input yields an empty
     * array.
     */
    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 73;
        }

        return chars;
    }

    /**
     * XORs each character with a key chosen by its position modulo five, so the key pattern
     * repeats every five characters; the result is interned, so equal results share one String
     * instance.
     */
    private static String decodeString(char[] chars) {
        StringBuilder builder = new StringBuilder(chars.length);

        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
              case 1:
                    key = 7;
                  break;
              case 2:
                    key = 29;
                  break;
              case 3:
                    key = 82;
                  break;
              default:
                    key = 73;
            }

            builder.append((char) (chars[i] ^ key));
        }

        return builder.toString().intern();
    }
}
