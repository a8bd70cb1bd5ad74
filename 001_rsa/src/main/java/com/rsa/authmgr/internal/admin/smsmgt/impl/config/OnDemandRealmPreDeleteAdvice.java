package com.rsa.authmgr.internal.admin.smsmgt.impl.config;

import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.lang.reflect.Method;
import java.security.PrivilegedExceptionAction;
import java.util.Map;

import org.springframework.aop.MethodBeforeAdvice;

/**
 * This class is invoked before the indicated realm is deleted and is responsible for the cleanup of 
 * a realm specific On-Demand Tokencode configuration information. 
 */
public class OnDemandRealmPreDeleteAdvice implements MethodBeforeAdvice {
    /** Handle to tracelog object */
    public static TraceLog traceLog = TraceLog.getTraceLogger(OnDemandRealmPreDeleteAdvice.class);
    
    /* (non-Javadoc) 
     * @see org.springframework.aop.MethodBeforeAdvice#before(java.lang.reflect.Method, java.lang.Object[], java.lang.Object)
     */
    @SuppressWarnings("synthetic-access")
    @Override
    public void before(Method method, Object[] args, Object target) throws Throwable {
        
        /* the first argument must always be a GUID */
        final GUID realmGuid = (GUID)args[0];
        // The bean lookup is outside the try block. If it fails, the exception leaves before(),
        // and Spring then does not run the realm delete.
        final ConfigurationService configSvc = (ConfigurationService) ComponentUtils.getBean("ConfigurationService");
        
        // run as system
        SecurityContext.doAs(SecurityContext.getSystemSubject(), new PrivilegedExceptionAction<Void>() {
            @Override
            public Void run() {
                try {
                    // This reads the whole SMS section, passes null for this realm in both the SMS
                    // and SMTP destination maps, and writes the section back.
                    Map<String, Object> configuration = configSvc.getConfiguration(SMSConfigurationConstants.INSTANCE_ID, SMSConfigurationConstants.SMS_SECTION);
                    SMSConfigurationMapper.updateAttributeConfig(configuration, SMSConfigurationConstants.CONFIG_VALUE_SMS_TX_ATTR, realmGuid, null);
                    SMSConfigurationMapper.updateAttributeConfig(configuration, SMSConfigurationConstants.CONFIG_VALUE_SMTP_TX_ATTR, realmGuid, null);
                    // This write is reached only if both updates complete. An exception from
                    // either one means nothing is stored.
                    configSvc.setConfiguration(SMSConfigurationConstants.INSTANCE_ID, configuration);
                } catch (Exception e) {       
                    /* 
                     * Log the error.  Not a fatal error.
                     * There is no exception thrown here because an error in cleaning up On-Demand realm specific configuration
                     * should not prohibit deletion of a realm.
                     */
                    traceLog.log(Level.ERROR, "Failed to cleanup On-Demand destination address configuration values while deleting realm: " + realmGuid, e); 
                }
                
                // PrivilegedExceptionAction<Void> requires a return value, and null is the only
                // Void value.
                return null;
            }
        });
    }
}
