// Stands in for the platform configuration service's ConfigurationBuilder: builds a configuration
// object from the settings it reads through the service.
package com.rsa.ims.configuration;

public interface ConfigurationBuilder {

    Object buildConfiguration(ConfigurationService configurationService) throws Exception;
}
