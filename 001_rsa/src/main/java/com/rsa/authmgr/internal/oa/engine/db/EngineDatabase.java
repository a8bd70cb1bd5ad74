package com.rsa.authmgr.internal.oa.engine.db;

import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.RuntimePolicyLocator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.OfflinePolicyResolver;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolution;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.authmgr.internal.util.UpnNormalizer;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.authn.PrincipalLocator;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import org.hibernate.Hibernate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Wraps the database lookups and updates used by the engine.
 */
public final class EngineDatabase
{
    /**
     *  Returns an agent record, given the agent's name.
     */
    public Agent findAgentWithContext(final String agentName) throws OAException {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[0] + agentName);
        }

        return (Agent)this.runInTransaction(true, new DatabaseCallback() {
            @Override
            protected Object execute() throws Exception {

                return agentLocator.lookupByHostName(agentName);
            }
        });
    }
    
    public Agent findAgentByNameAndContext(final String hostname, final String ipAddress) throws OAException {
        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[0] 
                    + hostname + strings[19] + ipAddress);
        }       
        
        return (Agent)this.runInTransaction(true, new AgentByDcIpResolver(this, ipAddress, hostname) );
    }

    public Agent lookupAgent(final String agentIP) throws OAException {
        return (Agent)this.runInTransaction(true, new AgentByIpLoader(this, agentIP));
    }

    /**
     * Saves an agent in the database.
     */
    public void saveAgent(final Agent agent) throws OAException {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[15] + agent.getName());
        }

        this.runInTransaction(false, new AgentUpdater(this, agent));
    }

    /**
     *  Returns a principal, given the principal's GUID.
     */
    public Principal findPrincipalById(final GUID principalId) throws OAException {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[9] + principalId.getId());
        }

        return (Principal)this.runInTransaction(true, new ImsPrincipalByGuidLoader(this, principalId));
    }

    /**
     * Returns a principal, given the principal's name.
     * 
     * @param name the userid for the principal.
     * @return principal object.
     * @throws OAException
     */
    public Principal findPrincipalByName(final String name) throws OAException {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[9] + name);
        }

        return (Principal)this.runInTransaction(true, new PrincipalByIdLoader(this, name));
    }

    /**
     * Looks up an AMPrincipal record, given the principal's GUID.
     * 
     * @param guid  the principal's GUID.
     * @return the corresponding AMPrincipal record.
     * @throws OAException
     */
    public AMPrincipal findAmPrincipalById(final GUID guid) throws OAException {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[3] + guid.getId());
        }

        return (AMPrincipal)runInTransaction(true, new AMPrincipalByGuidLoader(this, guid));
    }

    /**
     * Loads an AMPrincipal record, given the principal's name and the name of the agent performing the lookup. 
     * 
     * @param username  the user name for the principal.
     * @param agent the agent performing the lookup.
     * @return the AMPrincipal record.
     * @throws OAException
     */
    public AMPrincipal findAmPrincipalForAgent(final String username, final Agent agent) throws OAException {

        final String name = normalizeUserName(username);

        
        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[3] + name +  strings[4] + agent.getName() );
        }

        return (AMPrincipal)this.runInTransaction(true, new PrincipalForUserLoader(this, agent, name));
    }

    /**
     * Initializes the set of radius attribute values so that they are loaded
     * within the current transaction.
     * 
     * @param p the Principal object whose attribute values are to be loaded.
     * @return the same principal.
     */
    private AMPrincipal initializeAttributes(AMPrincipal p) {

        // Force the values to be loaded.
        Hibernate.initialize(p.getRadiusAttributeValues());        

        return p;
    }

    /**
     * Loads an AMPrincipal record given the principal's name.
     */
    public AMPrincipal findAmPrincipalByName(final String username) throws OAException {

        final String name = normalizeUserName(username);        
        
        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[3] + name);
        }

        return (AMPrincipal)runInTransaction(true, new AMPrincipalForUserLoader(this, name));
    }

    /**
     * Updates the specified AMPrincipal in the database.
     * 
     * @param amPrincipal the AMPrincipal object that needs updated.
     * @param oldPrincipal The Principal object that is to be replaced.
     */
    public void updateAmPrincipal(final AMPrincipal amPrincipal, AMPrincipal oldPrincipal) throws OAException {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[2] + amPrincipal.getId().getId());
        }

        this.runInTransaction(false, new DatabaseCallback() {
            @Override
            protected Object execute() throws Exception {

                amPrincipalAdministration.update(amPrincipal, oldPrincipal);

                return null;
            }
        });
    }

    /**
     * Looks up the tokens for a specified Principal GUID.
     */
    public Token[] findTokensById(final GUID guid) throws OAException {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[1] + guid.getId());
        }

        return (Token[])this.runInTransaction(true, new PrincipalByGuidLoader(this, guid));
    }

    /**
     * Selects a token given its serial number.
     */
    public Token findTokenBySerial(final String number) throws OAException {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[20] + number);
        }

        if (number.startsWith(strings[17])) {

            Token t = new Token();
            t.setSerialNumber(number);

            return t;
        }

        return (Token)this.runInTransaction(true, new AgentBySerialLoader(this, number));
    }

    /**
     * Updates the token. 
     * 
     * @throws OAException
     */
    public void updateToken(final Token t, final Token oldt) throws OAException {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[18] + t.getSerialNumber());
        }

        if (t.getSerialNumber().startsWith(strings[17])) {
            return;
        }

        this.runInTransaction(false, new TokenReplaceOp(this, t, oldt));
    }

    /**
     * Looks up the offline authentication policy for the specified Agent.
     * 
     * @param agent The Agent being looked up.
     * @return An OfflineAuthnPolicy object.
     * 
     * @throws OAException
     */
    public OfflineAuthnPolicy findOfflinePolicy(final Agent agent) throws OAException {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[16] + agent.getName());
        }

        return (OfflineAuthnPolicy)this.runInTransaction(true, new TokenPolicyByAgentLoader(this, agent));
    }

    /**
     * Returns the runtime policy, given the security domain GUID. 
     */
    public RuntimeTokenPolicy findRuntimePolicy(final GUID securityDomainGuid) throws OAException {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[14] + securityDomainGuid.getId());
        }

        return (RuntimeTokenPolicy)this.runInTransaction(true, new TokenPolicyBySecurityDomainLoader(this, securityDomainGuid));
    }

    /**
     * Looks up the OfflineAuthnPolicy for the given agent and principal.
     * 
     * @param agent the agent 
     * @param principal The Principal for which the lookup is performed.
     * @return an OfflineAuthnPolicy object.
     * @throws OAException if no policy is found.
     */
    public OfflineAuthnPolicy findOfflinePolicyFor(final Agent agent, final Principal principal) throws OAException {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[10] + agent.getName() + strings[13] + principal.getUserID());
        }

        OfflineAuthnPolicy policy = (OfflineAuthnPolicy)this.runInTransaction(true, new PrincipalAgentAccessLoader(this, principal, agent));

        if (policy == null) {
            throw new OAException(strings[12] + principal.getUserID() + strings[11] + agent.getId());
        }

        return policy;
    }

    /**
     * Returns the address of the local server.
     */
    public String getLocalServerAddress() throws OAException {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[8]);
        }

        String addr = (String)this.runInTransaction(true, new LocalServerAddressLoader(this));

        if (addr == null)
            throw new OAException(strings[7]);

        return addr;
    }

    /**
     * Returns the protocol server for the given address.
     */
    public AgentProtocolServer findAgentServer(final String agentIP) {

        if (verboseLogging) {
            log.log(Level.VERBOSE, strings[6] + agentIP);
        }

        AgentProtocolServer server = (AgentProtocolServer)this.runInTransaction(true, new AgentByLocalIpLoader(this, agentIP));

        if (server == null) {
            throw new OAException(strings[5] + agentIP);
        }

        return server;
    }

    //
    // Dependency injection methods
    //
    public void setAgentAdministration(final AgentAdministration agentAdministration) {
        this.agentAdministration = agentAdministration;
    }

    public void setAgentLocator(final AgentLocator locator) {
        this.agentLocator = locator;
    }

    public void setAmPrincipalAdministration(final AMPrincipalAdministration service) {
        this.amPrincipalAdministration = service;
    }

    public void setPolicyLocator(final RuntimePolicyLocator locator) {
        this.policyLocator = locator;
    }

    public void setPrincipalLocator(final PrincipalLocator locator) {
        this.principalLocator = locator;
    }

    public void setTokenAdministration(TokenAdministration tokenAdministration) {
        this.tokenAdministration = tokenAdministration;
    }

    public void setTransactionManager(final PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    public void setPrincipalResolution(final PrincipalResolution principalResolution) {
        this.principalResolution = principalResolution;
    }

    public void setPolicyFinder(final OfflinePolicyResolver policyFinder) {
        this.policyFinder = policyFinder;
    }

    public void setTopologyHelper(TopologyHelper topologyHelper) {
        this.topologyHelper = topologyHelper;
    }

    public void setServerAdministration(ServerAdministration serverAdministration) {
        this.serverAdministration = serverAdministration;
    }

    public void setUserDomainFormat(String userDomainFormat) {
        this.userDomainFormat = userDomainFormat;
    }

    /**
     * Executes the specified callback in a transaction. 
     */
    public Object runInTransaction(boolean readonly, TransactionCallback callback) {
        TransactionTemplate tt = new TransactionTemplate(this.transactionManager);
        tt.setReadOnly(readonly);

        return tt.execute(callback);
    }
    
    
    /** Lets the loaders initialize a principal's attributes inside their transaction. */
    static AMPrincipal toPrincipal(EngineDatabase database, AMPrincipal p) {
        return database.initializeAttributes(p);
    }

    private String normalizeUserName( final String username ) {
        return UpnNormalizer.normalize( username );
    }

    AgentAdministration agentAdministration;
    AgentLocator agentLocator;
    AMPrincipalAdministration amPrincipalAdministration;
    RuntimePolicyLocator policyLocator;
    PrincipalLocator principalLocator;
    TokenAdministration tokenAdministration;
    PrincipalResolution principalResolution;
    OfflinePolicyResolver policyFinder;
    TopologyHelper topologyHelper;
    ServerAdministration serverAdministration;
    
    private String userDomainFormat;
    private PlatformTransactionManager transactionManager;
    
    
    private final boolean verboseLogging = (log.isEnabled(Level.VERBOSE) ? true : false);
        
    public static final String LOG_NAME = decode( toChars( "" ) );
    
    
    
    
    private static char[] toChars( final String str ) {
        final char[] cc = str.toCharArray();
        if ( cc.length == 1 ) {
            cc[0] ^= 0x57;
        }
        return cc;
    }
    
    private static String decode( final char[] cc ) {
        for ( int i = 0, end = cc.length; i < end; ++i ) {
            cc[i] ^= ( ( i % 5 ) == 0x00 ) ? 0x47 : ( ( i % 5 ) == 0x01 ) ? 0x1c : ( ( i % 5 ) == 0x02 ) ? 0x05 : ( ( i % 5 ) == 0x03 ) ? 0x5d : 0x57;
        }
        return ( new String( cc ) ).intern();
    }

    private static String[] strings = new String[] {
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
        decode( toChars( "" ) ),
    };
    
    
    static final TraceLog log = TraceLog.getTraceLogger(EngineDatabase.class);

}
