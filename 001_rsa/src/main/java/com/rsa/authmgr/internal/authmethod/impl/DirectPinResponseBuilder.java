/*
 * Supplies the direct-authentication parts of the shared response flow: it adds no response
 * parameters or context data and instead builds the prompt fields a client shows to collect
 * secrets. When a PIN policy applies, the evaluator's PinParams decides between one read-only
 * field holding a system-generated PIN and two masked fields for a user-chosen PIN and its
 * confirmation. A tokencode prompt is a single masked, editable field. Every prompt key comes from
 * contextInterpreter, which must be set on the base class before use.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.policymgt.ProtectedSecretPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.authmethod.ContextFlagSetter;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.ims.authn.data.FieldParameter;
import com.rsa.ims.authn.data.Parameter;
import com.rsa.ims.authn.impl.aceagent.PinParams;

import java.util.List;

/**
 * Authentication method responses for direct PIN request results
 * 
 *
 */
public class DirectPinResponseBuilder extends AbstractAuthMethodResponseBuilder implements ContextFlagSetter {

    @Override
    protected void addResponseParameters(List<Parameter> responseParameters, AuthnRequestContext methodContext,
            boolean authenticated) {
        // don't have any at this level
    }

    @Override
    protected void addProtectedSecretParameters(RuntimeProtectedSecretPolicy pinPolicy,
            ProtectedSecretPolicyEvaluator evaluator, AuthnRequestContext methodContext,
            List<Parameter> promptParameters, List<Parameter> additionalParameters) {

        PinParams pinParams = evaluator.buildPinParams(pinPolicy, methodContext.getSysgenSecret());

        // With selectable equal to 0 the system-generated PIN is shown; every other value takes
        // the user-entry path.
        if (pinParams.getSelectable() == 0) {
            addSysgenPinField(promptParameters, pinParams);
        } else {
            addUserPinFields(promptParameters, pinParams);
        }
    }

    @Override
    protected void addPromptParameters(List<Parameter> promptParameters) {
        FieldParameter incomingTokenCodeParam = new FieldParameter();
        incomingTokenCodeParam.setEditable(true);
        incomingTokenCodeParam.setMasked(true);
        incomingTokenCodeParam.setPromptKey(contextInterpreter.getDirectPromptTokencode());

        promptParameters.add(incomingTokenCodeParam);
    }

    private void addSysgenPinField(List<Parameter> promptParameters, PinParams sysgenPinParams) {
        // The field carries the system-generated value from PinParams and is not editable, so the
        // client shows it masked instead of asking for input.
        FieldParameter sysgenPinParam = new FieldParameter(contextInterpreter.getDirectPromptSysgenPin(), sysgenPinParams
                .getSystem());
        sysgenPinParam.setEditable(false);
        sysgenPinParam.setMasked(true);
        promptParameters.add(sysgenPinParam);

    }

    private void addUserPinFields(List<Parameter> promptParameters, PinParams sysgenPinParams) {
        FieldParameter pinParam1 = new FieldParameter();
        pinParam1.setEditable(true);
        pinParam1.setMasked(true);
        pinParam1.setPromptKey(contextInterpreter.getDirectPromptUserPin());
        // Only the first field carries PinParams as its help object; the confirmation field has
        // just a prompt key, and the list order is entry first, then confirmation.
        pinParam1.setHelpObject(sysgenPinParams);
        promptParameters.add(pinParam1);

        FieldParameter pinParam2 = new FieldParameter();
        pinParam2.setEditable(true);
        pinParam2.setMasked(true);
        pinParam2.setPromptKey(contextInterpreter.getDirectPromptConfirmUserPin());
        promptParameters.add(pinParam2);
    }

    @Override
    protected void applyContextData(AuthnRequestContext methodContext) {
    }
}
