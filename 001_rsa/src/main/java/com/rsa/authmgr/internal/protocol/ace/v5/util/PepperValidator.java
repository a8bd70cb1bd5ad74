/*
 * Declares the single check that an authentication state's pepper is acceptable, reported through
 * InvalidPepperException.
 */
package com.rsa.authmgr.internal.protocol.ace.v5.util;

import com.rsa.authmgr.internal.eap32.authn.InvalidPepperException;
import com.rsa.authmgr.internal.protocol.ace.AuthState;

public interface PepperValidator {

	void validate(AuthState authState) throws InvalidPepperException;

}
