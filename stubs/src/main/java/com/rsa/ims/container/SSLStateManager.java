// Stands in for the application server's SSLStateManager: gives the trust store configured for
// outgoing TLS (the "configuredTrustStore" property; by default the JVM's javax.net.ssl.trustStore
// settings).
package com.rsa.ims.container;

public class SSLStateManager {

    private KeyStoreInformation configuredTrustStore;

    public void setConfiguredTrustStore(KeyStoreInformation configuredTrustStore) {
        this.configuredTrustStore = configuredTrustStore;
    }

    public KeyStoreInformation getConfiguredTrustStore() {
        if (configuredTrustStore == null && System.getProperty("javax.net.ssl.trustStore") != null) {
            KeyStoreInformation info = new KeyStoreInformation();
            info.setFileName(System.getProperty("javax.net.ssl.trustStore"));
            info.setType(System.getProperty("javax.net.ssl.trustStoreType", "JKS"));
            String pass = System.getProperty("javax.net.ssl.trustStorePassword");
            info.setPassPhrase(pass == null ? null : pass.toCharArray());
            return info;
        }
        return configuredTrustStore;
    }
}
