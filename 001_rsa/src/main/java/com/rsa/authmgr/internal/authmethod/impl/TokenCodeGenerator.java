package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsValue;
import com.rsa.authmgr.internal.admin.smsmgt.SMSAuthenticator;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.RuntimeTokenFactory;
import com.rsa.authmgr.internal.authmethod.RuntimeTokenMatcher;
import com.rsa.authmgr.internal.authmethod.context.RuntimeAuthnContext;
import com.rsa.authmgr.internal.authmethod.context.SMSAuthnContext;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.tcgen.TokenValidator;
import com.rsa.tcgen.ValidatorFactory;
import com.rsa.tcgen.ctx.Context;

/**
 * 
 * Generate a validator based on the given parameters.
 * 
 *
 * @see {@link ValidatorFactory}
 */
public class TokenCodeGenerator implements RuntimeTokenFactory {

    private static final TraceLog logger = TraceLog.getTraceLogger(TokenCodeGenerator.class);
    private static String logPrefix = xorToString(xorToChars(""));

    public TokenValidator createRuntimeToken(RuntimeAuthnContext runtimeContext, Token sourceToken) {
        TokenValidator sourceValidator = null;

        if (logger.isEnabled(Level.VERBOSE)) {
            logger.log(Level.VERBOSE, logPrefix + runtimeContext.getTimeReceived());
        }
        // Map a authmgr token to a token validator
        if (sourceToken.isTokenLost()) {
            if (runtimeContext.isWpCode()) {
                sourceValidator = new MatcherLostTokenAuth();
            } else {
                sourceValidator = new LostTokenAuth();
            }

            ((RuntimeTokenMatcher) sourceValidator).applyTokenMatch(runtimeContext, sourceToken);
        } else {
            Context authContext = AuthContextFactory.createContext(runtimeContext);
            sourceValidator = ValidatorFactory.create(sourceToken, runtimeContext.getCredentialType(), authContext);
        }

        // set server counter and offset
        if (sourceToken.getAlgorithm() == 2) {
            sourceValidator.setBaseCounter(sourceToken.getEventTokenCurrentCounter());
            sourceValidator.setSyncOffset(0);
        } else {
            sourceValidator.setBaseCounter((int) (runtimeContext.getTimeReceived() / 1000));
            sourceValidator.setSyncOffset(sourceToken.getOffset());
        }

        configureTokenCode(sourceToken, sourceValidator, runtimeContext);

        return sourceValidator;
    }

    /**
     * Generate a validator based on sms authenticator details.
     * 
     * Expects that all required validation data is attached to the given sms authenticator object.
     */
    public TokenValidator createSmsRuntimeToken(SMSAuthnContext runtimeContext, SMSAuthenticator sourceAuthenticator) {
        TokenValidator sourceValidator = null;

        // translate the data to something the generator supports
        Context authContext = AuthContextFactory.createContext(runtimeContext);
        sourceValidator = ValidatorFactory.create(sourceAuthenticator, runtimeContext.getCredentialType(), authContext);

        sourceValidator.setBaseCounter((int) (runtimeContext.getTimeReceived() / 1000));
        sourceValidator.setSyncOffset(0);

        sourceValidator.setPIN(sourceAuthenticator.getPin());
        sourceValidator.setMustLowerCasePin(runtimeContext.isLowerCaseMatch());

        return sourceValidator;
    }

    private void configureTokenCode(Token sourceToken, TokenValidator sourceValidator, RuntimeAuthnContext runtimeContext) {

        String pin = sourceToken.getPin();

        // If the realm expects no PIN or the token itself is PINless, validate the tokencode directly.
        if (runtimeContext.getSecurIDPinRealmSettings() == RealmSettingsValue.AM_SECURID_AUTH_NOPIN
                || sourceToken.isPinless()) {
            setPinlessValidation(sourceValidator);
        } else {
            setPinValue(sourceValidator, pin);
        }

        sourceValidator.setMustLowerCasePin(runtimeContext.isLowerCaseMatch());
    }

    private void setPinValue(TokenValidator sourceValidator, String uniqueStaticPin) {

        if (uniqueStaticPin != null) {
            sourceValidator.setPIN(uniqueStaticPin.trim());
        } else {
            sourceValidator.setPIN("");
        }
    }

    private void setPinlessValidation(TokenValidator sourceValidator) {
        sourceValidator.setDoPinlessValidation(true);
        sourceValidator.setPIN("");
    }
    /**
     * Helper function to do lightweight obfuscation of strings.
     * A string shorter than 2 characters has its first character
     * xor'd with the value 0x11.
     * 
     * @param in the string to convert
     * @return a char array of the values - used as intermediary step to make String
     */
    private static char[] xorToChars(String in) {
        char[] chars = in.toCharArray();
        // in case the string provided is < 2 length, just apply the xor
        // against a single value
        if (chars.length == 1) {
            chars[0] ^= (char) 0x11;
        }
        return chars;
    }

    /**
     * Helper function to extract the string from the given char array
     * This implementation uses a repeating 5-character xor key
     * 
     * @param in messed up chars to reconstruct
     * @return plaintext string
     */
    private static String xorToString(char[] in) {
        for (int xx = 0, len = in.length; xx < len; xx++) {
            in[xx] ^= (char) (xx % 5 == 0 ? 0x6b : xx % 5 == 1 ? 0x28 : xx % 5 == 2 ? 0x15 : xx % 5 == 3 ? 0x3e : 0x11);
        }
        return new String(in).intern();
    }

}
