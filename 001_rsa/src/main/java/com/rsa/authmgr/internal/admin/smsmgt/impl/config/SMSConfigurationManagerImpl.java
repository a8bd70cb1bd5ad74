/*
 * Validates and stores the SMS and SMTP tokencode-delivery settings for a top-level realm, and
 * reads them back for admins. On update, the caller's privilege and the license are checked, and
 * the stored "auth_manager.sms" map is loaded. Each part of the incoming settings is then
 * validated, SMSConfigurationMapper merges them into that map, the map is written back, and the
 * change is audited and announced as an application event. Lookups read a GlobalSMSConfiguration
 * through the injected builder, under the system subject for realm admins. The result is wrapped
 * in a realm-specific view whose destination attributes are resolved into full attribute
 * definitions.
 */
package com.rsa.authmgr.internal.admin.smsmgt.impl.config;

import com.rsa.authmgr.common.MessageKey;
import com.rsa.authmgr.common.ondemandmgt.TransmissionMechanism;
import com.rsa.authmgr.internal.admin.common.AdminRoleHelper;
import com.rsa.authmgr.internal.admin.smsmgt.IdentityAttributeHandler;
import com.rsa.authmgr.internal.admin.smsmgt.LicenseEnforcer;
import com.rsa.authmgr.internal.admin.smsmgt.PhoneNumberHandler;
import com.rsa.authmgr.internal.admin.smsmgt.SMSConstants;
import com.rsa.authmgr.internal.admin.smsmgt.config.ClickatellConfiguration;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfiguration;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationChangeEvent;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfigurationManager;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.smsplugin.SMSPluginManager;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.AttributeDefinition;
import com.rsa.ims.admin.AttributeDefinitionAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.configuration.ConfigurationBuilder;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;
import com.rsa.ims.smtp.SMTPService;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;

/**
 * All collaborators arrive through the setters below, and every public method assumes they are set
 * before use.
 */
public class SMSConfigurationManagerImpl implements SMSConfigurationManager, ApplicationEventPublisherAware {
    
    /**
     * One logger is shared by all instances; it records both the success and the privilege-failure
     * audit events of update.
     */
    private static AuditLog auditSysLogger = AuditLogFactory.getLog(SMSConfigurationManagerImpl.class);

    /**
     * Shared by update, lookup and lookupDestinationAttributeOptions, which all reject a null,
     * unknown or non-top-level realm with this text.
     */
    static String INVALID_REALM_GUID_MSG = "Must provide a valid realm GUID for SMS configuration lookup.";  

    /**
     * Used two ways: update reads and writes the raw key/value map, and doLookup builds a typed
     * GlobalSMSConfiguration through configBuilder.
     */
    private ConfigurationService   configSvc;
    private ConfigurationBuilder   configBuilder;
    /**
     * Used only by isValidRealmGuid to resolve a realm and test that it is top level.
     */
    private SecurityDomainAdministration sdAdmin;
    /**
     * Gates update and lookupFullConfiguration; lookup uses adminRoleHelper instead.
     */
    private Authorization               authzSvc;
    /**
     * Supplies the plugin names that validatePluginName accepts.
     */
    private SMSPluginManager            pluginMgr;
    private ApplicationEventPublisher   applicationEventPublisher;
    /**
     * Normalizes the default country code before it is stored.
     */
    private PhoneNumberHandler numberHandler;
    private LicenseEnforcer            licenseEnforcer;
    /**
     * Source of the attribute definitions for validateDestAttrMappedToIs and
     * lookupDestinationAttributeOptions.
     */
    private AttributeDefinitionAdministration imsAttrDefinitionAdm;
    private AdminRoleHelper            adminRoleHelper;
    
    /**
     * regService and smtpService are used only by validateSMTPConfiguredForAllInstances.
     */
    private RegistrationService        regService;
    private SMTPService                smtpService;
    
    /**
     * Turns the stored destination attribute references into full definitions in lookup.
     */
    private IdentityAttributeHandler attrHandler;
    
    
    /**
     * Wraps doLookup so that lookup can run it under the system subject, because a realm admin who
     * passes the permission check may not have read access to the configuration.
     */
    @SuppressWarnings("rawtypes")
    PrivilegedAction<GlobalSMSConfiguration> privilegedLookupAction = new PrivilegedAction<GlobalSMSConfiguration>() {
    
        @Override
        public GlobalSMSConfiguration run() {
            return doLookup();
        }
    };
    

