package com.rsa.authmgr.internal.admin.smsmgt.impl.config;

import com.rsa.authmgr.internal.admin.smsmgt.config.ClickatellConfiguration;
import com.rsa.common.GUID;

import java.util.Map;

/**
 * Methods exposed for working with the full set of configuration values.
 * Contains methods to extract/set values related to {@link AttributeDefinition} that
 * are not part of the {@link SMSConfiguration} interface.
 * 
 *
 */
public interface GlobalSMSConfiguration {
    /** 
     * Returns whether or not the system has been configured to transmit OTT codes via SMS.
     * 
     * @return <code>true</code> if OTT generation is enabled
     */
    public boolean isSMSTransmissionEnabled();
    
    /** 
     * Specifies whether or not the system should transmit OTT codes via SMS.
     * 
     * @param enable if <code>true</code> enables transmission of OTT via SMS
     */
    public void setSMSTransmissionEnabled(boolean enable);

    /** 
     * Returns whether or not the system has been configured to transmit OTT codes via SMTP.
     * 
     * @return <code>true</code> if OTT generation is enabled
     */
    public boolean isSMTPTransmissionEnabled();
    
    /** 
     * Specifies whether or not the system should transmit OTT codes via SMTP.
     * 
     * @param enable if <code>true</code> enables transmission of OTT via SMTP
     */
    public void setSMTPTransmissionEnabled(boolean enable);
    
    /**
     * Returns the the message template used to construct SMS messages sent to users.
     * 
     * @return template used to assemble OTT messages for SMS. May be <code>null</code>
     */
    public String getOTTMessageTemplate();

    /**
     * Sets the formatting template used to assemble a human readable message used to
     * transmit, via SMS, an On-Demand Tokencode to the intended recipient.  By design,
     * the system will populate certain properties into the message.
     * @param template string containing the MessageFormat template for generating messages
     */
    public void setOTTMessageTemplate(String template);
    
    /**
     * Retrieves {@link GUID} associated to the {@link AttributeDefinition} mapped to hold
     * the SMS destination address for the supplied user attribute.
     * 
     * @param userAttrGuid the identifier of the user attribute
     * @return the identifier of the attribute mapped to hold a SMS address of the user attribute.
     * 
     * @throws DataNotFoundException if one the user attribute has not been configured for use with SMS
     * @throws SystemException if the mapped attribute does not have an associated {@link GUID}
     * @throws InvalidArgumentException if the provided GUID is <code>null</code>
     */
    public GUID getSMSDestinationAttribute(GUID userAttrGuid);
    
    /**
     * Updates the user attributes to use for determining the SMS destination address.
     *  
     * @param mapping values for the new mapping
     */
    void setSMSDestinationAttributeMap(Map<GUID, GUID> mapping);
    
    /**
     * Constructs and returns a <code>Configuration</code> object containing the information
     * required to configure the Clickatell plug-in.
     * 
     * @return a <code>Configuration</code> object containing the plug-in configuration information.
     */
    public ClickatellConfiguration getClickatellPluginConfiguration();
    
    /**
     * Updates the configuration information for the built in Clickatell plug-in.
     * 
     * @param clickatellConfig the new configuration information.
     */
    public void setClickatellPluginConfiguration(ClickatellConfiguration clickatellConfig);
    
    /**
     * Returns the name of the plug-in to be used to deliver SMS transmissions.  Typically this will be 
     * "Clickatell".
     * 
     * @return the name of the plug-in used to perform SMS transmissions.
     */
    public String getSMSPluginName();
    
    /**
     * Sets the name of the plug-in used to perform SMS transmissions.
     * @param name the name of the plug-in to use.
     */
    public void setSMSPluginName(String name);
    
    /**
     * Returns the name of the plug-in to be used to deliver SMTP transmissions.  Typically this will be 
     * "imsSmtp".
     * 
     * @return the name of the plug-in used to perform SMTP transmissions.
     */
    public String getSMTPPluginName();
    
    /**
     * Sets the name of the plug-in used to perform SMTP transmissions.
     * @param name the name of the plug-in to use.
     */
    public void setSMTPPluginName(String name);
    
    
    /**
     * Retrieves {@link GUID} associated to the {@link AttributeDefinition} mapped to hold
     * the SMTP destination address for the supplied user attribute.
     * 
     * @param userDefinition the attribute for which the mapped attribute is desired.
     * @return the identifier of the attribute mapped to hold a SMTP address of user identity.
     * @throws DataNotFoundException if one the user attribute has not been configured for use with SMTP
     * @throws SystemException if the mapped attribute does not have an associated {@link GUID}
     * @throws InvalidArgumentException if the provided GUID is <code>null</code>
     */
    public GUID getSMTPDestinationAttribute(GUID userDefinition);
    
    /**
     * Updates the user attributes to use for determining the SMTP destination address.
     *  
     * @param mapping values for the new mapping
     */
    void setSMTPDestinationAttributeMap(Map<GUID, GUID> mapping);
    
    /**
     * Determines how far into the future the service will accept requests for tokencodes. Limit
     * specified in terms of the number of time intervals.
     * 
     * @return the number of intervals in the future that the server will generate tokencodes for
     *         this user.
     */
    public int getMaxPeekAheadIntervals();
    
    /**
     * Updates how far into the future the service will accept requests for tokencodes. Limit
     * specified in terms of the number of time intervals.
     * 
     * @param intervals the maximum 
     */
    public void setMaxPeekAheadIntervals(int intervals);
    
    /**
     * The number of minutes that a request for an On-Demand Tokencode will remain valid.  After this 
     * period of time has elapsed the system will discard the "outstanding" request.
     * 
     * @return the number of minutes that an On-Demand Tokencode request can be synchronized.
     */
    public int getTokencodeLifetimeMinutes();

    /**
     * Updates the lifetime of OTT values in minutes.
     * @param minutes the new limit
     */
    public void setTokencodeLifetimeMinutes(int minutes);
    
    /**
     * Retrieves the default country code used to resolve on-demand targets.  The default country code
     * will be appended to phone numbers that are missing the international country code.
     * 
     * @return the default country code.
     */
    public String getDefaultCountryCode();
    
    /**
     * Sets the default country code to use for normalizing phone numbers
     * @param countryCode default country code for phone numbers
     */
    public void setDefaultCountryCode(String countryCode);
    
    /**
     * Reports if the stored configuration data associated the Clickatell service provider with On-Demand Tokencodes.
     * 
     * @return <code>true</code> if the configuration data associates the Clickatell service provider with On-Demand Tokencodes. 
     */
     public boolean isSMSProviderClickatell();
}
