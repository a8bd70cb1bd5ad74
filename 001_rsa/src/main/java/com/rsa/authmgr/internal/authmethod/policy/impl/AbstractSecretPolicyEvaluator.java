package com.rsa.authmgr.internal.authmethod.policy.impl;

import com.rsa.authmgr.internal.admin.policymgt.PinGenerator;
import com.rsa.authmgr.internal.admin.policymgt.ProtectedSecretPolicyEvaluator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyHistory;
import com.rsa.authmgr.internal.authmethod.impl.ParameterUtil;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.dal.PasswordHistory;
import com.rsa.ims.authn.data.Parameter;
import com.rsa.ims.authn.impl.aceagent.PinParams;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.List;

/**
 * Performs the bulk of the processing for applying protected secret policies.
 * This class will evaluate whether the policies are satisfied using the various
 * policy and history objects. It will also generate secrets based on policy
 * settings. Functionality for interaction with the AceAgent protocol is also
 * provided.
 */
public abstract class AbstractSecretPolicyEvaluator implements
		ProtectedSecretPolicyEvaluator {

	private final static TraceLog logger = TraceLog.getTraceLogger(decodeString(toXorChars("")));
	
	/**
	 * A flag value that is useful when communicating aspects of the policy to
	 * the client through AceAgent.
	 */
	private static final int FLAG_ON = 1;
	private static final int FLAG_OFF = 0;
	
	private TokenPolicyHistory historyManager;
	private PinGenerator pinGenerator;
	
	// Message formats
	private static String[] messages = {
		decodeString(toXorChars("")),                     // 0
		decodeString(toXorChars("")),  // 1
		decodeString(toXorChars("")),                       // 2
		decodeString(toXorChars("")),        // 3
		decodeString(toXorChars("")),                   // 4
		decodeString(toXorChars("")),                   // 5
		decodeString(toXorChars("")),               // 6
		decodeString(toXorChars("")),                   // 7
		decodeString(toXorChars("")),              // 8
	};

	/**
	 * Evaluates whether a protected secret policy is satisfied.
	 * 
	 * @param policy
	 *            the protected secret policy to evaluate.
	 * @param secret
	 *            the secret provided by the user.
	 * @param token
	 *            the token associated with the policy.
	 * @return the results of the evaluation.
	 */
	public PolicyEvaluationResponse isSecretValid(
			RuntimeProtectedSecretPolicy policy, String secret, GUID token) {

		PasswordHistory passwordHistory = null;
		if (policy.isHistoryEnabled()) {
			try {
				// Retrieve the password history required by the policy.
				passwordHistory = loadHistory(token, policy.getRequiredHistorySize());
			} catch (UnexpectedDataStoreException e) {
				if (logger.isEnabled(Level.VERBOSE)) {
					logger.log(Level.VERBOSE, messages[0], e);
				}
				throw new SystemException(messages[0], e);
			}
		}
		return policy.isSatisfied(secret, passwordHistory, token);
	}
	
	protected abstract PasswordHistory loadHistory(GUID token, int size);

	/**
	 * Records the password as the most recently used in the token's password
	 * history for this particular type of password (Pin or static passcode.)
	 * If the policy does not keep a history, the history is cleared instead.
	 * 
	 * @param secret
	 *            the password (PIN or Static Passcode) to record.
	 * @param token
	 *            the token associated with the password.
	 */
	public void recordSecret(RuntimeProtectedSecretPolicy policy, GUID token,
			String secret) {
		if (policy.isHistoryEnabled()) {
			try {
				saveHistory(token, secret, policy
						.getRequiredHistorySize());
			} catch (UnexpectedDataStoreException e) {
				if (logger.isEnabled(Level.VERBOSE)) {
					logger.log(Level.VERBOSE, messages[2], e);
				}
				throw new SystemException(messages[2], e);
			} catch (DuplicateDataException e) {
				if (logger.isEnabled(Level.VERBOSE)) {
					logger.log(Level.VERBOSE, messages[2], e);
				}
				throw new SystemException(messages[2], e);
			} catch (InvalidArgumentException e) {
				if (logger.isEnabled(Level.VERBOSE)) {
					logger.log(Level.VERBOSE, messages[2], e);
				}
				throw new SystemException(messages[2], e);
			} catch (InsufficientPrivilegeException e) {
				if (logger.isEnabled(Level.VERBOSE)) {
					logger.log(Level.VERBOSE, messages[2], e);
				}
				throw new SystemException(messages[2], e);
			} catch (ObjectInUseException e) {
				if (logger.isEnabled(Level.VERBOSE)) {
					logger.log(Level.VERBOSE, messages[2], e);
				}
				throw new SystemException(messages[2], e);
			} catch (DataNotFoundException e) {
				if (logger.isEnabled(Level.VERBOSE)) {
					logger.log(Level.VERBOSE, messages[2], e);
				}
				throw new SystemException(messages[2], e);
			} catch (Exception e) {
				if (logger.isEnabled(Level.VERBOSE)) {
					logger.log(Level.VERBOSE, messages[2], e);
				}
				throw new SystemException(messages[2], e);
			}
		} else {
			try {
				clearHistory(token);
			} catch (ObjectInUseException e) {
				if (logger.isEnabled(Level.VERBOSE)) {
					logger.log(Level.VERBOSE, messages[1], e);
				}
				throw new SystemException(messages[1], e);
			}
		}
	}

	protected abstract void saveHistory(GUID token, String secret, int size)
			throws UnexpectedDataStoreException, InvalidArgumentException,
			DuplicateDataException, DataNotFoundException,
			InsufficientPrivilegeException, ObjectInUseException, Exception;

	protected void clearHistory(GUID token)
			throws ObjectInUseException {
		getHistoryManager().clearPinHistory(token);
	}

	/**
	 * Generates a system-defined password based on the policy's specific
	 * instructions.
	 * 
	 * @param policy
	 *            the instructions for creating a password.
	 * @return the generated password.
	 */
	public String generateSecretValue(RuntimeProtectedSecretPolicy policy) {
		String secret = null;
		if (policy.isSystemGenerateRequired()) {
			secret = pinGenerator.generateSecret(policy);
		}
		return secret;
	}

	/**
	 * Adds the parameters that can be passed through the Ace Agent
	 * protocol where the client system will interpret the data to display
	 * password generation or entry user interface elements. This is formatted
	 * such that the AceAgent protocol can transmit the contents.
	 * 
	 * @param policy
	 *            the password policy (a password may need to be submitted via
	 *            the protocol).
	 * @param systemGeneratedPin
	 *            the system-defined passcode, required when the policy
	 *            demands a system-generated secret.
	 * @param parameters
	 *            the list to which the user interface parameters are added.
	 */
	public void applyParameters(RuntimeProtectedSecretPolicy policy,
			byte[] systemGeneratedPin, List<Parameter> parameters) {

		// Configure basic character parameters.
		ParameterUtil.addIntegerParameter(parameters, messages[6], policy
				.getCompositionRequirement().getMinLength());
		ParameterUtil.addIntegerParameter(parameters, messages[5],
				policy.getCompositionRequirement().getMaxLength());

		// Determine if alpha-numeric is allowed.
		int alpha = isAlphanumericAllowed(policy) ? FLAG_ON : FLAG_OFF;

		// Add the alphanumeric parameter.
		ParameterUtil.addIntegerParameter(parameters, messages[4], alpha);

		if (policy.isSystemGenerateRequired()) {
			// A system generated password must be supplied.
			if (systemGeneratedPin == null ||
			      systemGeneratedPin.length == 0) {
			   throw new IllegalArgumentException(messages[3]);
			}
			
			// Add the client (user) selectable indicator.
			ParameterUtil.addIntegerParameter(parameters, messages[8], 0);
			// Add the system-defined password parameter.
			ParameterUtil.addByteArrayParameter(parameters, messages[7],
					systemGeneratedPin).setMasked(true);
		} else {
			// Add the client (user) selectable indicator.
			ParameterUtil.addIntegerParameter(parameters, messages[8], 2);
		}

	}

	
	public PinParams buildPinParams(
			RuntimeProtectedSecretPolicy policy, String systemGeneratedPin){
		PinParams params = new PinParams();
		params.setMin(policy.getCompositionRequirement().getMinLength());
		params.setMax(policy.getCompositionRequirement().getMaxLength());
		
		if (policy.isSystemGenerateRequired()) {
	         // A system generated password must be supplied.
	         if (systemGeneratedPin == null ||
	               "".equals(systemGeneratedPin)) {
	            throw new IllegalArgumentException(messages[3]);
	         }
	         
			params.setSelectable(0);
			params.setSystem(systemGeneratedPin);
	    } else {
			params.setSelectable(2);
	    }
		
		params.setAlphanumeric(isAlphanumericAllowed(policy) ? FLAG_ON : FLAG_OFF);
		
		return params;
	}

	private boolean isAlphanumericAllowed(RuntimeProtectedSecretPolicy policy) {
		return !policy.getCompositionRequirement().mustProhibitAlpha();
	}
	
	public void setTokenPolicyHistoryManager(
		TokenPolicyHistory tokenPolicyHistoryManager) {
		historyManager = tokenPolicyHistoryManager;
	}

	public void setPinGenerator(PinGenerator pinGenerator) {
		this.pinGenerator = pinGenerator;
	}
	
	protected TokenPolicyHistory getHistoryManager(){
		return historyManager;
	}
	
	private static char[] toXorChars(String s) {
		char[] stringChars = s.toCharArray();
		if (stringChars.length == 1)
			stringChars[0] ^= 'K';
		return stringChars;
	}

	private static String decodeString(char[] stringChars) {
		for (int i = 0, len = stringChars.length; i < len; i++) {
			stringChars[i] ^= ("g\u0001-.K".charAt(i % 5));
		}
		return new String(stringChars).intern();
	}
}
