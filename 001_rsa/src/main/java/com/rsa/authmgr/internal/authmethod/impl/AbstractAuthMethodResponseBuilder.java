package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.policymgt.PinPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.PinPolicySelector;
import com.rsa.authmgr.internal.admin.policymgt.PrincipalSecretPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.ProtectedSecretPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.authmethod.ContextFlagSetter;
import com.rsa.authmgr.internal.authmethod.context.AuthnContextInspector;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.authmgr.internal.authmethod.logging.AuditDetailsSource;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.AuthenticationContextModifier;
import com.rsa.ims.authn.AuthenticationState;
import com.rsa.ims.authn.data.Parameter;
import com.rsa.ims.logging.auditsys.AuthnActionKey;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Response builder for authentication method request results.
 * 
 * The builder sets the context data and parameters for an authentication method to return to the client.
 * It also records the audit information.
 * 
 * AuthnContextInspector can be used to determine some aspects of the result of the method execution.
 * 
 */
public abstract class AbstractAuthMethodResponseBuilder implements ContextFlagSetter {

    private AuthenticationContextModifier contextModifier;

    private PinPolicyEvaluator pinPolicyEvaluator;

    private PrincipalSecretPolicyEvaluator fixedPasscodePolicyEvaluator;

    private PinPolicySelector tokenPolicyEvaluator;

    protected AuthnContextInspector contextInterpreter;

    public void setContextModifier(AuthenticationContextModifier contextModifier) {
        this.contextModifier = contextModifier;
    }

    /**
     * @param pinPolicyEvaluator the pinPolicyEvaluator to set
     */
    public void setPinPolicyEvaluator(PinPolicyEvaluator pinPolicyEvaluator) {
        this.pinPolicyEvaluator = pinPolicyEvaluator;
    }

    /**
     * @param fixedPasscodePolicyEvaluator the fixedPasscodePolicyEvaluator to set
     */
    public void setFixedPasscodePolicyEvaluator(PrincipalSecretPolicyEvaluator fixedPasscodePolicyEvaluator) {
        this.fixedPasscodePolicyEvaluator = fixedPasscodePolicyEvaluator;
    }

    /**
     * @param tokenPolicyEvaluator the tokenPolicyEvaluator to set
     */
    public void setTokenPolicyEvaluator(PinPolicySelector tokenPolicyEvaluator) {
        this.tokenPolicyEvaluator = tokenPolicyEvaluator;
    }

    public void setContextInterpreter(AuthnContextInspector contextInterpreter) {
        this.contextInterpreter = contextInterpreter;
    }

    /**
     * Set authentication result in authentication context.
     * 
     * The authentication result is either authenticated, failed, or in-progress (another response is required).
     * This sets the appropriate flags and returns an indication to the client. The different possible results involve
     * different returned parameters, which are implemented by the subclasses.
     * Afterwards the implementation-specific context data is applied and the audit details are recorded.
     * 
     * @param methodContext
     * @param authenticated
     */
    public void setAuthnSuccess(AuthnRequestContext methodContext, boolean authenticated) {

        List<Parameter> responseParameters = new ArrayList<Parameter>();
        Parameter specialParam = null;
        addResponseParameters(responseParameters, methodContext, authenticated);

        int executionMode = methodContext.getMode();
        if (authenticated && !contextInterpreter.isAuthnAllowed(methodContext)) {
            contextModifier.modifyContextForMethodAuthenticated(methodContext.getBrokerContext(), specialParam,
                    responseParameters);
        } else if (authenticated && contextInterpreter.isAuthnAllowed(methodContext)) {
            List<Parameter> promptParameters = new ArrayList<Parameter>();
            RuntimeProtectedSecretPolicy policy = null;
            if (contextInterpreter.isTokenTypeEnabled(executionMode)) {
                policy = tokenPolicyEvaluator.selectPinPolicy(methodContext.getTokenPolicy(),
                        methodContext.getTokenMatched());
                addProtectedSecretParameters(policy, pinPolicyEvaluator, methodContext, promptParameters,
                        responseParameters);
                if (contextInterpreter.isNewPinRequired(executionMode)) {
                    addPromptParameters(promptParameters);
                }
            } else if (contextInterpreter.isCredentialEnabled(executionMode)) {
                policy = methodContext.getTokenPolicy().getRuntimeFixedPasscodePolicy();
                addProtectedSecretParameters(policy, fixedPasscodePolicyEvaluator, methodContext, promptParameters,
                        responseParameters);
            } else if (contextInterpreter.isCodeRequired(executionMode)) {
                addPromptParameters(promptParameters);
            } else if (contextInterpreter.isMethodEnabled(executionMode)) {
                promptParameters.addAll(contextInterpreter.getMethod().getPromptParameters(methodContext
                        .getBrokerContext()));
            }

            contextModifier.modifyContextForMethodInProgress(methodContext.getBrokerContext(), new Integer(
                    executionMode), methodContext.getMessage(), contextInterpreter.getSecretPromptText(executionMode,
                    policy), promptParameters, responseParameters);
        } else {
            contextModifier.modifyContextForMethodFailure(methodContext.getBrokerContext(), methodContext.getMessage(),
                    responseParameters);
        }

        applyContextData(methodContext);

        logAuditDetails(methodContext, methodContext.getReasonKeyOverride());
    }

