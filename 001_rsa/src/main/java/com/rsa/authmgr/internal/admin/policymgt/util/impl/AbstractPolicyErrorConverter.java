package com.rsa.authmgr.internal.admin.policymgt.util.impl;

import com.rsa.authmgr.internal.admin.policymgt.dal.ProtectedSecretPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.TokenPolicyErrorConverter;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * Common functionality for converting policy enforcement error data into string
 * keys. Subclasses of this class are responsible for selecting what key to use
 * to communicate the policy enforcement.
 */
public abstract class AbstractPolicyErrorConverter implements TokenPolicyErrorConverter {

    private static String[] messages = { get(xor("")), get(xor("")),
        get(xor("")),
        get(xor("")),
        get(xor("")) 
    };

    private static TraceLog LOG = TraceLog.getTraceLogger(ProtectedSecretPolicy.class);

    /**
     * {@inheritDoc}
     */
    public InvalidRuntimePolicyException convertRuntimePolicyError(
            final InvalidRuntimePolicyException errCause) {
        // Mapped key - the key to use from the map
        String key = null;
        // Default key message from validation map.
        String defaultMessage = null;

        String messageKey = errCause.getMessageKey();

        PolicyEntry errEntry = (PolicyEntry) PolicyConfigs.getValidationMap().get(messageKey);

        if (errEntry == null) {
            if (LOG.isEnabled(Level.ERROR)) {
                LOG.log(Level.ERROR, messages[3], errCause);
            }
            defaultMessage = messages[2];
            key = messages[4];
        } else {
            // Message of the validation entry
            defaultMessage = errEntry.getMessage();
            // Mapped key
            key = getMappedKey(errEntry);
        }
        return new InvalidRuntimePolicyException(defaultMessage, key);
    }

    /**
     * {@inheritDoc}
     */
    public void convertEvaluationResponse(final PolicyEvaluationResponse response) {
        String key = null;
        String errKey = response.getReasonKey();

        if (messages[0].equals(errKey)) {
            // This reason key is left unchanged.
            return;
        } else {
            // Find the error mapping in the enforcement map.
            PolicyEntry errEntry = (PolicyEntry) PolicyConfigs.getEnforcementMap().get(errKey);

            if (errEntry == null) {
                if (LOG.isEnabled(Level.ERROR)) {
                    LOG.log(Level.ERROR, messages[1] + errKey);
                }
                key = getGenericKey();
            } else {
                key =  getMappedKey(errEntry);
            }
        }

        response.setReasonKey(key);
    }

    /**
     * Helper method for retrieving the mapped key from the {@link PolicyEntry}
     * bean. This key will be used as a result from the Policy Evaluation process.
     *
     * @param errEntry the entry of the error
     * @return The key to use as a result from the Policy Evaluation process.
     */
    protected abstract String getMappedKey(PolicyEntry errEntry);

    /**
     * Helper method for retriving the generic key to use if a
     * mapped key for a specific error message was not found.
     *
     * @return The key to use as a result from the Policy Evaluation process.
     */
    protected abstract String getGenericKey();

    // Decodes an obfuscated string, first step.
    private static char[] xor(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x12;
        }
        return chars;
    }

    // Decodes an obfuscated string, second step.
    private static String get(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
