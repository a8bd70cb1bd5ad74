/*
 * Serves one offline-authentication download over an open socket: it resolves the request's token,
 * user, agent and policy, rotates the user's secret when needed, and streams policy, secret and
 * token-state messages to the client. It then builds up to three generators (emergency token code,
 * emergency passcode, day files), runs them together as one task and copies their codes and
 * expirations back onto the token and user. Shared state flows through OaRequestState, which
 * prepareRequest fills and persistChanges reads. processOfflineRequest fixes the order of steps,
 * and selectDataType must run before createDataGenerator because it sets the dataType field the
 * latter reads.
 */
package com.rsa.authmgr.internal.oa.engine;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.oa.util.SecureRandomProvider;
import com.rsa.authmgr.internal.oa.DataType;
import com.rsa.authmgr.internal.oa.Errors;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.authmgr.internal.oa.Operations;
import com.rsa.authmgr.internal.oa.download.DownloadException;
import com.rsa.authmgr.internal.oa.download.OperationRequest;
import com.rsa.authmgr.internal.oa.download.StatusMessage;
import com.rsa.authmgr.internal.oa.download.TokenDataRequest;
import com.rsa.authmgr.internal.oa.download.UserPolicy;
import com.rsa.authmgr.internal.oa.download.UserSecret;
import com.rsa.authmgr.internal.oa.generator.DayFileGenerator;
import com.rsa.authmgr.internal.oa.generator.DayFileSource;
import com.rsa.authmgr.internal.oa.generator.EmergencyAccessGenerator;
import com.rsa.authmgr.internal.oa.generator.GeneratorTask;
import com.rsa.authmgr.internal.oa.generator.StaticPasswordGenerator;
import com.rsa.authmgr.internal.crypto.util.IpAddressUtil;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Abstract base that adds the offline download flow to OaRequestHandler, whose socket, database,
 * generator, traceLog and verboseEnabled members are used throughout.
 */
public abstract class OfflineAuthnProcessor extends OaRequestHandler {

    /**
     * Byte length of each random user secret; 16 bytes is 128 bits.
     */
    private static final int SECRET_LENGTH = 16;

    /**
     * Data kind chosen by selectDataType and read by createDataGenerator within the same request;
     * the PIN pad and PIN-less branches return true without assigning it, leaving its current
     * value in place.
     */
    private DataType dataType = DataType.NORMAL;

