package com.rsa.authmgr.internal.authmethod;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.admin.servermgt.impl.ServerConfigData;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.authmethod.context.AuthnRequestContext;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.Authenticator;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.authn.AuthenticationException;

/**
 * Lookup services for runtime.
 */
public interface AdminDirector {
    /**
     * Delete token.
     * 
     * @param token		token to delete.
     */
    void deleteToken(Token token) throws Exception;
    
    /**
     * Save changes to token.
     * 
     * @param token		token to update.
     */
    void updateToken(Token token) throws Exception;

    /**
     * Reset token.
     * 
     * @param token		token to reset.
     */
    void resetToken(Token token) throws Exception;
    
    /**
     * Find token for the guid.
     * 
     * @param guid	token guid.
     * @return	matching token.
     */    
    Token findTokenByGuid(GUID guid)  throws AuthenticationException;

    /**
     * Find tokens for the alias and principal guid.
     * 
     * @param alias	token alias.
     * @param principalGuid principal guid of the tokens.
     * @return	matching tokens.
     */    
    Token[] findTokensByGuidAndAlias(GUID principalGuid, String alias);

     /**
     * Refresh the token.
     *
     * @param token the token to refresh.
     * @return the refreshed token.
     */ 
    Token refreshToken(Token token) throws Exception;

    /**
     * Find agent for the given IP address.
     * 
     * @param ipAddress IP address of the agent
     * @return	matching agent.
     */
    Agent findAgentByIpAddress(String ipAddress) throws AuthenticationException;
    
    /**
     * Find agent for the given guid.
     * 
     * @param guid agent guid
     * @return	matching agent
     */
    Agent findAgentByGuid(GUID guid) throws AuthenticationException;
    
    /**
     * Save changes to the provided agent.
     * @param agent agent to save
     */
    void saveAgent(Agent agent) throws SystemException;

    /**
     * Saves assignment of agent to server-list
     * @param agent agent to assign
     * @param serverlist list of servers to assign the agent
     * @throws AuthenticationException      on error
     */ 
    void assignAgentServerList(Agent agent, AgentProtocolServerList serverlist) throws AuthenticationException;

    /**
     * Reassigns the tokens of oldPrincipal to newPrincipal. It is declared with a bare Exception,
     * so callers have to catch broadly.
     */
    void reassignPrincipalTokens(AMPrincipal oldPrincipal, AMPrincipal newPrincipal) throws Exception;

    /**
     * Find the guids related to the given replica, instance replica and domain.
     */
    GUID[] findRelatedGuids(GUID local_replica, 
                            GUID designated_instance_replica, 
                            GUID domain_guid);

    /**
     * Server list for the home instance. Failures come back as AuthenticationException, not the
     * SystemException that saveAgent uses.
     */
    AgentProtocolServerList getServerListForHomeInstance() throws AuthenticationException;

    /**
     * Runtime token policy that applies to the authenticating principal. No checked exception is
     * declared.
     */
    RuntimeTokenPolicy findRuntimeTokenPolicyForPrincipal(Principal authenticatingPrincipal);

    /**
     * Looks up an AMPrincipal by guid. Lookup failures are reported as AuthenticationException.
     */
    AMPrincipal findPrincipalByGuid(GUID guid) throws AuthenticationException;

    /**
     * Offline authentication policy for the authenticating principal, the counterpart of
     * findRuntimeTokenPolicyForPrincipal.
     */
    OfflineAuthnPolicy findOfflineAuthnPolicyForPrincipal(Principal authenticatingPrincipal);

    ServerConfigData getDefaultServerConfig();

    /**
     * Authenticator for the given int type code.
     */
    Authenticator findAuthenticatorByType(int authenticatorType);

    /**
     * Make sure the entity to which the context refers has the expected state.
     * @param context
     */
    void handleAuthnContext(AuthnRequestContext context);
}
