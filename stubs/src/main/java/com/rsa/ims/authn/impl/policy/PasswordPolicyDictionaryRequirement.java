// Stands in for the authentication broker's password dictionary requirement: a password may not
// contain a word of the chosen dictionary. The words are the "words" property (no dictionary
// store is part of this build).
package com.rsa.ims.authn.impl.policy;

import com.rsa.common.GUID;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class PasswordPolicyDictionaryRequirement implements Serializable {

    private static final long serialVersionUID = 1L;

    private GUID dictionaryGuid;
    private Set<String> words = new HashSet<String>();

    public void validate() throws InvalidRuntimePolicyException {
        if (dictionaryGuid == null && !words.isEmpty()) {
            throw new InvalidRuntimePolicyException("Dictionary words without a dictionary", "POLICY_INVALID_DICTIONARY");
        }
    }

    public PolicyEvaluationResponse enforce(String value, Object data) {
        PolicyEvaluationResponse response = new PolicyEvaluationResponse();
        for (String word : words) {
            if (value.toLowerCase().contains(word.toLowerCase())) {
                response.setPolicySatisfied(false);
                response.setReasonKey("PASSWORD_IN_DICTIONARY");
            }
        }
        return response;
    }

    public GUID getDictionaryGuid() {
        return dictionaryGuid;
    }

    public void setDictionaryGuid(GUID dictionaryGuid) {
        this.dictionaryGuid = dictionaryGuid;
    }

    public void setWords(Set<String> words) {
        this.words = words;
    }
}
