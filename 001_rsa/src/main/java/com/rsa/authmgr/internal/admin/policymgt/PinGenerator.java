package com.rsa.authmgr.internal.admin.policymgt;

/**
 * The interface to an implementation that generates a PIN based on policy 
 * requirements. 
 * 
 *
 */
public interface PinGenerator {
	/**
	 * Generates a PIN which will satisfy the given PIN policy.
	 * 
	 * @param pinPolicy 
	 * 			The PIN policy
	 * @return
	 * 			A PIN which satisfies the given PIN policy
	 */
	public String generateSecret(RuntimeProtectedSecretPolicy pinPolicy);
}
