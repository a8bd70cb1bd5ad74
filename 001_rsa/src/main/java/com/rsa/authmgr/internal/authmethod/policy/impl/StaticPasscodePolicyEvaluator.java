package com.rsa.authmgr.internal.authmethod.policy.impl;

import com.rsa.authmgr.internal.admin.policymgt.PrincipalSecretPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.authn.dal.PasswordHistory;

/**
 * Sub-class of the abstract policy evaluator for password type. The behavior
 * differs based on checks for applying password history and determining whether
 * a password is applicable to a token. This class is specifically designated
 * for Static Passcodes.
 */
public class StaticPasscodePolicyEvaluator extends
		AbstractSecretPolicyEvaluator implements PrincipalSecretPolicyEvaluator {

	@Override
	protected PasswordHistory loadHistory(GUID token, int size) {
		return getHistoryManager().getRecentPinHistory(token, size);
	}
	
	@Override
	protected void saveHistory(GUID token, String secret, int size)
			throws UnexpectedDataStoreException, InvalidArgumentException,
			DuplicateDataException, DataNotFoundException,
			InsufficientPrivilegeException, ObjectInUseException, Exception {
		getHistoryManager().addPinRecordForToken(token, secret, size);
	}

	/**
	 * Checks to see if the account's passcode must be changed to meet the
	 * protected secret policy requirements.
	 * 
	 * @param policy
	 *            the policy to check against.
	 * @param principal
	 *            the account to check.
	 * @return true if a change is required, the passcode has expired or it
	 *         is a reused passcode.
	 */
	public boolean checkPrincipal(RuntimeProtectedSecretPolicy policy,
		AMPrincipal principal) {
		return (principal.isPasswordChangeRequired()
				|| policy.isPasswordExpired(principal
						.getStaticPasscodeModifiedDate()) || policy
				.isReusedPassword(principal.getLastPolicyPasscodeCheckId(),
					principal.getLastPolicyPasscodeCheckDate(), principal
							.getStaticPassword()));
	}

}
