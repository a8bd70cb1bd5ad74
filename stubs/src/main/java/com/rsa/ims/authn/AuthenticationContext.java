// Stands in for the authentication broker's AuthenticationContext: one login request and its
// outcome as the broker and the method work on it: the request's parameters, the principal found,
// the state of the method and of the login, the parameters of the answer, and data the steps
// hand on to each other.
package com.rsa.ims.authn;

import com.rsa.common.GUID;
import com.rsa.ims.admin.Authenticator;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.authn.data.Message;
import com.rsa.ims.authn.data.Parameter;
import com.rsa.ims.authn.policy.RuntimeAuthenticationPolicy;
import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.AuthnActionKey;
import com.rsa.ims.logging.auditsys.AuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.UserDetails;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenticationContext {

    private String sessionId;
    private boolean createSession;
    private boolean usingTransientSession;
    private GUID identitySourceGuid;
    private String desiredAuthenticationMethodId;
    private boolean credentialValidation;
    private Map requestPromptParameters = new HashMap();
    private Map requestHiddenParameters = new HashMap();
    private String principalId;
    private InetAddress netAddress;
    private Principal principal;
    private AuthenticationState authenticationState = AuthenticationState.IN_PROGRESS;
    private AuthenticationState methodAuthenticationState = AuthenticationState.IN_PROGRESS;
    private Message message;
    private List responsePromptParameters = new ArrayList();
    private List responseHiddenParameters = new ArrayList();
    private Authenticator authenticator;
    private RuntimeAuthenticationPolicy authenticationPolicy;
    private AgentDetails agentDetails;
    private UserDetails userDetails;
    private AuthnPolicyDetails authnPolicyDetails;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isCreateSession() {
        return createSession;
    }

    public void setCreateSession(boolean createSession) {
        this.createSession = createSession;
    }

    public boolean isUsingTransientSession() {
        return usingTransientSession;
    }

    public void setUsingTransientSession(boolean usingTransientSession) {
        this.usingTransientSession = usingTransientSession;
    }

    public GUID getIdentitySourceGuid() {
        return identitySourceGuid;
    }

    public void setIdentitySourceGuid(GUID identitySourceGuid) {
        this.identitySourceGuid = identitySourceGuid;
    }

    public String getDesiredAuthenticationMethodId() {
        return desiredAuthenticationMethodId;
    }

    public void setDesiredAuthenticationMethodId(String desiredAuthenticationMethodId) {
        this.desiredAuthenticationMethodId = desiredAuthenticationMethodId;
    }

    public boolean isCredentialValidation() {
        return credentialValidation;
    }

    public void setCredentialValidation(boolean credentialValidation) {
        this.credentialValidation = credentialValidation;
    }

    public Map getRequestPromptParameters() {
        return requestPromptParameters;
    }

    public void setRequestPromptParameters(Map requestPromptParameters) {
        this.requestPromptParameters = requestPromptParameters;
    }

    public Map getRequestHiddenParameters() {
        return requestHiddenParameters;
    }

    public void setRequestHiddenParameters(Map requestHiddenParameters) {
        this.requestHiddenParameters = requestHiddenParameters;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public InetAddress getNetAddress() {
        return netAddress;
    }

    public void setNetAddress(InetAddress netAddress) {
        this.netAddress = netAddress;
    }

    public Principal getPrincipal() {
        return principal;
    }

    public void setPrincipal(Principal principal) {
        this.principal = principal;
    }

    public AuthenticationState getAuthenticationState() {
        return authenticationState;
    }

    public void setAuthenticationState(AuthenticationState authenticationState) {
        this.authenticationState = authenticationState;
    }

    public AuthenticationState getMethodAuthenticationState() {
        return methodAuthenticationState;
    }

    public void setMethodAuthenticationState(AuthenticationState methodAuthenticationState) {
        this.methodAuthenticationState = methodAuthenticationState;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public List getResponsePromptParameters() {
        return responsePromptParameters;
    }

    public void setResponsePromptParameters(List responsePromptParameters) {
        this.responsePromptParameters = responsePromptParameters;
    }

    public List getResponseHiddenParameters() {
        return responseHiddenParameters;
    }

    public void setResponseHiddenParameters(List responseHiddenParameters) {
        this.responseHiddenParameters = responseHiddenParameters;
    }

    public Authenticator getAuthenticator() {
        return authenticator;
    }

    public void setAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    public RuntimeAuthenticationPolicy getAuthenticationPolicy() {
        return authenticationPolicy;
    }

    public void setAuthenticationPolicy(RuntimeAuthenticationPolicy authenticationPolicy) {
        this.authenticationPolicy = authenticationPolicy;
    }

    public AgentDetails getAgentDetails() {
        return agentDetails;
    }

    public void setAgentDetails(AgentDetails agentDetails) {
        this.agentDetails = agentDetails;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public void setUserDetails(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public AuthnPolicyDetails getAuthnPolicyDetails() {
        return authnPolicyDetails;
    }

    public void setAuthnPolicyDetails(AuthnPolicyDetails authnPolicyDetails) {
        this.authnPolicyDetails = authnPolicyDetails;
    }

    private Integer methodState;

    /** The step the method is at, as the method last set it (null before its first step). */
    public Integer getMethodState() {
        return methodState;
    }

    public void setMethodState(Integer methodState) {
        this.methodState = methodState;
    }

    private final Map<String, Object> additionalContextData = new HashMap<String, Object>();
    private final List<AuthnAuditLogDetails> auditLogDetails = new ArrayList<AuthnAuditLogDetails>();

    /** The value of a request prompt parameter, or null when it was not given. */
    public Object getRequestPromptParameterValue(String promptKey) {
        Parameter parameter = (Parameter) requestPromptParameters.get(promptKey);
        return parameter == null ? null : parameter.getValue();
    }

    public Object getAdditionalContextData(String key) {
        return additionalContextData.get(key);
    }

    public void setAdditionalContextData(String key, Object value) {
        additionalContextData.put(key, value);
    }

    public void setAdditionalContextData(String key, int value) {
        additionalContextData.put(key, Integer.valueOf(value));
    }

    public List<AuthnAuditLogDetails> getAuditLogDetails() {
        return auditLogDetails;
    }

    public void addAuditLogDetails(AuthnActionKey action, Result result, ReasonKey reason, Object[] messageArgs, String[] auxiliaryMessageArgs) {
        auditLogDetails.add(new AuthnAuditLogDetails(action, result, reason, messageArgs, auxiliaryMessageArgs));
    }
}