    /**
     * Drives the whole exchange in a fixed order: prepare state, send policy, optional user
     * secret, token states, run generators, apply results, persist, send SUCCESS, then read the
     * client's closing operation. Each send or generator failure is wrapped in an OAException
     * carrying its own Errors code, so the caller can tell which step failed. numOfDays may be
     * replaced by the policy's day count when forceDownloadNewDataFiles is set.
     */
    protected void processOfflineRequest(OaRequestState state,
                                         byte daDataVersion,
                                         long dayFileTime,
                                         boolean forceDownloadNewDataFiles,
                                         byte daClientVersion,
                                         int numOfDays) throws Exception {
        if (verboseEnabled)
            traceLog.log(Level.VERBOSE, stringTable[35] + daClientVersion);

        // Must run first: it loads the agent, token, principals and policy into state, and the
        // locals below are read back from it.
        prepareRequest(state);

        Agent agent = state.getAgent();
        Token token = state.getToken();
        Principal principal = state.getPrincipal();
        AMPrincipal user = state.getAmPrincipal();
        OfflineAuthnPolicy permissions = state.getPermissionPolicy();

        OAException oaException = null;

        try {
            // The agent's policy is sent on every request, before anything else goes to the
            // socket.
            sendPolicy(agent);

            if (forceDownloadNewDataFiles)
            {
                // On a forced download the user's resolved policy is sent as well, and its day
                // count overrides the numOfDays passed in.
                numOfDays = downloadOfflinePolicy(agent, user);
            }
        } catch (Exception e) {
            oaException = new OAException(stringTable[34], Errors.DA_REQUEST_POLICY_ERROR, e);
            throw oaException;
        }

        // Only clients with a version above 1 get the user secret, and only when prepareRequest
        // flagged that the client's secret version differs.
        if (daClientVersion>1) {
            if( state.isSentUserSecret() )
                try {
                    sendUserSecret(user);
                } catch (DownloadException e) {
                    oaException = new OAException(stringTable[26], Errors.DA_REQUEST_USECRET_ERROR, e);
                    throw oaException;
                }
        }

        try {
            // Sends the user's stored data version together with the map of enabled tokens and
            // their lost flags built in prepareRequest.
            sendTokenStates( user.getDaDataVersion(), state.getTokens() );
        } catch (DownloadException e) {
            oaException = new OAException(stringTable[40], Errors.DA_REQUEST_TOKEN_ERROR, e);
            throw oaException;
        }

        DayFileSource emacLostTC = null;
        DayFileSource emacLostPC = null;
        DayFileSource dayFiles = null;
        String eaTokenCode = null;
        String eaPasscode = null;
        int generatorTasks = 0;

        // An emergency token code requires offline auth and emergency token codes to be allowed, a
        // token that is not lost, and a serial that does not start with the stringTable[12]
        // prefix.
        if (permissions.isOfflineAuthAllowed() &&
                permissions.isEmergencyAccessTokenCodeAllowed() &&
                !token.isTokenLost() &&
                !token.getSerialNumber().startsWith(stringTable[12]))
        {
            traceLog.log(Level.VERBOSE, stringTable[28]);

            try {
                // The runtime policy is looked up per security domain of the principal and passed
                // to the generator.
                RuntimeTokenPolicy runtimeTokenPolicy = database.findRuntimePolicy( principal.getSecurityDomain() );
                emacLostTC = new EmergencyAccessGenerator(permissions,
                        runtimeTokenPolicy,
                        agent,
                        token,
                        principal,
                        user,
                        daClientVersion);
                // The code is read now so it can be stored on the token after the generators run;
                // it is applied only if the generator later reports an expiration.
                eaTokenCode = ((EmergencyAccessGenerator) emacLostTC).getCode();

                generatorTasks++;
            } catch (Exception e) {
                oaException = new OAException(stringTable[38], Errors.DA_REQUEST_EA_TOKENCODE_ERROR, e);
                throw oaException;
            }
        } else if (verboseEnabled) {
            traceLog.log(Level.VERBOSE, stringTable[36] +
                    permissions.isOfflineAuthAllowed() +
                    stringTable[33] +
                    permissions.isEmergencyAccessTokenCodeAllowed() +
                    stringTable[32] +
                    token.isTokenLost() +
                    stringTable[31] +
                    token.getSerialNumber());
        }

        // The emergency passcode branch has the same policy and lost-token checks but, unlike the
        // token code branch, no serial prefix check.
        if (permissions.isOfflineAuthAllowed() &&
                permissions.isEmergencyAccessPasscodeAllowed() &&
                !token.isTokenLost())
        {
            traceLog.log(Level.VERBOSE, stringTable[29]);

            try {
                RuntimeTokenPolicy runtimeTokenPlicy = database.findRuntimePolicy( principal.getSecurityDomain() );
                // This constructor takes no token, so the passcode is tied to the user rather than
                // to a specific token.
                emacLostPC = new EmergencyAccessGenerator( permissions,
                        runtimeTokenPlicy,
                        agent,
                        principal,
                        user,
                        daClientVersion );
                eaPasscode = ((EmergencyAccessGenerator)emacLostPC).getCode();

                generatorTasks++;
            } catch (Exception e) {
                oaException = new OAException(stringTable[27], Errors.DA_REQUEST_EA_PASSCODE_ERROR, e);
                throw oaException;
            }
        }
        else if( verboseEnabled )
        {
            traceLog.log( Level.VERBOSE, stringTable[36] +
                    permissions.isOfflineAuthAllowed() +
                    stringTable[24] +
                    permissions.isEmergencyAccessPasscodeAllowed() +
                    stringTable[32] +
                    token.isTokenLost() );
        }

        // selectDataType decides whether day data is produced at all and, for static passwords,
        // sets dataType before createDataGenerator reads it.
        if( selectDataType(token, user, permissions) )
        {
            traceLog.log( Level.VERBOSE, stringTable[22] );

            try {
                dayFiles = createDataGenerator(daDataVersion, dayFileTime, numOfDays, permissions,agent,token,principal,user,daClientVersion);

                generatorTasks++;
            } catch (Exception e) {
                oaException = new OAException(stringTable[39], Errors.DA_REQUEST_DAY_FILE_ERROR, e);
                throw oaException;
            }
        }
        else if( verboseEnabled )
        {
            traceLog.log( Level.VERBOSE, stringTable[18] );
        }

        // generatorTasks counts how many of the three generators were built, 0 to 3, and is passed
        // with the socket to the combined task.
        GeneratorTask generatorTask = new GeneratorTask(generatorTasks, socket);
        if( emacLostTC != null )
            generatorTask.addGenerator( emacLostTC );
        if( emacLostPC != null )
            generatorTask.addGenerator( emacLostPC );
        if( dayFiles != null )
            generatorTask.addGenerator( dayFiles );

        if (verboseEnabled)
            traceLog.log(Level.VERBOSE, stringTable[30] +
                    generatorTasks);
        // All added generators run as a single task; their expirations are read only after this
        // call returns.
        generator.execute(generatorTask);

        if (verboseEnabled)
            traceLog.log(Level.VERBOSE, stringTable[25] +
                    generatorTasks);

        // A null expiration makes each apply method log and return without touching the token,
        // user or state flags.
        if( emacLostTC != null )
            applyEmergencyTokenCode(eaTokenCode, emacLostTC.getExpiration(), state, token);
        if( emacLostPC != null )
            applyEmergencyPasscode(eaPasscode, emacLostPC.getExpiration(), state, user);
        if( dayFiles != null )
            applyDayFiles(dayFiles.getExpiration(), state, token);

        // Writes changes before SUCCESS is sent, so a failing STATUS or unexpected reply below
        // still leaves the updated token, user and agent saved.
        persistChanges(state);

        sendResult(Errors.SUCCESS);

        // After SUCCESS the client must answer with DONE; a STATUS reply is read, logged at WARN
        // and turned into an exception, and any other type is a protocol error.
        OperationRequest operationRequest = new OperationRequest(socket);
        if (operationRequest.getType() == Operations.STATUS) {
            StatusMessage statusMessage = new StatusMessage(socket);
            if( traceLog.isEnabled(Level.WARN) )
                traceLog.log(Level.WARN, stringTable[23] +
                        statusMessage.getStatus());
            throw new OAException(stringTable[21]);
        } else if (operationRequest.getType() != Operations.DONE) {
            throw new OAException(stringTable[37] +
                    operationRequest.getType(), Errors.DA_REQUEST_PROTOCOL_ERROR);
        }

    }

