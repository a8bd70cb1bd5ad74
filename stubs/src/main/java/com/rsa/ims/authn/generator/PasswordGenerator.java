// Stands in for the authentication broker's PasswordGenerator: makes a random password that meets
// a composition requirement (its least length, with the required letters, digits and special
// characters, none of the prohibited kinds and none of the excluded characters).
package com.rsa.ims.authn.generator;

import com.rsa.ims.authn.impl.generator.RandomUtils;
import com.rsa.ims.authn.impl.policy.PasswordPolicyCompositionRequirement;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PasswordGenerator {

    private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
    private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final String SPECIAL = "!#$%&*+-=?@_";

    private final SecureRandom random = new SecureRandom();

    public String generatePassword(PasswordPolicyCompositionRequirement rule) throws PasswordGenerationException {
        String excluded = rule.getExcludedCharacters() == null ? "" : rule.getExcludedCharacters();
        String lower = allowed(LOWER, excluded), upper = allowed(UPPER, excluded);
        String digits = allowed(DIGITS, excluded), special = allowed(SPECIAL, excluded);
        List<Character> chars = new ArrayList<Character>();
        pick(chars, upper, rule.getMinRequiredUpperCase());
        pick(chars, lower, Math.max(rule.getMinRequiredLowerCase(), rule.getMinRequiredAlpha() - chars.size()));
        pick(chars, digits, rule.getMinRequiredNumeric());
        pick(chars, special, rule.getMinSpecialChars());
        StringBuilder any = new StringBuilder();
        if (!rule.mustProhibitAlpha()) {
            any.append(lower).append(upper);
        }
        if (!rule.mustProhibitNumeric()) {
            any.append(digits);
        }
        pick(chars, any.toString(), Math.max(rule.getMinLength(), 1) - chars.size());
        if (chars.size() > rule.getMaxLength()) {
            throw new PasswordGenerationException("The requirement allows no password");
        }
        Collections.shuffle(chars, random);
        StringBuilder password = new StringBuilder();
        for (char c : chars) {
            password.append(c);
        }
        return password.toString();
    }

    private static String allowed(String set, String excluded) {
        StringBuilder left = new StringBuilder();
        for (char c : set.toCharArray()) {
            if (excluded.indexOf(c) < 0) {
                left.append(c);
            }
        }
        return left.toString();
    }

    private void pick(List<Character> chars, String set, int count) throws PasswordGenerationException {
        if (count > 0 && set.isEmpty()) {
            throw new PasswordGenerationException("No characters left to meet the requirement");
        }
        for (int i = 0; i < count; i++) {
            chars.add(set.charAt(RandomUtils.randomIntBetween(0, set.length() - 1, random)));
        }
    }
}
