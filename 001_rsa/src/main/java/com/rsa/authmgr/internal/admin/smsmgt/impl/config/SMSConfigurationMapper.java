/*
 * Converts an SMSConfiguration for one realm into entries of the flat stored key/value map, and
 * reads back the realm-to-attribute lists kept there. Destination attributes are kept per
 * mechanism as a collection of "realmId,attributeId" strings. Updating one realm rewrites that
 * collection while keeping the other realms' entries.
 */
package com.rsa.authmgr.internal.admin.smsmgt.impl.config;

import com.rsa.authmgr.internal.admin.smsmgt.config.ClickatellConfiguration;
import com.rsa.authmgr.internal.admin.smsmgt.config.SMSConfiguration;
import com.rsa.common.GUID;
import com.rsa.ims.admin.AttributeDefinition;
import com.rsa.ims.common.IMSGUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Responsibility is to map between the IMS configuration namespace &
 * values and the realm centric only SMS Configuration.
 *
 */
public class SMSConfigurationMapper {
    
    
    /**
     * Splits each stored list entry into a realm id and an attribute id.
     */
    private static final String REALM_TO_ATTR_SEPERATOR = ",";
    
    /**
     * Flags, template and lifetime are always written. The keys of a disabled mechanism are left
     * as stored, so turning SMS off keeps its plugin name, destination mapping and provider
     * fields.
     */
    static void toConfigMap(Map<String,Object> imsConfigMap, SMSConfiguration smsConfig, GUID realmGUID) {
        
        imsConfigMap.put("auth_manager.sms.is_sms_tx_enabled", smsConfig.isSMSTransmissionEnabled());
        imsConfigMap.put("auth_manager.sms.is_smtp_tx_enabled", smsConfig.isSMTPTransmissionEnabled());
        imsConfigMap.put("auth_manager.sms.ott_msg_template", smsConfig.getOTTMessageTemplate());
        imsConfigMap.put("auth_manager.sms.ott_lifetime_minutes", smsConfig.getTokencodeLifetimeMinutes());
        
        if(smsConfig.isSMSTransmissionEnabled()) {
            imsConfigMap.put("auth_manager.sms.sms_plugin_name", smsConfig.getSMSPluginName());
            updateAttributeConfig(imsConfigMap, "auth_manager.sms.sms_tx_dest_attrs", realmGUID, smsConfig.getSMSDestinationAttribute());
            // Written even when null or empty, so a cleared country code replaces the stored one.
            imsConfigMap.put("auth_manager.sms.default_country_code", smsConfig.getDefaultCountryCode());
            
            if (smsConfig.isSMSProviderClickatell()){
                ClickatellConfiguration cc = smsConfig.getClickatellPluginConfiguration();
                imsConfigMap.put("auth_manager.sms.clickatell.api_id", cc.getApiID());
                imsConfigMap.put("auth_manager.sms.clickatell.user", cc.getUser());
                // Password, base URL and signer alias are written only when non-null, so a null
                // value keeps the stored entry that the validation fell back on.
                String clearTextPassword = cc.getPassword();
                if (null != clearTextPassword) 
                    imsConfigMap.put("auth_manager.sms.clickatell.password",
                                    clearTextPassword);
                String currentBaseURL = cc.getBaseURL();
                if (null != currentBaseURL)
                    imsConfigMap.put("auth_manager.sms.clickatell.base_url",currentBaseURL);
                String currentSignerAlias=cc.getCertificateRootSignerAlias();
                if (null != currentSignerAlias)
                    imsConfigMap.put("auth_manager.sms.clickatell.cert_root_signer.alias",currentSignerAlias);
                // Proxy host and port are always written, so passing nulls clears a stored proxy.
                imsConfigMap.put("auth_manager.sms.clickatell.proxy_host", cc.getProxyHost());
                imsConfigMap.put("auth_manager.sms.clickatell.proxy_port", cc.getProxyPort());
            }

        }
        
        if(smsConfig.isSMTPTransmissionEnabled()) {
            imsConfigMap.put("auth_manager.sms.smtp_plugin_name", smsConfig.getSMTPPluginName());
            updateAttributeConfig(imsConfigMap, "auth_manager.sms.smtp_tx_dest_attrs", realmGUID, smsConfig.getSMTPDestinationAttribute());
        }
        
    }
    
    /**
     * Reads the realm to destination attribute mapping stored under the given configuration entry.
     */
    static Map<GUID,GUID> extractRealmAttributeMapping(Map<String,Object> imsConfiguration, String attributeName) {
        // An absent entry yields an empty map, so a first update starts from no mappings.
        Map<GUID,GUID> realmToAttr = new HashMap<GUID,GUID>();
        Collection<String> realmToAttrStrVals = (Collection<String>)imsConfiguration.get(attributeName);
        
        if (realmToAttrStrVals != null) {
            for(String entry : realmToAttrStrVals) {
                // The entry "R1,A1" maps realm R1 to attribute A1; if a realm appears twice, the
                // later entry wins.
                String[] realmToAttrVals = entry.split(REALM_TO_ATTR_SEPERATOR);
                realmToAttr.put(new IMSGUID(realmToAttrVals[0]), new IMSGUID(realmToAttrVals[1]));
            }
        }
        
        return realmToAttr;
    }
    
    /**
     * Updates the IMS configuration entry for destination attributes with an attribute (maybe null).  
     * @param imsConfiguration the configuration being updated.
     * @param attributeName the name of the attribute to update (e.g., SMS or SMTP)
     * @param realmGuid the realm id
     * @param attr an optional destination attribute.
     */
    static void updateAttributeConfig(Map<String,Object> imsConfiguration, 
                                      String attributeName,
                                      GUID realmGuid,
                                      AttributeDefinition attr) {
        
        // Rebuilds the whole list: every mapping except the one for realmGuid is kept, and a new
        // one is added when attr is given.
        Map<GUID,GUID> realmToAttr = extractRealmAttributeMapping(imsConfiguration,
                                                                  attributeName);
        Collection<String> updatedValues = new ArrayList<String>(realmToAttr.size());
        
        for (GUID mappedRealmGUID: realmToAttr.keySet() ){
            // Drops the existing entry for this realm, so each realm holds at most one mapping per
            // mechanism.
            if (!mappedRealmGUID.equals(realmGuid))
                updatedValues.add(mappedRealmGUID.getId() + REALM_TO_ATTR_SEPERATOR + realmToAttr.get(mappedRealmGUID).getId());
        }
        
        // A null attr leaves the realm with no mapping. With stored entries for R1 and R2,
        // updating R1 with X keeps R2 and adds one R1 entry built from X's GUID.
        if (attr != null)
            updatedValues.add(realmGuid.getId() + REALM_TO_ATTR_SEPERATOR + attr.getGuid());
        
        // Replaces the stored collection; the order of the kept entries follows the HashMap's
        // iteration order.
        imsConfiguration.put(attributeName, updatedValues);
    }
}
