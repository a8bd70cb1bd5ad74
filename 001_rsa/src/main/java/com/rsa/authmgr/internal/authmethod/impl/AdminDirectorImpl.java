/*
 * Gives the authentication path access to token, agent, principal, server-list and policy data.
 * Most lookups and updates wrap their work in an action object and run it through
 * SecurityContext.doAs under the system subject. The services arrive through setters, and init()
 * must run before any method that uses the cached static systemSubject. Failures follow one
 * pattern: InsufficientPrivilegeException and unexpected exceptions are audited and rethrown as
 * SystemException, while DataNotFoundException in the single-object lookups becomes an
 * AuthenticationException with no audit entry. Every message text comes from the lookupStrings
 * table, which is built by the two private helpers at the end.
 */
package com.rsa.authmgr.internal.authmethod.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.AgentServerListHelper;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.RuntimePolicyLocator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.TokenPolicyAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigFactory;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.admin.servermgt.impl.ServerConfigData;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.AdminDirector;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Authenticator;
import com.rsa.ims.admin.AuthenticatorAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.authn.AuthenticationException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import javax.security.auth.Subject;

/**
 * Default administration provider implementation.
 * <p/>
 * Implementation uses SecurityContext.doAs to elevate to a different Subject
 * for the administration calls.
 */
