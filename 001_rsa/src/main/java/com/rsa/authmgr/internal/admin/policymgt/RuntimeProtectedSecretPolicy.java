package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.common.GUID;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.dal.PasswordHistory;
import com.rsa.ims.authn.impl.policy.PasswordPolicyCompositionRequirement;

import java.util.Date;

/**
 * Interface definition for runtime protected secret (password, PIN) policies.
 * 
 *
 */
public interface RuntimeProtectedSecretPolicy {
	/**
	 * Evaluates the given password against this policy and returns the
	 * testing results as a map of secret policy verdicts and the
	 * the corresponding verdict messages. The boolean indicator flag
	 * corresponding to each verdict must be true if the standing
	 * corresponding to the verdict is positive.
	 * 
	 * @param password
	 * 			the given password to evaluate
	 * @param passwordHistory
	 * 			the password history to use during the history check
	 * @param principalLocalDomainId
	 * 			the ID of the principal's local domain to use during history check
	 * @return
	 * 			a map of policy verdicts and their messages if the secret 
	 * 			does not satify this policy, null otherwise
	 */
	public PolicyEvaluationResponse isSatisfied(String password, 
			PasswordHistory passwordHistory, GUID principalLocalDomainId);
	
	
	/**
	 * Returns a boolean indicator flag whether the passwords need to be 
	 * system-generated.
	 * 
	 * @return
	 * 			true if the the passwords must be system-generated, 
	 * 			false otherwise
	 */
	public boolean isSystemGenerateRequired();
	
	/**
	 * Returns the initial secret dictionary ID of this policy.
	 * The secret dictionary ID will be used for secret policy
	 * validation.
	 * 
	 * @return
	 * 			the initial secret dictionary ID of this policy
	 */
	public GUID getDictionaryId();
	
	/**
	 * Returns the maximum age of the secrets governed by this policy
	 * in number of days.
	 *
	 * @return
	 *			the maximum age of the secrets governed by this policy
	 *			in number of days
	 */
	public long getMaxLifetime();

	/**
	 * Returns the minimum age of the secrets governed by this policy
	 * in number of days.
	 * 
	 * @return
	 * 			the minimum age of the secrets governed by this policy
	 * 			in number of days
	 */
	public long getMinLifetime();
	
	/**
	 * Returns true if and only if the given date subtracted from
	 * today's date is greater than the specified period of time
	 * in days.
	 * 
	 * @param lastModifiedDate
	 * 			the date of the last modification of a secret for
	 * 			a given entity
	 * @return
	 * 			true if and only if the given date subtracted from
	 * 			today's date is greater than the specified period of
	 * 			time in days.
	 */
	public boolean isPasswordExpired(Date lastModifiedDate);
	
	/**
	 * Determines whether the password is a reused password, using the password
     * policy (password policy reuse duration).
     *
	 * @param secretDictionaryId
	 * 			the ID of the dictionary to check for a reused secret
	 * @param lastModifiedDate
	 * 			the last time the password for the given principal changed
	 * @param password
	 * 			the password to check
	 * @return
	 * 			true if the password is the reused password, however if the
	 * 			last modified date is null, will return false.
	 */
	public boolean isReusedPassword(GUID secretDictionaryId, Date lastModifiedDate, String password);

	/**
	 * Determines if the password policy requires password history recording.
	 *
	 * @return true if password history is required; otherwise false
     */
	public boolean isHistoryEnabled();
	
	/**
	 * The size of the history that should be kept for the purposes of
	 * not re-using a previously used password. For example: a history
	 * size of 10 indicates that 10 previously used passwords should
	 * not be re-used.
	 * 
	 * @return
	 * 			the size of the history
	 */
	public int getRequiredHistorySize();

    /**
     * {@link com.rsa.authmgr.internal.admin.policymgt.TokenPolicyConstants#REQUIRE_ALPHANUM}
     * Minimum length for passwords, counting all numeric, alpha, and special
     * characters but excluding mandatory, optional, and history attributes.
     * This constraint takes precedence over all others.
     */
    public int getMinLength();

    /**
     * {@link com.rsa.authmgr.internal.admin.policymgt.TokenPolicyConstants#REQUIRE_ALPHANUM}
     * Maximum length for passwords, countingall numeric, alpha, and special
     * characters but excluding mandatory, optional, and history attributes.
     * This constraint takes precedence over all others.
     */
    public int getMaxLength();

    /**
     * Returns if password needs to contain alpha-numeric, only alpha, or only numeric
     * characters. This requirement is ignored if values in alphaMin, numericMin,
     * get alphaMax, and numericMax are equal.
     * @return TokenPolicyConstants.REQUIRE_ALPHANUM, REQUIRE_ALPHABETIC_ONLY,  or REQUIRE_NUMERIC_ONLY
     */
    public PasswordPolicyCompositionRequirement getCompositionRequirement();

    /**
     * Determines if a runtime-protected secret has the exact amount of required
     * alphabetic and numeric characters, and is within the min/max range. All
     * non alphabetic, non-numeric characters are ignored.<em>For example, if the
     * minimum number of alphabetic characters required is 2, and the minimum
     * number of numeric characters required is 3, and the secret is
     * "joh@$n234", this method would return true because there are exactly 2
     * alphabetic characters and exactly 3 numeric characters.</em>
     *
     * @return true if this secret meets the complexity requirements of defined
     *         its password policy, otherwise false
     */
    public boolean isCompositionValid();

    public boolean isRestrictReuse();
    
    
}
