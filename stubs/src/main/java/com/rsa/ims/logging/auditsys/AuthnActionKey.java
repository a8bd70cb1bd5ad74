// Stands in for the platform's key of an authentication action, written to the runtime audit log.
package com.rsa.ims.logging.auditsys;

public class AuthnActionKey extends ActionKey {
    private static final long serialVersionUID = 1L;

    public static final AuthnActionKey AUTHN_LOGIN_EVENT = new AuthnActionKey("AUTHN_LOGIN_EVENT", 2001);

    protected AuthnActionKey(String name, int code) {
        super(name, code);
    }
}
