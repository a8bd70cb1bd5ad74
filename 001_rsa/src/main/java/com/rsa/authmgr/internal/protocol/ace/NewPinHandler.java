/*
 * Handles the follow-up datagram in which an agent submits a new PIN, or cancels, within an
 * existing authentication session. handle builds a PinChangeRequest context and fills it from
 * session data. It then resolves the agent, verifies the secondary request and either logs the
 * user in or cancels the login. The result and server settings are written onto the secondary
 * request, and that request builds the response datagram. Agent, node-verification, login, session
 * and packet failures are logged, and each is answered with the context's own response datagram.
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

public class NewPinHandler extends ProtocolHandlerBase {
    /**
     * Built once at class load by passing each literal through toXorChars and then decode. Entry 0
     * is logged on login failure, entry 1 on a failure to add secondary segments, and entry 2 is
     * the session attribute name used in loadSessionData.
     */
    private static String[] logMessages = new String[] {
        decode(toXorChars("")),
        decode(toXorChars("")),
        decode(toXorChars(""))};

    public NewPinHandler() {
        this.auditLog = AuditLogFactory.getLog(NewPinHandler.class);
    }

    @Override
    public Datagram handle(Datagram datagram) throws DatagramException {
        // Comes from a protected factory method, so a subclass can return its own
        // PinChangeRequest. The context carries the request, the session data and the results
        // between all the helpers below.
        PinChangeRequest newPinContext = this.getNewPinContext();
        newPinContext.setRequestDatagram(datagram);
        try {
            // Runs first so the context holds the session nonce, which verify uses below, and the
            // agent GUID stored with the session.
            this.loadSessionData(newPinContext);
            this.getAgentHelper().resolveAgent(newPinContext);
            // A disabled agent gets no further processing: the principal alias is logged and the
            // context's default response goes back.
            if (!newPinContext.getAgentNs().isEnabled()) {
                this.logPrincipalAlias(newPinContext.getRequestDatagram().getAddress(), newPinContext.getAgentNs(),
                        newPinContext.getPrincipal(), newPinContext.getAMPrincipalAlias());
                return newPinContext.getResponseDatagram();
            }
            DefaultRequestFactory requestFactory = new DefaultRequestFactory();
            AceSecondaryRequest secondaryRequest = (AceSecondaryRequest)requestFactory.createPacket(datagram);
            // If verify throws, no PIN is read and no login is attempted; the failure ends in one
            // of the catch blocks below.
            secondaryRequest.verify(newPinContext.getNodeSecret(), newPinContext.getNonce());
            // For remote (cross-realm) auth the whole request object is kept on the context, and
            // the new PIN stays on the packet. For local auth the PIN is copied to the context,
            // and setNewPin(null) then clears it from the packet.
            if (newPinContext.isRemoteAuth()) {
                newPinContext.setRequestObject(secondaryRequest);
            }
            newPinContext.setPin(secondaryRequest.getNewPin());
            if (!newPinContext.isRemoteAuth()) {
                secondaryRequest.setNewPin(null);
            }
            // Any cancelled value above zero counts as a cancellation: 1 cancels, while 0 does
            // not.
            newPinContext.setNewPinCancelled(secondaryRequest.getCancelled() > 0);
            newPinContext.setCredentialType(secondaryRequest.getCredentialType());
            // After this call, isNewPinValid holds the outcome. It is false on a cancel; otherwise
            // it holds whatever login left on the context. Both the next line and
            // addSecondarySegments read it.
            this.completeLogin(newPinContext);
            secondaryRequest.setNewPinValid(newPinContext.isNewPinValid());
            // The delay is configured in milliseconds and sent in whole seconds using integer
            // division, so 2500 becomes 2 and 999 becomes 0.
            secondaryRequest.setClientResponseDelay(this.getServerConfiguration().getClientResponseDelayMillisecs() / 1000);
            secondaryRequest.setShell(newPinContext.getShell());
            this.getSecondaryRequestHelper().prepare(newPinContext);
            // The server list timestamp goes from milliseconds to seconds and is narrowed to int,
            // so 5000123 ms becomes 5000.
            secondaryRequest.setServerListRevisionTime((int)(newPinContext.getServerList().getTimeStamp().getTime() / 1000));
            this.addSecondarySegments(secondaryRequest, newPinContext);
            return this.extractResponse(secondaryRequest);
        } catch (AgentNotFoundException e) {
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_AGENT_NOT_FOUND.put();
            this.logAgentNotFound(e);
            return newPinContext.getResponseDatagram();
        } catch (NodeVerificationException e) {
            this.logNodeVerificationError(newPinContext.getRequestDatagram().getAddress(),
                    newPinContext.getAgentNs(), e);
            return newPinContext.getResponseDatagram();
        } catch (LoginException e) {
            if (this.trace.isEnabled(Level.VERBOSE)) {
                this.trace.log(Level.VERBOSE, logMessages[0], e);
            }
            return newPinContext.getResponseDatagram();
        } catch (SessionOperationException e) {
            this.logSessionError(newPinContext.getRequestDatagram().getAddress(), newPinContext.getAgentNs(), e);
            return newPinContext.getResponseDatagram();
        } catch (PacketException e) {
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
            this.logPacketError(newPinContext.getRequestDatagram().getAddress(), newPinContext.getAgentNs(), e);
            return newPinContext.getResponseDatagram();
        }
    }
    
    protected PinChangeRequest getNewPinContext() {
        return new PinChangeRequest();
    }

    /**
     * Copies the user, agent, nonce, secondary-request, mode, shell and group values from the
     * AuthSessionData stored under the datagram's session ID. A SessionOperationException from the
     * lookup propagates to handle, which logs it.
     */
    private void loadSessionData(PinChangeRequest context) throws SessionOperationException {
        String sessionId = context.getRequestDatagram().getSessionId();
        context.setSessionId(sessionId);
        AuthSessionData sessionData =
            (AuthSessionData)this.getSmcUtil().getAttribute(sessionId, logMessages[2]);
        context.setUserName(sessionData.getPrincipalName());
        context.setAgentGuid(sessionData.getAgentGuid());
        context.setNonce(sessionData.getNonce());
        context.setSecondaryRequestCount(sessionData.getSecondaryRequestCount());
        context.setSecondaryRequests(sessionData.getSecondaryRequests());
        context.setAuthMode(sessionData.getMultiStepMode());
        context.setShell(sessionData.getShell());
        context.setAgentActivatedGroupGuid(sessionData.getAgentActivatedGroupGuid());
        // Cross-Realm Data
        RemoteCrossRealmSession remoteCrossRealmData = sessionData.getRemoteCRData();
        // The remote flag is set first because the condition below reads it back through
        // context.isRemoteAuth().
        context.setRemoteAuth(remoteCrossRealmData != null && remoteCrossRealmData.isRemoteAuth());
        if (remoteCrossRealmData != null && context.isRemoteAuth()) {
            context.setWpCodeArray(remoteCrossRealmData.getWpCodes());
            context.setRequestID(remoteCrossRealmData.getRequestID());
            context.setPortNum(remoteCrossRealmData.getPortNum());
            context.setRealmToSendTo(remoteCrossRealmData.getRealmToSendTo());
            // The remote principal is looked up by its stored ID through CrossRealmUtils; only the
            // ID is kept in the session.
            context.setRemotePrincipal(CrossRealmUtils.lookupRemotePrincipal(remoteCrossRealmData.getRemotePrincipalId()));
            context.setRemoteSessionID(remoteCrossRealmData.getRemoteSessionID());
            context.setLegacyRemoteAuth(remoteCrossRealmData.isLegacyRemoteAuth());
            context.setRemoteTarget(remoteCrossRealmData.getRemoteTarget());
        }
    }

    /**
     * On a cancel, the PIN is marked invalid, the agent name is logged and the login for this
     * session is cancelled without calling login. Otherwise login alone decides the result.
     */
    private void completeLogin(PinChangeRequest context) throws LoginException {
        if (context.isNewPinCancelled()) {
            context.setNewPinValid(false);
            this.logAgentName(context.getRequestDatagram().getAddress(), context.getAgentNs(), context.getUserName());
            this.getLoginHelper().cancelLogin(context.getSessionId());
        } else {
            this.getLoginHelper().login(context);
        }
    }

    /**
     * Segments are added only when the new PIN is valid and the auth mode is 199, 101 or 103. An
     * exception while building them is only traced at verbose level, and the response goes out
     * without segments.
     */
    private void addSecondarySegments(AceSecondaryRequest secondaryRequest, PinChangeRequest context) {
        int authMode = context.getAuthMode();
        if (context.isNewPinValid() && (authMode == 199 || authMode == 101 || authMode == 103)) {
            try {
                SecondaryPayload payload = new SecondaryPayload(context.getSecondaryRequests(),
                                                                context.getSecondaryRequestCount());
                this.getSecondaryRequestHelper().addSegments(payload, context);
                secondaryRequest.setSecondarySegments(payload);
            } catch (Exception e) {
                if (this.trace.isEnabled(Level.VERBOSE)) {
                    this.trace.log(Level.VERBOSE, logMessages[1], e);
                }
            }
        }
    }

    /**
     * The datagram comes straight from the secondary request's response packet; unlike
     * NextTokenHandler, no circuit ID or extra datagram fields are set here.
     */
    private Datagram extractResponse(AceSecondaryRequest secondaryRequest) throws PacketException {
        Datagram datagram = null;
        ResponsePacket response = secondaryRequest.getResponse();
        datagram = response.getResponseDatagram();
        return datagram;
    }

    /**
     * Returns the input's characters unchanged, except that a single-character input has that
     * character XORed with 0x7a. Empty and longer inputs pass through as they are.
     */
    private static char[] toXorChars(String encString) {
        char[] encChars = encString.toCharArray();
        if (encChars.length == 1) {
            encChars[0] = (char)(encChars[0] ^ 0x7a);
        }
        return encChars;
    }

    /**
     * XORs each character in place with a key that repeats every five positions (9, 33, 119, 98,
     * 0x7a). It returns the interned String, and the caller's array is modified.
     */
    private static String decode(char[] encXorChars) {
        for (int i = 0, length = encXorChars.length; i < length; i++) {
            encXorChars[i] = (char)(encXorChars[i] ^
                (i % 5 == 0?9:
                (i % 5 == 1?33:
                (i % 5 == 2?119:
                (i % 5 == 3?98:
                0x7a)))));
        }
        return new String(encXorChars).intern();
    }
}
