/*
 * HTTP invoker broker that sends the command-client user name and password, read from
 * ServerAccessInfo at construction, as credentials for any host and port.
 */
package com.rsa.authmgr.internal.adjudicator.am;

import com.rsa.authmgr.internal.adjudicator.broker.HttpInvokerAdjudicatorBroker;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;

import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;

public class AMHttpInvokerAdjudicatorBroker extends HttpInvokerAdjudicatorBroker {
    public AMHttpInvokerAdjudicatorBroker()
    throws Exception {
        ServerAccessInfo info = new ServerAccessInfo();
        String username = info.getStringValue("com.rsa.cmdclient.user");
        String password = info.getStringValue("com.rsa.cmdclient.user.password");
        UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
        AuthScope authScope = new AuthScope(AuthScope.ANY_HOST, AuthScope.ANY_PORT);
        getHttpClient().getState().setCredentials(authScope, credentials);
        // Preemptive mode sends the credentials with the first request rather than waiting for a
        // 401 challenge, so each call is authenticated on its first attempt.
        getHttpClient().getParams().setAuthenticationPreemptive(true);
    }
}