    /**
     * Decision tree for day data: no offline auth means false; a serial with the stringTable[12]
     * prefix means static password if the user has one and policy allows it; a lost token means a
     * fixed password only if it has a temporary token code and static passwords are allowed;
     * otherwise PIN pad types 4 and 1 need PIN pad permission, and all other types need PIN-less
     * permission or a long enough PIN plus token code.
     */
    private boolean selectDataType(Token token, AMPrincipal user, OfflineAuthnPolicy permissions)
    {
        if( verboseEnabled )
            traceLog.log(Level.VERBOSE, stringTable[13]);

        if( !permissions.isOfflineAuthAllowed() ) {
            if( verboseEnabled )
                traceLog.log(Level.VERBOSE, stringTable[11]);

            return false;
        }

        if( verboseEnabled )
            traceLog.log(Level.VERBOSE, stringTable[9]);

        // Tokens with this prefix never reach the lost-token or token-type checks below.
        if( token.getSerialNumber().startsWith( stringTable[12] )) {
            if( verboseEnabled )
                traceLog.log(Level.VERBOSE, stringTable[8]);

            if( user.getStaticPassword() != null &&
                    permissions.isStaticPasswordsAllowed() ) {
                if( verboseEnabled )
                    traceLog.log(Level.VERBOSE, stringTable[4]);

                dataType = DataType.STATIC_PASSWORD;
                return true;
            } else {
                if( verboseEnabled )
                    traceLog.log(Level.VERBOSE, stringTable[2]);

                return false;
            }
        }
        else {
            if( verboseEnabled )
                traceLog.log(Level.VERBOSE, stringTable[0]);
        }

        // Lost tokens always end here, returning true only for the LOST_FIXED_PASSWORD case.
        if( token.isTokenLost() )
        {
            if( verboseEnabled )
                traceLog.log(Level.VERBOSE, stringTable[20]);

            if( token.getTemporaryTokenCode() != null )
            {
                if( verboseEnabled )
                    traceLog.log(Level.VERBOSE, stringTable[19]);

                // With a temporary code but static passwords disallowed, control drops to the
                // false return below.
                if( permissions.isStaticPasswordsAllowed() ) {
                    if( verboseEnabled )
                        traceLog.log(Level.VERBOSE, stringTable[17]);

                    dataType = DataType.LOST_FIXED_PASSWORD;
                    return true;
                }
            }

            if( verboseEnabled )
                traceLog.log(Level.VERBOSE, stringTable[15]);

            return false;
        }
        else {
            if( verboseEnabled )
                traceLog.log(Level.VERBOSE, stringTable[14]);
        }

        // token types 4 and 1 are handled as PIN pad tokens
        if ( token.getTokenType() == 4 || token.getTokenType() == 1){
            // PIN pad tokens are decided by the PIN pad permission alone, without a length check.
            if( verboseEnabled )
                traceLog.log(Level.VERBOSE, stringTable[10]);

            if ( permissions.isPinPadTokensAllowed() ) {
                if( verboseEnabled )
                    traceLog.log(Level.VERBOSE, stringTable[7]);

                return true;
            } else {
                if( verboseEnabled )
                    traceLog.log(Level.VERBOSE, stringTable[6]);

                return false;
            }
        }
        else {

            if( verboseEnabled )
                traceLog.log(Level.VERBOSE, stringTable[5]);

            // PIN-less permission accepts the token outright; otherwise the combined length test
            // below decides.
            if( permissions.isPinLessTokensAllowed() ) {
                if( verboseEnabled )
                    traceLog.log(Level.VERBOSE, stringTable[3]);

                return true;
            }
            else {
                if( verboseEnabled )
                    traceLog.log(Level.VERBOSE, stringTable[1]);
            }

            String pin = token.getPin();
            // Example: PIN length 4 plus token code length 6 gives 10, which passes a minimum of 8
            // but fails a minimum of 12; a null PIN always fails and falls to the final false.
            if ( pin!=null && pin.length() + token.getTokenCodeLength() >= permissions.getMinPinAndPrnLength() ) {
                if( verboseEnabled )
                    traceLog.log(Level.VERBOSE, stringTable[16]);

                return true;
            }
        }

        if( verboseEnabled )
            traceLog.log(Level.VERBOSE, stringTable[18]);

        return false;
    }

