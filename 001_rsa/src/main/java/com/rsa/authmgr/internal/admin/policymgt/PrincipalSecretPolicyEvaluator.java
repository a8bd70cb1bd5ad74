package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;

/**
 * The interface to an implementation that refines the generic 
 * {@link ProtectedSecretPolicyEvaluator} to evaluate runtime-protected secret
 * policy for principal targets that utilize principal-extended features such as
 * principal secrets.
 * 
 *
 */
public interface PrincipalSecretPolicyEvaluator extends ProtectedSecretPolicyEvaluator {
	/**
	 * Checks if the principal already knows the secret specified by the given 
	 * policy. The evaluation is successful if the principal never encountered
	 * the secret and thus the secret value is always safe to use.
	 * 
	 * @param policy
	 * 			the given policy
	 * @param principal
	 * 			the principal
	 * @return
	 * 			true if the principal can use this secret, false otherwise
	 */
	public boolean checkPrincipal(RuntimeProtectedSecretPolicy policy, AMPrincipal principal);
}