    /**
     * Steps run in this order: realm check, privilege check, license check, loading the current
     * map, validation, merge, store, audit, then event. Only the privilege failure is audited. An
     * invalid realm, a license failure or a validation error throws before anything is written, so
     * the stored map stays unchanged.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void update(GUID realmGUID, SMSConfiguration smsConfig) throws InvalidArgumentException,
                                                                          InsufficientPrivilegeException {
        
        if (!isValidRealmGuid(realmGUID)) throw new InvalidArgumentException(INVALID_REALM_GUID_MSG, "AM_INVALID_REALM_GUID");
        
        // Only system or super admins may update; the failure is audited with its reason before
        // the exception is thrown.
        if (!authzSvc.isSystemOrSuperAdmin()) {
            auditUpdate(realmGUID, AMReasonKey.INSUFFICIENT_PRIVILEGE);
            throw new InsufficientPrivilegeException("Must be system or super-admin to manage " + 
                                                                    "SMS Configuration", "INSUFFICIENT_PRIVILEGE");
        }
        
        // Runs before the stored map is read, so an unlicensed system never touches the
        // configuration.
        licenseEnforcer.checkSMSLicenseFeature(AMSystemActionKey.AM_UPDATE_SMS_CONFIGURATION);
        
        Map<String,Object> imsSMSConfig=null;
        
        try {
            // The stored map is loaded before validation because the provider check below falls
            // back to stored password, base URL and signer alias when the request leaves them
            // empty.
            imsSMSConfig = (Map<String,Object>) configSvc.getConfiguration(SMSConfigurationConstants.INSTANCE_ID, 
                                                                           "auth_manager.sms");
            
        } catch (DataNotFoundException e) {
            throw new SystemException(e); //should never be thrown.
        }
        
        // The lifetime is checked even when both transmission mechanisms are disabled, because the
        // mapper always stores it.
        validateTokencodeLifetime(smsConfig);
        
        if(smsConfig.isSMSTransmissionEnabled()) {
            // validateAttributeMapping is also called in the SMTP branch so that the
            // shared-attribute check runs when only one mechanism is enabled; it does nothing
            // unless both attributes are set.
            validateAttributeMapping(smsConfig);
            validateDestinationAttribute(realmGUID, smsConfig.getSMSDestinationAttribute(), TransmissionMechanism.SMS);
            validatePluginName(smsConfig.getSMSPluginName());
            // An empty or null country code skips validation and is stored as given; any other
            // value is replaced in smsConfig by its sanitized form, so the mapper stores the
            // sanitized value.
            if(smsConfig.getDefaultCountryCode() != null && !"".equals(smsConfig.getDefaultCountryCode())){
                smsConfig.setDefaultCountryCode(numberHandler.validateAndSanitizeCountryCode(smsConfig.getDefaultCountryCode()));
            }
            // Provider fields are validated only for that provider; the mapper also writes them
            // only in this case.
            if (smsConfig.isSMSProviderClickatell()) {
                validateClickatellPluginConfiguration(imsSMSConfig, smsConfig.getClickatellPluginConfiguration());
            }
        }
        
        if(smsConfig.isSMTPTransmissionEnabled()) {
            validateAttributeMapping(smsConfig);
            validateDestinationAttribute(realmGUID, smsConfig.getSMTPDestinationAttribute(), TransmissionMechanism.SMTP);
            validatePluginName(smsConfig.getSMTPPluginName());
            // Ensure SMTP is configured for every instance
            validateSMTPConfiguredForAllInstances();
        }
        
        // The template is validated regardless of which mechanisms are enabled, since it is always
        // stored.
        validateOTTTemplate(smsConfig.getOTTMessageTemplate());
    
        /*
         * Write the newly provided values into the stored configuration map.
         */
        SMSConfigurationMapper.toConfigMap(imsSMSConfig, smsConfig, realmGUID);
        
