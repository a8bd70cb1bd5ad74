package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

/**
 * Responsible for checking if calling admin is authorized for those SMS operations
 */
class AuthorizationSmsHelper {
    /**
     * Name of this bean.
     */
    public static final String BEAN_NAME = "AuthorizationSmsHelper";

    /**
     * Audit logger
     */
    protected static AuditLog audSysLogger
            = AuditLogFactory.getLog(AuthorizationSmsHelper.class);

    /**
     * Trace logger, used to log stuff that is useless for administrators but useful for support.
     */
    private static TraceLog trace
            = TraceLog.getTraceLogger(AuthorizationSmsHelper.class);

    /**
     * The authorization bean used to check if admin is allowed to perform operation on resource.
     */
    protected Authorization authorization;

    /**
     * Checks if the caller may manage the SMS authenticator resource.
     * @param smsAuthenticator Authenticator to check against.
     * @throws InsufficientPrivilegeException If caller is not allowed.
     */
    public void checkSmsAuthenticator(SMSAuthenticator smsAuthenticator)
            throws InsufficientPrivilegeException {
        // Uses the same resource type and action as canIncludeInSearchResults, so search filtering
        // and this check agree for a given principal.
        doSMSAuthzCheck(smsAuthenticator,
                "SMS_AUTHENTICATOR",
                AMAdminActionKey.MANAGE_SMS_AUTHENTICATOR);
    }

    /**
     * Checks if the caller may manage the SMS PIN resource.
     * @param smsAuthenticator Authenticator to check against.
     * @throws InsufficientPrivilegeException If caller is not allowed.
     */
    public void checkSmsPin(SMSAuthenticator smsAuthenticator)
            throws InsufficientPrivilegeException {
        doSMSAuthzCheck(smsAuthenticator,
                "SMS_PIN",
                AMAdminActionKey.MANAGE_SMS_PIN);
    }

    /**
     * Checks to see if the caller is authorized to perform the given
     * operation (and logs an audit failure event if they are not).
     * @param smsAuthenticator Authenticator to check against.
     * @param resource  Resource to check against.
     * @param logKey    Audits logging keys to use if caller is not allowed.
     * @throws InsufficientPrivilegeException If caller is not allowed.
     */
    private void doSMSAuthzCheck(SMSAuthenticator smsAuthenticator,
                                String resource,
                                AdminActionKey logKey)
            throws InsufficientPrivilegeException {
        // Rejected up front because the authenticator's principal is needed to build the resource.
        if (smsAuthenticator == null) {
            throw new IllegalArgumentException(
                    "Cannot check authorization on a null authenticator.");
        }

        // Access is checked against the resource type and the principal's security domain only; no
        // identity source is set.
        ResourceData[] resources = new ResourceData[1];
        resources[0] =
                createSmsResourceData(smsAuthenticator.getPrincipal(), resource);

        if (!authorization.checkAccess(
                "MANAGE", resources)) {
            // The failure is audited before tracing and throwing, so a denied attempt is recorded
            // even if a later step fails.
            audSysLogger.logAdminEvent(
                    logKey,
                    Result.FAIL,
                    ReasonKey.INSUFFICIENT_PRIVILEGE,
                    smsAuthenticator.getSimpleDomainObjectDetails(),
                    (DomainObjectDetails) null);

            // The caller's name becomes the message argument of the exception.
            String callerName
            = SecurityContext.getCurrentPrincipal().getName();
            if (trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR,
                          "Principal <" + callerName + "> does not have"
                            + " sufficient privilege to perform "
                            + "operation " + logKey
                            + " for user "
                            + smsAuthenticator.getPrincipal());
            }
            throw new InsufficientPrivilegeException(
                    "Insufficient privilege exception.",
                    "INSUFFICIENT_PRIVILEGE",
                    new Object[]{callerName});
        }
    }

    /**
     * Checks to see if the caller is authorized to view the input
     * principal.
     * @param forPrincipal Principal to check against.
     * @return True if caller can see input principal and false otherwise.
     */
    public boolean canIncludeInSearchResults(Principal forPrincipal) {
        if (forPrincipal == null) {
            throw new IllegalArgumentException(
                    "Cannot check authorization on a null principal.");
        }

        ResourceData[] resources = new ResourceData[1];
        resources[0] =
                createSmsResourceData(
                    forPrincipal,
                    "SMS_AUTHENTICATOR");

        // Same check as checkSmsAuthenticator, but without auditing or throwing, so filtering
        // search results leaves no audit failure entries.
        return authorization.checkAccess(
                "MANAGE",
                resources);
    }

    /**
     * Returns true if the admin has authorization to edit an attribute for
     * a specific principal.
     *
     * @param forPrincipal the principal for which this attribute needs to be
     *  edited. Cannot be null.
     * @param forAttribute the attribute. Cannot be null.
     * @return true or false depending upon if the admin can edit the attribute
     */
    public boolean isAdminAllowedToEditAttribute(Principal forPrincipal,
                                                 GUID forAttribute) {
        // Unlike the SMS checks, this resource includes the identity source, and UPDATE access is
        // checked for this single attribute GUID. Neither argument is null-checked here.
        ResourceData resData = new ResourceData();
        resData.setAdminResource("PRINCIPAL");
        resData.setIdentitySource(forPrincipal.getIdentitySource());
        resData.setSecurityDomain(forPrincipal.getSecurityDomain());

        if (!authorization.checkAccess(
            "UPDATE", resData,
            new GUID[]{forAttribute})) {
            return false;
        }
        return true;
    }

    /**
     * Creates a resource data for checking SMS authorization.
     * @param forPrincipal The principal we are checking auth on.
     * @param forResourceType The resource type being checked.
     * @return Resource data object representing sms resource.
     * @see ResourceData
     */
    private ResourceData createSmsResourceData(Principal forPrincipal,
                                               String forResourceType) {
        // Only the admin resource and the security domain are set.
        ResourceData resource = new ResourceData();
        resource.setAdminResource(forResourceType);
        resource.setSecurityDomain(forPrincipal.getSecurityDomain());
        return resource;
    }

    /**
     * Setter for the authorization interface.
     * @param inAuthorization Authorization interface.
     * @see com.rsa.ims.da.Authorization
     */
    public void setAuthorization(Authorization inAuthorization) {
        authorization = inAuthorization;
    }
}
