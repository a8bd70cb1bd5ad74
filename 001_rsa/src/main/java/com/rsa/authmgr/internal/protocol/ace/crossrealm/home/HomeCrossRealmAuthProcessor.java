package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipalAlias;
import com.rsa.authmgr.internal.admin.principalres.AgentAccessCheckException;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolution;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolutionException;
import com.rsa.authmgr.internal.admin.principalres.data.PrincipalResolutionData;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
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
import com.rsa.authmgr.internal.util.UpnNormalizer;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.session.Session;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This is the request processor for HomeRealm mechanism within a CrossRealm
 * authentication conversation.  This processor is used to handle the initial
 * authentication request from a trusted realm.
 */
public class HomeCrossRealmAuthProcessor extends AbstractAceHandler
        implements RequestProcessor {

    /**
     * User/principal resolution
     */
    private PrincipalResolution principalResolution = null;

    /**
     * Request factory for this thread
     */
    private RequestFactory requestFactory = null;


    /**
     * Sets the principal resolution.
     *
     * @param principalResolution The principal resolution to set.
     */
    public void setPrincipalResolution(final PrincipalResolution principalResolution) {
        this.principalResolution = principalResolution;
    }

    /**
     * Processes the cross-realm authentication request.
     *
     * @param requestDatagram
     * @param trustPacket
     * @return The response packet
     * @throws DatagramException
     */
    public AuthResponsePacket processRequest(final Datagram requestDatagram, final HomeRealmTrustPacket trustPacket)
            throws DatagramException {
        if (trace.isEnabled(Level.VERBOSE)) {
            trace.traceEnter(new Object[] { requestDatagram });
        }

        AuthResponsePacket response = null;

        InetAddress macClientIP = null;
        try {
            macClientIP = InetAddress.getByAddress(trustPacket.getClientAddress());
        } catch (UnknownHostException ex) {
            throw new DatagramException(strings[2]);
        }

        // Set the client IP and port from the request into the datagram
        requestDatagram.setAddress(macClientIP);
        requestDatagram.setPort(trustPacket.getClientPort());

        // Build the request and response objects
        final CrossRealmRequest request = buildRequestState(requestDatagram, trustPacket);

        // Authenticate the request
        try {
            authenticateRequest(request);
        } catch (AgentAccessCheckException e) {
            // Log the agent security error
            logAgentAccessDenied(request
                    .getRequestDatagram().getAddress(), request.getAgentNs(),
                    request.getPrincipal(), request.getAMPrincipalAlias(), e);

        } catch (NodeVerificationException e) {
            // Log the Node Verification Error
            logNodeVerificationError(request
                    .getRequestDatagram().getAddress(), request.getAgentNs(), e);

        } catch (PacketException e) {
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();

            // Log the packet error
            logPacketError(request
                    .getRequestDatagram().getAddress(), request.getAgentNs(), e);

        } catch (LoginException ex) {
            // Log the login error
            if (trace.isEnabled(Level.VERBOSE)) {
                trace.log(Level.VERBOSE, strings[1], ex);
            }
        }

        // Process the response
        try {
            response = buildResponse(request);
        } catch (PacketException e) {
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();

            throw new DatagramException(strings[3], e);
        }

        // We're done
        if (trace.isEnabled(Level.VERBOSE)) {
            trace.traceExit(response);
        }
        return response;
    }


    /**
     * Builds a new requestDatagram state object.
     *
     * @param requestDatagram
     * @param trustPacket
     * @return CrossRealmRequest
     */
    private CrossRealmRequest buildRequestState(final Datagram requestDatagram, final HomeRealmTrustPacket trustPacket) {
        final CrossRealmRequest result = new CrossRealmRequest();
        result.setRequestDatagram(requestDatagram);
        result.setMACPort(trustPacket.getClientPort());
        result.setMACAddress(trustPacket.getClientAddress());
        result.setCrossRealm(true);
        result.setTrustedRealm(trustPacket.getRealm());
        result.setCrossRealmTacmWPCode(trustPacket.getTacmWPcode());

        // Set the name here so that logging calls later will show the
        // incoming requestDatagram name
        result.setNodeSecret(trustPacket.getNodeSecret());
        result.setUserName(UpnNormalizer.normalize(trustPacket.getClientName()));

        return result;
    }

    /**
     * Authenticates the given requestDatagram state.
     *
     * @param request
     * @return True if the requestDatagram was successfully authenticated, false otherwise.
     * @throws NodeVerificationException
     * @throws com.rsa.authmgr.internal.protocol.ace.PacketException
     * @throws LoginException
     * @throws AgentAccessCheckException
     */
    private boolean authenticateRequest(final CrossRealmRequest request) throws NodeVerificationException, PacketException, LoginException, AgentAccessCheckException {
        if (trace.isEnabled(Level.VERBOSE)) {
            trace.traceEnter(new Object[] { request });
        }
        boolean result = false;

        // Get the cross-realm(embedded) request object.
        final HomeRealmRequest homeRealmRequest = (HomeRealmRequest) requestFactory
                .createPacket(request.getRequestDatagram());

        // Apply the node secret from the trust packet
        homeRealmRequest.applyNodeSecret(request.getNodeSecret());
        request.setRequestObject(homeRealmRequest);

        // Record the client IP address
        request.setUserClientAddr(request.getRequestDatagram().getAddress().getAddress());

        // Check the agent security
        try {
            getAgentHelper().resolveAgent(request);
            if (!request.getAgentNs().isEnabled()) {
                logPrincipalAliasDenied(request
                        .getRequestDatagram().getAddress(), request.getAgentNs(),
                        request.getPrincipal(), request.getAMPrincipalAlias());
                return false;
            }

            request.setAgentUser(request.getAgentNs());
        } catch (AgentNotFoundException e) {
            // This is acceptable behavior and we will continue with our business
        }

        // Copy information to the request state
        request.setMACUserName(homeRealmRequest.getUserNameBytes());

        // Log
        if (trace.isEnabled(Level.VERBOSE)) {
            trace.log(Level.VERBOSE, strings[0] + request.getUserName());
        }

        // Resolve the principal for this request
        try {
            resolvePrincipal(request);
        } catch (PrincipalResolutionException e) {
            logPrincipalResolutionFailure(request
                    .getRequestDatagram().getAddress(), request.getAgentNs(),
                    request.getUserName(), e);
            return false;
        }

        // Log into the ACE authentication module
        result = true;
        completeLogin(request);

        if (trace.isEnabled(Level.VERBOSE)) {
            trace.traceExit(request);
        }
        return result;
    }

    /**
     * Performs ACE authentication.
     *
     * @param request
     * @throws LoginException
     * @throws PacketException
     */
    private void completeLogin(final CrossRealmRequest request)
            throws LoginException,
            PacketException {
        // Resolve the session
        resolveSession(request);
        request.setSessionId(request.getSession().getId());

	    final HomeRealmRequest homeRealmRequest = (HomeRealmRequest) request.getRequestObject();

        // Prepare the request object for another login
	    request.setCodeToMatch(homeRealmRequest.getCodeToMatchBytes());

        getLoginHelper().login(request);

        homeRealmRequest.setUserIsAuthenticated(request.isUserAuthenticated());
        homeRealmRequest.setInProgress(request.isInProgress());
        homeRealmRequest.setAuthMode(request.getAuthMode());
        homeRealmRequest.applyWpCodes(request.getWpCodeArray());
        homeRealmRequest.setPin(request.getPin());

        // Set the response delay based on config data
        homeRealmRequest.setClientResponseDelay
                (getServerConfiguration().getClientResponseDelayMillisecs() / 1000);

        // Get and set the principal's shell
        homeRealmRequest.setShell(resolveShellPath(request));

	    storeSessionData(request, homeRealmRequest);
    }

    /**
     * Resolves the session that will be used for this authentication.
     *
     * @param request
     */
    private void resolveSession(final CrossRealmRequest request) {
        final Session session;

        final Principal principal = request.getPrincipal();

        if (principal != null) {
            session = getSmcUtil().createSession(principal.getUserID(), principal.getGuid(), principal.getIdentitySource());
        } else {
            session = getSmcUtil().createSession(null, null, null);
        }
        request.setSession(session);
    }

	/**
	 * Stores the session data for multi-step authentication
	 *
	 * @param request
	 * @param homeRealmRequest
	 */
	private void storeSessionData(final CrossRealmRequest request, final HomeRealmRequest homeRealmRequest) {
		// Store all the State Data
		if (homeRealmRequest.getAuthMode() == 101
				|| homeRealmRequest.getAuthMode() == 103
				|| homeRealmRequest.getAuthMode() == 102) {

			final AuthSessionData sessionData = new AuthSessionData();
			sessionData.setMultiStepMode(request.getAuthMode());
			sessionData.setPrincipalName(request.getUserName());
			if (request.getAgentNs() != null) {
				sessionData.setAgentGuid(request.getAgentNs().getId());
			}
			sessionData.setShell(resolveShellPath(request));
            sessionData.setAgentActivatedGroupGuid(request.getAgentActivatedGroupGuid());

            final HomeCrossRealmSession homeCrossRealmData = new HomeCrossRealmSession();
            homeCrossRealmData.setMacAddress(request.getMACAddress());
            homeCrossRealmData.setMacPort(request.getMACPort());
            sessionData.setHomeCRData(homeCrossRealmData);

			request.setSessionData(sessionData);
		}
	}

    /**
     * Resolves the shell path for the request's principal.
     *
     * @return The alias shell path, else the principal's default shell, else null
     */
    private String resolveShellPath(final CrossRealmRequest request) {
        String result = null;
        final AMPrincipalAlias alias = request.getAMPrincipalAlias();
        if (alias != null) {
            result = alias.getShellPath();
        } else {
            final AMPrincipal amPrincipal = request.getAMPrincipal();
            if (amPrincipal != null) {
                result = amPrincipal.getDefaultShell();
            }
        }
        return result;
    }

    /**
     * Creates the response for the request.
     *
     * @param request
     * @return The response packet
     * @throws com.rsa.authmgr.internal.protocol.ace.PacketException
     */
    private AuthResponsePacket buildResponse(final CrossRealmRequest request) throws PacketException {
        final HomeRealmRequest homeRealmRequest = (HomeRealmRequest) request.getRequestObject();
        if (homeRealmRequest == null) {
            // the embedded request could not be read or verified: answer with a failure
            return new SecureRandomResponse();
        }

        return homeRealmRequest.createResponse(request);
    }


    /**
     * Resolves the principal for this session
     *
     * @param request The request state
     * @throws PrincipalResolutionException Thrown if the principal could not be resolved.
     * @throws AgentAccessCheckException
     */
    private void resolvePrincipal(final CrossRealmRequest request) throws PrincipalResolutionException, AgentAccessCheckException {
        final PrincipalResolutionData data =
                principalResolution.resolvePrincipalByGuid(request.getUserName(), request.getTrustedRealm().getSecurityDomain());

        // Set the principals
        request.setPrincipal(data.getPrincipal());
        request.setAMPrincipal(data.getAMPrincipal());
        request.setAMPrincipalAlias(data.getAMPrincipalAlias());

        if (request.getAgentUser() != null) {
            principalResolution.checkAgentAccess(data, request.getAgentUser());
            request.setAgentActivatedGroupGuid(data.getAgentActivatedGroupGuid());
        }

    }

	/**
	 * Sets the requestFactory.
	 *
	 * @param requestFactory The requestFactory to set.
	 */
	public void setRequestFactory(final RequestFactory requestFactory) {
		this.requestFactory = requestFactory;
	}

	private static String[] strings =
			{
					decrypt(
							toXorChars("")
					)
					,
					decrypt(
							toXorChars("")
					)
					,
					decrypt(
							toXorChars("")
					)
					,
					decrypt(
							toXorChars("")
					)
			};


	/*=====================================================================================
	 XOR Strings
	=====================================================================================*/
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
            input[0] = (char) (input[0] ^ (char) 87);
        }

        return input;
    }


    // The algorithm used for XOR
    private static String decrypt(final char[] input) {
        for (int i = 0, is = input.length; i < is; i++) {
            final char salt;
            switch (i % 5) {
                case 0:
                    salt = 101;
                    break;
                case 1:
                    salt = (char) 61;
                    break;
                case 2:
                    salt = 127;
                    break;
                case 3:
                    salt = (char) 69;
                    break;
                default:
                    salt = 87;
                    break;
            }
            input[i] = (char) (input[i] ^ salt);
        }

        return new String(input).intern();
    }
}
