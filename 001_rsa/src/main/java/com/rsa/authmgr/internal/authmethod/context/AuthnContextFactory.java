package com.rsa.authmgr.internal.authmethod.context;

import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.InvalidAuthenticationRequestException;

/**
 * Factory for authentication parameter + data packaging.
 */
public interface AuthnContextFactory {
	/**
	 * All data and parameters in one package, to be passed to the
	 * credential/authenticator.
	 */
	RuntimeAuthnContext createRuntimeContext(AuthenticationContext brokerContext)
		throws InvalidAuthenticationRequestException;

	/**
	 * All data and parameters in one package, to be passed to the
	 * SMS authenticator.
	 */
	SMSAuthnContext createSmsContext(AuthenticationContext brokerContext)
		throws InvalidAuthenticationRequestException;
}
