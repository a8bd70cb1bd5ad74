/*
 * Generates a PIN for a protected-secret policy. The injected PasswordGenerator builds a string
 * from the policy's composition requirement. When the policy reports a valid composition, the
 * first character is replaced with a digit that RandomUtils draws from the injected SecureRandom.
 * A generation failure is traced at VERBOSE and rethrown as an unchecked SystemException. Both
 * collaborators come from setters and must be set before generateSecret is called.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.authmgr.internal.admin.policymgt.PinGenerator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.generator.PasswordGenerationException;
import com.rsa.ims.authn.generator.PasswordGenerator;
import com.rsa.ims.authn.impl.generator.RandomUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.security.SecureRandom;

public class RandomPinGenerator implements PinGenerator
{
    private static TraceLog traceLog = 
        TraceLog.getTraceLogger(xorDecode(xorChars("")));
    private static String failureMessage = xorDecode(xorChars(""));

    private PasswordGenerator passwordGenerator;
    private SecureRandom random;

    /**
     * The returned string has the generator's length, with at most its first character changed.
     */
    public String generateSecret(RuntimeProtectedSecretPolicy policy)
    {
        String password;
        try {
            password = passwordGenerator.generatePassword(
                policy.getCompositionRequirement()
            );
        } catch (PasswordGenerationException e) {
            if (traceLog.isEnabled(Level.VERBOSE)) {
                traceLog.log(Level.VERBOSE, failureMessage, e);
            }
            // The checked PasswordGenerationException is wrapped, with the same message and cause,
            // so callers see only the unchecked type.
            throw new SystemException(failureMessage, e);
        }

        // Replace the leading character with a random digit from 1 to 9
        if (policy.isCompositionValid() && password.startsWith("")) {
            int firstDigit = RandomUtils.randomIntBetween(1, 9, random);
            // Only the first character is swapped, so the length is kept. An empty password would
            // make substring(1) throw StringIndexOutOfBoundsException.
            password = String.valueOf(firstDigit) + password.substring(1);
        }

        return password;
    }

    public void setPasswordGenerator(PasswordGenerator passwordGenerator)
    {
        this.passwordGenerator = passwordGenerator;
    }

    public void setRandom(SecureRandom random)
    {
        this.random = random;
    }
    
    /**
     * A one-character input has that character XORed with a fixed mask. Other inputs are returned
     * unchanged.
     */
    private static char[] xorChars(final String input) {
        final char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'e';
        }
        return chars;
    }

    /**
     * Each character is XORed in place with a mask chosen by position modulo 5, and the result is
     * returned as an interned String.
     */
    private static String xorDecode(final char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            final char mask;
            switch (i % 5) {
                case 0:
                    mask = 'F';
                    break;
                case 1:
                    mask = 'j';
                    break;
                case 2:
                    mask = '"';
                    break;
                case 3:
                    mask = '}';
                    break;
                default:
                    mask = 'e';
                    break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }
}
