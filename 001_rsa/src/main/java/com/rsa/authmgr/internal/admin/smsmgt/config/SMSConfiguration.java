/*
 * Groups the settings for sending one-time tokencodes over two channels, SMS and SMTP. Each
 * channel has its own enable flag, plugin name and destination attribute. The channels share a
 * message template, a default country code and a tokencode lifetime. Every setting is a getter and
 * setter pair except the Clickatell provider check, which has only a getter.
 */
package com.rsa.authmgr.internal.admin.smsmgt.config;

import com.rsa.ims.admin.AttributeDefinition;

public interface SMSConfiguration {

    public boolean isSMSTransmissionEnabled();

    public void setSMSTransmissionEnabled(boolean smsTransmissionEnabled);

    public boolean isSMTPTransmissionEnabled();

    public void setSMTPTransmissionEnabled(boolean smtpTransmissionEnabled);

    public String getOTTMessageTemplate();

    public void setOTTMessageTemplate(String ottMessageTemplate);

    /**
     * Destinations are held as attribute definitions rather than as fixed addresses.
     */
    public AttributeDefinition getSMSDestinationAttribute();

    public void setSMSDestinationAttribute(AttributeDefinition smsDestinationAttribute);

    public ClickatellConfiguration getClickatellPluginConfiguration();

    public void setClickatellPluginConfiguration(ClickatellConfiguration clickatellPluginConfiguration);

    public String getSMTPPluginName();

    public void setSMTPPluginName(String smtpPluginName);

    public String getSMSPluginName();
    
    public void setSMSPluginName(String smsPluginName);

    public AttributeDefinition getSMTPDestinationAttribute();

    public void setSMTPDestinationAttribute(AttributeDefinition smtpDestinationAttribute);

    public int getMaxPeekAheadIntervals();

    public void setMaxPeekAheadIntervals(int maxPeekAheadIntervals);
    
    public String getDefaultCountryCode();

    public void setDefaultCountryCode(String _defaultCountryCode);

    /**
     * The lifetime is counted in whole minutes.
     */
    public int getTokencodeLifetimeMinutes();

    public void setTokencodeLifetimeMinutes(int _tokencodeLifetimeMinutes);
    
    public boolean isSMSProviderClickatell();
    
}
