package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.util.SessionOperationException;
import com.rsa.authmgr.internal.protocol.ace.AbstractAceHandler;
import com.rsa.authmgr.internal.protocol.ace.AgentNotFoundException;
import com.rsa.authmgr.internal.protocol.ace.AuthSessionData;
import com.rsa.authmgr.internal.protocol.ace.NodeVerificationException;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.RequestFactory;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.HomeCrossRealmSession;
import com.rsa.authmgr.internal.protocol.ace.util.LoginException;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.ims.logging.Level;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HomeCrossRealmSessionProcessor extends AbstractAceHandler
        implements RequestProcessor {

    /**
     * Request factory for this thread
     */
    private RequestFactory requestFactory = null;


    /**
     * Processes the cross-realm authentication request.
     *
     * @param requestDatagram
     * @param crc
     * @return The response packet
     * @throws DatagramException
     */
    public AuthResponsePacket processRequest(final Datagram requestDatagram, final HomeRealmTrustPacket crc)
            throws DatagramException {

        final HomeSecondaryRequest request = new HomeSecondaryRequest();
        request.setRequestDatagram(requestDatagram);
        request.setTrustedRealm(crc.getRealm());

        // Restore session state.
        try {
            restoreSessionState(request);
        } catch (SessionOperationException e) {
            logSessionError(request
                    .getRequestDatagram().getAddress(), request
                    .getAgentNs(), e);
            return new SecureRandomResponse();
        }

        // Check agent security (if an agent has been recorded).
        if (!checkAgent(requestDatagram, request)) {
            return new SecureRandomResponse();
        }

        // Process the request.
        if (!processAgentRequest(request)) {
            return new SecureRandomResponse();
        }

        // We're done
        final AuthResponsePacket response = dispatchRequest(request);
        if (trace.isEnabled(Level.VERBOSE)) {
            trace.traceExit(response);
        }
        return response;
    }

    /**
     * Verifies agent security.
     *
     * @param requestDatagram
     * @param request
     * @return True if the check passed, false otherwise
     * @throws DatagramException
     */
    private boolean checkAgent(final Datagram requestDatagram, final HomeSecondaryRequest request)
            throws DatagramException {
        // If no agent has been recorded, we can't perform this check.
        if (request.getAgentGuid() == null) {
            return true;
        }

        // Build the InetAddress from the stored MAC address
        InetAddress macClientIP = null;
        try {
            macClientIP = InetAddress.getByAddress(request.getMACAddress());
        } catch (UnknownHostException ex) {
            throw new DatagramException(strings[1]);
        }

        // Set the client IP and port from the request into the datagram
        requestDatagram.setAddress(macClientIP);
        requestDatagram.setPort(request.getMACPort());

        // Check the agent security
        try {
            getAgentHelper().resolveAgent(request);
        } catch (AgentNotFoundException e) {
            logAgentNotFound(e);
            return false;
        }

        if (!request.getAgentNs().isEnabled()) {
            logPrincipalAliasDenied(request
                    .getRequestDatagram().getAddress(), request.getAgentNs(),
                    request.getPrincipal(), request.getAMPrincipalAlias());
            return false;
        }

        return true;
    }

    /**
     * Processes the request.
     *
     * @param request
     * @return True if the request was processed, false otherwise
     */
    private boolean processAgentRequest(final HomeSecondaryRequest request) {
        final boolean result;

        // If we have an agent guid, validate the agent
        if (request.getAgentGuid() != null) {
            try {
                getAgentHelper().resolveAgent(request);
            } catch (AgentNotFoundException e) {
                logAgentNotFound(e);
                return false;
            }

            if (!request.getAgentNs().isEnabled()) {
                logPrincipalAliasDenied(request
                        .getRequestDatagram().getAddress(), request.getAgentNs(),
                        request.getPrincipal(), request.getAMPrincipalAlias());
                return false;
            }
        }

        // Create the base request object from the buffer
        try {
            final HomeRealmEncryptedRequest homeRealmEncryptedRequest = (HomeRealmEncryptedRequest) requestFactory
                    .createPacket(request
                            .getRequestDatagram());
            request.setRequestObject(homeRealmEncryptedRequest);
            result = finishRequest(request);
        } catch (PacketException e) {
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();

            // Log the packet error
            logPacketError(request
                    .getRequestDatagram().getAddress(), request.getAgentNs(), e);

            return false;
        }

        return result;
    }

    /**
     * Finishes the request.
     *
     * @param request
     * @return True if the request was finished, false otherwise
     * @throws PacketException
     */
    private boolean finishRequest(final HomeSecondaryRequest request)
            throws PacketException {
        // Get the request object
        final HomeRealmEncryptedRequest encryptedRequest = (HomeRealmEncryptedRequest) request.getRequestObject();

        // Validate node secret
        try {
            encryptedRequest.verify(request.getNodeSecret(),
                    request.getWpCodeArray()[2].getWpcode());
        } catch (NodeVerificationException e) {
            // Log the Node Verification Error
            logNodeVerificationError(request
                    .getRequestDatagram().getAddress(), request.getAgentNs(), e);
            return false;
        }

        // Get the new pin
        final byte[] newPinBytes = encryptedRequest.getNewPin();
        request.setPin(newPinBytes);

        // Clear the new PIN from the request object
        encryptedRequest.setNewPin(null);

        // Get the flag indicating that the new pin was cancelled
        request.setNewPinCancelled(encryptedRequest.getCancelled() > 0);

        // Process the response
        try {
            performLogin(request);
        } catch (LoginException e) {
            return false;
        }

        // Set ACE information
	    encryptedRequest.setNewPinValid(request.isNewPinValid());
	    encryptedRequest.setClientResponseDelay
                (getServerConfiguration().getClientResponseDelayMillisecs() / 1000);
	    encryptedRequest.setShell(request.getShell());

        return true;
    }

    /**
     * Performs the login operation. Depending on the flags set in the given requestDatagram, this method will
     * either cancel the new PIN operation or log the user in.
     *
     * @param request
     * @throws LoginException
     */
    private void performLogin(final HomeSecondaryRequest request) throws LoginException {
        if (request.isNewPinCancelled()) {
            // The new PIN was cancelled
            request.setNewPinValid(false);

            logAgentName(request
                    .getRequestDatagram().getAddress(), request.getAgentNs(),
                    request.getUserName());
            getLoginHelper().cancelLogin(request.getSessionId());
        } else {
            // Log in the user
            getLoginHelper().login(request);
        }
    }

    /**
     * Restores session state.
     *
     * @param request
     * @throws SessionOperationException Thrown if the session could not be retrieved.
     */
    private void restoreSessionState(final HomeSecondaryRequest request)
            throws SessionOperationException {
        // Get the session Id
        final String sessionId = request.getRequestDatagram().getSessionId();
        request.setSessionId(sessionId);

        final AuthSessionData authData = (AuthSessionData) getSmcUtil()
                .getAttribute(sessionId, strings[0]);

        // Copy data
        request.setUserName(authData.getPrincipalName());
        request.setAgentGuid(authData.getAgentGuid());
        request.setShell(authData.getShell());
        request.setAgentActivatedGroupGuid(authData.getAgentActivatedGroupGuid());
        request.setAuthMode(authData.getMultiStepMode());

        final HomeCrossRealmSession sessionCtxData = authData.getHomeCRData();
        request.setWpCodeArray(sessionCtxData.getWpCodes());
        request.setNodeSecret(sessionCtxData.getNodeSecret());
        request.setMACAddress(sessionCtxData.getMacAddress());
        request.setMACPort(sessionCtxData.getMacPort());
    }

    /**
     * Creates and returns the response.
     *
     * @param request
     * @return The response
     */
    private AuthResponsePacket dispatchRequest(final HomeSecondaryRequest request) {

        final HomeRealmEncryptedRequest encryptedRequest = (HomeRealmEncryptedRequest) request.getRequestObject();

        AuthResponsePacket response;
        try {
            response = encryptedRequest.createResponse(request);
        } catch (PacketException e) {
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
            response = new SecureRandomResponse();
        }
        return response;
    }


    /**
     * Sets the requestFactory.
     *
     * @param requestFactory The requestFactory to set.
     */
    public void setRequestFactory(final RequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

	/*=====================================================================================
	 XOR Strings
	=====================================================================================*/

    // pre-generated decrypted strings
    private static String[] strings =
            {
                    decrypt(
                            toXorChars("")
                    )
                    ,
                    decrypt(
                            toXorChars("")
                    )
            };


    /**
     * Converts given string to a obfuscated char array
     *
     * @param str The String that needs to be obfuscated
     * @return Obfuscated char array
     */
    private static char[] toXorChars(final String str) {
        // Convert the string into a char array
        final char[] input = str.toCharArray();

        // Strings shorter than two characters get an extra XOR on the first character
        if (input.length == 1) {
            input[0] = (char) (input[0] ^ (char) 88);
        }

        return input;
    }


    // The algorithm used for XOR
    private static String decrypt(final char[] input) {
        for (int i = 0, is = input.length; i < is; i++) {
            final char salt;
            switch (i % 5) {
                case 0:
                    salt = 105;
                    break;
                case 1:
                    salt = 98;
                    break;
                case 2:
                    salt = 83;
                    break;
                case 3:
                    salt = (char) 17;
                    break;
                default:
                    salt = 88;
                    break;
            }
            input[i] = (char) (input[i] ^ salt);
        }

        return new String(input).intern();
    }
}
