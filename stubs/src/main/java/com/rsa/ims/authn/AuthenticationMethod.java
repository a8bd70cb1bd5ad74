// Stands in for the authentication broker's AuthenticationMethod: a plug-in that checks a user's
// credentials (SecurID, on-demand codes, ...), run by the AuthenticationBroker.
package com.rsa.ims.authn;

import com.rsa.ims.authn.data.Parameter;

import java.util.List;

public interface AuthenticationMethod {

    /** Checks the credentials in the context and sets its method state through the context. */
    void login(AuthenticationContext context) throws AuthenticationException;

    String getInitialStep();

    /** The parameters to ask the user for. */
    List<Parameter> getPromptParameters(AuthenticationContext context);

    PrincipalResolver getPrincipalResolver(AuthenticationContext context);
}
