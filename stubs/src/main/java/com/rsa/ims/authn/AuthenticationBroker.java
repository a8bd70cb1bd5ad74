// Stands in for the platform's authentication broker: runs a login through the authentication
// method the context asks for (the "methods" property: method id to method). When the context
// names no principal yet, the method's resolver must find exactly one. The login's state is the
// method's; an authenticated login gets a session from the "sessionManager" property unless it
// has one. Logout ends the session.
package com.rsa.ims.authn;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.session.InvalidSessionException;
import com.rsa.ims.session.Session;
import com.rsa.ims.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationBroker {

    private Map<String, AuthenticationMethod> methods = new HashMap<String, AuthenticationMethod>();
    private SessionManager sessionManager;

    public void setMethods(Map<String, AuthenticationMethod> methods) {
        this.methods = methods;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void login(AuthenticationContext context) throws AuthenticationException {
        AuthenticationMethod method = methods.get(context.getDesiredAuthenticationMethodId());
        if (method == null) {
            throw new InvalidAuthenticationRequestException("No authentication method " + context.getDesiredAuthenticationMethodId());
        }
        if (context.getPrincipal() == null) {
            Principal[] found;
            try {
                found = method.getPrincipalResolver(context).resolvePrincipal(context);
            } catch (DataNotFoundException e) {
                found = new Principal[0];
            } catch (DuplicateDataException e) {
                throw new AuthenticationException("Principal not resolved", e);
            }
            if (found == null || found.length != 1) {
                context.setAuthenticationState(AuthenticationState.FAILED);
                return;
            }
            context.setPrincipal(found[0]);
        }
        method.login(context);
        context.setAuthenticationState(context.getMethodAuthenticationState());
        if (context.getAuthenticationState() == AuthenticationState.AUTHENTICATED && context.getSessionId() == null
                && sessionManager != null) {
            try {
                Session session = context.isUsingTransientSession() ? sessionManager.createTransientSession() : sessionManager.createSession();
                context.setSessionId(session.getId());
            } catch (InvalidSessionException e) {
                throw new AuthenticationException("No session", e);
            }
        }
    }

    /** Ends the context's session; an unknown or ended session needs no logout. */
    public void logout(AuthenticationContext context) throws AuthenticationException {
        Session session = sessionManager.findSession(context.getSessionId());
        if (session != null) {
            session.logout();
        }
    }
}
