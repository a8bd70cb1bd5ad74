// Stands in for the platform's LoginCommand: a login run by the authentication broker of the
// command's target (the broker bean of that server): the method, the prompt and hidden
// parameters and the session go in; the session, the state and the answer's parameters come back.
package com.rsa.authn;

import com.rsa.authn.data.AbstractParameterDTO;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.AuthenticationBroker;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.AuthenticationContextFactory;
import com.rsa.ims.authn.AuthenticationException;
import com.rsa.ims.authn.AuthenticationState;
import com.rsa.ims.authn.ParameterConverter;
import com.rsa.ims.authn.data.Parameter;
import com.rsa.ims.components.ComponentUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginCommand extends TargetableCommand {

    private static final long serialVersionUID = 1L;

    private String authenticationMethodId;
    private AbstractParameterDTO[] parameters = new AbstractParameterDTO[0];
    private AbstractParameterDTO[] hiddenParameters = new AbstractParameterDTO[0];
    private String sessionId;
    private boolean usingTransientSession;
    private AuthenticationState state;

    public void setAuthenticationMethodId(String authenticationMethodId) {
        this.authenticationMethodId = authenticationMethodId;
    }

    public AbstractParameterDTO[] getParameters() {
        return parameters;
    }

    public void setParameters(AbstractParameterDTO[] parameters) {
        this.parameters = parameters;
    }

    public AbstractParameterDTO[] getHiddenParameters() {
        return hiddenParameters;
    }

    public void setHiddenParameters(AbstractParameterDTO[] hiddenParameters) {
        this.hiddenParameters = hiddenParameters;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUsingTransientSession(boolean usingTransientSession) {
        this.usingTransientSession = usingTransientSession;
    }

    public boolean checkAuthenticatedState() {
        return state == AuthenticationState.AUTHENTICATED;
    }

    public boolean checkInProgressState() {
        return state == AuthenticationState.IN_PROGRESS;
    }

    public boolean checkFailedState() {
        return state == AuthenticationState.FAILED;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        return authenticationMethodId != null;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        AuthenticationContext context = new AuthenticationContextFactory().getLoginContext(sessionId, true, usingTransientSession,
                null, authenticationMethodId, false, toMap(parameters), null, toMap(hiddenParameters), null);
        try {
            ((AuthenticationBroker) ComponentUtils.getBean(AuthenticationBroker.class)).login(context);
        } catch (AuthenticationException e) {
            throw new CommandException(e.getMessage(), e);
        }
        state = context.getAuthenticationState();
        sessionId = context.getSessionId();
        parameters = toDtos(context.getResponsePromptParameters());
        hiddenParameters = toDtos(context.getResponseHiddenParameters());
    }

    private static Map<String, Parameter> toMap(AbstractParameterDTO[] dtos) {
        Map<String, Parameter> map = new HashMap<String, Parameter>();
        for (AbstractParameterDTO dto : dtos == null ? new AbstractParameterDTO[0] : dtos) {
            map.put(dto.getPromptKey(), ParameterConverter.convertToBizParameter(dto));
        }
        return map;
    }

    private static AbstractParameterDTO[] toDtos(List<?> list) {
        AbstractParameterDTO[] dtos = new AbstractParameterDTO[list.size()];
        for (int i = 0; i < dtos.length; i++) {
            dtos[i] = ParameterConverter.convertToCmdDTO((Parameter) list.get(i));
        }
        return dtos;
    }

    @Override
    protected void copyResult(TargetableCommand command) {
        LoginCommand result = (LoginCommand) command;
        state = result.state;
        sessionId = result.sessionId;
        parameters = result.parameters;
        hiddenParameters = result.hiddenParameters;
    }

    @Override
    public void reset() {
        state = null;
    }
}
