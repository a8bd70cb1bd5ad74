package com.rsa.authmgr.internal.admin.smsmgt.impl.config;

import com.rsa.authmgr.internal.admin.smsmgt.config.ClickatellConfiguration;
import com.rsa.ims.configuration.ConfigurationBuilder;
import com.rsa.ims.configuration.ConfigurationService;

import java.util.Map;

/**
 * Builds production configuration data stored in the system configuration engine.
 * <p>
 * The returned system configuration data is not specific to any realm.
 * 
 */
public class SMSConfigurationBuilder implements ConfigurationBuilder {
    /** cache key suffix for configuration stored for the SMS subsystem */
    static final String CACHE_KEY_SUFFIX = "am.sms";
    
    @Override
    public String getCacheKey() {
        // The suffix is appended with no separator, so the key is the deployment id text
        // immediately followed by "am.sms".
        return SMSConfigurationConstants.INSTANCE_ID + CACHE_KEY_SUFFIX;
    }
    
    @Override
    public Object buildConfiguration(ConfigurationService configService) throws Exception {
        // Retrieve the current configuration in its raw form
        Map<String, Object> configuration = configService.getConfiguration(SMSConfigurationConstants.INSTANCE_ID, SMSConfigurationConstants.SMS_SECTION);
        // Values are loaded into a mutable instance first and wrapped only at the end, because the
        // wrapper rejects writes.
        GlobalSMSConfiguration tmpTraConfig = new SystemSMSConfiguration();

        // The Boolean is auto-unboxed into a boolean parameter. A missing key gives null and then
        // a NullPointerException, and a value of another type gives a ClassCastException.
        tmpTraConfig.setSMSTransmissionEnabled((Boolean) configuration.get(SMSConfigurationConstants.CONFIG_VALUE_IS_SMS_TX_ENABLED));
        tmpTraConfig.setSMTPTransmissionEnabled((Boolean) configuration.get(SMSConfigurationConstants.CONFIG_VALUE_IS_SMTP_TX_ENABLED));
        tmpTraConfig.setOTTMessageTemplate((String) configuration.get(SMSConfigurationConstants.CONFIG_VALUE_OTT_TEMPLATE));
        tmpTraConfig.setSMSPluginName((String) configuration.get(SMSConfigurationConstants.CONFIG_VALUE_SMS_PLUGIN_NAME));
        tmpTraConfig.setSMTPPluginName((String) configuration.get(SMSConfigurationConstants.CONFIG_VALUE_SMTP_PLUGIN_NAME));
        // The same unboxing rule applies to these Integer values: a missing peek-ahead limit or
        // OTT lifetime raises a NullPointerException.
        tmpTraConfig.setMaxPeekAheadIntervals((Integer) configuration.get(SMSConfigurationConstants.CONFIG_VALUE_INTERVAL_PEEK_LIMIT));
        tmpTraConfig.setTokencodeLifetimeMinutes((Integer) configuration.get(SMSConfigurationConstants.CONFIG_VALUE_OTT_LIFETIME));
        tmpTraConfig.setDefaultCountryCode((String) configuration.get(SMSConfigurationConstants.CONFIG_VALUE_DEFAULT_COUNTRY_CODE));
        
        // The mutable instance must return a modifiable Clickatell configuration here, since the
        // loader calls its setters.
        loadClickatellPluginConfiguration(tmpTraConfig.getClickatellPluginConfiguration(), configuration);
        tmpTraConfig.setSMTPDestinationAttributeMap(SMSConfigurationMapper.extractRealmAttributeMapping(configuration, SMSConfigurationConstants.CONFIG_VALUE_SMTP_TX_ATTR));
        tmpTraConfig.setSMSDestinationAttributeMap(SMSConfigurationMapper.extractRealmAttributeMapping(configuration, SMSConfigurationConstants.CONFIG_VALUE_SMS_TX_ATTR));
        // Callers receive a read-only view, so the built result cannot be changed through it.
        return new SystemSMSConfiguration.UnmodifiableSystemSMSConfiguration(tmpTraConfig);
    }
    
    /**
     * Populates <code>ClickatellPluginConfiguration</code> from the provided configuration data.
     * 
     * @param clickatellConfig the configuration object to be loaded
     * @param settings provides access to configuration information stored in the system configuration engine
     */
    private void loadClickatellPluginConfiguration(ClickatellConfiguration clickatellConfig, Map<String, Object> settings) {
        /* Each of these are unmapped and returned "as is" */
        clickatellConfig.setBaseURL((String) settings.get(SMSConfigurationConstants.CONFIG_VALUE_CLICKATELL_BASE_URL));
        clickatellConfig.setApiID((String) settings.get(SMSConfigurationConstants.CONFIG_VALUE_CLICKATELL_API_ID));
        clickatellConfig.setUser((String) settings.get(SMSConfigurationConstants.CONFIG_VALUE_CLICKATELL_USER));
        clickatellConfig.setPassword((String) settings.get(SMSConfigurationConstants.CONFIG_VALUE_CLICKATELL_PASSWORD));
        clickatellConfig.setProxyHost((String) settings.get(SMSConfigurationConstants.CONFIG_VALUE_CLICKATELL_PROXY_HOST));
        // The port stays an Integer throughout, so a missing proxy port is stored as null instead
        // of failing.
        clickatellConfig.setProxyPort((Integer) settings.get(SMSConfigurationConstants.CONFIG_VALUE_CLICKATELL_PROXY_PORT));
        clickatellConfig.setCertificateRootSignerAlias((String) settings.get(SMSConfigurationConstants.CONFIG_VALUE_CLICKATELL_ROOT_CERT_ALIAS));
    }
    
    /**
     * The number of attributes that can be queried in a single provisioning service request.  Currently
     * this value is set to unlimited; however, it must be at least the number of {@link AttributeDefinition}
     * that can be defined.
     */
    @SuppressWarnings("unused")
    static int SD_SEARCH_NO_LIMIT = 0;    
}
