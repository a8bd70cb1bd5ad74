/*
 * Runs the principals-with-tokens report through the shared base class, supplying its table name,
 * description key, log category and validation. generateReport loads the attributes and passes
 * generatePrincipalWithTokensReport a like filter on principalId with the pattern "%". The rest of
 * the work happens in the base class.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * A report of principals with tokens.  Expands wildcard entries
 * prior to invocation of principal admin search
 * 
 */
public class PrincipalWithTokensReportUsingWildcards extends PrincipalTokenReportBase
{
    private static final String TABLE_NAME = "AM_REPORT_USER_TOKEN_WC";
    private static final String REPORT_CLASS = "com.rsa.authmgr.internal.report.PrincipalWithTokensReportUsingWildcards";

    @Override
    protected void setTraceLogger()
    {
        // The trace and audit logs both use REPORT_CLASS as their category. validate calls both
        // setters before it first reads trace.
        trace = TraceLog.getTraceLogger(REPORT_CLASS);        
    }

    @Override
    protected void setAuditLogger()
    {
        audit = AuditLogFactory.getLog(REPORT_CLASS);
    }
    
    @Override
    protected String getDescription()
    {
        return getI18NString("PRINCIPALS_WITH_TOKENS_USING_WILDCARDS_DESC", new Object[0]);
    }
    
    /**
     * Run the report.
     */
    public byte generateReport() throws Exception
    {
        if (trace.isEnabled(Level.VERBOSE)) trace.traceEnter();

        getAttributes();
        
        // generateReport reads trace without setting it, so it uses whatever setTraceLogger last
        // stored in the field.
        return generatePrincipalWithTokensReport(Filter.like("principalId", "%"));
    }

    /**
     * Return the report table name.
     */
    public String getReportTableName()
    {
        return TABLE_NAME; 
    }

    /**
     * Validate report parameters.
     */
    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException
    {
        setTraceLogger();
        setAuditLogger();
        
        if (trace.isEnabled(Level.VERBOSE)) trace.traceEnter();
        
        GUID domainId = (GUID)getParameterValue("DOMAIN_ID");
        // Both GUIDs are checked by validateGuid first. Only after that are the domain and the
        // identity source checked by validateSecurityDomain and validateIdentitySource, in that
        // order.
        validateGuid(domainId, "Security Domain GUID is invalid.", "AM_REPORT_INVALID_SECURITY_DOMAIN_GUID");
        
        GUID idSrcId = (GUID)getParameterValue("IDENTITY_SOURCE");
        validateGuid(idSrcId, "Identity Source GUID is invalid.", "AM_REPORT_INVALID_IDSRC_GUID");        
        
        validateSecurityDomain(domainId);
        validateIdentitySource(idSrcId);

        if (trace.isEnabled(Level.VERBOSE)) trace.traceExit();
    }

    /**
     * Does this report need to run within a transaction?
     */
    public boolean requireTransaction()
    {
        // Runs inside a transaction, unlike the lost-token report.
        return true;
    }

    /**
     * @see com.rsa.authmgr.internal.report.AMReportBase#shouldIncludeNullDateValuesRegardlessOfFilter()
     */
    @Override
    protected boolean shouldIncludeNullDateValuesRegardlessOfFilter() {
    	return true;
    }
}