        try {
            // The whole merged map is written back, including keys this update did not touch.
            configSvc.setConfiguration(SMSConfigurationConstants.INSTANCE_ID, imsSMSConfig);
        } catch (DataNotFoundException e) {
            throw new SystemException(e); //should never be thrown.
        }
        
        
        // A null reason marks the audit record as a success.
        auditUpdate(realmGUID, null);
        // The event is published only after a successful store, so listeners reread settings that
        // are already persisted.
        applicationEventPublisher.publishEvent(new SMSConfigurationChangeEvent(this));
    }
    
    /**
     * A null reasonKey yields Result.SUCCESS and any other value yields Result.FAIL with that
     * reason attached; the audited object is the on-demand configuration of the given realm.
     */
    private void auditUpdate(GUID realmGUID, ReasonKey reasonKey) {
        SimpleDomainObjectDetails domObjDetails = new SimpleDomainObjectDetails(AMDomainObjectType.AM_ON_DEMAND_CONFIG,
                                                                                null,
                                                                                null,
                                                                                realmGUID );
            
            auditSysLogger.logAdminEvent(AMAdminActionKey.AM_ON_DEMAND_CONFIGURATION_UPDATE, 
                                          reasonKey == null ? Result.SUCCESS : Result.FAIL,
                                          reasonKey,
                                          domObjDetails,
                                          (DomainObjectDetails)null,
                                          (String[])null);
    }

    
    /**
     * Validation of the clickatell plugin configuration.
     *
     * @throws SystemException if <code>clickatellConfig</code> is null.
     * @throws InvalidArgumentException if <code>clickatellConfig</code> doesn't
     * provide required configuration information that is not currently stored in
     * the imsConfiguration, or gives only one of proxy host and proxy port.
     */
    protected void validateClickatellPluginConfiguration(Map<String,Object> imsConfiguration, 
                                 ClickatellConfiguration clickatellConfig) throws InvalidArgumentException {
        // A null provider configuration throws the unchecked SystemException rather than
        // InvalidArgumentException.
        if (null == clickatellConfig)
            throw new SystemException("Clickatell plug-in configuration must be non-null.");
        
        
        // User and API ID must always come with the request. Password, base URL and signer alias
        // may be left empty if the stored map already holds a non-empty value. For example, an
        // empty password passes when a stored password exists, and the mapper keeps that stored
        // value when the new password is null.
        if ( (StringUtils.isEmpty(clickatellConfig.getPassword())
              && StringUtils.isEmpty((String)imsConfiguration.get("auth_manager.sms.clickatell.password")))
              || StringUtils.isEmpty(clickatellConfig.getUser())
              || StringUtils.isEmpty(clickatellConfig.getApiID())
              || (StringUtils.isEmpty(clickatellConfig.getBaseURL())
                 && StringUtils.isEmpty((String)imsConfiguration.get("auth_manager.sms.clickatell.base_url")))
              || (StringUtils.isEmpty(clickatellConfig.getCertificateRootSignerAlias()) 
                 && StringUtils.isEmpty((String)imsConfiguration.get("auth_manager.sms.clickatell.cert_root_signer.alias"))))
                 throw new InvalidArgumentException(
                         "Clickatell integration requires apiID, username, password, base URL & certificate root signer alias.", 
                         "SMS_CLICKATELL_CONFIG_MISSING_REQUIRED_VALUE");
        
        // Proxy host and port must be given together or not at all. Host "proxy1" with a null port
        // fails, and an empty host with port 8080 fails too.
        if ( (!StringUtils.isEmpty(clickatellConfig.getProxyHost()) && (clickatellConfig.getProxyPort() == null))
              || (StringUtils.isEmpty(clickatellConfig.getProxyHost()) && (clickatellConfig.getProxyPort() != null)))
                 throw new InvalidArgumentException(
                         "Clickatell HTTP proxy configuration requires both hostname and port.", 
                         "SMS_CLICKATELL_CONFIG_HTTP_PROXY_INVALID");
    }

    /**
     * Validate that pluginName corresponds with a registered SMS plugin.
     *
     * @param pluginName a name corresponding with a plugin.
     * @throws InvalidArgumentException if <code>pluginName</code> is null or is
     * not in the list of configured plugins.
     */
    protected void validatePluginName(String pluginName) 
        throws InvalidArgumentException {
        // Stays false for a null name, so null always ends in SMS_PLUGIN_UNKNOWN.
        boolean validPluginName = false;
        // Both the SMS and SMTP plugin names are checked against this same list.
        List<String> registeredProviders = pluginMgr.listAllPlugins();
        
        if (pluginName != null) {
            for (String registeredProvider : registeredProviders) {
                // The match is exact and case-sensitive, and the search stops at the first hit.
                if (pluginName.equals(registeredProvider)) {
                    validPluginName = true;
                    break;
                }
            }
        }
        
        if (!validPluginName)
            throw new InvalidArgumentException("There is no registered SMS plugin " + 
                                               "with the provided name: <" + 
                                               pluginName + ">", "SMS_PLUGIN_UNKNOWN");
    }
    
    /**
     * Validate that the lifetime is within the server-configured limit.
     * @throws InvalidArgumentException If <code>lifetime</code> is less than one minute.  
     * @throws InvalidArgumentException If <code>lifetime</code> is greater than allowable.
     */
    private void validateTokencodeLifetime(SMSConfiguration smsConfig) throws InvalidArgumentException {
        final int minWindowSize  = 1;
        final int maxWindowSize = SMSConstants.MAX_WINDOW_SIZE_INTERVALS;
        
        // The range is inclusive at both ends. With a maximum of 10, the values 1 and 10 pass,
        // while 0 and 11 throw and name both bounds as message arguments.
        if (smsConfig.getTokencodeLifetimeMinutes() < minWindowSize 
            || smsConfig.getTokencodeLifetimeMinutes() > maxWindowSize) {
            throw new InvalidArgumentException(
                                               "Configured tokencode lifetime must be between "
                                               + minWindowSize + "..." + maxWindowSize + " minutes.", 
                                               MessageKey.SMS_MAX_TOKENCODE_LIFETIME_INVALID, 
                                               new Object[]{minWindowSize, maxWindowSize});
        }
    }
    
    /**
     * Raise an exception if SMTP has not been configured for any registered instance
     */
    protected void validateSMTPConfiguredForAllInstances() throws InvalidArgumentException {
    	// Get all of the instances
        Instance[]  allInstances = regService.searchInstances(null);
        
        // Sized to the total number of instances, since at most every one can be unconfigured;
        // unconfiguredCount marks how many slots are filled.
        String[] unconfiguredInstances = new String[allInstances.length];
        int unconfiguredCount = 0;
        
        // Check each instance for smtp configuration
        for (Instance i : allInstances) {
        	// Configuration is tested per instance by the id of its GUID, and the instance name is
        	// collected for the message.
        	if (!smtpService.isConfigured(i.getGuid().getId())) {        		
        		unconfiguredInstances[unconfiguredCount++] = i.getName();
        	}
        }
        
        // if there were any unconfigured ones, throw an error
        if(unconfiguredCount > 0) {
        	// Trims the unused trailing slots. With 3 instances of which 1 is unconfigured, the
        	// array of 3 becomes an array of 1 holding that name.
        	unconfiguredInstances = (String[]) ArrayUtils.subarray(unconfiguredInstances, 0, unconfiguredCount);
        	// The names are passed both in the text and as message arguments, so every
        	// unconfigured instance is reported at once.
        	throw new InvalidArgumentException(
        			"You must configure SMTP integration for the following instances before enabling " + 
        			"SMTP transmission of On-Demand tokencodes: " + Arrays.toString(unconfiguredInstances),
        			"SMS_MUST_CONFIG_SMTP_BEFORE_ENABLE",
        			unconfiguredInstances);
        }
    	
    }    
    
    /**
     * Unlike update, access is granted by the MANAGE_SMS_AUTHENTICATOR permission in the given
     * realm, and a denial is not audited. The read itself then runs with elevated privileges, and
     * the result is narrowed to the realm.
     */
    @Override
    public SMSConfiguration lookup(GUID realmGUID)
            throws InvalidArgumentException,
                   InsufficientPrivilegeException {
        
        if (!isValidRealmGuid(realmGUID)) throw new InvalidArgumentException(INVALID_REALM_GUID_MSG, "AM_INVALID_REALM_GUID");

        /*
         * Allow only a principal with MANAGE_SMS_AUTHENTICATOR permission in the realm to 
         * lookup SMS Configuration
         */
        if (!adminRoleHelper.doesPrincipalHavePermissionsInRealm(realmGUID, 
                                                                 "MANAGE_SMS_AUTHENTICATOR")) {
            throw new InsufficientPrivilegeException("Must be have the manage SMS permission to " + 
                                                     "manage SMS Configuration", "INSUFFICIENT_PRIVILEGE");
        }

        // Lookup through privileged action to elevate privileges for read of configuration.
        GlobalSMSConfiguration globalConfig = (GlobalSMSConfiguration)SecurityContext.doAs(
                SecurityContext.getSystemSubject(), privilegedLookupAction);
        
        // Holds the realm-neutral settings of globalConfig, viewed for this realm.
        final RealmSpecificSMSConfiguration smsConfig = new RealmSpecificSMSConfiguration(globalConfig, realmGUID);
        
        
        // Load the additional configuration that requires looking up identity attributes
        if (globalConfig.getSMSDestinationAttribute(realmGUID) != null) 
            smsConfig.setSMSDestinationAttribute(
                         attrHandler.locateIdentityAttribute(
                              globalConfig.getSMSDestinationAttribute(realmGUID)));
        
        
        // The SMTP attribute is resolved only when this realm has a stored SMTP mapping; otherwise
        // its setter is not called.
        if (globalConfig.getSMTPDestinationAttribute(realmGUID) != null) 
            smsConfig.setSMTPDestinationAttribute(
                 attrHandler.locateIdentityAttribute(
                      globalConfig.getSMTPDestinationAttribute(realmGUID)));

        return smsConfig;
    }
    
    /**
     * Lookup the full configuration across all realms.
     */
    @Override
    public GlobalSMSConfiguration lookupFullConfiguration() {
        
        /*
         * allow only system or super-admin to lookup the full configuration
         */
        if (!authzSvc.isSystemOrSuperAdmin()) throw new SystemException("Must be system user to look up full " +  
                                                                                                         "configuration");
        
        // Calls doLookup directly under the caller's own subject, unlike lookup, which switches to
        // the system subject.
        return doLookup();
    }

    
    /**
     * This method checks if the given identity source schema contains an attribute with 
     * the requested name
     * @throws InvalidArgumentException if the given identity source schema does NOT contain an
     * attribute of the specified name.
     */
    @Override
    public void validateDestAttrMappedToIs(GUID realmGUID, String destAttrName)
            throws DataNotFoundException, InvalidArgumentException {
        
        // Both argument checks throw the unchecked SystemException rather than
        // InvalidArgumentException.
        if (realmGUID == null)  throw new SystemException("Invalid identity source : " + realmGUID);
        
        if(destAttrName == null || destAttrName.length() == 0)
            throw new SystemException("Invalid attribute name : " + destAttrName);
        
        // Uses the trusted call, so no permission check is applied to this read of the identity
        // source's PRINCIPAL attributes.
        AttributeDefinition allPrincipalAttributes[] = imsAttrDefinitionAdm.trustedGetAttributesForIdentitySource(realmGUID, "PRINCIPAL", 
                                                                                                                  true, true);
        boolean foundRequestedAttr = false;
        
        for(int i=0; i<allPrincipalAttributes.length; i++){
            // Names must match exactly and case-sensitively; the loop stops at the first match.
            if(allPrincipalAttributes[i].getName().equals(destAttrName)) {
                foundRequestedAttr = true;
                break;
            }
        }
        
        // The failing name is passed as a message argument.
        if(!(foundRequestedAttr)) throw new InvalidArgumentException("SMS destination attribute is not mapped.", 
                                                                     "SMS_DEST_ATTR_NOT_MAPPED", 
                                                                     new Object[]{destAttrName});  
    }
    
    /**
     * Fetches the list valid destination attribute options for the given identity source
     * @param realmGUID The identity source (realm) GUID 
     * @param tm the transmission mechanism the attribute is for
     * @return list of valid destination attribute options for the given identity source
     * @throws InvalidArgumentException if the identity source is null or an invalid one 
     */
    @Override
    public AttributeDefinition[] lookupDestinationAttributeOptions(GUID realmGUID, TransmissionMechanism tm) throws InvalidArgumentException{
        
        if (!isValidRealmGuid(realmGUID)) throw new InvalidArgumentException(INVALID_REALM_GUID_MSG, "AM_INVALID_REALM_GUID");
        
        // The attribute list is filtered below with the same rule that
        // validateDestinationAttribute applies, so every option returned here also passes that
        // check for the same mechanism.
        AttributeDefinition[] attributesToFilter = imsAttrDefinitionAdm.getAttributesForSecurityDomain(realmGUID, false);
        Collection<AttributeDefinition> newAttrs = new ArrayList<AttributeDefinition>();
        
        for(AttributeDefinition attr : attributesToFilter){
            if(SystemSMSConfiguration.isValidDestinationAttribute(attr, tm)){ 
                newAttrs.add(attr);
            }
        }
        
        // Returns an empty array when no attribute qualifies.
        return newAttrs.toArray(new AttributeDefinition[newAttrs.size()]);
    }

    /**
     * Shared by the privileged action and lookupFullConfiguration. Both checked lookup failures
     * become an unchecked SystemException, so callers declare neither.
     */
    private GlobalSMSConfiguration doLookup() {
        try {
            return (GlobalSMSConfiguration)configSvc.getConfiguration(configBuilder);
        } catch (InsufficientPrivilegeException e) {
            throw new SystemException("Unexpected exception while looking up SMS configuration", e);
        } catch (DataNotFoundException e) {
            throw new SystemException("Unexpected exception while looking up SMS configuration", e);
        }
    }

    /**
     * Returns true only if realmGUID refers to a top level realm.
     */
    private boolean isValidRealmGuid(GUID realmGUID) {
        if (realmGUID == null) return false;
        SecurityDomain securityDomain = null;
        
        try {
            // The trusted lookup skips permission checks, letting even a realm admin's lookup call
            // reach this test.
            securityDomain = sdAdmin.trustedLookup(realmGUID);
        } catch (DataNotFoundException e) {
            // An unknown realm yields false, so callers report it as an invalid realm GUID.
            return false;
        }
        
        // Only top-level realms can hold SMS configuration; a sub-realm GUID is rejected the same
        // way as an unknown one.
        return securityDomain.isTopLevel();
    }
    
    /**
     * Validate that destAttr is a String principal
     * @param realmGUID the realm in-which destAttr is required to live
     * @param destAttr an attribute fulfilling the SMS/SMTP configuration destination interface
     * @param tm the type of destination/transmission mechanism (e.g., sms, smtp, etc.)
     * @throws InvalidArgumentException if destAttr is null.
     * @throws InvalidArgumentException if destAttr doesn't match specifications (i.e., 
     * a core attribute which isn't the user email address, a principal only attribute).
     */
    protected void validateDestinationAttribute(GUID realmGUID, AttributeDefinition destAttr, 
                                                TransmissionMechanism tm) throws InvalidArgumentException {
        
        // A null definition means the incoming attribute reference did not resolve to an existing
        // attribute.
        if (destAttr == null) throw new InvalidArgumentException("No attribute found with provided " + tm.toString() + " Destination Attribute GUID.",
                                                                 "SMS_DEST_ATTR_NON_EXISTANT");
       
        // Core attributes are accepted in any realm; any other attribute must belong to the
        // security domain being configured.
        boolean belongsInRealm = destAttr.isCoreAttribute() || destAttr.getSecurityDomain().equals(realmGUID);
        
        if (!belongsInRealm) throw new InvalidArgumentException(tm.toString() + "Destination Attribute not found within the realm being configured.",
                                                             "SMS_DEST_ATTR_NON_EXISTANT");
    
        // Shares its rule with lookupDestinationAttributeOptions, keeping the offered options and
        // the accepted values in step.
        if (!SystemSMSConfiguration.isValidDestinationAttribute(destAttr, tm))
            throw new InvalidArgumentException(tm.toString() + " Destination Attribute must be a single-value Principal attribute " + 
                                               "of type String.  Cannot be a core attribute (except email address).", 
                                               "SMS_DEST_ATTR_INVALID");
    }

    /**
     * Ensure that a One Time Token message template is defined, and contains the $OTT variable
     * substitution string.
     * @param msgTemplate a message template possibly containing the substitution string "$OTT"
     * @throws InvalidArgumentException if msgTemplate is null, does not contain "$OTT", or length 
     * is over compatible max length.
     */
    protected void validateOTTTemplate(String msgTemplate) throws InvalidArgumentException {

        // Both null and a template without "$OTT" fail with the same message key.
        if (msgTemplate == null || !msgTemplate.contains("$OTT"))
                throw new InvalidArgumentException(
                        "Message template must contain the substitution string $OTT", 
                        "SMS_OTT_MSG_TEMPLATE_MISSING_SUB");
        
        // The length is counted in bytes using the platform default charset, so multi-byte
        // characters count more than once; a 100-character template with accented letters can
        // exceed a limit that 100 ASCII characters would not.
        if (msgTemplate.getBytes().length > SMSConfigurationConstants.OTT_TEMPLATE_MAX_LEN_BYTES)
            throw new InvalidArgumentException(
                            "Message template must be no longer than " + 
                            SMSConfigurationConstants.OTT_TEMPLATE_MAX_LEN_BYTES + " bytes.", 
                           "SMS_OTT_MSG_TEMPLATE_TOO_LONG");
       
    }
    
    /**
     * Rejects the same attribute, compared by GUID, as the destination for both SMS and SMTP.
     */
    private void validateAttributeMapping(SMSConfiguration smsConfig) throws InvalidArgumentException{
        
        final AttributeDefinition smsDestinationAttribute = smsConfig.getSMSDestinationAttribute();
        final AttributeDefinition smtpDestinationAttribute = smsConfig.getSMTPDestinationAttribute();
        
        /*
         * Nothing to compare unless both destination attributes are set.
         */
        if(smsDestinationAttribute == null || smtpDestinationAttribute == null) return;
        
        if(smsDestinationAttribute.getGuid().equals(smtpDestinationAttribute.getGuid())) 
            throw new InvalidArgumentException("SMS and SMTP attributes cannot be mapped to the same value: " +  
                    smsDestinationAttribute.getName(), "SMS_CONFIG_INVALID_ATTR_SHARED");
        
    }
    
