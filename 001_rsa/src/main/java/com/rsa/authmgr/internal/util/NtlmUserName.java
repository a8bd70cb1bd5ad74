/*
 * Splits an agent-supplied user name into an NTLM domain part and a user part at the first
 * separator, then finds the UPN domain mapped to that NTLM domain. The constructor sets the order:
 * split fills both parts and upper-cases the domain, then loadUpnDomain fetches the mapping table
 * through MappingListAction, run as the system subject, and picks the entry keyed by that domain.
 * A name with no separator, or with one at the very start, keeps the whole input as the user name
 * and leaves both domains null. A failed or missing lookup leaves upnDomain null and only writes a
 * trace entry.
 */
package com.rsa.authmgr.internal.util;

import com.rsa.authmgr.internal.admin.ntlmmgt.NTLMDomainMappingAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuthnActionKey;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.security.SecurityContext;

import java.util.Map;

import javax.security.auth.Subject;

class NtlmUserName {
    private String    userName;
    private String    ntlmDomain;
    private String    upnDomain;
    private static String[] strings = { decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };

    /*
     * Initialize the container with the AgentUserName that was passed in and the UpnDomain that this has to be transformed
     * to
     */
    public NtlmUserName(String agentUserName) {
        // indexOf gives -1 when the separator is absent and 0 when it opens the name, and both
        // cases go to the else branch, so a domain needs at least one character.
        int pos = agentUserName.indexOf("");
        if (pos > 0) {
            this.split(agentUserName, pos);

            // split must run first, because the lookup keys on the upper-cased ntlmDomain it sets.
            this.loadUpnDomain();
        } else {
            userName = agentUserName;
            ntlmDomain = null;
            upnDomain = null;
        }

    }

    private void loadUpnDomain() {
        NTLMDomainMappingAdministration ntlmMapping = (NTLMDomainMappingAdministration) ComponentUtils.getBean(strings[1]);
        Subject subject = SecurityContext.getSystemSubject();
        try {
            MappingListAction mappingListAction = new MappingListAction(this, ntlmMapping);
            Map ntlmMappings = (Map) SecurityContext.doAs(subject, mappingListAction);
            // The key is the upper-cased domain from split, and a null result means no mapping
            // exists for it.
            upnDomain = (String) ntlmMappings.get(ntlmDomain);
            if (upnDomain == null) {
                UpnNormalizer.traceLog.log(Level.INFO, strings[2] + ntlmDomain);
            }
        } catch (Exception e) {
            // Any failure of the bean lookup or of the privileged call is logged and swallowed, so
            // the constructor still completes with upnDomain null. ntlmDomain is non-null here
            // because this method runs only after split.
            UpnNormalizer.traceLog.log(Level.INFO, strings[0] + ntlmDomain.toUpperCase() + strings[3] + e.getLocalizedMessage(), e);
        }

    }

    private static void logEvent(AuthnActionKey authnActionKey, Result result, ReasonKey reason, String[] extVal) {
        UpnNormalizer.auditLog.logAuthnEvent(authnActionKey, result, reason, null, null, null, extVal);
    }

    private void split(String agentUserName, int pos) {
        ntlmDomain = agentUserName.substring(0, pos);
        ntlmDomain = ntlmDomain.toUpperCase();
        // Example: for a 9-character input with the separator at pos 4, characters 0 to 3 become
        // the upper-cased domain, the separator itself is dropped, and characters 5 to 8 become
        // the user name.
        userName = agentUserName.substring(pos + 1, agentUserName.length());
    }

    public String getAgentSendNTLMDomain() {
        return ntlmDomain;
    }

    /*
     * @param ntlmDomain To set ntlmDomain
     */
    public void setAgentSendNTLMDomain(String ntlmDomain) {
        this.ntlmDomain = ntlmDomain;
    }

    public String getAgentSendUserName() {
        return userName;
    }

    /*
     * @param userName To set UserName
     */

    public void setAgentSendUserName(String userName) {
        this.userName = userName;
    }

    public String getEquivalentUPNDomain() {
        return upnDomain;
    }

    /*
     * @param upnDomain To set UPNDomain
     */
    public void setEquivalentUPNDomain(String upnDomain) {
        this.upnDomain = upnDomain;
    }

    /**
     * toString method
     */
    @Override
    public String toString() {
        // Builds the text from constant pieces around userName and ntlmDomain, and upnDomain is
        // not included.
        StringBuilder buffer = new StringBuilder(strings[5]);
        buffer.append(strings[6]);
        buffer.append(userName);
        buffer.append("");
        buffer.append(strings[4]);
        buffer.append(ntlmDomain);
        buffer.append("");
        return buffer.toString();
    }
    
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        // Only a one-character input gets this extra XOR before decode, and longer inputs pass
        // through unchanged.
        if (chars.length == 1) chars[0] ^= 88;
        return chars;
    }
    
    private static String decode(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            // Each character is XORed with one of five values picked by its index mod 5. For
            // example, index 7 uses the index-2 value 0x40.
            chars[i] ^= i % 5 == 0 ? 0x1E :
                        i % 5 == 1 ? 0x72 :
                        i % 5 == 2 ? 0x40 :
                        i % 5 == 3 ? 0x3F :
                        0x58;
        }
        return new String(chars).intern();
    }

}
