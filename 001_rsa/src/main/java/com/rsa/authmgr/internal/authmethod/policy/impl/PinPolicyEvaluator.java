package com.rsa.authmgr.internal.authmethod.policy.impl;

import com.rsa.authmgr.internal.admin.policymgt.PinPolicyTarget;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.authn.dal.PasswordHistory;

/**
 * Sub-class of the abstract policy evaluator for password type. The behavior
 * differs based on checks for applying password history and determining whether
 * a password is applicable to a token. This class is specifically designated
 * for Pins.
 */
public class PinPolicyEvaluator extends AbstractSecretPolicyEvaluator
		implements com.rsa.authmgr.internal.admin.policymgt.PinPolicyEvaluator {

	@Override
	protected PasswordHistory loadHistory(GUID token, int size) {
		return getHistoryManager().getOrderedPinHistory(token, size);
	}
	
	@Override
	protected void saveHistory(GUID token, String secret, int size)
			throws UnexpectedDataStoreException, InvalidArgumentException,
			DuplicateDataException, ObjectInUseException {
		getHistoryManager().addPinRecord(token, secret, size);
	}

	/**
	 * Checks if the target's pin must be changed to meet the policy
	 * requirements.
	 * 
	 * @param policy
	 *            the protected secret policy to check against.
	 * @param target
	 *            the account or token to check
	 * @return true if the pin has expired or is a reused pin; false for
	 *         pinless targets.
	 */
	public boolean checkPin(RuntimeProtectedSecretPolicy policy,
		PinPolicyTarget target) {
		if (target.isPinless()) {
			return false;
		} else {
			boolean expired = policy.isPasswordExpired(target
					.getPinModifiedDate());
			boolean reused = policy.isReusedPassword(target
					.getLastPolicyPinCheckId(), target
					.getLastPolicyPinCheckDate(), target.getPin());
			return (expired || reused);
		}

	}

}
