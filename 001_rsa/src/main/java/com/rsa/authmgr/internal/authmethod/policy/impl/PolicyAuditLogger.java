/*
 * Turns the outcome of a protected secret policy evaluation into one audit log entry for a new PIN
 * or a new static passcode. A static initializer fills a shared map from strings built by
 * decodeString to audit reason keys before logEvaluation can use it. logEvaluation derives SUCCESS
 * or FAIL from the response, maps the response's reason key, or falls back to a key chosen by the
 * pin flag, and then gathers the action key, user, agent, policy details and audit strings from
 * the request context's audit argument factory.
 */
package com.rsa.authmgr.internal.authmethod.policy.impl;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes the outcome of evaluating a PIN or static passcode against its
 * protected secret policy to the audit log.
 */
public final class PolicyAuditLogger {

	/**
	 * Filled once during class initialization and only read after that; if two built strings are
	 * equal, the later put replaces the earlier reason key.
	 */
	private static final Map<String, ReasonKey> reasonKeys = new HashMap<String, ReasonKey>();
	static {
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_PIN_INVALID_SYSGEN);

		// PIN
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_PIN_INVALID_INVALID_LENGTH);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_PIN_INVALID_CANNOT_REUSE);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_PIN_INVALID_EXCLUDED_CHARS);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_PIN_INVALID_ALPHA_PROHIBITED);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_PIN_INVALID_NUMERIC_PROHIBITED);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_PIN_INVALID_SPECIAL_PROHIBITED);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_PIN_INVALID_DICTIONARY);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_PIN_INVALID_CHAR_REQS);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_PIN_INVALID_MIN_LIFETIME);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_PIN_INVALID_GENERIC);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_PIN_INVALID_ADDED_PIN_LEADING_ZERO);

		// Static Passcode
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_FIXED_PCODE_INVALID_INVALID_LENGTH);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_FIXED_PCODE_INVALID_CANNOT_REUSE);
		reasonKeys
				.put(
						decodeString(toXorChars("")),
						AMReasonKey.AM_FIXED_PCODE_INVALID_EXCLUDED_CHARS);
		reasonKeys
				.put(
						decodeString(toXorChars("")),
						AMReasonKey.AM_FIXED_PCODE_INVALID_ALPHA_PROHIBITED);
		reasonKeys
				.put(
						decodeString(toXorChars("")),
						AMReasonKey.AM_FIXED_PCODE_INVALID_NUMERIC_PROHIBITED);
		reasonKeys
				.put(
						decodeString(toXorChars("")),
						AMReasonKey.AM_FIXED_PCODE_INVALID_SPECIAL_PROHIBITED);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_FIXED_PCODE_INVALID_DICTIONARY);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_FIXED_PCODE_INVALID_CHAR_REQS);
		reasonKeys
				.put(
						decodeString(toXorChars("")),
						AMReasonKey.AM_FIXED_PCODE_INVALID_MIN_LIFETIME);
		reasonKeys.put(decodeString(toXorChars("")),
				AMReasonKey.AM_FIXED_PCODE_INVALID_GENERIC);
	}

	/**
	 * Private so the class, which has only static members, cannot be instantiated from outside.
	 */
	private PolicyAuditLogger() {

	}

	public static void logEvaluation(AuthnRequestContext authnRequestContext,
			PolicyEvaluationResponse response, boolean pin, AuditLog log,
			RuntimeProtectedSecretPolicy policy) {

		// The result depends only on isPolicySatisfied, never on which reason key is found.
		Result result = (response.isPolicySatisfied() ? Result.SUCCESS
				: Result.FAIL);

		// A mapped key is used even when the policy is satisfied; an unmapped or null response key
		// gives null here, because HashMap allows null lookups, and leads to the fallback below.
		ReasonKey key = reasonKeys.get(response.getReasonKey());
		if (key == null) {
			// For example, a satisfied PIN response with an unmapped key logs AM_PIN_VALID, and an
			// unsatisfied static passcode response logs AM_FIXED_PCODE_INVALID_GENERIC.
			if (response.isPolicySatisfied()) {
				key = (pin ? AMReasonKey.AM_PIN_VALID
						: AMReasonKey.AM_FIXED_PCODE_VALID);
			} else {
				key = (pin ? AMReasonKey.AM_PIN_INVALID_GENERIC
						: AMReasonKey.AM_FIXED_PCODE_INVALID_GENERIC);
			}
		}

		// The pin flag also picks the new PIN or new fixed passcode action key; the last argument
		// joins the context's audit strings with those built from the policy.
		log.logAuthnEvent(pin ? authnRequestContext.getAuditLogArgFactory()
				.getActionKeyMapper().getNewPinActionKey()
				: authnRequestContext.getAuditLogArgFactory()
						.getActionKeyMapper().getNewFixedPasscodeActionKey(),
				result, key, authnRequestContext.getAuditLogArgFactory().getUserDetails(authnRequestContext), authnRequestContext
						.getAuditLogArgFactory().getAgentDetails(authnRequestContext),
				authnRequestContext.getAuditLogArgFactory().getAuthnPolicyDetails(authnRequestContext),
				authnRequestContext.getAuditLogArgFactory().concatStrings(
						authnRequestContext.getAuditLogArgFactory().getAuditStrings(authnRequestContext),
						authnRequestContext.getAuditLogArgFactory().buildPolicyAuditStrings(policy)));
	}

	/**
	 * Changes the character only when the string has exactly one; other lengths pass through
	 * unchanged.
	 */
	private static char[] toXorChars(String s) {
		char[] stringChars = s.toCharArray();
		if (stringChars.length == 1)
			stringChars[0] ^= 'G';
		return stringChars;
	}

	/**
	 * XORs each character in place with a five-character key indexed by position modulo 5, so the
	 * array passed in is modified.
	 */
	private static String decodeString(char[] stringChars) {
		for (int i = 0, len = stringChars.length; i < len; i++) {
			stringChars[i] ^= ("FfT]G".charAt(i % 5));
		}
		return new String(stringChars).intern();
	}
}
