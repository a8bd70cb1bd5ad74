// Stands in for the authentication broker's AuthnAuditLogDetails: what a login step asks to be
// written to the audit log (action, result, reason and message arguments).
package com.rsa.ims.authn;

import com.rsa.ims.logging.auditsys.AuthnActionKey;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

import java.io.Serializable;

public class AuthnAuditLogDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    private final AuthnActionKey actionKey;
    private final Result result;
    private final ReasonKey reasonKey;
    private final Object[] messageArgs;
    private final String[] auxiliaryMessageArgs;

    public AuthnAuditLogDetails(AuthnActionKey actionKey, Result result, ReasonKey reasonKey, Object[] messageArgs,
            String[] auxiliaryMessageArgs) {
        this.actionKey = actionKey;
        this.result = result;
        this.reasonKey = reasonKey;
        this.messageArgs = messageArgs;
        this.auxiliaryMessageArgs = auxiliaryMessageArgs;
    }

    public AuthnActionKey getActionKey() {
        return actionKey;
    }

    public Result getResult() {
        return result;
    }

    public ReasonKey getReasonKey() {
        return reasonKey;
    }

    public Object[] getMessageArgs() {
        return messageArgs;
    }

    public String[] getAuxiliaryMessageArgs() {
        return auxiliaryMessageArgs;
    }
}