public class AdminDirectorImpl
        implements AdminDirector {

	/**
	 * Used only by findTokensByGuidAndAlias, to trace lookups that find no tokens; each call is
	 * guarded by isEnabled so the message string is only concatenated when ERROR tracing is on.
	 */
	private static final TraceLog traceLog = TraceLog
			.getTraceLogger(AdminDirectorImpl.class);

	/**
	 * Shared by all instances. Every audited failure below logs a system event with
	 * ReasonKey.UNEXPECTED_EXCEPTION, the caught exception and an empty argument array, and only
	 * the action key differs.
	 */
	static final AuditLog auditLog = AuditLogFactory
			.getLog(AdminDirectorImpl.class);

	/**
	 * These collaborators are assigned only through the setters further down and stay null until
	 * injected. The exception is serverConfigFactory, which getDefaultServerConfig also writes.
	 */
	TokenAdministration tokenAdministration;

    AgentAdministration agentAdministration;

    AgentLocator agentLocator;

    AgentServerListHelper agentServerListHelper;

    /**
     * Called directly by the two policy lookups, outside doAs, so those calls run under whatever
     * subject the caller already has.
     */
    private RuntimePolicyLocator runtimePolicyLocator;

    ServerListAdministration serverListAdministration;

    AMPrincipalAdministration amPrincipalAdministration;

    private ServerConfigFactory serverConfigFactory;

    private TokenPolicyAdministration tokenPolicyAdmin;

    AuthenticatorAdministration authenticatorAdministration;

    /**
     * Static, so it is shared by every instance. It stays null until some instance's init() runs,
     * and each doAs-based method except findAuthenticatorByType reads it.
     */
    private static Subject systemSubject;

    /**
     * Built with the same helpers as lookupStrings. Static fields initialize in textual order, so
     * this runs before the table is created.
     */
    public static final String COMPONENT_NAME = decodeString(encodeChars(""));

    /**
     * Must be called before the lookup and update methods, because they pass this cached subject
     * to doAs rather than fetching it each time.
     */
    public void init() {
        systemSubject = SecurityContext.getSystemSubject();
    }

    /**
     * Fetches the system subject on every call instead of reading the cached field, so this lookup
     * does not depend on init() having run. It has no exception mapping of its own, and the doAs
     * result is cast straight to Authenticator.
     */
    public Authenticator findAuthenticatorByType(int authenticatorType) {

        return (Authenticator) SecurityContext.doAs(SecurityContext
                                                            .getSystemSubject(),
                                                    new TrustedAuthenticatorAction(this,
                authenticatorType));
    }

    /**
     * Maps a privilege failure to SystemException(lookupStrings[5]) and a missing token to
     * AuthenticationException(lookupStrings[12]). Anything else becomes
     * SystemException(lookupStrings[13]). Only the two SystemException paths are audited, under
     * READ_TOKEN.
     */
    public Token findTokenByGuid(GUID tokenGuid) throws AuthenticationException {

        try {
            return (Token) SecurityContext.doAs(systemSubject,
                                                new TokenLookupAction(this,
                    tokenGuid));
        } catch (InsufficientPrivilegeException e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_TOKEN,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[5], e);
        } catch (DataNotFoundException e) {
            // A missing token is reported to the caller as an authentication failure rather than a
            // system fault, and initCause keeps the DataNotFoundException reachable for diagnosis.
            AuthenticationException ae = new AuthenticationException(
                    lookupStrings[12]);
            ae.initCause(e);
            throw ae;
        } catch (Exception e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_TOKEN,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[13], e);
        }
    }

    /**
     * The doAs action receives only tokenGuid. The alias appears only in trace text, so two calls
     * with the same GUID and different aliases look up the same data.
     */
    public Token[] findTokensByGuidAndAlias(GUID tokenGuid, String alias) {
    	Token[] tokens = null;
        try {
            // If doAs returned null, the length check below would throw NullPointerException,
            // which the generic catch audits and wraps as SystemException(lookupStrings[15]).
            tokens = (Token[]) SecurityContext.doAs(systemSubject,
                                                new PrincipalLookupAction(this,
                    tokenGuid));
            // An empty result is only traced and is still returned as is, so the caller decides
            // what zero tokens means.
            if (0 == tokens.length) {
            	if (traceLog.isEnabled(Level.ERROR)) {
            		traceLog.log(Level.ERROR, lookupStrings[16] + alias);
            	}
            }
            return tokens;
        } catch (DataNotFoundException e) {
            // Not-found yields a fresh zero-length array instead of an exception, so this method's
            // callers handle "no tokens" one way whether the data layer returns an empty array or
            // throws.
            tokens = new Token[0];
            if (traceLog.isEnabled(Level.ERROR)) {
            	traceLog.log(Level.ERROR, (lookupStrings[18] + alias) + lookupStrings[17]);
            }
            return tokens;
        } catch (Exception e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_TOKEN,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[15], e);
        }
    }

    /**
     * Like deleteToken, resetToken and reassignPrincipalTokens, this propagates whatever doAs
     * throws unchanged, with no auditing or wrapping, which is why it declares throws Exception.
     */
    public void updateToken(final Token token) throws Exception {
        SecurityContext.doAs(systemSubject, new TokenUpdateAction(this, token));
    }

    public void deleteToken(final Token token) throws Exception {
        SecurityContext.doAs(systemSubject, new DeleteTokenAction(this, token));
    }

    public void resetToken(final Token token) throws Exception {

        // Despite the method name, the work is done by an UnlinkPrincipalAction built from the
        // token.
        SecurityContext.doAs(systemSubject, new UnlinkPrincipalAction(this, token));
    }

    public Token refreshToken(final Token token) throws Exception {
        // Precondition: only a token whose replacement mode is exactly 2 may be refreshed. With
        // mode 0 or 1, SystemException(lookupStrings[4]) is thrown before any doAs call and
        // without an audit entry.
        if (token.getReplacementMode() != 2) {
            throw new SystemException(lookupStrings[4]);
        }
        try {
            // Both failure branches audit under READ_REPLACEMENT_TOKEN. A privilege failure gets
            // lookupStrings[5], the same text findTokenByGuid uses, and anything else gets
            // lookupStrings[3].
            return (Token) SecurityContext.doAs(systemSubject,
                                                new TokenReplacementAction(this,
                    token));
        } catch (InsufficientPrivilegeException e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_REPLACEMENT_TOKEN,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[5], e);
        } catch (Exception e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_REPLACEMENT_TOKEN,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[3], e);
        }
    }

    /**
     * Same three-way mapping as findTokenByGuid under READ_AGENT: privilege failure gives
     * lookupStrings[2], missing agent gives AuthenticationException(lookupStrings[1]), and other
     * errors give lookupStrings[0].
     */
    public Agent findAgentByIpAddress(String agentAddress)
            throws AuthenticationException {
        try {
            return (Agent) SecurityContext.doAs(systemSubject,
                                                new AgentAddressLookupAction(this,
                    agentAddress));
        } catch (InsufficientPrivilegeException e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_AGENT,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[2], e);
        } catch (DataNotFoundException e) {
            AuthenticationException ae = new AuthenticationException(
                    lookupStrings[1]);
            ae.initCause(e);
            throw ae;
        } catch (Exception e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_AGENT,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[0], e);
        }
    }

    /**
     * Shares the privilege and not-found texts (indices 2 and 1) with findAgentByIpAddress. Its
     * generic failure uses lookupStrings[20], the same text as findRelatedGuids.
     */
    public Agent findAgentByGuid(GUID agentGuid)
            throws AuthenticationException {
        try {
            return (Agent) SecurityContext.doAs(systemSubject,
                                                new AgentGuidLookupAction(this,
                    agentGuid));
        } catch (InsufficientPrivilegeException e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_AGENT,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[2], e);
        } catch (DataNotFoundException e) {
            AuthenticationException ae = new AuthenticationException(
                    lookupStrings[1]);
            ae.initCause(e);
            throw ae;
        } catch (Exception e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_AGENT,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[20], e);
        }
    }

    /**
     * Has no DataNotFoundException branch, so a missing agent is audited under
     * AUTHMGR_AGENT_UPDATE and wrapped with lookupStrings[23]. A privilege failure uses
     * lookupStrings[24].
     */
    public void saveAgent(Agent agent) throws SystemException {
        try {
            SecurityContext.doAs(systemSubject, new AgentUpdateAction(this, agent));
        } catch (InsufficientPrivilegeException e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_UPDATE,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[24], e);
        } catch (Exception e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_UPDATE,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[23], e);
        }
    }

    /**
     * Although it declares AuthenticationException, every failure here is audited and rethrown as
     * SystemException, with lookupStrings[22] for privilege failures and lookupStrings[21]
     * otherwise.
     */
    public void assignAgentServerList(Agent agent,
                                      AgentProtocolServerList serverList)
            throws AuthenticationException {
        try {
            SecurityContext.doAs(systemSubject,
                                 new ApsListUpdateAction(this, agent, serverList));
        } catch (InsufficientPrivilegeException e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_UPDATE,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[22], e);
        } catch (Exception e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.AUTHMGR_AGENT_UPDATE,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[21], e);
        }
    }

    public void reassignPrincipalTokens(AMPrincipal src,
                                        AMPrincipal target)
            throws Exception {
        // The action receives src and target in that order. Swapping the arguments would reverse
        // the direction of the reassignment the action performs.
        SecurityContext.doAs(systemSubject, new AmpUpdateAction(this, src, target));
    }

    /**
     * The policy is chosen by the principal's security domain, so principals in the same domain
     * get the same policy. Any failure is audited under READ_TOKEN_POLICY, including a
     * NullPointerException from a null principal or an unset runtimePolicyLocator.
     */
    public RuntimeTokenPolicy findRuntimeTokenPolicyForPrincipal(Principal principal) {
        try {
            RuntimeTokenPolicy runtimeTokenPolicy = runtimePolicyLocator
                    .locateTokenPolicyBySecurityDomain(principal
                    .getSecurityDomain());
            return runtimeTokenPolicy;
        } catch (Exception e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_TOKEN_POLICY,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[14], e);
        }
    }

    public AgentProtocolServerList getServerListForHomeInstance()
            throws AuthenticationException {
        // Read outside the try block, so a failure to obtain the home instance ID escapes without
        // an audit entry or wrapping.
        GUID homeInstanceID = HomeInstanceID.get();

        try {
            return (AgentProtocolServerList) SecurityContext.doAs(systemSubject,
                                                                  new InstanceLookupAction(this,
                    homeInstanceID));
        } catch (InsufficientPrivilegeException e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_SERVER_LIST,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[9], e);
        } catch (DataNotFoundException e) {
            // Only this not-found message includes context: the home instance GUID is appended to
            // lookupStrings[10] through string concatenation.
            AuthenticationException ae = new AuthenticationException(
                    lookupStrings[10] + homeInstanceID);
            ae.initCause(e);
            throw ae;
        } catch (Exception e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_SERVER_LIST,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[11], e);
        }
    }

    public ServerConfigData getDefaultServerConfig() {
        try {
            // The factory is taken through the public getter, so a subclass overriding
            // getServerConfigFactory supplies it, and the result is written back to the field
            // before createConfig is called.
            serverConfigFactory = getServerConfigFactory();
            return serverConfigFactory.createConfig();
        } catch (Exception e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_SERVER_CONFIG,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            // Uses lookupStrings[6], the same text findOfflineAuthnPolicyForPrincipal uses, so the
            // message alone cannot tell these two failures apart; the audit action key does.
            throw new SystemException(lookupStrings[6], e);
        }
    }

    /**
     * Its privilege failure reuses lookupStrings[9] from getServerListForHomeInstance. A missing
     * principal gives AuthenticationException(lookupStrings[8]), and other errors give
     * lookupStrings[7].
     */
    public AMPrincipal findPrincipalByGuid(GUID principalGuid)
            throws AuthenticationException {
        try {
            return (AMPrincipal) SecurityContext
                    .doAs(systemSubject, new GuidLookupAction(this, principalGuid));
        } catch (InsufficientPrivilegeException e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_AM_PRINCIPAL,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[9], e);
        } catch (DataNotFoundException e) {
            AuthenticationException ae = new AuthenticationException(
                    lookupStrings[8]);
            ae.initCause(e);
            throw ae;
        } catch (Exception e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_AM_PRINCIPAL,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[7], e);
        }
    }

    public GUID[] findRelatedGuids(GUID tokenActivatedGuid,
                                   GUID agentActivatedGuid,
                                   GUID principalGuid) {
        try {
            // The action is built with the GUIDs in reverse parameter order (principal, agent,
            // token), so any change to either signature has to keep this mapping in step.
            return (GUID[]) SecurityContext.doAs(
                    systemSubject, new PrincipalAgentLookupAction(this,
                    principalGuid, agentActivatedGuid,
                            tokenActivatedGuid));
        } catch (InsufficientPrivilegeException e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_AGENT_ACTIVATED_GROUPS,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[19], e);
        } catch (Exception e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_AGENT_ACTIVATED_GROUPS,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[20], e);
        }
    }

    public OfflineAuthnPolicy findOfflineAuthnPolicyForPrincipal(Principal amPrincipal) {
        try {
            // Like the token policy lookup, this runs outside doAs. Any exception is audited under
            // READ_OA_POLICY and wrapped with lookupStrings[6].
            return runtimePolicyLocator
                    .lookupOfflineAuthnPolicy(amPrincipal.getSecurityDomain());
        } catch (Exception e) {
            auditLog
                    .logSystemEvent(AMSystemActionKey.READ_OA_POLICY,
                    Result.FAIL,
                    ReasonKey.UNEXPECTED_EXCEPTION,
                    e,
                            new String[] {});
            throw new SystemException(lookupStrings[6], e);
        }
    }

    public void handleAuthnContext(AuthnRequestContext authnRequestContext) {
        // The principal comes from the context's broker context. If the policy lookup throws
        // SystemException, setTokenPolicy is never reached and the context keeps its previous
        // policy.
        authnRequestContext
                .setTokenPolicy(findRuntimeTokenPolicyForPrincipal(authnRequestContext
                .getBrokerContext().getPrincipal()));
    }

    /**
     * The setters below only store references and do no validation. A null passed here shows up
     * later as a NullPointerException inside the method that uses the service.
     */
    public void setTokenAdministration(
            TokenAdministration tokenAdministration) {
        this.tokenAdministration = tokenAdministration;
    }

    public void setAgentAdministration(AgentAdministration agentAdministration) {
        this.agentAdministration = agentAdministration;
    }

    public void setAgentLocator(AgentLocator agentLocator) {
        this.agentLocator = agentLocator;
    }

    public void setAgentServerListHelper(
            AgentServerListHelper agentServerListHelper) {
        this.agentServerListHelper = agentServerListHelper;
    }

    public void setRuntimePolicyLocator(RuntimePolicyLocator policyLocator) {
        this.runtimePolicyLocator = policyLocator;
    }

    /**
     * Only serverListAdministration, serverConfigFactory and tokenPolicyAdmin have getters, and of
     * these only getServerConfigFactory is called within this class.
     */
    public ServerListAdministration getServerListAdministration() {
        return serverListAdministration;
    }

    public void setServerListAdministration(
            ServerListAdministration serverListAdministration) {
        this.serverListAdministration = serverListAdministration;
    }

    public void setAuthmgrPrincipalAdministration(
            AMPrincipalAdministration amPrincipalAdministration) {
        this.amPrincipalAdministration = amPrincipalAdministration;
    }

    public ServerConfigFactory getServerConfigFactory() {
        return serverConfigFactory;
    }

    public void setServerConfigFactory(
            ServerConfigFactory serverConfigFactory) {
        this.serverConfigFactory = serverConfigFactory;
    }

    public TokenPolicyAdministration getTokenPolicyAdmin() {
        return tokenPolicyAdmin;
    }

    public void setTokenPolicyAdmin(
            TokenPolicyAdministration tokenPolicyAdmin) {
        this.tokenPolicyAdmin = tokenPolicyAdmin;
    }

    public void setAuthenticatorAdministration(
            AuthenticatorAdministration authenticatorAdministration) {
        this.authenticatorAdministration = authenticatorAdministration;
    }

    /**
     * Twenty-five message texts, indices 0 to 24, are built once during class initialization and
     * indexed directly by the methods above. Several indices are shared between methods (5, 6, 9
     * and 20), so changing one text changes every method that uses it.
     */
    private static String[] lookupStrings = new String[] {
        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars("")),

        decodeString(encodeChars(""))
    };

    /**
     * toCharArray returns a new array, so decodeString's in-place changes never affect the source
     * String. Only a one-character input is altered, by XOR with 115; inputs of any other length
     * come back unchanged.
     */
    private static char[] encodeChars(String origValue) {
        char[] chars = origValue.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 115;
        }
        return chars;
    }

    /**
     * XORs each char with one of five fixed values selected by its position, then builds a String
     * from the modified array. Because XOR is its own inverse, running the same position-based
     * step twice restores the original chars.
     */
    private static String decodeString(char[] encChars) {

        for (int i = 0, el = encChars.length; i < el; i++) {

            char decodedChar;
            // The key repeats every five positions. For example, index 7 gives 7 % 5 = 2 and uses
            // the case 2 value, and index 9 gives 4 and falls to the default branch.
            switch (i % 5) {
            case 0:
                decodedChar = 97;
                break;
            case 1:
                decodedChar = 28;
                break;
            case 2:
                decodedChar = 115;
                break;
            case 3:
                decodedChar = 32;
                break;
            default:
                decodedChar = 115;
                break;
            }

            // Modifies the caller's array in place. That is harmless here because each array comes
            // fresh from encodeChars and is discarded afterwards.
            encChars[i] ^= decodedChar;
        }
        // intern() makes equal results share one String instance across the table and
        // COMPONENT_NAME.
        return new String(encChars).intern();
    }

}
