/*
 * Fills in the ACE-protocol parts of a response for the shared flow in
 * AbstractAuthMethodResponseBuilder.setAuthnSuccess. addResponseParameters writes the mode, the
 * packed code bytes, optional location-related values and, for an authenticated EAP32 credential,
 * session keys. addProtectedSecretParameters lets the policy evaluator write the system-generated
 * secret into the response list, and applyContextData stores the matched token on the broker
 * context. Prompt lists get nothing from this class, so an ACE client receives values only as
 * response parameters. Every parameter and attribute name comes from the static paramNames table,
 * so each index used below must stay within its 17 entries.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.policymgt.ProtectedSecretPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.authmethod.ContextFlagSetter;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.authmgr.internal.common.util.SMCUtil;
import com.rsa.authmgr.internal.common.util.SessionOperationException;
import com.rsa.authmgr.internal.protocol.ace.AuthSessionData;
import com.rsa.authmgr.internal.protocol.ace.v5.EAP32Keys;
import com.rsa.authmgr.internal.protocol.ace.v5.EAP32SessionData;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.data.Parameter;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;

/**
 * Authmethod response builder for ACE protocol clients.
 *
 */
public class AceProtocolResponseBuilder extends AbstractAuthMethodResponseBuilder implements ContextFlagSetter {
    /**
     * Built once at class load: each literal goes through xorToChars and then xorToString, and the
     * interned result is stored. Entries are used only by index in this class: 0–4 for the basic
     * response values, 5–13 for the EAP32 values, 14 for the matched-token context key, 15 for the
     * exception message and 16 for the session attribute name.
     */
    private static String[] paramNames = new String[] { xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")),
        xorToString(xorToChars("")) };

    @Override
    protected void addResponseParameters(List<Parameter> responseParameters, AuthnRequestContext methodContext,
            boolean newAuthn) {

        // The packed code bytes and the execution mode are added on every call, whatever the
        // outcome.
        ParameterUtil.addByteArrayParameter(responseParameters, paramNames[4], methodContext.getPackedWpCodeBytes());

        ParameterUtil.addIntegerParameter(responseParameters, paramNames[3], methodContext.getMode());

        String location = methodContext.getUserLocationHint();
        // The location hint gates three values together; with no hint, the adjudicated
        // authenticator id and the high-water mark are left out as well.
        if (location != null) {
            ParameterUtil.addStringParameter(responseParameters, paramNames[2], location);
            ParameterUtil.addStringParameter(responseParameters, paramNames[1], methodContext
                    .getAdjudicatedAuthenticatorId());
            ParameterUtil.addIntegerParameter(responseParameters, paramNames[0], methodContext.getHighWaterMark());
        }

        // setAuthnSuccess passes its authenticated flag as newAuthn, so a failed result never
        // reads EAP32 session data.
        if (newAuthn && methodContext.getCredentialType().isEap32()) {
            addEap32Parameters(methodContext, responseParameters);
        }
    }

    /**
     * Nothing goes into promptParameters here; the evaluator receives the protocol-encoded
     * system-generated secret and appends to the response list, which setAuthnSuccess then hands
     * to the context modifier.
     */
    @Override
    protected void addProtectedSecretParameters(RuntimeProtectedSecretPolicy pinPolicy,
            ProtectedSecretPolicyEvaluator evaluator, AuthnRequestContext methodContext,
            List<Parameter> promptParameters, List<Parameter> responseParameters) {

        // Apply sysgen pin
        evaluator.applyParameters(pinPolicy, methodContext.getSysgenSecretProtocolEncodedBytes(), responseParameters);
    }

    /**
     * Does nothing.
     * 
     * @param pinPolicy
     * @param evaluator
     * @param methodContext
     * @param promptParameters
     */
    protected void addNoProtectedSecretParameters(RuntimeProtectedSecretPolicy pinPolicy,
            ProtectedSecretPolicyEvaluator evaluator, AuthnRequestContext methodContext,
            List<Parameter> promptParameters) {
    }

    /**
     * Adds nothing, so in the code-required mode, or after a new-PIN policy was applied, the
     * prompt list passed to the context modifier gets no entries from this builder.
     */
    @Override
    protected void addPromptParameters(List promptParameters) {
    }

