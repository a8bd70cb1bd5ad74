/*
 * Handles the datagram in which an agent sends the next tokencode for an existing authentication
 * session. handle fills a NextCodeRequest context from session data, resolves the agent and stops
 * early if the agent is disabled. It then verifies the packet, logs the user in and builds the
 * response with buildDatagram. Session, agent, node-verification, login and packet failures are
 * each logged and answered with the context's default response datagram. Each stage sits in its
 * own try block, so a session failure returns before agent resolution is tried.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.util.SessionOperationException;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmUtils;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.RemoteCrossRealmSession;
import com.rsa.authmgr.internal.protocol.ace.util.LoginException;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLogFactory;

public class NextTokenHandler extends ProtocolHandlerBase
{
    /**
     * Decoded once at class load. Entry 0 is traced when building secondary segments fails, entry
     * 1 is the session attribute name, and entry 2 is traced on a login failure.
     */
    private static String[] logMessages = new String[] {
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars(""))};
        
    public NextTokenHandler()
    {
        auditLog = AuditLogFactory.getLog(NextTokenHandler.class);
    }

    @Override
    public Datagram handle(Datagram datagram) throws DatagramException
    {
        Datagram response = null; 
        // Comes from a protected factory, so a subclass can supply its own NextCodeRequest. The
        // context is shared by every helper call below.
        NextCodeRequest context = getNextTokenContext();
        context.setRequestDatagram(datagram);

        //
        // Load agent and session data
        //
        try {
        	// Must come before resolveAgent and verify: it puts the agent GUID and the nonce from
        	// the session onto the context.
        	loadSessionData(context);
		} catch (SessionOperationException e1) {
            logSessionError(context.getRequestDatagram().getAddress(),
                    context.getAgentNs(), e1);
            return context.getResponseDatagram();
		}               

        try{
        	getAgentHelper().resolveAgent(context);
        } catch (AgentNotFoundException e2) {
            logAgentNotFound(e2);
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_AGENT_NOT_FOUND.put();
            return context.getResponseDatagram();
        }
  
        // A disabled agent only has its principal alias logged and receives the default response.
        if (!context.getAgentNs().isEnabled()) {
            logPrincipalAlias(context.getRequestDatagram().getAddress(),
            		context.getAgentNs(), context.getPrincipal(),
            		context.getAMPrincipalAlias());
            return context.getResponseDatagram();
        }
        
        //
        // Create request packet
        //
        DefaultRequestFactory requestFactory = new DefaultRequestFactory();
        try {
            // PacketException from createPacket, or from buildDatagram further down, is caught by
            // the outer block and also counted in instrumentation.
            AceAuthPacket pkt = (AceAuthPacket) requestFactory.createPacket(datagram);
            
            //
            // Validate node secret and load next code from request packet
            // Log user into AM
            //
            try{
                // The node secret and the session nonce are checked before the next code is read;
                // if verify throws, no login happens.
                pkt.verify(context.getNodeSecret(), context.getNonce());
                context.setNextCode(pkt.getNextCode());
                // Only remote (cross-realm) auth keeps the packet object on the context.
                if (context.isRemoteAuth()) context.setRequestObject(pkt);
                context.setCredentialType(pkt.getCredentialType());
                // login records whether the next code was valid, which setNextCodeValid and
                // addSecondarySegments then read.
                getLoginHelper().login(context);

                //
                // Add attributes to response packet
                //
                pkt.setNextCodeValid(context.getNextCodeValid());
                // The configured milliseconds become whole seconds by integer division, so 1500
                // becomes 1.
                pkt.setClientResponseDelay(getServerConfiguration().getClientResponseDelayMillisecs() / 1000);
                pkt.setShell(context.getShell());
                getSecondaryRequestHelper().prepare(context);
                // Millisecond timestamp to seconds, narrowed to int: 7000999 ms becomes 7000.
                pkt.setServerListRevisionTime(
                        (int)(context.getServerList().getTimeStamp().getTime() / 1000));
                addSecondarySegments(pkt, context);
                // response is set only on this success path or in the outer catch; every other
                // failure returns directly.
                response = buildDatagram(pkt, context);
            } catch (NodeVerificationException e3) {
                logNodeVerificationError(context.getRequestDatagram().getAddress(),
                    context.getAgentNs(), e3);
                return context.getResponseDatagram();
            } catch (LoginException e4){
                if (trace.isEnabled(Level.VERBOSE))
                    trace.log(Level.VERBOSE, logMessages[2], e4);
                return context.getResponseDatagram();
            }
        } catch(PacketException e) {
            logPacketError(context.getRequestDatagram().getAddress(),
                    context.getAgentNs(), e);
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
            response = context.getResponseDatagram();
        }
        return response;
    }
    
    protected NextCodeRequest getNextTokenContext()
    {
        return new NextCodeRequest();
    }

    /**
     * Fills the context from the AuthSessionData stored under the datagram's session ID, using
     * logMessages[1] as the attribute name. A SessionOperationException goes back to handle.
     */
    private void loadSessionData(NextCodeRequest context) throws SessionOperationException
    {
        String sessionId = context.getRequestDatagram().getSessionId();
        context.setSessionId(sessionId);
        
        //
        // load data from session context
        //
        AuthSessionData sessionData = (AuthSessionData) getSmcUtil().
            getAttribute(sessionId, logMessages[1]);
        context.setUserName(sessionData.getPrincipalName());
        context.setAgentGuid(sessionData.getAgentGuid());
        context.setNonce(sessionData.getNonce());
        context.setSecondaryRequestCount(sessionData.getSecondaryRequestCount());
        context.setSecondaryRequests(sessionData.getSecondaryRequests());
        context.setShell(sessionData.getShell());
        context.setAgentActivatedGroupGuid(sessionData.getAgentActivatedGroupGuid());

        // Cross-Realm Data
        // Cross-Realm boolean should be set before setting the rest of the cross-realm data
        RemoteCrossRealmSession remoteCrossRealmData = sessionData.getRemoteCRData();
        // Cross-realm fields are copied only when the session has remote data that is marked as
        // remote auth; otherwise they keep the context's defaults.
        context.setRemoteAuth(remoteCrossRealmData != null && remoteCrossRealmData.isRemoteAuth());
        if(remoteCrossRealmData != null && context.isRemoteAuth()) {
            context.setWpCodeArray(remoteCrossRealmData.getWpCodes());
            context.setRequestID(remoteCrossRealmData.getRequestID());
            context.setPortNum(remoteCrossRealmData.getPortNum());
            context.setRealmToSendTo(remoteCrossRealmData.getRealmToSendTo());
            context.setRemotePrincipal(CrossRealmUtils.lookupRemotePrincipal(
                remoteCrossRealmData.getRemotePrincipalId()));
            context.setRemoteSessionID(remoteCrossRealmData.getRemoteSessionID());
            context.setLegacyRemoteAuth(remoteCrossRealmData.isLegacyRemoteAuth());
            context.setRemoteTarget(remoteCrossRealmData.getRemoteTarget());
        }
    }
    
    private void addSecondarySegments(AceAuthPacket pkt, NextCodeRequest context)
    {
        // Segments are added only when the next code is valid and the auth mode is 199 or 102. Any
        // exception is traced at verbose level and swallowed, so the reply goes out without
        // segments.
        int authMode = context.getAuthMode();
        if (context.getNextCodeValid() &&
                (authMode == 199 || authMode == 102)) {
            try{
                SecondaryPayload payload = new SecondaryPayload(
                    context.getSecondaryRequests(), context.getSecondaryRequestCount());
                getSecondaryRequestHelper().addSegments(payload, context);
                pkt.setSecondarySegments(payload);
            } catch (Exception e) {
                if (trace.isEnabled(Level.VERBOSE))
                    trace.log(Level.VERBOSE, logMessages[0], e);
            }
        }
    }
    
    /**
     * Builds the response datagram from the packet's response and copies onto it the user, agent,
     * policy and location details the login left on the context.
     */
    private Datagram buildDatagram(AceAuthPacket pkt, NextCodeRequest context)
        throws PacketException
    {
        Datagram datagram = null;
        ResponsePacket res = pkt.getResponse();
        // For remote auth, the response header carries the context's circuit ID.
        if(context.isRemoteAuth()) {
            res.getHeader().setCircuitID(context.getCircuitID());
        }
        datagram = res.getResponseDatagram();
        datagram.setUserLocationHint(context.getUserLocationHint());
        datagram.setSerialNo(context.getSerialNo());
        datagram.setHighWaterMark(context.getHighWaterMark());
        datagram.setUserDetails(context.getUserDetails());
        datagram.setAgentDetails(context.getAgentDetails());
        datagram.setAuthnPolicyDetails(context.getAuthnPolicyDetails());
        datagram.setAuxiliaryMessageArgs(context.getAuxiliaryMessageArgs());
        return datagram;
    }
    
    /**
     * Only a one-character input is changed, by XOR with 106; any other length is returned as is.
     */
    private static char[] toXorChars(String encString) {
        char[] encChars = encString.toCharArray();
        if (encChars.length == 1) {
            encChars[0] = (char)(encChars[0] ^ 106);
        }
        return encChars;
    }

    /**
     * XORs each character in place with a key repeating every five positions (63, 112, 31, 90,
     * 106) and returns the interned result.
     */
    private static String decode(char[] encXorChars) {
        for (int i = 0, length = encXorChars.length; i < length; i++) {
            encXorChars[i] = (char)(encXorChars[i] ^
                (i % 5 == 0?63:
                (i % 5 == 1?112:
                (i % 5 == 2?31:
                (i % 5 == 3?90:
                106)))));
        }
        return new String(encXorChars).intern();        
    }
}
