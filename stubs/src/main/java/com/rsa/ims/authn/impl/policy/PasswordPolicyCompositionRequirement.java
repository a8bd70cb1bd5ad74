// Stands in for the authentication broker's password composition requirement: length bounds, the
// least number of letters, digits, lower- and upper-case letters and special characters, the
// kinds of character that are not allowed, and characters that may not appear at all.
package com.rsa.ims.authn.impl.policy;

import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

import java.io.Serializable;

public class PasswordPolicyCompositionRequirement implements Serializable {

    private static final long serialVersionUID = 1L;

    private int minLength;
    private int maxLength = Integer.MAX_VALUE;
    private int minRequiredAlpha;
    private int minRequiredNumeric;
    private int minRequiredLowerCase;
    private int minRequiredUpperCase;
    private int minSpecialChars;
    private boolean prohibitAlpha;
    private boolean prohibitNumeric;
    private boolean prohibitSpecial;
    private String excludedCharacters = "";

    public void validate() throws InvalidRuntimePolicyException {
        if (minLength < 0 || maxLength < minLength) {
            throw new InvalidRuntimePolicyException("Length bounds do not fit", "POLICY_INVALID_LENGTH");
        }
        int letters = Math.max(minRequiredAlpha, minRequiredLowerCase + minRequiredUpperCase);
        if (letters + minRequiredNumeric + minSpecialChars > maxLength) {
            throw new InvalidRuntimePolicyException("Required characters exceed the maximum length", "POLICY_INVALID_REQUIRED_CHARS");
        }
        if (prohibitAlpha && (minRequiredAlpha > 0 || minRequiredLowerCase > 0 || minRequiredUpperCase > 0)
                || prohibitNumeric && minRequiredNumeric > 0 || prohibitSpecial && minSpecialChars > 0) {
            throw new InvalidRuntimePolicyException("A required kind of character is prohibited", "POLICY_INVALID_PROHIBITED_CHARS");
        }
    }

    /** Whether the value meets the requirement; the reason key names the first rule it breaks. */
    public PolicyEvaluationResponse enforce(String value, Object data) {
        int alpha = 0, numeric = 0, lower = 0, upper = 0, special = 0;
        String reason = null;
        for (char c : value.toCharArray()) {
            if (excludedCharacters != null && excludedCharacters.indexOf(c) >= 0) {
                reason = "PASSWORD_HAS_EXCLUDED_CHARACTER";
            }
            if (Character.isLetter(c)) {
                alpha++;
                lower += Character.isLowerCase(c) ? 1 : 0;
                upper += Character.isUpperCase(c) ? 1 : 0;
            } else if (Character.isDigit(c)) {
                numeric++;
            } else {
                special++;
            }
        }
        if (value.length() < minLength) {
            reason = "PASSWORD_TOO_SHORT";
        } else if (value.length() > maxLength) {
            reason = "PASSWORD_TOO_LONG";
        } else if (alpha < minRequiredAlpha || lower < minRequiredLowerCase || upper < minRequiredUpperCase) {
            reason = "PASSWORD_TOO_FEW_ALPHA";
        } else if (numeric < minRequiredNumeric) {
            reason = "PASSWORD_TOO_FEW_NUMERIC";
        } else if (special < minSpecialChars) {
            reason = "PASSWORD_TOO_FEW_SPECIAL";
        } else if (prohibitAlpha && alpha > 0 || prohibitNumeric && numeric > 0 || prohibitSpecial && special > 0) {
            reason = "PASSWORD_HAS_PROHIBITED_CHARACTER";
        }
        PolicyEvaluationResponse response = new PolicyEvaluationResponse();
        response.setPolicySatisfied(reason == null);
        response.setReasonKey(reason);
        return response;
    }

    public boolean mustProhibitAlpha() {
        return prohibitAlpha;
    }

    public boolean mustProhibitNumeric() {
        return prohibitNumeric;
    }

    public boolean mustProhibitSpecial() {
        return prohibitSpecial;
    }

    public void setProhibitAlpha(boolean prohibitAlpha) {
        this.prohibitAlpha = prohibitAlpha;
    }

    public void setProhibitNumeric(boolean prohibitNumeric) {
        this.prohibitNumeric = prohibitNumeric;
    }

    public void setProhibitSpecial(boolean prohibitSpecial) {
        this.prohibitSpecial = prohibitSpecial;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMinRequiredAlpha() {
        return minRequiredAlpha;
    }

    public void setMinRequiredAlpha(int minRequiredAlpha) {
        this.minRequiredAlpha = minRequiredAlpha;
    }

    public int getMinRequiredNumeric() {
        return minRequiredNumeric;
    }

    public void setMinRequiredNumeric(int minRequiredNumeric) {
        this.minRequiredNumeric = minRequiredNumeric;
    }

    public int getMinRequiredLowerCase() {
        return minRequiredLowerCase;
    }

    public void setMinRequiredLowerCase(int minRequiredLowerCase) {
        this.minRequiredLowerCase = minRequiredLowerCase;
    }

    public int getMinRequiredUpperCase() {
        return minRequiredUpperCase;
    }

    public void setMinRequiredUpperCase(int minRequiredUpperCase) {
        this.minRequiredUpperCase = minRequiredUpperCase;
    }

    public int getMinSpecialChars() {
        return minSpecialChars;
    }

    public void setMinSpecialChars(int minSpecialChars) {
        this.minSpecialChars = minSpecialChars;
    }

    public String getExcludedCharacters() {
        return excludedCharacters;
    }

    public void setExcludedCharacters(String excludedCharacters) {
        this.excludedCharacters = excludedCharacters;
    }
}
