/*
 * An embeddable rule set for a protected secret, built from four requirement objects: composition,
 * lifetime, dictionary and history. Their settings are exposed as persistent bean properties, so
 * loading and saving go straight through to the requirements. `validate` checks every requirement.
 * `isSatisfied` enforces composition, then dictionary, then history against a proposed value, and
 * stops at the first failure. Both paths pass errors through `errorConverter`, which must be set
 * first. The parent `TokenPolicy` reference, injected through `@Parent`, is used by
 * `isReusedPassword`.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.TokenPolicyErrorConverter;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.dal.PasswordHistory;
import com.rsa.ims.authn.impl.policy.PasswordPolicyCompositionRequirement;
import com.rsa.ims.authn.impl.policy.PasswordPolicyDictionaryRequirement;
import com.rsa.ims.authn.impl.policy.PasswordPolicyHistoryRequirement;
import com.rsa.ims.authn.impl.policy.PasswordPolicyLifetimeRequirement;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Transient;

import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.annotations.Parent;
import org.hibernate.annotations.Type;

@Embeddable
public class ProtectedSecretPolicy implements RuntimeProtectedSecretPolicy
{

    /**
     * Created where it is declared so the constructor can configure it. The other three
     * requirements are created inside the constructor.
     */
    protected PasswordPolicyCompositionRequirement compositionRequirement = new PasswordPolicyCompositionRequirement();
    protected PasswordPolicyLifetimeRequirement lifetimeRequirement;
    protected PasswordPolicyDictionaryRequirement dictionaryRequirement;
    protected PasswordPolicyHistoryRequirement historyRequirement;
    /**
     * Read by `isReusedPassword` whenever the user GUID is non-null, so it must be set before that
     * method is called.
     */
    protected TokenPolicy tokenPolicy;

    private boolean systemGenerateRequired;

    private boolean restrictReuse;
    /**
     * Stores the raw code. Only `setAlphaNumRequirement` turns it into composition flags.
     */
    private int alphaNumRequirement;


    // Number of seconds in one day
    protected static long oneDaySeconds = 86400;


    /**
     * Has no public getter, so bean copying never picks it up. That is why `shallowCopy` assigns
     * it by hand.
     */
    protected TokenPolicyErrorConverter errorConverter;

    /**
     * Filled once during class initialization through `toXorChars` and `xorDecode`. Index 0 is the
     * reason key set in `isSatisfied` and index 1 is the copy failure message.
     */
    private static String[] encodedStrings = { xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public ProtectedSecretPolicy()
    {

        // Default setup: no excluded characters, special characters prohibited, letters and digits
        // both allowed. `setAlphaNumRequirement` or a subclass may later change the last two.
        compositionRequirement.setExcludedCharacters("");
        compositionRequirement.setProhibitSpecial(true);
        compositionRequirement.setProhibitAlpha(false);
        compositionRequirement.setProhibitNumeric(false);


        lifetimeRequirement = new PasswordPolicyLifetimeRequirement();
        dictionaryRequirement = new PasswordPolicyDictionaryRequirement();
        historyRequirement = new PasswordPolicyHistoryRequirement();

        // The one-day value becomes the lifetime requirement's configured lowest maximum.
        lifetimeRequirement.setConfigLowestMax(oneDaySeconds);

    }

    protected static void shallowCopy(ProtectedSecretPolicy toPolicy, ProtectedSecretPolicy fromPolicy)
    {
        try
        {
            // Each copied property goes through `toPolicy`'s setters, so `toPolicy` keeps its own
            // requirement objects with the values written into them. `tokenPolicy` has a public
            // getter and setter, so it is copied as a shared reference.
            PropertyUtils.copyProperties(toPolicy, fromPolicy);
        }
        catch(Exception ex)
        {
            throw new SystemException(encodedStrings[1], ex);
        }
        // Must come after `copyProperties`, because the converter is not a bean property and would
        // otherwise be left unset on the copy.
        toPolicy.errorConverter = fromPolicy.errorConverter;

    }

    public void validate() throws InvalidRuntimePolicyException
    {
       try
       {
           // Runs in a fixed order and stops at the first requirement that throws. Later
           // requirements go unchecked, and the converted error is rethrown.
           compositionRequirement.validate();
           lifetimeRequirement.validate();
           dictionaryRequirement.validate();
           historyRequirement.validate();
       }
       catch(InvalidRuntimePolicyException ex)
       {
           throw errorConverter.convertRuntimePolicyError(ex);
       }
    }

    public PolicyEvaluationResponse isSatisfied(final String proposedValue, 
				                                final PasswordHistory passwordHistory,
    											final GUID principalGuid)
    {
        PolicyEvaluationResponse evaluationResponse;
        // Each later check runs only if the previous one passed, so the response returned belongs
        // to the first failing requirement.
        evaluationResponse = compositionRequirement.enforce(proposedValue, null);
        if(evaluationResponse.isPolicySatisfied())
        {
            evaluationResponse = dictionaryRequirement.enforce(proposedValue, null);
        }

        // History runs only when there are history entries. `principalGuid` is used only here, so
        // it may be null when the history is null or empty, but not otherwise.
        if(evaluationResponse.isPolicySatisfied() && passwordHistory != null && 
        		passwordHistory.getEntries().size() != 0)
        {
        	final PasswordPolicyHistoryRequirement.EvaluationData data = new PasswordPolicyHistoryRequirement.EvaluationData();
        	data.setPrincipalGuid(principalGuid.toString());
        	data.setHistory(passwordHistory);
        	evaluationResponse = historyRequirement.enforce(proposedValue, data);
        }

        if(evaluationResponse.isPolicySatisfied())
        {
            // Reached only after every earlier check passed, and only in subclasses that return
            // true from `isCompositionValid`. It turns the successful response into a failure with
            // reason key `encodedStrings[0]`.
            if(isCompositionValid() && proposedValue.startsWith(""))
            {
                evaluationResponse.setPolicySatisfied(false);
                evaluationResponse.setReasonKey(encodedStrings[0]);
            }
        }
        if(!evaluationResponse.isPolicySatisfied())
        {
            // The method returns this same response object, so only changes the converter makes to
            // it reach the caller.
            errorConverter.convertEvaluationResponse(evaluationResponse);
        }
        return evaluationResponse;
    }

    public void setTokenPolicy(TokenPolicy tokenPolicy)
    {
        this.tokenPolicy = tokenPolicy;
    }

    @Parent
    public TokenPolicy getTokenPolicy()
    {
        return tokenPolicy;
    }

    @Transient
    protected void setErrorConverter(TokenPolicyErrorConverter factory)
    {
        this.errorConverter = factory;
    }


    public void setSystemGenerateRequired(boolean systemGenerateRequired)
    {
        this.systemGenerateRequired = systemGenerateRequired;
    }

    public boolean isSystemGenerateRequired()
    {
        return systemGenerateRequired;
    }

    public void setDictionaryId(GUID excludableWordDictionaryGuid)
    {
        // The dictionary GUID lives only inside `dictionaryRequirement`, and the getter persists
        // it through `IMSGUIDType`.
        this.dictionaryRequirement.setDictionaryGuid(excludableWordDictionaryGuid);
    }

    @Basic
    @Column(length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getDictionaryId()
    {
        return dictionaryRequirement.getDictionaryGuid();
    }


    @Transient
    public boolean isExcludedWords()
    {
        // Excluded words count as on exactly when a dictionary GUID is set.
        return getDictionaryId() != null;
    }

    public void setPeriodicExpiration(boolean periodicExpiration)
    {
        lifetimeRequirement.setPeriodicExpireEnabled(periodicExpiration);
    }

    @Basic
    @Column(nullable = false)
    public boolean isPeriodicExpiration()
    {
        return lifetimeRequirement.isPeriodicExpireEnabled();
    }

    public void setMaxLifetime(long maxLifetime)
    {
        lifetimeRequirement.setMaxLifetimeSeconds(maxLifetime);
    }

    @Basic
    public long getMaxLifetime()
    {
        return lifetimeRequirement.getMaxLifetimeSeconds();
    }

    public void setMinLifetime(long minLifetime)
    {
        lifetimeRequirement.setMinLifetimeSeconds(minLifetime);
    }

    @Basic
    public long getMinLifetime()
    {
        return lifetimeRequirement.getMinLifetimeSeconds();
    }
    @Transient
    public boolean isPasswordExpired(Date lastChangeDate)
    {
        return lifetimeRequirement.isPasswordChangeRequired(lastChangeDate);
    }

    @Transient
    public boolean isReusedPassword(GUID lastUserGuid, Date lastPasswordChangeDate, String proposedPassword)
    {
		// The result is true for a null user GUID. For the policy's own id it is the composition
		// result only if no change date is known or the policy was updated after it, and false
		// otherwise. For any other user the composition check always applies. Example: policy
		// updated on day 10 and password changed on day 12 gives false without any check.
		boolean reused = false;

		if (lastUserGuid == null)
		{
			reused = true;
		}
		else
		{
			// Requires `tokenPolicy` and its id to be non-null, otherwise a `NullPointerException`
			// is thrown.
			String systemGuid = tokenPolicy.getId().getId();

			if (lastUserGuid.getId().equals(systemGuid))
			{
				if (lastPasswordChangeDate == null || tokenPolicy.getLastUpdatedOn().after(lastPasswordChangeDate))
				{
					// Before policy change
					reused = !compositionRequirement.enforce(proposedPassword, null).isPolicySatisfied();
				}
				// After policy change, always good.
			}
			else
			{
				reused = !compositionRequirement.enforce(proposedPassword, null).isPolicySatisfied();
			}
		}

		return reused;
    }

    public void setRequiredHistorySize(int requiredHistorySize)
    {
        historyRequirement.setHistorySize(requiredHistorySize);
    }

    @Basic
    public int getRequiredHistorySize()
    {
        return historyRequirement.getHistorySize();
    }

    @Basic
    @Column(nullable = false)
    public boolean isRestrictReuse()
    {
        return restrictReuse;
    }

    public void setRestrictReuse(boolean restrictReuse)
    {
        this.restrictReuse = restrictReuse;
    }

    @Transient
    public boolean isHistoryEnabled()
    {
        return this.historyRequirement.mustRecordPasswordChange();
    }

    public void setAlphaNumRequirement(int alphaNumRequirement)
    {
        this.alphaNumRequirement = alphaNumRequirement;
        // Code 1 prohibits digits and allows letters, 2 does the reverse, and 0 allows both. Any
        // other value is stored but leaves the composition flags as they were.
        if(alphaNumRequirement == 1){
            this.compositionRequirement.setProhibitAlpha(false);
            this.compositionRequirement.setProhibitNumeric(true);
        }else if(alphaNumRequirement == 2){
            this.compositionRequirement.setProhibitAlpha(true);
            this.compositionRequirement.setProhibitNumeric(false);
        }else if(alphaNumRequirement == 0){
            this.compositionRequirement.setProhibitAlpha(false);
            this.compositionRequirement.setProhibitNumeric(false);
        }
    }

    public int getAlphaNumRequirement()
    {
        return alphaNumRequirement;
    }

    public void setAlphaCharCount(int minRequiredAlpha)
    {
        compositionRequirement.setMinRequiredAlpha(minRequiredAlpha);
    }

    @Basic
    @Column(nullable = false)
    public int getAlphaCharCount()
    {
        return compositionRequirement.getMinRequiredAlpha();
    }

    public void setNumCharCount(int minRequiredNumeric)
    {
        compositionRequirement.setMinRequiredNumeric(minRequiredNumeric);
    }

    @Basic
    @Column(nullable = false)
    public int getNumCharCount()
    {
        return compositionRequirement.getMinRequiredNumeric();
    }

    public void setMinLength(int minLength)
    {
        compositionRequirement.setMinLength(minLength);
    }

    @Basic
    @Column(nullable = false)
    public int getMinLength()
    {
        return compositionRequirement.getMinLength();
    }

    public void setMaxLength(int maxLength)
    {
        compositionRequirement.setMaxLength(maxLength);
    }

    @Basic
    @Column(nullable = false)
    public int getMaxLength()
    {
        return compositionRequirement.getMaxLength();
    }

    @Transient
    public PasswordPolicyCompositionRequirement getCompositionRequirement()
    {
        return compositionRequirement;
    }

    @Transient
    public boolean isCompositionValid()
    {
        // The base class returns false, which keeps the last branch of `isSatisfied` off unless a
        // subclass overrides it.
        return false;
    }
    
    // First pass of the string decoding: single characters get an extra XOR.
    private static char[] toXorChars(String raw) {

        char[] cs = raw.toCharArray();
        // Only a one-character input gets the extra XOR, here with 4. The array is changed in
        // place.
        if(cs.length == 1) {

            cs[0] ^= 4;
        }
        return cs;
    }
    
    // Second pass of the string decoding: XOR with a five-value repeating key.
    private static String xorDecode(char[] cs) {

        for(int i = 0; i < cs.length; i++) {

            int key;
            // The key repeats every five positions. For example, index 3 uses 78 and index 9 gives
            // 9 % 5 = 4, so the key is 4.
            switch(i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 4;
                    break;
            }
            cs[i] ^= key;
        }
        // `intern` returns the shared canonical instance of the result.
        return new String(cs).intern();
    }
}
