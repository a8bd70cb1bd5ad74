package com.rsa.authmgr.internal.admin.policymgt;

/**
 * The interface to an implementation that refines the generic 
 * {@link ProtectedSecretPolicyEvaluator} to evaluate runtime-protected secret
 * policy for PIN targets.
 * <p/>
 * Targets include {@link Token}s and {@link AMPrincipal}s.
 * 
 *
 */
public interface PinPolicyEvaluator extends ProtectedSecretPolicyEvaluator {
	/**
	 * Checks if the given target's PIN, the EA code, satisfies the given policy.
	 * 
	 * @param policy
	 * 			the given policy
	 * @param target
	 * 			the target to check for
	 * @return
	 * 			true if the PIN satisfies the given policy, false otherwise
	 */
	public boolean checkPin(RuntimeProtectedSecretPolicy policy, 
			PinPolicyTarget target);
}
