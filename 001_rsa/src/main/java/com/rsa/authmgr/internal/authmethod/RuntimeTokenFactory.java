package com.rsa.authmgr.internal.authmethod;

import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.context.RuntimeAuthnContext;
import com.rsa.authmgr.internal.authmethod.context.SMSAuthnContext;
import com.rsa.tcgen.TokenValidator;

/**
 * Creates runtime tokens.
 */
public interface RuntimeTokenFactory {
	
	/**
	 * Constant name identifying this factory type. Both factory methods return a TokenValidator,
	 * so callers see SecurID and SMS runtime tokens through the same interface.
	 */
	public static final String factoryName = "RuntimeTokenFactory";

	/**
	 * Factory method for runtime-token which treats
	 * a config-data token as context for matching
	 * a user response.
	 */
	TokenValidator createRuntimeToken(RuntimeAuthnContext   runtimeContext,
			                              Token configDataToken);
	/**
	 * Factory method for runtime-token to validate an SMS authenticator.
	 *                              
     * @param   smsContext  SMS authentication context
	 */
	public TokenValidator createSmsRuntimeToken( SMSAuthnContext      smsContext,
                                          SMSAuthenticator smsAuthenticator );
}
