package com.rsa.authmgr.internal.ctkip.config;

/**
 *
 * Configuration for the CT-KIP service.
 *
 */
public interface CTKIPServiceConfiguration {
    /**
     * Get the URL for the Activation service.
     *
     * @return the URL.
     */
    String getServiceURL ();

    /**
     * Set the URL for the Activation service.
     *
     * @param serviceURL for the service.
     */
    void setServiceURL (String serviceURL);

    /**
     * Get the address for the Activation service.
     *
     * @return service address.
     */
    String getServiceAddress ();

    /**
     * Set the address for the Activation service.
     *
     * @param serviceAddress for the service.
     */
    void setServiceAddress(String serviceAddress);
}
