package com.rsa.authmgr.internal.report;

import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Date;

/**
 * Lists principals whose tokens have no recorded last login, using the shared principal-token
 * report logic with a filter on a null lastLoginDate.
 */
public class PrincipalNeverLoggedInWithTokenReport
		extends PrincipalTokenReportBase {

	private static final String TABLE_NAME		= "AM_REPORT_NO_LOGINS";
	private static final String REPORT_CLASS	=
		"com.rsa.authmgr.internal.report.PrincipalNeverLoggedInWithTokenReport";

	@Override
	protected void setTraceLogger() {
		trace = TraceLog.getTraceLogger(REPORT_CLASS);
	}
	@Override
	protected void setAuditLogger() {
		audit = AuditLogFactory.getLog(REPORT_CLASS);
	}

	@Override
	protected String getDescription() {
		return getI18NString("PRINCIPAL_NEVER_LOGGED_IN_DESC", new Object[0]);
		}

	/**
	 * This method is called by the report framework to execute the report.
	 */
	public byte generateReport() throws Exception {
		if (trace.isEnabled(Level.VERBOSE)){
			trace.traceEnter();
		}
		getAttributes();
		// Only tokens without a recorded last login
		return generatePrincipalWithTokensReport(
				Filter.equal("tokenRuntime.lastLoginDate", (Date) null ));

	}

	public String getReportTableName() {
		return TABLE_NAME;
	}

	/**
	 * This method is called by the report framework to validate the
	 * security domain and identity source parameters of this report.
	 */
	public void validate()
			throws InvalidArgumentException,
			InsufficientPrivilegeException {

		// Sets up the loggers here because validate can run before generateReport, and trace is
		// used just below.
		setTraceLogger();
		setAuditLogger();
		
		if (trace.isEnabled(Level.VERBOSE)) {
			trace.traceEnter();
		}
		GUID domain = (com.rsa.common.GUID) getParameterValue("DOMAIN_ID");

		validateGuid(domain, "Security Domain GUID is invalid." , "AM_REPORT_INVALID_SECURITY_DOMAIN_GUID");
		
		GUID idSource = (GUID) getParameterValue("IDENTITY_SOURCE");
		
		validateGuid(idSource, "Identity Source GUID is invalid.", "AM_REPORT_INVALID_IDSRC_GUID");
		
		validateSecurityDomain(domain);
		validateIdentitySource(idSource);
		
		if (trace.isEnabled(Level.VERBOSE)) {
			trace.traceExit();
		}
	}

	/**
	 * The report framework requires this; this report always returns true.
	 */
	public boolean requireTransaction() {
		return true;
	}
	
	/**
	 * This report selects tokens whose last login date is null, so rows with null dates must be
	 * kept.
	 */
	@Override
	protected boolean shouldIncludeNullDateValuesRegardlessOfFilter(){
		return true;
	}
	
	
	
}