    /**
     * Picks StaticPasswordGenerator for both password data kinds and DayFileGenerator for NORMAL,
     * passing the possibly reset dayFileTime; for any other dataType it returns null.
     */
    private DayFileSource createDataGenerator(byte daDataVersion,
                                              long dayFileTime,
                                              int numOfDays,
                                              OfflineAuthnPolicy permissions,
                                              Agent agent,
                                              Token token,
                                              Principal principal,
                                              AMPrincipal user,
                                              byte daClientVersion) throws Exception {

        // dayFileTime is reset to 0 when the token never received data, the agent demands a
        // refresh, the client's data version differs from the user's, or the client version is 0;
        // otherwise the client's time is passed through unchanged.
        if( !token.isDaDataDownloaded() ||
                agent.isOfflineAuthDataRefreshRequired() ||
                daDataVersion != user.getDaDataVersion() ||
                daDataVersion == 0)
        {
            traceLog.log(Level.VERBOSE, stringTable[60]);

            dayFileTime = 0;
        }

        DayFileSource dayFiles = null;
        if (dataType == DataType.STATIC_PASSWORD ||
                dataType == DataType.LOST_FIXED_PASSWORD) {
            traceLog.log(Level.VERBOSE, stringTable[58]);

            // The cast keeps only the low 16 bits of numOfDays.
            dayFiles = new StaticPasswordGenerator(permissions, 
                    agent, 
                    token, 
                    principal,
                    user, 
                    ( short )numOfDays,
                    daClientVersion, 
                    dayFileTime);
        } else if (dataType == DataType.NORMAL) {
            traceLog.log(Level.VERBOSE, stringTable[59]);

            dayFiles = new DayFileGenerator(permissions, 
                    agent, 
                    token, 
                    principal,
                    user,
                    numOfDays,
                    daClientVersion,
                    dayFileTime);
        }

        return dayFiles;
    }

