/*
 * A mutable holder for one software token device type's CT-KIP settings: the toolkit server
 * configuration, the protocol variant names, whether requests are Base64 encoded, and a data
 * encipherment key. Each setter stores its argument as given and each getter returns that same
 * reference or value, with no validation or copying.
 */
package com.rsa.authmgr.internal.ctkip.config.impl;

import com.rsa.authmgr.internal.ctkip.config.TokenTypeBasedConfiguration;
import com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration;
import com.rsa.ims.security.crypto.DataEnciphermentKey;

public class TokenTypeBasedConfigurationImpl implements TokenTypeBasedConfiguration {

    private CTKIPServerConfiguration toolKitConfig;    
    /**
     * Handler lookup reads only the first element, and it fails when this array is null or empty
     * or its first entry is blank.
     */
    private String [] protocolVariants;
    private boolean base64EncodedRequest;
    private DataEnciphermentKey cryptoKey;

    public CTKIPServerConfiguration getToolkitConfiguration() {
        return toolKitConfig;
    }

    /**
     * @param toolKitConfig the toolKitConfig to set
     */
    public void setToolkitConfiguration(CTKIPServerConfiguration toolKitConfig) {
        this.toolKitConfig = toolKitConfig;
    }

    public String[] getProtocolVariants() {
        return protocolVariants;
    }

    /**
     * @param protocolVariants the protocolVariants to set
     */
    public void setProtocolVariant(String[] protocolVariants) {
        this.protocolVariants = protocolVariants;
    }

    public boolean isBase64EncodedRequest() {
        return base64EncodedRequest;
    }

    /**
     * @param base64EncodedRequest the base64EncodedRequest to set
     */
    public void setBase64EnocedRequest(boolean base64EncodedRequest) {
        this.base64EncodedRequest = base64EncodedRequest;
    }

    /**
     * @return the cryptoKey
     */
    public DataEnciphermentKey getCryptoKey() {
        return cryptoKey;
    }

    /**
     * @param cryptoKey the cryptoKey to set
     */
    public void setCryptoKey(DataEnciphermentKey cryptoKey) {
        this.cryptoKey = cryptoKey;
    }


}
