// Stands in for the platform configuration service's ConfigurationBuilder: builds a configuration
// object from the settings it reads through the service.
package com.rsa.ims.configuration;

public interface ConfigurationBuilder {

    Object buildConfiguration(ConfigurationService configurationService) throws Exception;

    /** The key the built configuration is kept under; by default the builder's class name. */
    default String getCacheKey() {
        return getClass().getName();
    }
}
