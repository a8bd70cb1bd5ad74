// Stands in for the platform's key of an administrative action, written to the admin audit log.
package com.rsa.ims.logging.auditsys;

public class AdminActionKey extends ActionKey {
    private static final long serialVersionUID = 1L;

    public static final AdminActionKey CREATE_TRUST = new AdminActionKey("CREATE_TRUST", 1001);

    protected AdminActionKey(String name, int code) {
        super(name, code);
    }
}
