package com.rsa.authmgr.internal.admin.configuration;

import com.rsa.ims.logging.auditsys.DomainObjectType;

import java.util.Map;

/**
 * This utility is to get audit map and log audit information.
 *
 */
public interface AMConfigurationAuditLogUtil {


    public static final String NAME = "AMConfigurationAuditLogUtil";



    /**
     * Method to handle audit logging.
     * @param auditData       Audit data map
     * @param domainObjectType  type of domain object being audited
     */
    void handleAuditLog(Map auditData, DomainObjectType domainObjectType);


    /**
     * Log audit failure
     * @param ex Exception
     */
    void logFailureAuditLog(Throwable ex);
}