    private void logAuditDetails(AuthnRequestContext methodContext, ReasonKey reasonKeyOverride) {

        AuthnActionKey actionKey;
        ReasonKey reasonKey = null;
        Result result = null;
        AuthenticationContext brokerContext = methodContext.getBrokerContext();

        actionKey = methodContext.getAuditLogArgFactory().getActionKeyMapper().getAuthenticationActionKey();

        // Do nothing for authentication steps
        if (!(brokerContext.getMethodAuthenticationState() == AuthenticationState.AUTHENTICATED || brokerContext
                .getMethodAuthenticationState() == AuthenticationState.FAILED)) {
            return;
        }

        if (brokerContext.getMethodAuthenticationState() == AuthenticationState.AUTHENTICATED) {

            result = Result.SUCCESS;
            AMInstrumentation.APS_AUTH_OK.put();

            if (contextInterpreter.isTokenTypeEnabled(methodContext.getLogMode())) {
                reasonKey = AMReasonKey.NEW_PIN_AUTH_SUCCESS;
            } else if (contextInterpreter.isPinRequired(methodContext.getLogMode())) {
                reasonKey = AMReasonKey.NEXT_TOKEN_CODE_ACCEPTED;
            } else if (contextInterpreter.isCredentialEnabled(methodContext.getLogMode())) {
                reasonKey = AMReasonKey.NEW_STATIC_PCODE_AUTH_SUCCESS;
            } else if (methodContext.isTftAuth()) {
                reasonKey = AMReasonKey.AUTHN_METHOD_SUCCESS_TEMPORARY_FIXED_TOKENCODE;
            } else if (methodContext.isOttAuth()) {
                reasonKey = AMReasonKey.AUTHN_METHOD_SUCCESS_ONE_TIME_TOKENCODE;
            } else {
                reasonKey = ReasonKey.AUTHN_METHOD_SUCCESS;
            }

        } else if (brokerContext.getMethodAuthenticationState() == AuthenticationState.FAILED) {
            result = Result.FAIL;
            AMInstrumentation.APS_AUTH_FAIL.put();

            if (contextInterpreter.isTokenTypeEnabled(methodContext.getLogMode())) {
                reasonKey = AMReasonKey.NEW_PIN_AUTH_FAILED;
            } else if (contextInterpreter.isPinRequired(methodContext.getLogMode())) {
                reasonKey = AMReasonKey.INVALID_NEXT_TOKEN_CODE;
                if (methodContext.isReuse()) {
                    actionKey = methodContext.getAuditLogArgFactory().getActionKeyMapper().getPasscodeReuseActionKey();
                }
            } else if (contextInterpreter.isCredentialEnabled(methodContext.getLogMode())) {
                reasonKey = AMReasonKey.NEW_STATIC_PCODE_AUTH_FAILED;
            } else {
                reasonKey = ReasonKey.AUTHN_METHOD_FAILED;
            }
        }

        if (reasonKeyOverride != null) {
            reasonKey = reasonKeyOverride;
        }

        AuditDetailsSource auditLogArgFactory = methodContext.getAuditLogArgFactory();
        brokerContext
                .addAuditLogDetails(
                        actionKey,
                        result,
                        reasonKey,
                        null,
                        auditLogArgFactory
                                .buildAuditStrings(methodContext, methodContext.getAuthenticatorToAudit(), actionKey));
        brokerContext.setUserDetails(auditLogArgFactory.getUserDetails(methodContext));
        brokerContext.setAgentDetails(auditLogArgFactory.getAgentDetails(methodContext));
        brokerContext.setAuthnPolicyDetails(auditLogArgFactory.getAuthnPolicyDetails(methodContext));
    }

    /**
     * Adds implementation-specific parameters for responses.
     * 
     * @param responseParameters
     *            initially empty list of parameters to modify
     * @param methodContext
     *            current context
     * @param newAuthn
     *            indication of authentication or failure
     */
    protected abstract void addResponseParameters(List<Parameter> responseParameters,
            AuthnRequestContext methodContext, boolean newAuthn);

    /**
     * Adds implementation-specific parameters for getting pin values.
     * 
     * For example, the ACE protocol builder does not use or extend the prompt list in any way.
     * For direct authentication, parameters are added to the prompt parameters list as appropriate to request the
     * secret value(s).
     * 
     * @param pinPolicy
     * @param policyEvaluator
     * @param methodContext
     * @param promptParameters
     * @param additionalParameters
     */
    protected abstract void addProtectedSecretParameters(RuntimeProtectedSecretPolicy pinPolicy,
            ProtectedSecretPolicyEvaluator policyEvaluator, AuthnRequestContext methodContext,
            List<Parameter> promptParameters, List<Parameter> additionalParameters);

    /**
     * Adds implementation-specific parameters for getting context-independent values. For example, direct
     * authentication asks for a tokencode.
     * 
     * @param promptParameters
     */
    protected abstract void addPromptParameters(List<Parameter> promptParameters);

    /**
     * Sets any implementation-specific authentication context fields based on the specific values of this context.
     * 
     * @param methodContext
     */
    protected abstract void applyContextData(AuthnRequestContext methodContext);

}
