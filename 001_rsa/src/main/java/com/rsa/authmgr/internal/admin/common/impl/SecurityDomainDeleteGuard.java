/*
 * Checks, before an advised delete runs, whether a security domain is still referenced, and blocks
 * the call by throwing if it is. before reads the domain key from params[0] and looks the domain
 * up. For a top-level domain only, it runs four collectors that each query one store with an empty
 * filter and append a reason string to a shared list when anything is found. throwIfInUse then
 * turns a non-empty list into an ObjectInUseException carrying every reason, after writing an
 * audit event. Bean names, reasons and message parts come from the strings array built at class
 * load.
 */
package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyDataObjectLookup;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.springframework.aop.MethodBeforeAdvice;

public class SecurityDomainDeleteGuard implements MethodBeforeAdvice {

    private static AuditLog auditLog = AuditLogFactory
            .getLog(SecurityDomainDeleteGuard.class);

    private static TraceLog traceLog = TraceLog
            .getTraceLogger(SecurityDomainDeleteGuard.class);

    private static String[] strings = {decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))};
    
    /**
     * Throwing from this method stops the advised method from running; returning normally lets it
     * proceed.
     */
    public void before(Method method, Object[] params, Object obj)
            throws Throwable {

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }

        // A fresh list per call collects reasons in the order the collectors run: risk policies,
        // policies, tokens, token attributes, agents.
        List<String> inUseReasonList = new ArrayList<String>();
        GUID securityDomainKey = (GUID) params[0];
        
        // A null key is rejected with InvalidArgumentException before any bean lookup or search.
        if (securityDomainKey == null) {
            throw new InvalidArgumentException(strings[14], strings[13]);
        }

        SecurityDomainAdministration securityDomainAdmin =
            (SecurityDomainAdministration) ComponentUtils
                .getBean(strings[15]);
        SecurityDomain securityDomain = 
            securityDomainAdmin.lookup(securityDomainKey);
        // A domain that is not top level skips every reference check, so the list stays empty and
        // throwIfInUse lets the deletion go ahead.
        boolean isTopScope = securityDomain.isTopLevel();

        if (isTopScope) {
            collectRiskPolicyReferences(securityDomainKey, inUseReasonList);
            collectPolicyReferences(securityDomainKey, inUseReasonList);
            collectTokenReferences(securityDomainKey, inUseReasonList);
            collectAgentReferences(securityDomainKey, inUseReasonList);
        }

        // The trace exit below is reached only when nothing was thrown; on the in-use path the
        // trace shows an enter with no matching exit.
        throwIfInUse(securityDomainKey, inUseReasonList);

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
    }

    protected void validateSecurityDomainDeletion(GUID securityDomainKey)
        throws InvalidArgumentException, InsufficientPrivilegeException,
        DataNotFoundException {
        // No additional checks by default; subclasses may override.
    }

    /**
     * Passes the characters through unless the text is exactly one character long, in which case
     * that character is XORed with a fixed key.
     */
    private static char[] decodeChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 110;
        }

        return chars;
    }

    /**
     * XORs each character with a key chosen by its index modulo five and interns the result, so
     * the strings array holds shared instances.
     */
    private static String decodeString(char[] chars) {
        StringBuilder builder = new StringBuilder(chars.length);

        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
              case 1:
                    key = 92;
                  break;
              case 2:
                    key = 120;
                  break;
              case 3:
                    key = 127;
                  break;
              default:
                    key = 110;
            }

            builder.append((char) (chars[i] ^ key));
        }

        return builder.toString().intern();
    }

    /**
     * Queries agents scoped to the domain with an empty filter, passing strings[8] and 0 to
     * searchPage, and adds the strings[12] reason once if any agent comes back; a null collection
     * counts as none.
     */
    private static void collectAgentReferences(GUID key, List<String> inUseReasonList) {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }

        Filter filter = Filter.empty();
        AgentAccess agentAccess = (AgentAccess) ComponentUtils
            .getBean(strings[11]);
        Collection agents = agentAccess.searchPage(filter, key,
            strings[8], 0);

        if ((agents != null) && (agents.size() > 0)) {
            addReason(inUseReasonList, strings[12]);

            if (traceLog.isEnabled(Level.VERBOSE)) {
                traceLog.log(Level.VERBOSE, buildReasonMessage(strings[12], key));
            }
        }

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
    }

    private static void collectTokenReferences(GUID key, List<String> inUseReasonList) {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }

        Filter filter = Filter.empty();
        TokenAccess tokenAccess = (TokenAccess) ComponentUtils.getBean(strings[9]);
        // Uses the same strings[8] argument and 0 as the agent search, so both collectors query
        // their stores the same way.
        Collection tokens = tokenAccess.searchScoped(filter, key, strings[8], 
            0);

        if ((tokens != null) && (tokens.size() > 0)) {
            addReason(inUseReasonList, strings[10]);

            if (traceLog.isEnabled(Level.VERBOSE)) {
                traceLog.log(Level.VERBOSE, buildReasonMessage(strings[10], key));
            }

            // The loop is bounded by tokens.size() and advances the iterator once per pass, so
            // each token is visited at most once. The break means only the first token with a
            // non-empty attribute collection adds the strings[7] reason, instead of one reason per
            // token.
            Iterator tokensIterator = tokens.iterator();

            for (int i = 0; i < tokens.size(); i++) {
                Token token = (Token) tokensIterator.next();
                Collection tokenAttributes = token.getAttribtues();

                if ((tokenAttributes != null) && (tokenAttributes.size() > 0)) {
                    addReason(inUseReasonList, strings[7]);

                    if (traceLog.isEnabled(Level.VERBOSE)) {
                        traceLog.log(Level.VERBOSE, 
                            buildReasonMessage(strings[7], key));
                    }

                    break;
                }
            }
        }

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
    }

    /**
     * Gets its lookup bean by strings[5] and records strings[6]; the raw List parameter still
     * receives only strings, since additions go through addReason.
     */
    private static void collectPolicyReferences(GUID key, List inUseReasonList) {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }

        Filter filter = Filter.empty();
        PolicyDataObjectLookup lookup = 
            (PolicyDataObjectLookup) ComponentUtils.getBean(strings[5]);
        Collection policies = lookup.search3(key, filter, 0);

        if ((policies != null) && (policies.size() > 0)) {
            addReason(inUseReasonList, strings[6]);

            if (traceLog.isEnabled(Level.VERBOSE)) {
                traceLog.log(Level.VERBOSE, buildReasonMessage(strings[6], key));
            }
        }

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
    }

    /**
     * Same shape as collectPolicyReferences but with bean strings[3] and reason strings[4]; it
     * runs first, so its reason leads the list when present.
     */
    private static void collectRiskPolicyReferences(GUID key, List<String> inUseReasonList) {
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }

        Filter filter = Filter.empty();
        PolicyDataObjectLookup lookup = 
            (PolicyDataObjectLookup) ComponentUtils.getBean(strings[3]);
        Collection policies = lookup.search3(key, filter, 0);

        if ((policies != null) && (policies.size() > 0)) {
            addReason(inUseReasonList, strings[4]);

            if (traceLog.isEnabled(Level.VERBOSE)) {
                traceLog.log(Level.VERBOSE, buildReasonMessage(strings[4], key));
            }
        }

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
    }

    /**
     * Each collector adds a given reason at most once per call, so the list has no repeats even
     * though this method does not filter duplicates.
     */
    private static void addReason(List<String> inUseReasonList, String reasonMessage) {

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }

        inUseReasonList.add(reasonMessage);

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
    }

    private void throwIfInUse(GUID key, List<String> inUseReasonList)
        throws ObjectInUseException {
        
        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceEnter();
        }

        // The reason array goes both into the exception and into the audit event, so the audit
        // record and the error carry the same reasons; the message is strings[2] followed by the
        // domain key's text.
        if (!inUseReasonList.isEmpty()) {
            String[] reasons = (String[]) inUseReasonList.toArray(new String[inUseReasonList.size()]);
            String objectType = strings[1];
            String message = strings[2] + key.toString();
            ObjectInUseException ex = new ObjectInUseException(
                  message, strings[1], reasons);

            auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_SD_PREDELETE_VALIDATION, 
                Result.FAIL, AMReasonKey.AUTHMGR_SD_PREDELETE_VALIDATION_FAILED, 
                ex, reasons);

            // The exception is thrown only after the audit event is written, so every failed
            // pre-delete check is recorded before the caller sees it.
            throw ex;
        }

        if (traceLog.isEnabled(Level.VERBOSE)) {
            traceLog.traceExit();
        }
    }

    /**
     * Builds a trace line as the reason key, then strings[0], then the domain key's text;
     * domainKey must be non-null, which before ensures for every collector it calls.
     */
    protected static String buildReasonMessage(String reasonKey, GUID domainKey) {
        return reasonKey + strings[0] + domainKey.toString();
    }

}
