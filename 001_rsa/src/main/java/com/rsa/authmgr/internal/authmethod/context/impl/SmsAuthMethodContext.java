package com.rsa.authmgr.internal.authmethod.context.impl;

import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.RuntimeAuditableSecurIDAuthenticator;
import com.rsa.authmgr.internal.authmethod.context.SMSAuthnContext;
import com.rsa.ims.logging.auditsys.ReasonKey;

/**
 Per-request authentication context for the SMS token.
 No token is ever matched; the SMS authenticator is the one audited.
 */
public class SmsAuthMethodContext extends AuthMethodContextBase implements SMSAuthnContext
{
	/**
	 * The SMS authenticator for this request
	 */
	private SMSAuthenticator smsAuthenticator;

	public SMSAuthenticator getSMSAuthenticator() {
		return smsAuthenticator;
	}

	public void setSMSAuthenticator(SMSAuthenticator smsAuthenticator) {
		this.smsAuthenticator = smsAuthenticator;
	}

	@Override
	public Token getTokenMatched() { return null; }

	public RuntimeAuditableSecurIDAuthenticator getAuthenticatorToAudit()
	{

		return getSMSAuthenticator();
	}

	public boolean isTftAuth()
	{
		return false;
	}

	public boolean isOttAuth()
	{
		return false;
	}

	/**
	 * Reason key of a failure whose logging has been deferred.
	 */
	private ReasonKey deferredFailureLogReasonKey;

	public ReasonKey getDeferredFailureLogReasonKey()
	{
		return deferredFailureLogReasonKey;
	}

	public void setDeferredFailureLogReasonKey(ReasonKey deferredFailureLogReasonKey)
	{
		this.deferredFailureLogReasonKey = deferredFailureLogReasonKey;
	}
}