// Setters ---------------------------------------

    public void setConfigurationService(ConfigurationService configSvc) {
        this.configSvc = configSvc;
    }

    public void setConfigurationBuilder(ConfigurationBuilder configBuilder) {
        this.configBuilder = configBuilder;
    }

    public void setSecurityDomainAdmin(SecurityDomainAdministration sdAdmin) {
        this.sdAdmin = sdAdmin;
    }

    public void setAuthorizationService(Authorization authzSvc) {
        this.authzSvc = authzSvc;
    }

    public void setPluginManager(SMSPluginManager pluginMgr) {
        this.pluginMgr = pluginMgr;
    }

    public void setPhoneNumberHandler(PhoneNumberHandler numberHandler) {
        this.numberHandler = numberHandler;
    }
    
    /**
     * The container calls this through ApplicationEventPublisherAware, and update needs it to
     * announce changes.
     */
    @Override
    public void setApplicationEventPublisher(ApplicationEventPublisher applicationEventPublisher) {
        this.applicationEventPublisher = applicationEventPublisher;
    }

    public void setAdminRoleHelper(AdminRoleHelper adminRoleHelper) {
        this.adminRoleHelper = adminRoleHelper;
    }
    
    public void setImsAttrDefinitionAdm(AttributeDefinitionAdministration imsAttrDefinitionAdm) {
        this.imsAttrDefinitionAdm = imsAttrDefinitionAdm;
    }

    public void setLicenseEnforcer(LicenseEnforcer licenseEnforcer) {
        this.licenseEnforcer = licenseEnforcer;
    }


    public void setRegistrationService(RegistrationService regService) {
        this.regService = regService;
    }


    public void setSMTPService(SMTPService smtpService) {
        this.smtpService = smtpService;
    }


	public void setIdentityAttributeHandler(IdentityAttributeHandler attrHandler) {
		this.attrHandler = attrHandler;
	}

}
