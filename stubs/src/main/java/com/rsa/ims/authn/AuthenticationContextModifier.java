// Stands in for the authentication broker's AuthenticationContextModifier: records in the context
// the outcome of an authentication method's step (done, failed, or asking for more), with the
// parameters to answer with.
package com.rsa.ims.authn;

import com.rsa.ims.authn.data.Message;
import com.rsa.ims.authn.data.Parameter;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationContextModifier {

    public void modifyContextForMethodAuthenticated(AuthenticationContext context, Parameter result, List<Parameter> hidden) {
        context.setMethodAuthenticationState(AuthenticationState.AUTHENTICATED);
        List<Parameter> answer = new ArrayList<Parameter>(hidden);
        if (result != null) {
            answer.add(result);
        }
        context.setResponseHiddenParameters(answer);
    }

    public void modifyContextForMethodFailure(AuthenticationContext context, Message message, List<Parameter> hidden) {
        context.setMethodAuthenticationState(AuthenticationState.FAILED);
        context.setMessage(message);
        context.setResponseHiddenParameters(new ArrayList<Parameter>(hidden));
    }

    public void modifyContextForMethodInProgress(AuthenticationContext context, Integer step, Message message, String nextStep,
            List<Parameter> prompts, List<Parameter> hidden) {
        context.setMethodAuthenticationState(AuthenticationState.IN_PROGRESS);
        context.setMethodState(step);
        context.setMessage(message);
        context.setResponsePromptParameters(new ArrayList<Parameter>(prompts));
        context.setResponseHiddenParameters(new ArrayList<Parameter>(hidden));
    }
}