    @Override
    protected void applyContextData(AuthnRequestContext methodContext) {
        AuthenticationContext brokerContext = methodContext.getBrokerContext();

    	// Only a non-null matched token is stored; with no match this method does not set the key
    	// at all.
    	if (methodContext.getTokenMatched() != null) {
    		brokerContext.setAdditionalContextData(paramNames[14], methodContext.getTokenMatched());
    	}
    }

    /**
     * Copies the five session keys, then the new pepper, its id, the salt and the server MAC, each
     * under its own name. The session lookup throws before anything is added, so a missing session
     * adds none of these values.
     */
    private void addEap32Parameters(AuthnRequestContext methodContext, List<Parameter> responseParameters) {
        EAP32SessionData eap32SessionData = getEap32SessionData(methodContext);

        EAP32Keys keys = eap32SessionData.getKeys();

        ParameterUtil.addByteArrayParameter(responseParameters, paramNames[13], keys.getEmsKey());
        ParameterUtil.addByteArrayParameter(responseParameters, paramNames[12], keys.getEnckey());
        ParameterUtil.addByteArrayParameter(responseParameters, paramNames[11], keys.getMacKey());
        ParameterUtil.addByteArrayParameter(responseParameters, paramNames[10], keys.getMsKey());
        ParameterUtil.addByteArrayParameter(responseParameters, paramNames[9], keys.getSrKey());
        ParameterUtil.addByteArrayParameter(responseParameters, paramNames[8], eap32SessionData.getNewPepper());
        ParameterUtil.addIntegerParameter(responseParameters, paramNames[7], eap32SessionData.getPepperID());
        ParameterUtil.addByteArrayParameter(responseParameters, paramNames[6], eap32SessionData.getSbSalt());
        ParameterUtil.addByteArrayParameter(responseParameters, paramNames[5], eap32SessionData.getServerMac());

    }

    private EAP32SessionData getEap32SessionData(AuthnRequestContext methodContext) {
        SMCUtil smcUtil = (SMCUtil) ComponentUtils.getBean(SMCUtil.class);
        AuthSessionData authSessionData = null;
        // Reads the session attribute named by paramNames[16] for this session id. A
        // SessionOperationException is wrapped in an unchecked SystemException with the
        // paramNames[15] message, and a missing record, or one without EAP32 data, raises the same
        // message without a cause.
        try {
            authSessionData = (AuthSessionData) smcUtil.getAttribute(methodContext.getSessionId(), paramNames[16]);
        } catch (SessionOperationException soe) {
            throw new SystemException(paramNames[15], soe);
        }

        // ensure we got the data we need
        if (authSessionData == null || authSessionData.getEap32Data() == null) {
            throw new SystemException(paramNames[15]);
        }

        return authSessionData.getEap32Data();
    }

    /**
     * Helper function to do lightweight obfuscation of strings.
     * A string shorter than 2 characters has its first character xor'd with the value 0x4A.
     * 
     * @param in
     *            the string to convert
     * @return a char array of the values - used as intermediary step to make String
     */
    private static char[] xorToChars(String in) {
        // Only a one-character input is changed here, by xor with 0x4A; any other length is
        // returned as is.
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= (char) 0x4A;
        }
        return chars;
    }

    /**
     * Helper function to extract the string from the given char array. This implementation uses a repeating
     * 5-character xor key.
     * 
     * @param in
     *            messed up chars to reconstruct
     * @return plaintext string
     */
    private static String xorToString(char[] in) {
        // Each character is xored with the key entry for its position modulo 5, so the key repeats
        // every five characters; for example index 7 gives 7 % 5 = 2, which selects 0x72. A
        // one-character input ends up xored with both 0x4A and 0x6A.
        for (int xx = 0, len = in.length; xx < len; xx++) {
            in[xx] ^= (char) (xx % 5 == 0 ? 0x6A
                    : xx % 5 == 1 ? 0x6E : xx % 5 == 2 ? 0x72 : xx % 5 == 3 ? 0x2A : 0x4A);
        }
        // intern() makes equal results share one String instance.
        return new String(in).intern();
    }

}