    /**
     * Records a successful day-file download on the token, using the expiration as its last code
     * time, and flags the state so persistChanges updates the token.
     */
    private void applyDayFiles(Date expiration, OaRequestState state, Token token)
    {
        if( expiration == null ) {
            traceLog.log(Level.VERBOSE, stringTable[57]);
            return;
        }
        token.setDaDataDownloaded(true);
        token.setLastDaCodeTime(expiration);
        state.setSentDayFiles(true);

        if( verboseEnabled )
            traceLog.log(Level.VERBOSE, stringTable[56] + expiration);
    }

    /**
     * Stores the emergency token code and its expiration on the token, clears its download-new
     * flag and flags the state for a token update.
     */
    private void applyEmergencyTokenCode(String tokenCode, Date expiration, OaRequestState state, Token token)
    {
        if( expiration == null ) {
            traceLog.log(Level.VERBOSE, stringTable[55]);
            return;
        }
        token.setEmergencyAccessTokenCode(tokenCode);
        token.setDownloadNewEaTokenCode(false);
        token.setEacExpiresOn(expiration);
        state.setSentEaTc(true);

        if( verboseEnabled )
            traceLog.log(Level.VERBOSE, stringTable[54] + expiration);
    }

    /**
     * Stores the emergency passcode and its expiration on the user, clears its download-new flag
     * and flags the state so the principal is updated.
     */
    private void applyEmergencyPasscode( String passcode, Date expiration, OaRequestState state, AMPrincipal user )
    {
        if( expiration == null ) {
            traceLog.log(Level.VERBOSE, stringTable[52]);
            return;
        }
        user.setEmergencyAccessPasscode(passcode);
        user.setDownloadNewEaPasscode(false);
        user.setEacExpiresOn(expiration);
        state.setSentEaPc(true);

        if( verboseEnabled )
            traceLog.log(Level.VERBOSE, stringTable[53] + expiration);
    }

    private void sendUserSecret(AMPrincipal user) throws Exception {
        // Sends the current secret, the next one and the version together, so the client can hold
        // the secret that follows a rotation.
        UserSecret secretUpdate = new UserSecret( user.getUserSecret(),
                user.getNextUserSecret(),
                user.getUserSecretVersion() );
        secretUpdate.send(socket);

        traceLog.log( Level.VERBOSE, stringTable[51] );
    }

    /**
     * Resolves the policy for this agent and user, sends its day count and two allow flags, and
     * returns the day count for the caller to use.
     */
    private int downloadOfflinePolicy(Agent agent, AMPrincipal user) throws Exception
    {
        OfflineAuthnPolicy policy = resolvePolicy( agent, user );
        UserPolicy userPolicy = new UserPolicy(policy.getNumberOfOfflineAuthDays(),
                policy.isOfflineAuthAllowed(),
                policy.isLoginPasswordAllowed());
        userPolicy.send(socket);

        traceLog.log( Level.VERBOSE, stringTable[50]);
        return policy.getNumberOfOfflineAuthDays();
    }

    private void sendTokenStates(int version, Map<String, Boolean> newTokens) throws Exception
    {
        TokenDataRequest tokenDataRequest = new TokenDataRequest(version, newTokens);
        tokenDataRequest.send(socket);
        traceLog.log(Level.VERBOSE, stringTable[49]);
    }

