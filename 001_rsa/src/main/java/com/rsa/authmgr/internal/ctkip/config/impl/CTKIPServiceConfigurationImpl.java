/*
 * A plain mutable holder for the service URL and network address. Both fields start null and are
 * filled by the factory bean from deployment-level entries, with no validation on either value.
 */
package com.rsa.authmgr.internal.ctkip.config.impl;

import com.rsa.authmgr.internal.ctkip.config.CTKIPServiceConfiguration;

public class CTKIPServiceConfigurationImpl implements
        CTKIPServiceConfiguration {
    
    /* URL for CT-KIP service */
    private String serviceURL;
    
    /* Network address */
    private String serviceAddress;
    
    public String getServiceURL() {
        return serviceURL;
    }
    
    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public String getServiceAddress() {
        return serviceAddress;
    } 
    
    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }
}
