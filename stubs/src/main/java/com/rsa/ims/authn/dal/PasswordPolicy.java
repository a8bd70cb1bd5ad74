// Stands in for the authentication broker's stored PasswordPolicy: the composition rules of a
// password policy as its data layer gives them.
package com.rsa.ims.authn.dal;

import com.rsa.ims.authn.impl.policy.PasswordPolicyCompositionRequirement;
import com.rsa.ims.authn.policy.RuntimePasswordPolicy;

public class PasswordPolicy {

    private final PasswordPolicyCompositionRequirement composition;

    public PasswordPolicy(RuntimePasswordPolicy policy) {
        this.composition = policy.getCompositionRequirement();
    }

    public int getMinLength() {
        return composition.getMinLength();
    }

    public int getMaxLength() {
        return composition.getMaxLength();
    }

    public int getMinRequiredAlpha() {
        return composition.getMinRequiredAlpha();
    }

    public int getMinRequiredNumeric() {
        return composition.getMinRequiredNumeric();
    }

    public int getMinRequiredLowerCase() {
        return composition.getMinRequiredLowerCase();
    }

    public int getMinRequiredUpperCase() {
        return composition.getMinRequiredUpperCase();
    }

    public int getMinSpecialChars() {
        return composition.getMinSpecialChars();
    }

    public String getExcludedCharacters() {
        return composition.getExcludedCharacters();
    }
}
