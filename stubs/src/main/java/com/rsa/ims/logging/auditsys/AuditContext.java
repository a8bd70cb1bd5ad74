// Stands in for the platform's per-thread audit context: facts about the current request that
// the audit log adds to the records written on this thread.
package com.rsa.ims.logging.auditsys;

import java.util.EnumMap;
import java.util.Map;

public final class AuditContext {
    public enum Key {
        CLIENT_ADDRESS
    }

    private static final ThreadLocal<Map<Key, String>> VALUES = new ThreadLocal<Map<Key, String>>() {
        protected Map<Key, String> initialValue() {
            return new EnumMap<Key, String>(Key.class);
        }
    };

    private AuditContext() {
    }

    public static void setValue(Key key, String value) {
        VALUES.get().put(key, value);
    }

    public static String getValue(Key key) {
        return VALUES.get().get(key);
    }
}
