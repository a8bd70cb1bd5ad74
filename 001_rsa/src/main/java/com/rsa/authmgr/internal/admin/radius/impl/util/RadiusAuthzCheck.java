/*
 * Guards RADIUS administration actions by asking the injected Authorization whether an operation
 * is allowed on a named admin resource within a top-level security domain. On denial it traces the
 * session principal, writes a failed admin audit event and throws InsufficientPrivilegeException;
 * on success it returns silently. The authz property must be injected before authzCheck is called.
 */
package com.rsa.authmgr.internal.admin.radius.impl.util;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.radius.util.SessionUtil;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

public class RadiusAuthzCheck {
    public final static String BEAN_NAME = "RadiusAuthzCheck";
    private static final AuditLog audit = AuditLogFactory.getLog(RadiusAuthzCheck.class);
    private static final TraceLog trace = TraceLog.getTraceLogger(RadiusAuthzCheck.class);
	private Authorization authz;

	/**
	 * Check access to the top-level security domain
	 * @param operation
	 * @param action
	 * @param toplevelResourceName
	 * @param toplevelSD
	 * @param domainDetails
	 */
	public void authzCheck(String operation, AdminActionKey action, String toplevelResourceName,
	                       GUID toplevelSD, DomainObjectDetails domainDetails) throws InsufficientPrivilegeException {

	    // A null domain is rejected up front with an unchecked exception rather than being passed
	    // on to the authorization check.
	    if (toplevelSD == null) {
	        throw new IllegalArgumentException("ToplevelSD is a required  for authorization");
	    }
	    
		// Builds the descriptor the authorization check evaluates: the admin resource name
		// together with its security domain.
		ResourceData resourceData = new ResourceData();
		resourceData.setAdminResource(toplevelResourceName);
		resourceData.setSecurityDomain(toplevelSD);
		// authorize
		final boolean authorized = authz.checkAccess(operation, resourceData);
		// unauthorized
		if (!authorized) {
		    // The principal is read from the session so it can appear in both the trace message
		    // and the exception arguments.
		    String principalId= SessionUtil.getPrincipalInSession();
            if (trace.isEnabled(Level.ERROR)){
                trace.log(Level.ERROR,"User does not have enough permission to perform the requested admin action " +
                                              " \nPrincipalId from SecurityContext :"+principalId);
            }
			// The audit event is written before throwing, so the denial is recorded even though
			// the caller only sees the exception.
			audit.logAdminEvent(action, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE,
			                         domainDetails, null, new String[0]);
			throw new InsufficientPrivilegeException("Unauthorized RADIUS administration access", "RADIUS_INSUFFICIENT_PRIVILEGE",
			        new Object[]{principalId});
		}
	}

	public Authorization getAuthz() {
		return authz;
	}

	public void setAuthz(Authorization authz) {
		this.authz = authz;
	}
}
