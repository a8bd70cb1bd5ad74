/*
 * Records the outcomes of ACE agent protocol handling as authentication audit events on a
 * caller-supplied AuditLog, plus one verbose trace message for an agent that was not found. Each
 * public method picks an action key, and for most a result and reason key. It then builds agent
 * details, user details and a string extras array through shared private builders. Agent details
 * use whichever of the address and agent record is present; user details come from a local
 * Principal, a RemotePrincipal or a bare login name. Node-verification reasons map through
 * NodeVerificationReasonMap, and lookupStrings, filled once at class load, supplies the trace and
 * PacketException texts.
 */
package com.rsa.authmgr.internal.protocol.ace.util.impl;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalres.AgentAccessCheckException;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.common.AMAuthnActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.eap32.authn.InvalidPepperException;
import com.rsa.authmgr.internal.protocol.ace.AgentNotFoundException;
import com.rsa.authmgr.internal.protocol.ace.NodeVerificationException;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.simple.SimpleAgentDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleUserDetails;
import com.rsa.ims.logging.trace.TraceLog;

import java.net.InetAddress;

public final class AuthEventLogger {
    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private AuthEventLogger()
    {
    }
    
    public static void logAgentLookupFailure( AuditLog logger, InetAddress agentAddress )
    {
        // No agent record exists at this point, so agent details hold only the address and the
        // extras carry neither agent type nor alias.
        logger.logAuthnEvent( 
            AMAuthnActionKey.AUTH_AGENT_LOOKUP, Result.FAIL, 
            AMReasonKey.AUTH_AGENT_NOT_FOUND, null, agentDetails( agentAddress, null ), null, 
            agentExtras( ( Agent ) null, ( AMPrincipalAlias ) null ) );
    }
    
    public static void traceAgentNotFound( TraceLog logger, AgentNotFoundException e )
    {            
        // The level check comes first so the message is only concatenated when verbose tracing is
        // on; the exception is handed to the logger along with the message.
        if ( logger.isEnabled( Level.VERBOSE ) )
            logger.log( Level.VERBOSE, lookupStrings[1] + e.getAgentAddress() + lookupStrings[0], e );
    }

    public static void logUdpPacketFailure( AuditLog logger, InetAddress agentAddress, Agent agent )
    {
        // The agent may be null here, in which case agentDetails and agentExtras fall back to what
        // the address alone provides.
        logger.logAuthnEvent( 
            AMAuthnActionKey.AUTH_UDP_PACKET_PROCESSING, Result.FAIL, 
            AMReasonKey.AUTH_UDP_PACKET_CREATION, null, agentDetails( agentAddress, agent ), null,
            agentExtras( agent, ( AMPrincipalAlias ) null ) );
    }

    public static void logLogRequestSyntaxFailure( AuditLog logger, InetAddress agentAddress, Agent agent )
    {
        logger.logAuthnEvent( AMAuthnActionKey.AUTH_LOG_REQUEST, Result.FAIL, 
            AMReasonKey.AUTH_LOG_SYNTAX_ERROR, null, agentDetails( agentAddress, agent ), null,
            agentExtras( agent, ( AMPrincipalAlias ) null ) );
    }

    public static void logInvalidLogCodeFailure( AuditLog logger, InetAddress agentAddress, Agent agent )
    {
        // Shares the AUTH_LOG_REQUEST action with the syntax-error case and differs only in the
        // reason key.
        logger.logAuthnEvent( AMAuthnActionKey.AUTH_LOG_REQUEST, Result.FAIL, 
            AMReasonKey.AUTH_INVALID_LOG_CODE, null, agentDetails( agentAddress, agent ), null,
            agentExtras( agent, ( AMPrincipalAlias ) null ) );
    }

    public static void logUnsupportedProtocol( 
        AuditLog logger, InetAddress agentAddress, Agent agent, byte version )
    {
        // Uses the logAuthnEvent overload without result or reason arguments; the protocol version
        // byte goes into extras slot 10 as its signed decimal text.
        logger.logAuthnEvent( AMAuthnActionKey.AUTH_UNSUPPORTED_PROTOCOL, null, 
            agentDetails( agentAddress, agent ), null, 
            agentExtrasWithByte( agent, version ) );
    }

