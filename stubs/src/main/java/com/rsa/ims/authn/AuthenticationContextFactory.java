// Stands in for the authentication broker's AuthenticationContextFactory: makes the context of a
// login request, or of a logout of a session.
package com.rsa.ims.authn;

import com.rsa.common.GUID;
import com.rsa.ims.authn.data.Parameter;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public class AuthenticationContextFactory {

    public AuthenticationContext getLoginContext(String sessionId, boolean createSession, boolean usingTransientSession,
            GUID identitySourceGuid, String authenticationMethodId, boolean credentialValidation,
            Map<String, Parameter> promptParameters, String principalId, Map<String, Parameter> hiddenParameters,
            InetAddress netAddress) {
        AuthenticationContext context = new AuthenticationContext();
        context.setSessionId(sessionId);
        context.setCreateSession(createSession);
        context.setUsingTransientSession(usingTransientSession);
        context.setIdentitySourceGuid(identitySourceGuid);
        context.setDesiredAuthenticationMethodId(authenticationMethodId);
        context.setCredentialValidation(credentialValidation);
        context.setRequestPromptParameters(promptParameters == null ? new HashMap<String, Parameter>() : promptParameters);
        context.setPrincipalId(principalId);
        context.setRequestHiddenParameters(hiddenParameters == null ? new HashMap<String, Parameter>() : hiddenParameters);
        context.setNetAddress(netAddress);
        return context;
    }

    public AuthenticationContext getLogoutContext(String sessionId) {
        AuthenticationContext context = new AuthenticationContext();
        context.setSessionId(sessionId);
        return context;
    }
}
