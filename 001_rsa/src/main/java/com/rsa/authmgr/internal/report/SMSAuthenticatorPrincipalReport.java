/*
 * Defines the principal-level SMS authenticator report: a description key, a log category taken
 * from this class, and one extra filter. initReportSpecificFilterAttributes stores the
 * LAST_ONDEMAND_AUTHN_DATE parameter in lastLoginDate. matchReportSpecificSearchCriteria keeps an
 * authenticator only when matchDate accepts its last login against that value.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * Report principals with SMS authenticator
 * 
 */
public class SMSAuthenticatorPrincipalReport extends SMSAuthenticatorReportBase
{
    /**
     * Holds the raw parameter object and stays null until initReportSpecificFilterAttributes runs.
     */
    private Object lastLoginDate = null;

    @Override
    protected void setTraceLogger()
    {
        trace = TraceLog.getTraceLogger(SMSAuthenticatorPrincipalReport.class);
    }
    
    @Override
    protected void setAuditLogger()
    {
        audit = AuditLogFactory.getLog(SMSAuthenticatorPrincipalReport.class);
    }
    
    @Override
    protected String getDescription()
    {
        return getI18NString("GENERAL_SMS_REPORT", new Object[0]);
    }
    
    @Override
    protected void initReportSpecificFilterAttributes()
    {
        lastLoginDate = getParameterValue("LAST_ONDEMAND_AUTHN_DATE");
    }
    
    @Override
    protected boolean matchReportSpecificSearchCriteria(SMSAuthenticator smsAuth)
    {
        if(!matchDate(smsAuth.getLastLogin(),lastLoginDate)) return false;
        
        return true;
    }
}