    public static void logAgentAdminRequest( 
        AuditLog logger, InetAddress agentAddress, Agent agent, int authenticatorType, 
        String username ) throws PacketException
    {
        // Each known code selects one action key; any other value throws a PacketException with
        // lookupStrings[2] before anything is logged. The four branches using the shorter overload
        // record the code itself in extras slot 10, so 1066 logs AUTH_AGENT_ENABLE_SUCCESS with
        // extras[10] set to "1066".
        if ( authenticatorType == 1063 )
        {
            logger.logAuthnEvent( 
                AMAuthnActionKey.AUTH_AGENT_CHAP_LOGIN, userDetailsFromName( username ),
                agentDetails( agentAddress, agent ), null, 
                agentExtrasWithInt( agent, authenticatorType ) );
        }
        else if ( authenticatorType == 1064 )
        {
            logger.logAuthnEvent( 
                AMAuthnActionKey.AUTH_AGENT_ARA_LOGIN, userDetailsFromName( username ),
                agentDetails( agentAddress, agent ), null, 
                agentExtrasWithInt( agent, authenticatorType ) );
        }
        else if ( authenticatorType == 1066 )
        {
            logger.logAuthnEvent( 
                AMAuthnActionKey.AUTH_AGENT_ENABLE_SUCCESS, userDetailsFromName( username ),
                agentDetails( agentAddress, agent ), null,
                agentExtrasWithInt( agent, authenticatorType ) );
        }
        else if ( authenticatorType == 1065 )
        {
            // This branch and the one for 1067 use the overload with Result.FAIL and a null reason
            // key, and their extras hold neither the agent type nor the code.
            logger.logAuthnEvent( 
                AMAuthnActionKey.AUTH_AGENT_ENABLE_FAILED, Result.FAIL, null,
                userDetailsFromName( username ),
                agentDetails( agentAddress, agent ), null, 
                agentExtras( ( Agent ) null, ( AMPrincipalAlias ) null ) );
        }
        else if ( authenticatorType == 1068 )
        {
            logger.logAuthnEvent( 
                AMAuthnActionKey.AUTH_AGENT_LOG_REQUEST_SUCCESS, 
                userDetailsFromName( username ), agentDetails( agentAddress, agent ), null,
                agentExtrasWithInt( agent, authenticatorType ) );
        }
        else if ( authenticatorType == 1067 )
        {
            logger.logAuthnEvent( 
                AMAuthnActionKey.AUTH_AGENT_LOG_REQUEST_FAIL, Result.FAIL, null, 
                userDetailsFromName( username ), agentDetails( agentAddress, agent ), null, 
                agentExtras( ( Agent ) null, ( AMPrincipalAlias ) null ) );
        }
        else
            throw new PacketException( lookupStrings[2] );
    }

    public static void logAgentEnableRequest( 
        AuditLog logger, InetAddress agentAddress, Agent agent, int errorCode )
    {
        // The errorCode is recorded only as text in extras slot 10; no result or reason key is
        // passed.
        logger.logAuthnEvent( AMAuthnActionKey.AUTH_AGENT_ENABLE_REQUEST, null,
            agentDetails( agentAddress, agent ), null,
            agentExtrasWithInt( agent, errorCode ) );
    }

    public static void logAgentAccessDenied( 
        AuditLog logger, InetAddress agentAddress, Agent agent, Principal principal, 
        AMPrincipalAlias lastAlias )
    {
        // Both the agent and the last alias checked feed the extras, so the alias's user ID lands
        // in slot 9 alongside the agent type in slot 2.
        logger.logAuthnEvent( 
            AMAuthnActionKey.AUTH_AGENT_ACCESS_CHECK, Result.FAIL, 
            AMReasonKey.AUTH_AGENT_ACCESS_NOT_ALLOWED, userDetails( principal, null ), 
            agentDetails( agentAddress, agent ), null, agentExtras( agent, lastAlias ) );            
    }

