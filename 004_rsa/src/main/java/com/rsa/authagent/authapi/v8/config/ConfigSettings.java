package com.rsa.authagent.authapi.v8.config;

/**
 * Read access to the agent's configuration settings.
 */
public interface ConfigSettings {

    String getProperty(String key);

    String getProperty(String key, String defaultValue);
}
