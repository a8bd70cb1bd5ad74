/*
 * Writes admin audit events for configuration changes made by the current principal.
 * handleAuditLog walks a map of changed configuration names to their new values and looks each
 * name up in the injected imsConfigNameAndMsgKeys map. It logs one success event for each name
 * that has a mapping, appending a true or false suffix to the action name when the new value is a
 * Boolean. logFailureAuditLog logs a single failure event for a failed update. The suffix and
 * prefix strings are built once at class load by toXorChars and then unmask, and the mapping must
 * be set through setImsConfigNameAndMsgKeys before handleAuditLog runs.
 */
package com.rsa.authmgr.internal.admin.configuration.impl;

import com.rsa.authmgr.internal.admin.configuration.AMConfigurationAuditLogUtil;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectType;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.util.Map;

/**
 * @see AMConfigurationAuditLogUtil
 *
 */
public class ConfigurationAuditLogger implements AMConfigurationAuditLogUtil
{
    /**
     * One audit log shared by all instances, obtained in the static block below.
     */
    private static AuditLog auditLog;
    private Map<String, String> imsConfigNameAndMsgKeys;
    /**
     * Each constant is built at class load by passing the string through toXorChars first and then
     * unmask.
     */
    private static final String trueSuffix = unmask(toXorChars(""));
    private static final String falseSuffix = unmask(toXorChars(""));
    private static String failureMessagePrefix = unmask(toXorChars(""));


    static
    {
        auditLog = AuditLogFactory.getLog(ConfigurationAuditLogger.class);
    }

    public void handleAuditLog(Map configName2ValueMap, DomainObjectType domainObjectType )
    {
        // The current principal supplies the name and GUID recorded on every event of this call.
        RSAPrincipal rp = (RSAPrincipal)SecurityContext.getCurrentPrincipal();
        SimpleDomainObjectDetails details = new SimpleDomainObjectDetails(domainObjectType, rp.getName(), rp.getGuid(), null);
        for (Object element : configName2ValueMap.keySet()) {
            String configNameKey = (String) element;
            // Names with no entry in the mapping are skipped, so only mapped settings produce an
            // event.
            String actionName = imsConfigNameAndMsgKeys.get(configNameKey);
            if (actionName != null){
                // The resolved name must match an AdminActionKey constant; for example, a mapping
                // to "X" with value Boolean.TRUE is looked up as "X" followed by trueSuffix.
                AdminActionKey actionKey = AdminActionKey.getEnum(resolveActionName(actionName, configNameKey, configName2ValueMap));
                auditLog.logAdminEvent(actionKey, Result.SUCCESS, null, details, null, new String[] { });
            }
        }
    }

    private String resolveActionName(String actionName, String configKey, Map data){
        if (isBooleanValue(configKey, data)){
            // The cast and unboxing are safe because isBooleanValue returned true; a null value
            // fails instanceof and keeps the plain action name.
            if((Boolean)data.get(configKey)){
                return actionName + trueSuffix;
            }else {
                return actionName + falseSuffix;
            }
        }
        return actionName;
    }

    private boolean isBooleanValue(String key, Map data){
        return data.get(key) instanceof Boolean;
    }

    /**
     * @return the imsConfigNameAndMsgKeys
     */
    public Map<String, String> getImsConfigNameAndMsgKeys() {
        return imsConfigNameAndMsgKeys;
    }

    /**
     * @param imsConfigNameAndMsgKeys the imsConfigNameAndMsgKeys to set
     */
    public void setImsConfigNameAndMsgKeys(Map<String, String> imsConfigNameAndMsgKeys) {
        this.imsConfigNameAndMsgKeys = imsConfigNameAndMsgKeys;
    }

    public void logFailureAuditLog(Throwable exception)
    {
        RSAPrincipal rp = (RSAPrincipal)SecurityContext.getCurrentPrincipal();
        // Failures are always recorded against the global settings object type, whatever setting
        // was being changed.
        SimpleDomainObjectDetails details = new SimpleDomainObjectDetails(AMDomainObjectType.AM_GLOBAL_SETTINGS, rp.getName(), rp.getGuid(), null);
        // The single message argument is the prefix followed by the exception message; a null
        // message is appended as the text "null" by string concatenation.
        auditLog.logAdminEvent(AMAdminActionKey.AM_CONFIGURATION_UPDATE_FAILED, Result.FAIL, null, details, null,
                                new String[] { failureMessagePrefix + exception.getMessage()});
    }

    /* first step of the string unmasking: single-char strings get an extra xor */
    private static char[] toXorChars(String key) {
        // A one-character input is XORed with 60 here and then again with 0x16 at index 0 in
        // unmask.
        char[] in = key.toCharArray();
        if (in.length == 1) {
            in[0] ^= 60;
        }
        return in;
    }

    /* second step of the string unmasking: xor with a five-value repeating key */
    private static String unmask(char[] in) {
        int len = in.length;
        int i = 0;
		while (len > i) {
			// The key cycles by index modulo 5: indexes 0 and 5 use 0x16, index 1 uses 0x5b, 2
			// uses 0x11, 3 uses 0x43 and 4 uses 0x3c.
			in[i] = (char)(in[i] ^ (i % 5 == 0 ? 0x16 : i % 5 == 1 ? 0x5b : i % 5 == 2 ? 0x11 : i % 5 == 3 ? 0x43 : 0x3c));
			++i;
		}
        // intern() returns the canonical pooled instance of the resulting string.
        return new String(in).intern();
    }
}