    public static void logAgentAccessCheckFailure( 
        AuditLog logger, InetAddress agentAddress, Agent agent, Principal principal, 
        AMPrincipalAlias lastAlias, AgentAccessCheckException exception )
    {
        // Unlike logAgentAccessDenied, the reason key comes from the exception, so the event
        // carries whatever reason the access check reported.
        logger.logAuthnEvent( 
            AMAuthnActionKey.AUTH_AGENT_ACCESS_CHECK, Result.FAIL, 
            exception.getReasonKey(), userDetails( principal, null ), 
            agentDetails( agentAddress, agent ), null, agentExtras( agent, lastAlias ) );             
    }

    public static void logTrustedUserAccessDenied( 
        AuditLog logger, InetAddress agentAddress, Agent agent, RemotePrincipal principal )
    {
        // Trusted users are remote principals, so user details come from remoteUserDetails and no
        // alias is recorded in the extras.
        logger.logAuthnEvent( 
            AMAuthnActionKey.AUTH_AGENT_TRUSTED_USER_ACCESS_CHECK, Result.FAIL, 
            AMReasonKey.AUTH_AGENT_ACCESS_NOT_ALLOWED, remoteUserDetails( principal, null ),
            agentDetails( agentAddress, agent ), null, agentExtras( agent, ( AMPrincipalAlias ) null ) );            
    }

    public static void logTrustedUserAccessCheckFailure(
        AuditLog logger, InetAddress agentAddress, Agent agent, RemotePrincipal principal, 
        AgentAccessCheckException exception )
    {
        logger.logAuthnEvent( AMAuthnActionKey.AUTH_AGENT_TRUSTED_USER_ACCESS_CHECK, 
            Result.FAIL, exception.getReasonKey(), remoteUserDetails( principal, null ),
            agentDetails( agentAddress, agent ), null, agentExtras( agent, ( AMPrincipalAlias ) null ) );             
    }

    public static void logAgentDisabled( 
        AuditLog logger, InetAddress agentAddress, Agent agent, Principal principal, 
        AMPrincipalAlias lastAlias )
    {
        // Same action as the access-denied case; only the reason key AUTH_AGENT_DISABLED tells
        // them apart.
        logger.logAuthnEvent( 
            AMAuthnActionKey.AUTH_AGENT_ACCESS_CHECK, Result.FAIL,
            AMReasonKey.AUTH_AGENT_DISABLED, userDetails( principal, null ), 
            agentDetails( agentAddress, agent ), null, agentExtras( agent, lastAlias ) );         
    }

    public static void logAgentWithDisabledUser( 
        AuditLog logger, Agent agent, Principal principal, AMPrincipalAlias lastAlias )
    {
        // No address is given, so agentDetails takes its agent-only branch and reads the IP from
        // the agent's host record; with a null agent both inputs are null and the no-argument
        // details are used.
        logger.logAuthnEvent(
            AMAuthnActionKey.AUTH_AGENT_ACCESS_CHECK, Result.FAIL, 
            AMReasonKey.AUTH_AGENT_WITH_USER_DISABLED, userDetails( principal, null ), 
            agentDetails( ( InetAddress ) null, agent ), null, agentExtras( agent, lastAlias ) );         
    }

    public static void logNodeVerificationFailure( AuditLog logger, InetAddress agentAddress,
        Agent agent, NodeVerificationException e )
    {
        // toReasonKey returns null for a mismatch type NodeVerificationReasonMap does not map, and
        // that null is passed on as the reason key.
        logger.logAuthnEvent( AMAuthnActionKey.AUTH_NODE_VERIFICATION, Result.FAIL,
            toReasonKey( e ), null, agentDetails( agentAddress, agent ), null, 
            agentExtras( agent, ( AMPrincipalAlias ) null ) );         
    }

