package com.rsa.authmgr.internal.util;

import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;

public final class UpnNormalizer {
    private static final String backslash = "\\";
    private static final String at = "@";
    private static final int    initialCapacity = 50;
    static AuditLog             auditLog = AuditLogFactory.getLog(UpnNormalizer.class);
    static TraceLog             traceLog = TraceLog.getTraceLogger(UpnNormalizer.class);

    /**
     * Validate the NTLM user name to not have any null values in its properties.
     *
     * @param ntlmUserName NTLM user name object
     * @return boolean indicating a complete state of the object
     */
    private static boolean isComplete(NtlmUserName ntlmUserName) {
        if ((ntlmUserName.getAgentSendUserName() != null) && (ntlmUserName.getAgentSendNTLMDomain() != null)
                && (ntlmUserName.getEquivalentUPNDomain() != null)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Normalizes the user name to UPN format.
     *
     * @param requestedUserName user name to be normalized
     * @return normalized UPN user name if possible, otherwise unchanged.
     */
    public static String normalize(final String requestedUserName) {
        final NtlmUserName ntlmUser = new NtlmUserName(requestedUserName.trim());

        //
        // only when the user name, the NTLM domain and the mapped UPN domain
        // are all known is the name combined; otherwise the requested user
        // name is returned.
        //
        if (isComplete(ntlmUser)) {
            return combine(ntlmUser.getAgentSendUserName(), ntlmUser.getEquivalentUPNDomain());
        }
        return requestedUserName;
    }

    /**
     * Combine the user name and the domain into UPN format
     *  
     * @param userName user part of the UPN
     * @param domain domain part of the UPN
     * @return combined string
     */
    private static String combine(final String userName, final String domain) {
        StringBuilder combined = new StringBuilder(initialCapacity);
        combined.append(userName);
        combined.append(at);
        combined.append(domain);
        return combined.toString();
    }
}