    /**
     * Loads everything the request needs and stores it in state. Tokens with the stringTable[12]
     * serial prefix find the user by the request's user name; all others must carry a principal
     * id, or an OAException is thrown. It also creates or rotates the user secret, decides whether
     * the secret must be sent, and builds the token-state map.
     */
    private void prepareRequest(OaRequestState state) throws Exception
    {
        Token token = database.findTokenBySerial( state.getTokenSerialNumber() );

        Principal principal = null;
        AMPrincipal user = null;
        Agent agent;
        if( token.getSerialNumber().startsWith( stringTable[12] ) )
        {
            user = database.findAmPrincipalByName( state.getUserName());
            principal = database.findPrincipalById( user.getId() );
        }
        else
        {
            if( token.getPrincipalId() == null )
                throw new OAException(stringTable[42]
                        + token.getSerialNumber()
                        + stringTable[48] );
            user = database.findAmPrincipalById( token.getPrincipalId() );
            principal = database.findPrincipalById( token.getPrincipalId() );
        }

        // The agent is found by the client's IP address.
        agent = database.lookupAgent( state.getClientIP() );

        long currentTime = System.currentTimeMillis();

        SecureRandom sr = SecureRandomProvider.getInstance();

        // A user without a secret gets fresh current and next secrets at version 1, and the state
        // is flagged so persistChanges saves the user.
        if( user.getUserSecret() == null )
        {
            byte[] newSecret = new byte[ SECRET_LENGTH ];
            byte[] nextSecret = new byte[ SECRET_LENGTH ];
            sr.nextBytes(newSecret);
            sr.nextBytes(nextSecret);
            user.setUserSecret(newSecret);
            user.setNextUserSecret(nextSecret);
            user.setUserSecretVersion(1);
            user.setUserSecretUpdated(new Date(currentTime));
            state.setUserSecretSet(true);

            if( verboseEnabled )
                traceLog.log(Level.VERBOSE, stringTable[47]
                        + user.getUserSecretUpdated());
        }
        else
        {
            if( verboseEnabled )
                traceLog.log(Level.VERBOSE, stringTable[44]
                        + user.getUserSecretUpdated());

            // When expired, the next secret becomes current and a new next secret is drawn, so the
            // client's stored next secret stays valid after rotation.
            if( isUserSecretExpired(currentTime, user.getUserSecretUpdated()) )
            {
                traceLog.log(Level.VERBOSE, stringTable[46] );
                byte[] newSecret = new byte[ SECRET_LENGTH ];
                sr.nextBytes(newSecret);
                user.setUserSecret(user.getNextUserSecret());
                user.setNextUserSecret(newSecret);
                int currentVersion = user.getUserSecretVersion();
                // Versions run 1 to 255 and wrap back to 1, skipping 0: for example 254 becomes
                // 255, and 255 becomes 1.
                if( currentVersion == 0xFF )
                    user.setUserSecretVersion(1);
                else
                    user.setUserSecretVersion( currentVersion + 1 );
                if( verboseEnabled )
                    traceLog.log(Level.VERBOSE, stringTable[45]
                            + user.getUserSecretVersion());
                user.setUserSecretUpdated( new Date(currentTime) );
                state.setUserSecretSet(true);
                if( verboseEnabled )
                    traceLog.log(Level.VERBOSE, stringTable[43]
                            + user.getUserSecretUpdated());
            }
        }

        // Mark the user secret to be sent when the client's version differs
        if (agent.getDomainSecret()!=null)
        {
            // The secret is marked to be sent only when the agent has a domain secret and the
            // user's version differs from the iteration carried in the state.
            int userSecretSentVersion = state.getIteration();
            int userSecretLastUpdateVersion = user.getUserSecretVersion();
            if( userSecretLastUpdateVersion != userSecretSentVersion )
            {
                state.setSentUserSecret(true);
            }
        }

        // Maps each enabled token of the user to its lost flag.
        Token[] tokens = database.findTokensById( user.getId() );
        Map<String, Boolean> newTokens = new HashMap<String, Boolean>();

        if (tokens != null) {
            for (Token t : tokens) {
                if (t.isEnabled())
                    if (token.getReplacementMode() != 2)
                        newTokens.put(t.getSerialNumber(), t.isTokenLost());
            }
        }

        OfflineAuthnPolicy permissions = resolvePolicy( agent, user );

        if (user.isStaticPasswordSet() &&
                ! (user.getStaticPassword().equals(null)) &&
                permissions.isStaticPasswordsAllowed() )
        {
            // When the user has a static password and policy allows it, the token found under
            // serial stringTable[41] is added to the map with the lost flag of the requesting
            // token.
            Token sp = database.findTokenBySerial( stringTable[41] );
            newTokens.put( sp.getSerialNumber(), token.isTokenLost());
        }

        // These setters publish the loaded objects; processOfflineRequest reads them back right
        // after this method returns.
        state.setAgent(agent);
        state.setAmPrincipal(user);
        state.setPrincipal(principal);
        state.setToken(token);
        state.setTokens(newTokens);
        state.setPermissionPolicy(permissions);

    }