    private static ReasonKey toReasonKey( NodeVerificationException e )
    {
        ReasonKey key = null;
        
        // The mismatch type's ordinal indexes NodeVerificationReasonMap.reasonIndex, whose entries
        // 1 to 4 pick a reason key; for NS_MISSING the entry is 3, giving NS_REQUIRED_BUT_MISSING.
        // An unmapped type holds 0, reaches the default case and leaves key null.
        switch ( NodeVerificationReasonMap.reasonIndex[ e.getMismatchType().ordinal() ] )
        {
            case 1:
                key = AMReasonKey.NS_MISMATCH_SERVER_HAS_BUT_AGENT_DOESNT;
                break;
            case 2:
                key = AMReasonKey.NS_MISMATCH_AGENT_HAS_BUT_SERVER_DOESNT;
                break;
            case 3:
                key = AMReasonKey.NS_REQUIRED_BUT_MISSING;
                break;
            case 4:
                key = AMReasonKey.NS_MISMATCH_AGENT_SERVER_DIFFER;
                break;
            default: 
                break;
        }
        
        return key;
    }

    public static void logNodeSecretSent( AuditLog logger, InetAddress agentAddress, Agent agent ) 
    {
        // Logged through the shorter overload with no result or reason key and no user details.
        logger.logAuthnEvent( AMAuthnActionKey.AUTH_NODE_SECRET_SENT, null, 
            agentDetails( agentAddress, agent ), null, 
            agentExtras( agent, ( AMPrincipalAlias ) null ) );     
    }

    public static void logPrincipalResolutionFailure(
        AuditLog logger, InetAddress agentAddress, Agent agent, String username, 
        ReasonKey reason )
    {
        // The caller supplies the reason key; the user is described only by the name passed in.
        logger.logAuthnEvent( AMAuthnActionKey.AUTH_PRINCIPAL_RESOLUTION, 
            Result.FAIL, reason, userDetailsFromName( username ), 
            agentDetails( agentAddress, agent ), null, agentExtras( agent, ( AMPrincipalAlias ) null ) );
    }
    
    public static void logRemotePrincipalResolved( AuditLog logger, InetAddress agentAddress, 
        Agent agent, RemotePrincipal remotePrincipal )
    {
        logger.logAuthnEvent( AMAuthnActionKey.REMOTE_AUTH_PRINCIPAL_RESOLUTION, 
            Result.SUCCESS, AMReasonKey.REMOTE_AUTH_RESOLUTION_SUCCESS, 
            remoteUserDetails( remotePrincipal, null ), 
            agentDetails( agentAddress, agent ), null, agentExtras( agent, ( AMPrincipalAlias ) null ) );    
    }

    public static void logSessionOperationFailure( 
        AuditLog logger, InetAddress agentAddress, Agent agent )
    {
        logger.logAuthnEvent( AMAuthnActionKey.AUTH_SESSION_OPEATION_FAILURE, null, 
            agentDetails( agentAddress, agent ), null, 
            agentExtras( agent, ( AMPrincipalAlias ) null ) );   
    }
        
    public static void logSecondarySegmentFailure( AuditLog logger, InetAddress agentAddress, 
        Agent agent, Principal principal, AMPrincipalAlias lastAlias )
    {
        // Recorded with Result.WARN and the generic ReasonKey.UNEXPECTED_EXCEPTION rather than a
        // specific reason.
        logger.logAuthnEvent( AMAuthnActionKey.AUTH_SECONDARY_SEGMENT_PROCESSING_FAILURE, 
            Result.WARN, ReasonKey.UNEXPECTED_EXCEPTION, userDetails( principal, null ), 
            agentDetails( agentAddress, agent ), null, agentExtras( agent, lastAlias ) );   
    }
    
    public static void logNewPinCancelled( AuditLog logger, InetAddress agentAddress, 
        Agent agent, String username )
    {
        logger.logAuthnEvent( AMAuthnActionKey.AUTH_NEW_PIN_CANCELLED, 
            userDetailsFromName( username ), 
            agentDetails( agentAddress, agent ), null, 
            agentExtras( agent, ( AMPrincipalAlias ) null ) );         
    }
        
