package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.ims.common.HomeInstanceID;

import java.security.PrivilegedExceptionAction;

/**
 * Internal class to do the privileged action of doing a configuration lookup
 * through the factory bean's configuration service.
 */
class ConfigurationLookupAction implements PrivilegedExceptionAction {
    
    /**
     * Instantiates a new configuration lookup action.
     * 
     * @param factory
     *            the factory
     * @param namespace
     *            the namespace
     */
    ConfigurationLookupAction( TokenRegistryFactoryBean factory, String namespace ) {
        this.factoryBean = factory;
        this.configKey = namespace;
    }

    /** The factory bean. */
    final TokenRegistryFactoryBean factoryBean;
    
    /** The configuration key. */
    private String configKey = null;

    /*
     * (non-Javadoc)
     * 
     * @see java.security.PrivilegedExceptionAction#run()
     */
    @Override
    public Object run() throws Exception {
        return factoryBean.configurationService.getConfiguration( HomeInstanceID.get().getId(), configKey );
    }
}