    /**
     * Writes only what changed: the user when a passcode was sent or its secret was set, and the
     * token when a token code or day files were sent, each together with the old copy kept in
     * state.
     */
    private void persistChanges(final OaRequestState state) throws Exception
    {
        if( (state.isSentEaPc() || state.isUserSecretSet() ) && state.getAmPrincipal() != null )
            database.updateAmPrincipal( state.getAmPrincipal(), state.getOldAmPrincipal() );
        if( (state.isSentEaTc() || state.isSentDayFiles()) && state.getToken() != null )
            database.updateToken( state.getToken(), state.getOldToken() );

        Agent agent = state.getAgent();
        // An agent's refresh-required flag is cleared only after some offline data was actually
        // sent, on a shallow copy that is then sent as policy and stored back in state.
        if( agent != null && agent.isOfflineAuthDataRefreshRequired() &&
                ( state.isSentDayFiles() || state.isSentEaPc() || state.isSentEaTc() ) )
        {
            Agent agentUpdate = Agent.shallowCopy( agent );
            agentUpdate.setOfflineAuthDataRefreshRequired(false);

            sendPolicy( agentUpdate );
            state.setAgent( agentUpdate );
        }
    }

    // the user secret expires 120 days after its last update, counted in whole days
    private boolean isUserSecretExpired(long currentDateMillisec, Date userSecretUpdateTime)
    {
        // Both times go through the same one-day roundUp, with 86400000 ms per day, so they are
        // compared at the same granularity; expiry lies 120 days, 10,368,000,000 ms, after the
        // rounded update time, and the strict less-than means a secret is not yet expired when the
        // two times are equal.
        long currentDateMS = IpAddressUtil.roundUp(currentDateMillisec, 86400000L);
        long createdMS = IpAddressUtil.roundUp( userSecretUpdateTime.getTime(), 86400000L);
        long expireDateMS = createdMS + 86400000L * 120;

        return expireDateMS < currentDateMS;
    }

    /**
     * Built once at class load by passing each literal through toXorChars and then decodeXor;
     * methods use the entries by fixed index, so reordering or removing an entry changes which
     * text each log line or error receives.
     */
    static private String[] stringTable = new String[]{
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
    };

    /**
     * A single-character string is XORed with 0x78 here and then with 80 in decodeXor, a combined
     * XOR of 40; longer strings are left unchanged here.
     */
    private static char[] toXorChars( String s ){
        char[] c = s.toCharArray();
        if( c.length  == 1 )
            c[0] ^= 0x78;
        return c;

    }

    // XOR each character with a repeating five-value key
    private static String decodeXor(char[] data) {
        // The key depends on position modulo 5; for example index 7 gives 7 % 5 = 2, key 93, and
        // index 6 gives 1, key 97. The array is changed in place and the result is interned.
        for( int i=0, len = data.length; i < len; i++ ){
            int key;
            switch( i % 5 ){
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 120;
                    break;
            }
            data[i] ^= key;
        }
        return new String(data).intern();
    }
}
