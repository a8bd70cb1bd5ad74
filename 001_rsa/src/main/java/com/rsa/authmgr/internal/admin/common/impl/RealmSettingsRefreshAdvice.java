package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.lang.reflect.Method;

import org.springframework.aop.AfterReturningAdvice;

/**
 * Advice to invoke the cache eviction method to refresh cache.
 */
public class RealmSettingsRefreshAdvice implements AfterReturningAdvice {

	TraceLog traceLog = TraceLog.getTraceLogger(RealmSettingsRefreshAdvice.class);

    private static String[] strings = {decodeString(decodeChars("")),
            decodeString(decodeChars(""))};

    /**
     * Evicts the cached realm settings for the realm key returned by the advised method.
     * @param returnValue the realm key returned by the invoked method
     * @param method the method that has been invoked
     * @param args the arguments of the invoked method
     * @param target the target of the invocation
     */
	public void afterReturning(Object returnValue, Method method, Object[] args, Object target) throws Throwable {
        GUID arrvalue = (GUID)returnValue;
        RealmSettingsAdministration realmSettingsAdmin = (RealmSettingsAdministration) ComponentUtils.getBean(strings[0]);
        realmSettingsAdmin.evictRealmSettings(arrvalue);
        traceLog.log(Level.VERBOSE, strings[1] + arrvalue);
	}

    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 51;
        }

        return chars;
    }

    private static String decodeString(char[] chars) {
        StringBuilder builder = new StringBuilder(chars.length);

        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 51;
            }

            builder.append((char) (chars[i] ^ key));
        }

        return builder.toString().intern();
    }

}
