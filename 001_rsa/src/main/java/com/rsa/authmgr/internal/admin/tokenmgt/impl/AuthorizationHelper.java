package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.AdminRole;
import com.rsa.ims.admin.AdminRoleAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.session.InvalidSessionException;
import com.rsa.ims.session.Session;
import com.rsa.ims.session.SessionManager;
import com.rsa.security.RSAPrincipal;
import com.rsa.security.SecurityContext;

import java.util.Collection;
import java.util.HashSet;

/**
 * Authorization Helper.
 * 
 */
class AuthorizationHelper {

    // Constants
    public static final String authorizationName   = AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars(""));

    private static String[]    messages            = { AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")),
            AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")) };

    // Static Member Variables
    protected static AuditLog  auditLog            = AuditLogFactory.getLog(AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")));

    private static TraceLog    traceLog            = TraceLog.getTraceLogger(AuthorizationHelper.xorDecode(AuthorizationHelper.toXorChars("")));

    // Member Variables
    protected Authorization    authorization;

    AdminRoleAdministration    adminRoleAdministration      = null;

    private SecurityDomainAdministration securityDomainAdministration;
    private SessionManager     sessionManager               = null;

    // Interface method
    /**
     * Verifies that this use is authorized to act on this token.
     * 
     * @param action
     *            The action that is being authorized.
     * @param token
     *            The token being operated upon.
     * @throws InsufficientPrivilegeException
     * 
     */
    public void checkToken(String action, Token token)
            throws InsufficientPrivilegeException {
        AMAdminActionKey actionKey;
        String caller;

        if (token == null)
            throw new IllegalArgumentException(messages[20]);

        ResourceData resource[] = new ResourceData[1];

        resource[0] = buildTokenResource(token);

        if (!authorization.checkAccess(action, resource)) {
            actionKey = toActionKey(action);

            auditLog.logAdminEvent(
                    actionKey,
                    Result.FAIL,
                    ReasonKey.INSUFFICIENT_PRIVILEGE,
                    token.getSimpleDomainObjectDetails(),
                    (DomainObjectDetails) null,
                    new String[0]);

            caller = SecurityContext.getCurrentPrincipal().getName();

            if (AuthorizationHelper.traceLog.isEnabled(Level.ERROR))
                AuthorizationHelper.traceLog.log(
                        Level.ERROR,
                        messages[18] + caller + messages[21] + action + messages[22] + token.getSerialNumber());

            throw new InsufficientPrivilegeException(
                    messages[4],
                    messages[3],
                    new Object[] { caller });
        }
    }

    /**
     * Verifies that this user is authorized to perform this action on this resource.
     * 
     * @param token
     *            Token resource to be linked or unlinked from user.
     * @param user
     *            User to whom the operation applies.
     * @throws InsufficientPrivilegeException
     */
    public void checkLinkUnlink(Token token, Principal user)
            throws InsufficientPrivilegeException {
        String action;
        AMAdminActionKey actionKey;
        String caller;

        if (token == null)
            throw new IllegalArgumentException(messages[20]);

        if (user == null)
            throw new IllegalArgumentException(messages[19]);

        ResourceData resource[] = new ResourceData[2];

        resource[0] = buildTokenResource(token);
        resource[1] = buildPrincipalResource(user);

        action = messages[15];

        if (!authorization.checkAccess(action, resource)) {
            actionKey = toActionKey(action);

            auditLog.logAdminEvent(
                    actionKey,
                    Result.FAIL,
                    ReasonKey.INSUFFICIENT_PRIVILEGE,
                    token.getSimpleDomainObjectDetails(),
                    user.getDomainObjectDetails(),
                    new String[0]);

            caller = SecurityContext.getCurrentPrincipal().getName();

            if (AuthorizationHelper.traceLog.isEnabled(Level.ERROR))
                AuthorizationHelper.traceLog.log(
                        Level.ERROR,
                        messages[18] + caller + messages[17] + messages[16] + token.getSerialNumber()
                                + messages[14] + user.getGuid());

            throw new InsufficientPrivilegeException(
                    messages[4],
                    messages[3],
                    new Object[] { caller });
        }
    }

    /**
     * Check to see whether the caller can read the specified token This check does not throw an InsufficientPrivilegeException but
     * rather allows the caller to decide how to proceed.
     * 
     * @param token
     * @return boolean
     */
    public boolean canReadToken(Token token) {
        boolean flag;

        ResourceData resource[] = new ResourceData[1];

        resource[0] = buildTokenResource(token);

        flag = authorization.checkAccess(messages[10], resource);

        return flag;
    }

    /**
     * Gets the token security domains that the administrator has privileges to.
     * 
     * @param adminId
     *            administrator guid
     * @param userSecurityDomainGuid
     *            current security domain guid
     * @return {@link GUID}s of security domains the administrator can manage
     * @exception InsufficientPrivilegeException
     * @exception DataNotFoundException
     * 
     */
    public Collection<GUID> getAuthorizedSecurityDomains(GUID adminId,
            GUID userSecurityDomainGuid)
            throws InsufficientPrivilegeException, DataNotFoundException {
        // Get the roles for this administrator
        //
        AdminRole[] roles = null;
        try {
            roles = this.getAdminRoles(adminId);
        } catch (Exception e) {
            throw new SystemException(messages[11]);
        }

        // If there are no roles defined, throw an exception
        //
        if ((roles == null) || (roles.length == 0))
            throw new InsufficientPrivilegeException(
                    messages[13],
                    messages[12],
                    new Object[] { SecurityContext.getCurrentPrincipal().getName() });

        // Go thru the roles and assemble the security domain scope
        //
        HashSet<GUID> securityDomainGUIDs = new HashSet<GUID>();
        for (int i = 0; i < roles.length; i++) {
            // Get the security domains
            //
            GUID[] securityDomainScope = roles[i].getSecurityDomainScope();
            if (securityDomainScope != null && securityDomainScope.length > 0) {
                for (int j = 0; j < securityDomainScope.length; j++) {
                    // Check whether the user can read the security domain
                    //
                    boolean authFailed = false;
                    try {
                        checkTokenBySecurityDomain(
                                messages[10],
                                securityDomainScope[j]);
                    } catch (InsufficientPrivilegeException ipe) {
                        authFailed = true;
                    }

                    if (!authFailed) {
                        // If authorized, add the security domain unless it is already in the list
                        //
                        if (!securityDomainGUIDs.contains(securityDomainScope[j]))
                            securityDomainGUIDs.add(securityDomainScope[j]);
                    }
                }
            }
            // No security domain scope returned, assume that the current security domain is returned as the authorized
            // security domain
            else if (userSecurityDomainGuid != null) {
                securityDomainGUIDs.add(userSecurityDomainGuid);
            }
        }

        // At the end, the securityDomainGUIDs will be returned
        //
        return securityDomainGUIDs;
    }

    /**
     * Gets the current realm guid from the current session.
     * 
     * @return current realm guid
     * @exception InvalidArgumentException
     * @exception InsufficientPrivilegeException
     * 
     */
    public GUID getCurrentRealmGuid() throws InsufficientPrivilegeException, InvalidArgumentException {
        // Get the session id from the RSAPrincipal object
        RSAPrincipal rsaPrincipal = (RSAPrincipal) SecurityContext.getCurrentPrincipal();
        String sessionId = rsaPrincipal.getSessionID();

        Session session = sessionManager.findSession(sessionId);
        try {
            return GUID.parse((String) session.getAttribute(messages[9]));
        } catch (InvalidSessionException e) {
            if (AuthorizationHelper.traceLog.isEnabled(Level.ERROR))
                AuthorizationHelper.traceLog.log(
                        Level.ERROR,
                        messages[8]);

            throw new InsufficientPrivilegeException(
                    messages[6],
                    messages[3],
                    new Object[] { SecurityContext.getCurrentPrincipal().getName() });
        } catch (GUID.UnknownGUIDTypeException e) {
            traceLog.log(Level.ERROR, messages[5]);

            throw new InvalidArgumentException(messages[5], messages[7]);
        }
    }

    /**
     * Verifies that this use is authorized to act on this token in this security domain.
     * 
     * @param action
     *            action The action that is being authorized.
     * @param securityDomainGuid
     *            securityDomainGuid The security domain
     * @throws InsufficientPrivilegeException
     * 
     */
    public void checkTokenBySecurityDomain(String action, GUID securityDomainGuid)
            throws InsufficientPrivilegeException {
        AMAdminActionKey actionKey;
        String caller;

        if (securityDomainGuid == null)
            throw new IllegalArgumentException(messages[2]);

        ResourceData resource[] = new ResourceData[1];

        resource[0] = buildSecurityDomainResource(securityDomainGuid);

        if (!authorization.checkAccess(action, resource)) {
            actionKey = toActionKey(action);

            try {
                ResourceData resourceData = resource[0];
                SecurityDomain securityDomain = securityDomainAdministration.trustedLookup(resourceData.getSecurityDomain());

                auditLog.logAdminEvent(
                        actionKey,
                        Result.FAIL,
                        ReasonKey.INSUFFICIENT_PRIVILEGE,
                        securityDomain.getDomainObjectDetails(),
                        (DomainObjectDetails) null,
                        new String[0]);
            } catch (DataNotFoundException e1) {
                throw new IllegalStateException(e1);
            }

            throw new InsufficientPrivilegeException(
                    messages[4],
                    messages[3],
                    new Object[] { SecurityContext.getCurrentPrincipal().getName() });
        }
    }

    /**
     * Gets the list of AdminRoles for this Administrator.
     * 
     * @param adminId
     *            administrator guid
     * @return the list of roles
     * @exception Exception
     * 
     */
    private AdminRole[] getAdminRoles(GUID adminId) throws Exception {
        return (AdminRole[]) SecurityContext.doAs(
                SecurityContext.getSystemSubject(),
                new AdminRolesAction(this, adminId));
    }

    /**
     * Helper method for building a ResourceData structure representing this resource.
     * 
     * @param token
     *            the token resource
     * @return resource data of the token resource
     */
    private ResourceData buildTokenResource(Token token) {
        ResourceData resource = new ResourceData();

        resource.setAdminResource(messages[0]);
        resource.setSecurityDomain(token.getSecurityDomainId());

        return resource;
    }

    /**
     * Helper method for building a ResourceData structure representing this resource.
     * 
     * @param user
     *            Principal for resource
     * @return resource data of the principal resource
     */
    private ResourceData buildPrincipalResource(Principal user) {
        ResourceData resource = new ResourceData();

        resource.setAdminResource(messages[1]);
        resource.setSecurityDomain(user.getSecurityDomain());
        resource.setIdentitySource(user.getIdentitySource());

        return resource;
    }

    /**
     * Helper method for building a ResourceData structure representing this resource.
     * 
     * @param securityDomainGuid
     *            guid of the security domain
     * @return resource data of the security domain resource
     */
    private ResourceData buildSecurityDomainResource(GUID securityDomainGuid) {
        ResourceData resource = new ResourceData();

        resource.setAdminResource(messages[0]);
        resource.setSecurityDomain(securityDomainGuid);

        return resource;
    }

    /**
     * Helper to convert String action to AMAdminActionKey.
     * 
     * @param action
     *            action of the resource
     * @return action of resource converted to AM Admin action key
     */
    private AMAdminActionKey toActionKey(String action) {
        AMAdminActionKey actionKey = null;

        if (action.equals(messages[28])) {
            actionKey = (AMAdminActionKey) AMAdminActionKey.CREATE_AM_TOKEN;
        } else if (action.equals(messages[24])) {
            actionKey = (AMAdminActionKey) AMAdminActionKey.DELETE_AM_TOKEN;
        } else if (action.equals(messages[30])) {
            actionKey = (AMAdminActionKey) AMAdminActionKey.UPDATE_AM_TOKEN;
        } else if (action.equals(messages[27])) {
            actionKey = (AMAdminActionKey) AMAdminActionKey.READ_AM_TOKEN_OFFLINE_EMERGENCY_ACCESS_INFO;
        } else if (action.equals(messages[25])) {
            actionKey = (AMAdminActionKey) AMAdminActionKey.READ_AM_TOKEN_ONLINE_EMERGENCY_ACCESS_INFO;
        } else if (action.equals(messages[23])) {
            actionKey = (AMAdminActionKey) AMAdminActionKey.SYNC_TOKENS;
        } else if (action.equals(messages[29])) {
            actionKey = (AMAdminActionKey) AMAdminActionKey.AM_RESET_PIN;
        } else if (action.equals(messages[26])) {
            actionKey = (AMAdminActionKey) AMAdminActionKey.AM_TOKEN_ENABLED;
        } else if (action.equals(messages[10])) {
            actionKey = (AMAdminActionKey) AMAdminActionKey.READ_TOKEN;
        } else if (action.equals(messages[15])) {
            actionKey = (AMAdminActionKey) AMAdminActionKey.LINK_UNLINK_TOKEN_PRINCIPAL;
        }

        return actionKey;
    }

    // Setters
    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    public void setAdminRoleAdministration(AdminRoleAdministration adminRoleAdministration) {
        this.adminRoleAdministration = adminRoleAdministration;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    // Static helpers
    static private char[] toXorChars(String inString) {
        char[] chars = inString.toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ 75);
        return chars;
    }

    static private String xorDecode(char[] inString) {
        int size = inString.length;
        for (int i = 0; i < size; i++) {
            switch (i % 5) {
            case 0:
                inString[i] = (char) (inString[i] ^ '0');
                break;
            case 1:
                inString[i] = (char) (inString[i] ^ '\t');
                break;
            case 2:
                inString[i] = (char) (inString[i] ^ 39);
                break;
            case 3:
                inString[i] = (char) (inString[i] ^ '\b');
                break;
            default:
                inString[i] = (char) (inString[i] ^ 75);
            }
        }
        return new String(inString).intern();
    }

}
