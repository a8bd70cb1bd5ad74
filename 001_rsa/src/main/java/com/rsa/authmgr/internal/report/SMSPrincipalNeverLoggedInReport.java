/*
 * Reports SMS authenticators whose owners have never logged in. It reuses the whole base-class
 * report pipeline and adds only its own loggers, a localized description and a narrower
 * report-specific filter.
 */
package com.rsa.authmgr.internal.report;

import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;

public class SMSPrincipalNeverLoggedInReport extends SMSAuthenticatorReportBase {
	@Override
	protected void setTraceLogger() {
		trace = TraceLog.getTraceLogger(SMSPrincipalNeverLoggedInReport.class);
	}

	@Override
	protected void setAuditLogger() {
		audit = AuditLogFactory.getLog(SMSPrincipalNeverLoggedInReport.class);
	}

	@Override
	protected String getDescription() {
		return getI18NString("GENERAL_SMS_REPORT", new Object[0]);
	}

	@Override
	protected boolean matchReportSpecificSearchCriteria(SMSAuthenticator sms) {
		if (sms.getLastLogin() == null) {
			return true;
		} else {
			return false;
		}
	}
}
