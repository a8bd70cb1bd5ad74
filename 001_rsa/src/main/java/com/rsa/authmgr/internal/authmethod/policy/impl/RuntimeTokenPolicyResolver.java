package com.rsa.authmgr.internal.authmethod.policy.impl;

import com.rsa.authmgr.internal.admin.policymgt.PinPolicySelector;
import com.rsa.authmgr.internal.admin.policymgt.PinPolicyTarget;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.ims.authn.AuthenticationException;

/**
 * Determines applicable policy or policies needing enforcement during an
 * authentication. This class assesses the target principal and returns a Pin
 * Policy object (specifically designed for Pin policies).
 */
public class RuntimeTokenPolicyResolver implements PinPolicySelector {

	/**
	 * Checks whether the number of consecutive incorrect passcodes has reached
	 * the limit set by the token policy.
	 * 
	 * @param policy
	 *            the current token policy system settings to which the target
	 *            complies
	 * @param numberOfBadPasscodes
	 *            the existing number of consecutive rejected passcode entries
	 * @return true if the policy limits incorrect passcodes and the limit has
	 *         been reached; false otherwise.
	 */
	public boolean isPinApplicable(RuntimeTokenPolicy policy,
			int numberOfBadPasscodes)
			throws AuthenticationException {
		// Check for applicable tokens
		return !(policy.isUnlimitedIncorrectPasscodes())
				&& (numberOfBadPasscodes >= policy.getIncorrectPasscodeCount());
	}

	/**
	 * Inspects the token policy according to the indicated target and parses
	 * for the Pin policy.
	 * 
	 * @param policy
	 *            the policy to assess
	 * @param target
	 *            the user or token to use during the processing
	 * @return the Pin policy for the policy/target combination.
	 */
	public RuntimeProtectedSecretPolicy selectPinPolicy(
		RuntimeTokenPolicy policy, PinPolicyTarget target) {
		RuntimeProtectedSecretPolicy pinPoliciesForToken = null;
		if (target == null) {
			// Use default pin
			pinPoliciesForToken = policy.getRuntimePinPolicy();
		} else {
			// Targets with an added PIN use their own PIN policy.
			if (target.isPinAdded()) {
				pinPoliciesForToken = policy
						.getRuntimePinPolicyForPinAddedTokens();
			} else {
				pinPoliciesForToken = policy.getRuntimePinPolicy();
			}
		}
		return pinPoliciesForToken;
	}
}