    /**
     * Builds agent details from whichever inputs are non-null: both, address only, or agent only.
     * When both are null the no-argument instance created first is returned unchanged.
     */
    private static SimpleAgentDetails agentDetails( InetAddress agentAddress, Agent agent )
    {
        SimpleAgentDetails details = new SimpleAgentDetails();
        String agentId;
        String hostIpAddress;
        
        if ( agentAddress != null && agent != null )
        {
            // Requires agent.getId() to be non-null; only the inner ID string may be null, in
            // which case agentId stays null.
            agentId = agent.getId().getId() != null ? agent.getId().getId() : null;
            details = new SimpleAgentDetails( agentId, agent.getSecurityDomainId(), 
                    agentAddress.getHostAddress(), agent.getName(), agent.getClientType() );
        }
        else if ( agentAddress != null && agent == null )
        {
            // With no agent record, identifier, domain and name are null and the client type is
            // passed as -1.
            details = new SimpleAgentDetails( null, null, 
                    agentAddress.getHostAddress(), null, -1 );
        }
        else if ( agentAddress == null && agent != null )
        {
            // With no address, the IP comes from the agent's host record, so agent.getHost() must
            // be non-null.
            hostIpAddress = agent.getHost().getPrimaryIpAddress();
            agentId = agent.getId().getId() != null ? agent.getId().getId() : null;
            details = new SimpleAgentDetails( agentId, agent.getSecurityDomainId(), 
                hostIpAddress, agent.getName(), 7 );
        }
            
        return details;
    }
    
    /**
     * Copies identity fields from a local Principal; a null principal yields details whose fields
     * are all null apart from otherPrincipalName, which every caller in this class passes as null.
     */
    private static SimpleUserDetails userDetails( Principal principal, String otherPrincipalName )
    {
        GUID principalId = null;
        GUID domainId = null;
        GUID idsrcId = null;
        String loginName = null;
        String firstName = null;
        String lastName = null;
        
        if ( principal != null )
        {        
            principalId = principal.getGuid();
            domainId = principal.getSecurityDomain();
            idsrcId = principal.getIdentitySource();
            loginName = principal.getUserID();
            firstName = principal.getFirstName();
            lastName = principal.getLastName();
        }
        
        return new SimpleUserDetails( otherPrincipalName, principalId, domainId, idsrcId, 
                loginName, firstName, lastName );
    }

    /**
     * Only the ID, security domain and login name are taken from a RemotePrincipal; identity
     * source and first and last names are always null.
     */
    private static SimpleUserDetails remoteUserDetails( RemotePrincipal principal, 
        String otherPrincipalName )
    {
        GUID principalId = null;
        GUID domainId = null;
        GUID idsrcId = null;
        String loginName = null;
        String firstName = null;
        String lastName = null;
        
        if ( principal != null )
        {        
            principalId = principal.getId();
            domainId = principal.getSecurityDomainId();
            idsrcId = null;
            loginName = principal.getLoginName();
            firstName = null;
            lastName = null;            
        }
        
        return new SimpleUserDetails( otherPrincipalName, principalId, domainId, idsrcId, 
                loginName, firstName, lastName );
    }    
    
    /**
     * Describes a user by login name alone; every other field is null, and a null username gives
     * details with no fields set.
     */
    private static SimpleUserDetails userDetailsFromName( String username )
    {
        GUID principalId = null;
        GUID domainId = null;
        GUID idsrcId = null;
        String loginName = null;
        String firstName = null;
        String lastName = null;
        
        loginName = username;
        
        return new SimpleUserDetails( null, principalId, domainId, idsrcId, 
                loginName, firstName, lastName );        
    }
    
    /**
     * Extras are positional: slot 2 holds the agent's client type as decimal text and slot 9 the
     * last alias's user ID, with all other slots null. Either input may be null and just leaves
     * its slot null.
     */
    private static String[] agentExtras( Agent agent, AMPrincipalAlias lastPrincipalAlias )
    {
        String agentType = null;
        String loginName = null;
        String[] extras = new String[10];
        
        if ( agent != null )
        {
            agentType = String.valueOf( agent.getClientType() );
            extras[2] = agentType;
        }
        
        if ( lastPrincipalAlias != null )
        {
            loginName = lastPrincipalAlias.getAliasUserID();
            extras[9] = loginName;
        }
        
        return extras;
    }

