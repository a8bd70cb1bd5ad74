/*
 * Extends the shared request context with the SMS authenticator for the request and a separately
 * stored reason key for a deferred failure log entry.
 */
package com.rsa.authmgr.internal.authmethod.context;

import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.ims.logging.auditsys.ReasonKey;

/**
 * Context for SMS authentication requests.
 */
public interface SMSAuthnContext extends AuthnRequestContext {
    public SMSAuthenticator getSMSAuthenticator();
	public void setSMSAuthenticator(SMSAuthenticator sms);
	public abstract ReasonKey getDeferredFailureLogReasonKey();
	public abstract void setDeferredFailureLogReasonKey( ReasonKey userLogReasonKey );

}
