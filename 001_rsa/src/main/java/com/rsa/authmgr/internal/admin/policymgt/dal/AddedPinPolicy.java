/*
 * Sets up a protected-secret policy that rejects alphabetic characters and allows digits, then
 * checks that setup. `initialize` configures the inherited composition requirement and runs the
 * inherited `validate`. Any `InvalidRuntimePolicyException` from that check is turned into a
 * `SystemException`. `isCompositionValid` returns true, which turns on the last branch of the
 * inherited `isSatisfied`, where a value that passed every other requirement can still be marked
 * unsatisfied.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

public class AddedPinPolicy extends ProtectedSecretPolicy implements RuntimeProtectedSecretPolicy {

	/**
	 * Filled once during class initialization by passing each literal through `toXorChars` and
	 * then `xorDecode`. Index 0 and index 1 are the two messages `initialize` can throw.
	 */
	private static String[] encodedStrings = { xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    // First pass of the string decoding: single characters get an extra XOR.
    private static char[] toXorChars(String raw) {

        char[] cs = raw.toCharArray();
        // Only a one-character input gets the extra XOR with 0x13. Empty or longer input is
        // returned unchanged. The array is changed in place.
        if(cs.length == 1) {

            cs[0] ^= 0x13;
        }
        return cs;
    }

    // Second pass of the string decoding: XOR with a five-value repeating key.
    private static String xorDecode(char[] cs) {

        for(int i = 0; i < cs.length; i++) {

            int key;
            // The key depends on the index modulo 5: positions 0, 5, 10 use 72 and position 1 uses
            // 108. For example, index 7 gives 7 % 5 = 2, so the key is 74.
            switch(i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 74;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 19;
                    break;
            }
            cs[i] ^= key;
        }
        // `intern` returns the shared canonical instance, so equal results from different calls
        // are the same object.
        return new String(cs).intern();
    }

    @Override
    public boolean isCompositionValid() {
        return true;
    }

    void initialize() {
        // The alphabetic, upper-case and lower-case minimums are set to zero after alpha is
        // prohibited, because any nonzero minimum of that kind could never be met alongside the
        // prohibition.
        getCompositionRequirement().setProhibitAlpha(true);
        getCompositionRequirement().setProhibitNumeric(false);
        getCompositionRequirement().setMinRequiredAlpha(0);
        getCompositionRequirement().setMinRequiredUpperCase(0);
        getCompositionRequirement().setMinRequiredLowerCase(0);

        try
        {
            // `validate` sends failures through the inherited `errorConverter`, so that converter
            // must be set before `initialize` runs. Otherwise a failing requirement causes a
            // `NullPointerException` instead of the `SystemException` below.
            validate();
        }
        catch (InvalidRuntimePolicyException e)
        {
            // The numeric-prohibition flag picks the message. When the flag is set, the original
            // exception is not attached as the cause.
            if(getCompositionRequirement().mustProhibitNumeric())
            {
                throw new SystemException(encodedStrings[0]);
            }
            else
            {
                throw new SystemException(encodedStrings[1], e);
            }
        }
    }

}