    private static String[] agentExtrasWithByte( Agent agent, byte packetVersion )
    {
        String agentType = null;
        String packetVersionStr = null;
        // Sized 11 rather than 10 so that slot 10 can hold the extra value while slot 2 keeps the
        // position used by agentExtras; slot 9 is left null here.
        String[] extras = new String[11];
        
        if ( agent != null )
        {
            agentType = String.valueOf( agent.getClientType() );
            extras[2] = agentType;
        }
        
        // String.valueOf on a byte gives signed text, so a version byte of 0x81 is recorded as
        // "-127".
        packetVersionStr = String.valueOf( packetVersion );
        extras[10] = packetVersionStr;

        return extras;
    }
    
    private static String[] agentExtrasWithInt( Agent agent, int agentUpdateStatus )
    {
        String agentType = null;
        String agentUpdateStatusStr = null;
        String[] extras = new String[11];
        
        if ( agent != null )
        {
            agentType = String.valueOf( agent.getClientType() );
            extras[2] = agentType;
        }
        
        // The int is recorded as decimal text, so an errorCode of -5 becomes "-5".
        agentUpdateStatusStr = String.valueOf( agentUpdateStatus );
        extras[10] = agentUpdateStatusStr;

        return extras;
    }

    /**
     * Takes its reason key from the exception's getReason() and passes an empty extras array, so
     * neither agent type nor alias is recorded.
     */
    public static void logEap32Auth(AuditLog logger,InvalidPepperException exception , InetAddress agentAddress,Agent agent,Principal principal) {
		logger.logAuthnEvent(AMAuthnActionKey.EAP32_AUTH,Result.FAIL, exception.getReason(),userDetails(principal,null),
				  agentDetails(agentAddress,agent),null,new String[0]);
    	
    }
    /**
     * Indexes 0 and 1 surround the agent address in the trace message, and index 2 is the
     * PacketException message for an unknown authenticator type.
     */
    private static String[] lookupStrings;

    
    /**
     * Runs once when the class is initialised, before any static method here can run, so
     * lookupStrings is always filled when the logging methods read it.
     */
    static 
    {
        lookupStrings = 
            new String[] {
                AuthEventLogger.decodeString( AuthEventLogger.xorChars( "" ) ),
                AuthEventLogger.decodeString( AuthEventLogger.xorChars( "" ) ),
                AuthEventLogger.decodeString( AuthEventLogger.xorChars( "" ) )
            };
    }
    
    /**
     * toCharArray returns a fresh array, so decodeString can change it in place without touching
     * the String; only a one-character input gets an extra XOR with 0x56, longer ones pass through
     * unchanged.
     */
    private static char[] xorChars( String s ) 
    {
        char[] buffer = s.toCharArray();
        
        if ( buffer.length == 1 )
            buffer[0] ^= 0x56;
        
        return buffer;
    }
    
    /** XOR-decodes an obfuscated string with a five-value repeating key. */
    private static String decodeString( char[] s ) 
    {
        // Changes the array in place, choosing the key by position modulo 5; for example position
        // 7 gives 7 % 5 = 2 and is XORed with 14.
        for ( int x = 0, len = s.length; x < len; x++ )
        {
            switch ( x % 5 )
            {
                case 0:
                    // 0
                    s[x] ^= 115;
                    break;
                case 1:
                    // 1
                    s[x] ^= 61;
                    break;
                case 2:
                    // 2
                    s[x] ^= 14;
                    break;
                case 3:
                    // 3
                    s[x] ^= 125;
                    break;
                default:
                    s[x] ^= 86;
            }
        }
        
        // intern returns the pooled instance, so equal results share one String object.
        return new String( s ).intern();
    }
}
