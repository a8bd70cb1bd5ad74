// Stands in for the platform's authentication audit event as an object.
package com.rsa.ims.logging.auditsys.events;

import com.rsa.ims.logging.auditsys.AgentDetails;
import com.rsa.ims.logging.auditsys.AuthnActionKey;
import com.rsa.ims.logging.auditsys.AuthnPolicyDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.UserDetails;

public class AuthnLogEvent extends LogEvent {
    private static final long serialVersionUID = 1L;

    public AgentDetails agentDetails;
    public AuthnPolicyDetails policyDetails;

    public AuthnLogEvent(AuthnActionKey action, Result result, ReasonKey reason, UserDetails userDetails,
            AgentDetails agentDetails, AuthnPolicyDetails policyDetails, String[] arguments) {
        super(action, result, reason, arguments);
        this.userDetails = userDetails;
        this.agentDetails = agentDetails;
        this.policyDetails = policyDetails;
    }
}
