/*
 * Combines the offline authentication policies of a user's security domain and an agent's security
 * domain into one effective policy. resolveOfflineAuthnPolicy looks up both policies through the
 * injected RuntimePolicyLocator, which must be set through its setter before the first call. When
 * both domains match, the user's policy is returned unchanged. Otherwise a new policy is built
 * that takes the more restrictive value of most settings. Lookup failures are audit-logged and
 * rethrown as SystemException.
 */
package com.rsa.authmgr.internal.admin.policymgt.util.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.RuntimePolicyLocator;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.OfflinePolicyResolver;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;

/**
 * Offline Authentication Policy implementation for resolving offline
 * authentication policy for a principal.
 */
public class OfflineAuthnPolicyMergerImpl implements OfflinePolicyResolver {
    public static final String PUBLIC_CONSTANT_NAME = get(xor(""));
    private static String errorMessage = get(xor(""));
    
    /** Logger for this class. */
    private static final AuditLog LOGGER;
    static {
        // Audit log used only to record failed policy reads in resolveOfflineAuthnPolicy.
        LOGGER = AuditLogFactory.getLog(get(xor("")));
    }

    /**
     * Left null until setRuntimePolicyLocator runs, so resolving before injection throws inside
     * the try and is reported as a SystemException.
     */
    private RuntimePolicyLocator runtimePolicyLocator;
    
    public void setRuntimePolicyLocator(RuntimePolicyLocator runtimePolicyLocator) {
        this.runtimePolicyLocator = runtimePolicyLocator;
    }
    
    @Override
    public OfflineAuthnPolicy resolveOfflineAuthnPolicy(Principal user, Agent agent) {
        OfflineAuthnPolicy userOAP;
        OfflineAuthnPolicy agentOAP;
        try {
            GUID userSecurityDomainGuid = user.getSecurityDomain();
            GUID agentSecurityDomainGuid = agent.getSecurityDomainId();

            // A null user or agent, or a null user domain GUID, also throws inside this try, so it
            // surfaces as the same wrapped SystemException.
            userOAP = runtimePolicyLocator.lookupOfflineAuthnPolicy(userSecurityDomainGuid);

            // If the user and agent are on the same Security Domain,
            // return the user's OA policy
            if (userSecurityDomainGuid.equals(agentSecurityDomainGuid)) {
                // Returns the looked-up instance itself rather than a merged copy, so no merge
                // rules apply here.
                return userOAP;
            }
            agentOAP = runtimePolicyLocator.lookupOfflineAuthnPolicy(agentSecurityDomainGuid);
        }
        catch (Exception e) {
            // Every exception from either lookup is recorded as a failed policy read before being
            // wrapped; the original cause stays attached.
            LOGGER.logSystemEvent(AMSystemActionKey.READ_OA_POLICY, Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION, e);
            throw new SystemException(errorMessage, e);
        }

        // Merge the user's and the agent's policies
        OfflineAuthnPolicy offlinePolicy = new OfflineAuthnPolicy();
        // Boolean permissions are allowed only if both policies allow them, so one refusal is
        // enough to disable the feature.
        offlinePolicy.setLoginPasswordAllowed(userOAP.isLoginPasswordAllowed()
                && agentOAP.isLoginPasswordAllowed());
        offlinePolicy.setOfflineAuthAllowed(userOAP.isOfflineAuthAllowed()
                && agentOAP.isOfflineAuthAllowed());
        // Limits that loosen as they grow take the smaller value; for example, user 7 days and
        // agent 3 days gives 3 days.
        offlinePolicy.setNumberOfOfflineAuthDays(Math.min(userOAP.getNumberOfOfflineAuthDays(),
                agentOAP.getNumberOfOfflineAuthDays()));
        offlinePolicy.setEmergencyAccessPasscodeAllowed(userOAP.isEmergencyAccessPasscodeAllowed()
                && agentOAP.isEmergencyAccessPasscodeAllowed());
        offlinePolicy.setEmergencyAccessTokenCodeAllowed(userOAP.isEmergencyAccessTokenCodeAllowed()
                && agentOAP.isEmergencyAccessTokenCodeAllowed());
        offlinePolicy.setEmergencyAccessCodeValidDays(Math.min(userOAP.getEmergencyAccessCodeValidDays(),
                agentOAP.getEmergencyAccessCodeValidDays()));
        offlinePolicy.setFailedAuthLimit(Math.min(userOAP.getFailedAuthLimit(),
                agentOAP.getFailedAuthLimit()));
        // Values that tighten as they grow take the larger value; for example, a minimum PIN
        // length of 4 and one of 6 gives 6.
        offlinePolicy.setMinPinAndPrnLength(Math.max(userOAP.getMinPinAndPrnLength(),
                agentOAP.getMinPinAndPrnLength()));
        offlinePolicy.setDefaultPepper(Math.max(userOAP.getDefaultPepper(),
                agentOAP.getDefaultPepper()));
        offlinePolicy.setPinLessTokensAllowed(userOAP.isPinLessTokensAllowed()
                && agentOAP.isPinLessTokensAllowed());
        offlinePolicy.setPinPadTokensAllowed(userOAP.isPinPadTokensAllowed()
                && agentOAP.isPinPadTokensAllowed());
        offlinePolicy.setStaticPasswordsAllowed(userOAP.isStaticPasswordsAllowed()
                && agentOAP.isStaticPasswordsAllowed());
        offlinePolicy.setWarningDays(Math.max(userOAP.getWarningDays(),
                agentOAP.getWarningDays()));
        // The one setting combined with OR: log upload is enabled if either policy asks for it.
        offlinePolicy.setUploadLogEntries(userOAP.isUploadLogEntries()
                || agentOAP.isUploadLogEntries());

        return offlinePolicy;
    }

    // Decodes an obfuscated string, first step.
    private static char[] xor(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character input gets this extra XOR before the per-position pass in get.
        if (chars.length == 1) {
            chars[0] ^= 9;
        }
        return chars;
    }

    // Decodes an obfuscated string, second step.
    private static String get(char[] chars) {
        // XORs each character in place with a key picked by its index modulo 5, so the key
        // sequence repeats every five characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical pooled instance for equal text.
        return new String(chars).intern();
    }
}
