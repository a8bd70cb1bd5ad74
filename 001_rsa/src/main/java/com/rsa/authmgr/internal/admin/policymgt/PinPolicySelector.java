package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.ims.authn.AuthenticationException;

/**
 * An interface for PIN policy selectors. The implementation of this interface
 * is responsible for selecting a PIN policy based on the given token policy
 * and target.
 * 
 *
 */
public interface PinPolicySelector {
	public boolean isPinApplicable(RuntimeTokenPolicy runtimePolicy, 
			int defaultProtectedSecretType) throws AuthenticationException;
	
	/**
	 * Selects the appropriate policy for a given target from the given token
	 * policy. The implementation should retrieve the appropriate PIN policy
	 * for a given target.
	 * 
	 * @param tokenPolicy
	 * 			the token policy
	 * @param pinPolicyTarget
	 * 			the target of PIN policy enforcement
	 * 
	 * @return the appropriate policy for a given target from the given token
	 * 			policy
	 */
	public RuntimeProtectedSecretPolicy selectPinPolicy(
			RuntimeTokenPolicy tokenPolicy, PinPolicyTarget pinPolicyTarget);
}
