// Stands in for the platform's key of an administrative action, written to the admin audit log.
// Every key made is known by its name to getEnum.
package com.rsa.ims.logging.auditsys;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdminActionKey extends ActionKey {
    private static final long serialVersionUID = 1L;

    private static final Map<String, AdminActionKey> BY_NAME = new ConcurrentHashMap<String, AdminActionKey>();

    public static final AdminActionKey CREATE_TRUST = new AdminActionKey("CREATE_TRUST", 1001);

    protected AdminActionKey(String name, int code) {
        super(name, code);
        BY_NAME.put(name, this);
    }

    /** The key of that name, or null when none was made. */
    public static AdminActionKey getEnum(String name) {
        return BY_NAME.get(name);
    }
}
