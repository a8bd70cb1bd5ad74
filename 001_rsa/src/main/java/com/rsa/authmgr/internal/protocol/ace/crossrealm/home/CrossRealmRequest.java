package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.authmgr.internal.protocol.ace.AuthSessionData;
import com.rsa.authmgr.internal.protocol.ace.AuthState;
import com.rsa.ims.admin.Trust;

public class CrossRealmRequest extends AuthState {

    /**
     * Whether this request is a cross-realm request.
     */
    private boolean crossRealm = false;
    
    /**
     * The trusted realm of the request.  May be null.
     */
    private Trust trustedRealm = null;
    
    /**
     * The cross-realm TACM code.
     */
    private int crossRealmTacmCode = 0;
    
    /**
     * The session data of the request.
     */
    private AuthSessionData sessionData = null;
    
    /**
     * The port used by the MAC when communicating back to the requesting Agent.
     */
    private int macPort = 0;
    
    /**
     * The IP address to which the MAC is communicating back to the requesting Agent.
     */
    private byte[] macAddress = null;
    
    /**
     * The username as known by the MAC.
     */
    private byte[] macUserName = null;

    public CrossRealmRequest() {
        super();
        this.setCredentialType(CredentialType.WP_ALGOR2);
    }
    
    public boolean isCrossRealm() {
        return this.crossRealm;
    }

    public void setCrossRealm(boolean crossRealm) {
        this.crossRealm = crossRealm;
    }

    public Trust getTrustedRealm() {
        return this.trustedRealm;
    }

    public void setTrustedRealm(Trust trustedRealm) {
        this.trustedRealm = trustedRealm;
    }

    public int getCrossRealmTacmWPCode() {
        return this.crossRealmTacmCode;
    }

    public void setCrossRealmTacmWPCode(int tacmWPCode) {
        this.crossRealmTacmCode = tacmWPCode;
    }

    public AuthSessionData getSessionData() {
        return this.sessionData;
    }

    public void setSessionData(AuthSessionData sessionData) {
        this.sessionData = sessionData;
    }

    public int getMACPort() {
        return this.macPort;
    }

    public void setMACPort(int macPort) {
        this.macPort = macPort;
    }

    public byte[] getMACAddress() {
        return this.macAddress;
    }

    public void setMACAddress(byte[] macAddress) {
        this.macAddress = macAddress;
    }

    public byte[] getMACUserName() {
        return this.macUserName;
    }

    public void setMACUserName(byte[] macUserName) {
        this.macUserName = macUserName;
    }
}
