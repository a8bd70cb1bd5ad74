package com.rsa.authmgr.internal.admin.smsmgt.impl.config;

import com.rsa.authmgr.internal.admin.smsmgt.config.ClickatellConfiguration;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfiguration;
import com.rsa.common.GUID;
import com.rsa.ims.admin.AttributeDefinition;

/**
 * Provides a realm specific view information required by the SMS subsystem to generate and
 * transmit one time tokencodes to users via SMS.  
 * <p />
 * <b>WARNING:</b> This class is designed to work
 * in conjunction with <code>SMSConfigurationLocatorImpl</code>.  Direct construction of this class
 * is <b>not</b> recommended.
 * 
 *
 */
public class RealmSpecificSMSConfiguration implements SMSConfiguration {
    /**
     * Creates a new instance pinned to the identified realm.
     * 
     * @param fullConfig handle to full system configuration
     * @param subjectRealmGuid the identifier of the realm for which the new instance is pinned to
     */
    public RealmSpecificSMSConfiguration(GlobalSMSConfiguration fullConfig, GUID subjectRealmGuid) {
        // Most methods delegate to this shared global configuration. Their setters therefore
        // change the setting for every realm, not just the pinned one.
        this.fullConfig = fullConfig;
        this.realmGuid = subjectRealmGuid;
    }

    @Override
    public boolean isSMSTransmissionEnabled() {
        return this.fullConfig.isSMSTransmissionEnabled();
    }
    
    /**
     * This writes the global flag, so enabling or disabling SMS here affects all realms.
     */
    @Override
    public void setSMSTransmissionEnabled(boolean enable) {
        this.fullConfig.setSMSTransmissionEnabled(enable);
    }

    @Override
    public boolean isSMTPTransmissionEnabled() {
        return this.fullConfig.isSMTPTransmissionEnabled();
    }
    
    @Override
    public void setSMTPTransmissionEnabled(boolean enable) {
        this.fullConfig.setSMTPTransmissionEnabled(enable);
    }
    
    @Override
    public String getOTTMessageTemplate() {
        return this.fullConfig.getOTTMessageTemplate();
    }

    @Override
    public void setOTTMessageTemplate(String template) {
        this.fullConfig.setOTTMessageTemplate(template);
    }

    /**
     * Unlike the other values, the destination attributes are held per instance and are not read
     * from the global configuration. This stays null until setSMSDestinationAttribute is called.
     */
    @Override
    public AttributeDefinition getSMSDestinationAttribute() {
        return this.smsAttrDef;
    }

    @Override
    public void setSMSDestinationAttribute(AttributeDefinition userAttribute) {
        this.smsAttrDef = userAttribute;
    }
    
    /**
     * This returns the single global Clickatell configuration. The plug-in settings are the same
     * for every realm.
     */
    @Override
    public ClickatellConfiguration getClickatellPluginConfiguration() {
        return this.fullConfig.getClickatellPluginConfiguration();
    }
    
    @Override
    public void setClickatellPluginConfiguration(ClickatellConfiguration clickatellConfig) {
        this.fullConfig.setClickatellPluginConfiguration(clickatellConfig);
    }

    @Override
    public String getSMSPluginName() {
        return this.fullConfig.getSMSPluginName();
    }
    
    @Override
    public void setSMSPluginName(String plugin) {
        this.fullConfig.setSMSPluginName(plugin);
    }
    
    @Override
    public String getSMTPPluginName() {
        return this.fullConfig.getSMTPPluginName();
    }
    
    @Override
    public void setSMTPPluginName(String plugin) {
        this.fullConfig.setSMTPPluginName(plugin);
    }
    
    /**
     * This is also per instance and null until set. It is kept separate from the SMS attribute, so
     * one realm can use different attributes for SMTP and SMS.
     */
    @Override
    public AttributeDefinition getSMTPDestinationAttribute() {
        return this.smtpAttrDef;
    }

    @Override
    public void setSMTPDestinationAttribute(AttributeDefinition userAttribute) {
        this.smtpAttrDef = userAttribute;
    }
    
    @Override
    public int getMaxPeekAheadIntervals() {
        return this.fullConfig.getMaxPeekAheadIntervals();
    }

    @Override
    public void setMaxPeekAheadIntervals(int intervals) {
        this.fullConfig.setMaxPeekAheadIntervals(intervals);
    }
    
    @Override
    public int getTokencodeLifetimeMinutes() {
        return this.fullConfig.getTokencodeLifetimeMinutes();
    }
    
    /**
     * This writes the global lifetime, so it changes the value for all realms as well.
     */
    public void setTokencodeLifetimeMinutes(int minutes) {
        this.fullConfig.setTokencodeLifetimeMinutes(minutes);
    }

    @Override
    public String getDefaultCountryCode() {
        return this.fullConfig.getDefaultCountryCode();
    }

    @Override
    public void setDefaultCountryCode(String countryCode) {
        this.fullConfig.setDefaultCountryCode(countryCode);
    }
    
    @Override
    public boolean isSMSProviderClickatell() {
        return this.fullConfig.isSMSProviderClickatell();
    }
    
    /** Realm to which configuration data is pinned to */
    GUID realmGuid;

    /** Handle to full system configuration */
    GlobalSMSConfiguration fullConfig;
    
    /** Cached reference to the SMTP destination attribute */
    AttributeDefinition smtpAttrDef;

    /** Cached reference to the SMS destination attribute */
    AttributeDefinition smsAttrDef;
}
