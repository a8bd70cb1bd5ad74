/*
 * Holds the server certificate, SDTI certificate and server key strings that
 * KeyStoreSettingsBuilder copies from a configuration map. Every field starts null and stays null
 * until its setter runs.
 */
package com.rsa.authmgr.internal.common.keystoremgt.impl;

public class KeyStoreSettings {

     private String serverCertificate = null;
    private String sdtiCertificate = null;
    private String serverKey = null;

    public String getSdtiCertificate() {
        return sdtiCertificate;
    }

    public void setSdtiCertificate(String sdtiCertificate) {
        this.sdtiCertificate = sdtiCertificate;
    }

    public String getServerCertificate() {
        return this.serverCertificate;
    }

    public void setServerCertificate(String serverCertificate) {
        this.serverCertificate = serverCertificate;
    }

    public String getServerKey() {
        return this.serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

}
