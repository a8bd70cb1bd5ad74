// Stands in for the identity store's Authenticator: an authentication method known to the
// identity store, by index and method name.
package com.rsa.ims.admin;

import com.rsa.common.GUID;

public class Authenticator implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private GUID guid;
    private int index;
    private String methodName;
    private boolean enabled;

    public Authenticator(GUID guid, int index, String methodName, boolean enabled) {
        this.guid = guid;
        this.index = index;
        this.methodName = methodName;
        this.enabled = enabled;
    }

    public GUID getGuid() {
        return guid;
    }

    public int getIndex() {
        return index;
    }

    public String getMethodName() {
        return methodName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
