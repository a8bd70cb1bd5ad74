package com.rsa.authmgr.internal.ctkip.config;

import com.rsa.ctkip.toolkit.configuration.CTKIPServerConfiguration;
import com.rsa.ims.security.crypto.DataEnciphermentKey;

/**
 *
 * Token type based Configuration used by CT-KIP service.
 *
 */
public interface TokenTypeBasedConfiguration {
    /**
     * Access the CT-KIP configuration used by toolkit.
     *
     * @return refers to CT-KIP Service configuration.
     */
    CTKIPServerConfiguration getToolkitConfiguration();

    /**
     * Set the CT-KIP configuration used by toolkit.
     *
     * @param config for the CT-KIPI Service.
     */
    void setToolkitConfiguration( CTKIPServerConfiguration config);

    /**
     * Access supported CT-KIP protocol variants.
     *
     * @return CT-KIP protocol variants.
     */
    String[] getProtocolVariants();

    /**
     * Set supported CT-KIP protocol variants.
     *
     */
    void setProtocolVariant(String[] variants);

    /**
     * Access CT-KIP Servcie setting for base64 encoded request
     *
     * @return base64EncodedRequest is enabled or not.
     */
    boolean isBase64EncodedRequest();

    /**
     * Set CT-KIP Servcie setting for base64 encoded request
     *
     */
    void setBase64EnocedRequest(boolean base64EnocedRequest);

    /**
     * get data encipherment key only for ctkip service.
     *
     * @return crypto key with enciperment algorithm or not.
     */
    public DataEnciphermentKey getCryptoKey();

    /**
     * set data encipherment key only for ctkip service.
     *
     */
    public void setCryptoKey(DataEnciphermentKey cryptoKey);
}
