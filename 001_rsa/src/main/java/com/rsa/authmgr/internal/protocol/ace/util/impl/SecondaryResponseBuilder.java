/*
 * Builds the secondary responses for the secondary requests an agent attaches to its main
 * exchange, and stores them back on the SecondaryPayload. Requests are first put into fixed slots
 * by type, then each slot is handed to a builder for server list or ticket, server status,
 * version, login password, offline authentication data, offline policy settings or, on the V5 path
 * only, EAP segments. The legacy path shares one 320-byte budget across all responses, while the
 * V5 path checks each response against the full 320. fetchServerList stores the agent's server
 * list in the ProtocolContext, and the builders read it from there. The collaborators are injected
 * through setters and used without null checks, so they must be set before any response is built.
 */
package com.rsa.authmgr.internal.protocol.ace.util.impl;

import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.admin.servermgt.impl.ServerConfigData;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAccess;
import com.rsa.authmgr.internal.authmethod.AdminDirector;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.authmgr.internal.common.util.AceDebug;
import com.rsa.authmgr.internal.common.util.VersionInfo;
import com.rsa.authmgr.internal.common.util.VersionParser;
import com.rsa.authmgr.internal.oa.ticket.ServerListTicket;
import com.rsa.authmgr.internal.oa.ticket.TicketFactory;
import com.rsa.authmgr.internal.oa.ticket.TicketListener;
import com.rsa.authmgr.internal.oa.ticket.TokenTicket;
import com.rsa.authmgr.internal.admin.policymgt.util.OfflinePolicyResolver;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.PacketBase;
import com.rsa.authmgr.internal.protocol.ace.ProtocolConstants;
import com.rsa.authmgr.internal.protocol.ace.ProtocolContext;
import com.rsa.authmgr.internal.protocol.ace.ProtocolVersion;
import com.rsa.authmgr.internal.protocol.ace.PasscodeInfoSegment;
import com.rsa.authmgr.internal.protocol.ace.AckSegment;
import com.rsa.authmgr.internal.protocol.ace.VersionOneHeader;
import com.rsa.authmgr.internal.protocol.ace.ServerAddressHeader;
import com.rsa.authmgr.internal.protocol.ace.DaSettingsPacket;
import com.rsa.authmgr.internal.protocol.ace.AceResponse;
import com.rsa.authmgr.internal.protocol.ace.VersionPacket;
import com.rsa.authmgr.internal.protocol.ace.TokenDataPacket;
import com.rsa.authmgr.internal.protocol.ace.PasswordPacket;
import com.rsa.authmgr.internal.protocol.ace.ServerConfigResponse;
import com.rsa.authmgr.internal.protocol.ace.ServiceTicketResponse;
import com.rsa.authmgr.internal.protocol.ace.ServerInfoResponse;
import com.rsa.authmgr.internal.protocol.ace.DaSettingsResponse;
import com.rsa.authmgr.internal.protocol.ace.SecondaryPayload;
import com.rsa.authmgr.internal.protocol.ace.ProtocolVersion2;
import com.rsa.authmgr.internal.protocol.ace.util.AgentResolver;
import com.rsa.authmgr.internal.protocol.ace.util.ServerListProvider;
import com.rsa.authmgr.internal.protocol.ace.v5.SegmentPacket;
import com.rsa.authmgr.internal.protocol.ace.v5.Eap32Response;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.authn.AuthenticationException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.security.SecurityContext;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

/**
 * Builds the secondary responses for the secondary requests an agent sends:
 * server list, tickets, server status, version, login password and offline
 * authentication data.
 */

public class SecondaryResponseBuilder implements ServerListProvider {

    /**
     * Supplies the home instance's server list, the default server configuration whose ports go
     * into ticket packets, and the runtime token policy that bounds a static passcode's lifetime.
     * It stays null until setAdminDirector is called.
     */
    private AdminDirector adminDirector = null;

    /**
     * Each server list ticket is passed to this listener's addListener, and each token ticket to
     * its removeListener.
     */
    private TicketListener ticketManager = null;

    private TokenAccess tokenAccess;

    /**
     * Resolves the offline authentication policy for a principal and agent. The login password,
     * offline data and offline settings builders all read their decisions from that policy.
     */
    OfflinePolicyResolver policyFinder = null;

    /**
     * One instance of each request type this builder answers. It is read only by
     * buildVersionResponse, which advertises each entry's id and low and high modification in
     * array order.
     */
    private ProtocolVersion2[] requestTypes = { new VersionOneHeader(),
            new ServerAddressHeader(), new ProtocolVersion(),
            new AckSegment(), new PasscodeInfoSegment(),
            new DaSettingsPacket(),
            new SegmentPacket() };

    /**
     * Because this static field has the same name as the class, expressions such as
     * SecondaryResponseBuilder.log(...) and SecondaryResponseBuilder.isEnabled(...) in this class
     * resolve to this logger rather than to the type.
     */
    private static TraceLog SecondaryResponseBuilder = TraceLog
            .getTraceLogger(SecondaryResponseBuilder.class);

    /**
     * Message texts are built once at class initialisation by toChars and decrypt, then used by
     * index in exception and log calls. The indices used in this class run from 0 to 21, so
     * removing or reordering entries changes which text each call site gets.
     */
    private static String[] messages = {
            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")),

            decrypt(toChars("")), };

    /* gets the current set of servers that the agent knows about */
    public AgentProtocolServerList fetchServerList(ProtocolContext ctx)
            throws PacketException {

        // The list cached on the agent's namespace object is preferred, so an agent keeps the view
        // it already has.
        AgentProtocolServerList serverList = null;
        try {
            serverList = ctx.getAgentNs().getAgentProtocolServerList();

            // When the agent has no list yet, the home instance's list is taken, and agentHelper
            // writes it back so later calls find it through getAgentProtocolServerList.
            if (serverList == null) {
                //No serverList was found, so we must create one
                serverList = adminDirector.getServerListForHomeInstance();
                agentHelper.updateServerList(ctx, serverList);
            }
            // Every builder that needs servers reads the list from the context, so this call must
            // happen before the secondary responses are built.
            ctx.setServerList(serverList);

            return serverList;
        } catch (AuthenticationException ae) {
            // Only AuthenticationException is wrapped, with the agent's id as the message. Runtime
            // failures such as a null namespace propagate unchanged.
            throw new PacketException(ctx.getAgentNs().getId().toString(), ae);
        }
    }

    public void sendServerList(SecondaryPayload secondaries,
            ProtocolContext ctx) throws PacketException {
        // Builds every pending secondary response, not only the server list. The protocol
        // generation reported by the context picks the builder, and both builders store their
        // results on secondaries instead of returning them.
        if (ctx.isV5())
            buildSecondaryResponsesV5(secondaries, ctx);
        else
            buildSecondaryResponsesLegacy(secondaries, ctx);
    }

    public void buildSecondaryResponsesV5(SecondaryPayload secondaries,
            ProtocolContext ctx) throws PacketException {
        //Make sure that array is in order for constructing output.
        // Set by type
        PacketBase[] secondaryRequests = sortRequestsByType(secondaries
                .getSecondaryRequests());

        // The sorted array has 16 slots, with null where no request of that type was sent, and its
        // slot order decides the order of the responses. On this path the budget is never reduced,
        // so each builder compares its packet against the full 320.
        int maxLength = 320;

        Vector responses = new Vector();
        AceResponse secondResponse = null;
        for (int i = 0; i < secondaryRequests.length; i++) {
            secondResponse = null;
            PacketBase spkt = secondaryRequests[i];

            if (spkt != null) {
                // A server list request is answered with the full list if it fits. Otherwise a
                // ticket carrying the list is tried instead, and the agent's server list timestamp
                // is refreshed in both cases.
                if (spkt instanceof VersionOneHeader) {
                    secondResponse = buildServerListResponse(maxLength, spkt,
                            ctx.getServerList());
                    // A zero data length means no server list was placed in the response, so the
                    // ticket form is attempted.
                    if (secondResponse.getResponseDataLen() == 0) {
                        secondResponse = buildTicketResponse(maxLength, spkt,
                                ctx);
                    }

                    agentHelper.refreshServerListTimestamp(ctx);
                } else if (spkt instanceof ServerAddressHeader) {
                    secondResponse = buildServerStatusResponse(maxLength, spkt,
                            ctx.getServerList());
                } else if (spkt instanceof ProtocolVersion) {
                    secondResponse = buildVersionResponse(maxLength, spkt);
                } else if (spkt instanceof AckSegment) {

                    secondResponse = buildLoginPasswordResponse(maxLength,
                            spkt, ctx);

                } else if (spkt instanceof PasscodeInfoSegment) {
                    secondResponse = buildOfflineAuthResponse(maxLength, spkt,
                            ctx);
                } else if (spkt instanceof DaSettingsPacket) {
                    secondResponse = buildOfflineAuthPolicyResponse(maxLength,
                            spkt, ctx);
                } else if (spkt instanceof SegmentPacket) {
                    // Segment requests skip the length check and are answered by an Eap32Response
                    // chosen by segment type.
                    secondResponse = buildSegmentResponse(spkt, ctx);
                } else {
                    secondResponse = buildEmptyResponse();
                }
                // A builder returns null when the context is remote authentication, and returns an
                // empty response when its packet did not fit or had nothing to say. Both cases are
                // left out of the payload.
                if (secondResponse != null
                        && secondResponse.getResponseDataLen() > 0) {
                    responses.addElement(secondResponse);
                }
            }
        }

        secondaries.setSecondaryResponsesV5(responses);
    }

    /** Builds the response for a V5 segment request of the segment's type */
    private AceResponse buildSegmentResponse(PacketBase request,
            ProtocolContext ctx) throws PacketException {
        // The cast holds because only requests that matched instanceof SegmentPacket are passed
        // here. dispatchByType fills the response from the segment type and the context.
        SegmentPacket segPkt = (SegmentPacket) request;
        Eap32Response segResponse = new Eap32Response(segPkt.getSegType(),
                ctx);
        segResponse.dispatchByType();
        return segResponse;
    }

    public void buildSecondaryResponsesLegacy(SecondaryPayload secondaries,
            ProtocolContext ctx) throws PacketException {

        // Same dispatch as the V5 path, except that there is no segment branch. A SegmentPacket
        // placed in a slot reaches the final branch and gets an empty response.
        PacketBase[] secondaryRequests = sortRequestsByType(secondaries
                .getSecondaryRequests());
        int maxLength = 320;

        Vector responses = new Vector();
        AceResponse secondResponse = null;
        for (int i = 0; i < secondaryRequests.length; i++) {
            secondResponse = null;
            PacketBase spkt = secondaryRequests[i];

            // Unlike the V5 loop there is no outer null check. Null slots fail every instanceof
            // test and the final spkt != null test, so secondResponse stays null and is skipped.
            if (spkt instanceof VersionOneHeader) {
                secondResponse = buildServerListResponse(maxLength, spkt,
                        ctx.getServerList());
                if (secondResponse.getResponseDataLen() == 0) {
                    secondResponse = buildTicketResponse(maxLength, spkt, ctx);
                }

                agentHelper.refreshServerListTimestamp(ctx);
            } else if (spkt instanceof ServerAddressHeader) {
                secondResponse = buildServerStatusResponse(maxLength, spkt, ctx
                        .getServerList());
            } else if (spkt instanceof ProtocolVersion) {
                secondResponse = buildVersionResponse(maxLength, spkt);
            } else if (spkt instanceof AckSegment) {
                secondResponse = buildLoginPasswordResponse(maxLength, spkt,
                        ctx);
            } else if (spkt instanceof PasscodeInfoSegment) {
                secondResponse = buildOfflineAuthResponse(maxLength, spkt, ctx);
            } else if (spkt instanceof DaSettingsPacket) {
                secondResponse = buildOfflineAuthPolicyResponse(maxLength,
                        spkt, ctx);
            } else if (spkt != null) {
                secondResponse = buildEmptyResponse();
            }
            if (secondResponse != null
                    && secondResponse.getResponseDataLen() > 0) {
                // Each accepted response uses up part of the shared budget. Example: the server
                // list takes 120 bytes, leaving 200, so a later status response must fit in 200.
                // Slots earlier in the sorted order therefore get first claim on the space.
                responses.addElement(secondResponse);
                // update the maxLength variable so we don't return too much
                // data
                // to the agent
                maxLength -= secondResponse.getResponseDataLen();
                // The clamp keeps the budget at zero or above, so every later size check simply
                // fails and yields an empty response.
                if (maxLength < 0)
                    maxLength = 0;
            }
        }
        secondaries.setSecondaryResponses(responses);
    }

    /** Returns an array of sorted Secondary Requests */
    private PacketBase[] sortRequestsByType(Vector v) {

        // The fixed slots are 0 offline passcode info, 1 ack (login password), 2 DA settings, 3
        // server list, 4 server status, 5 version and 6 any other type. A second request of the
        // same type replaces the first, because the later element in the vector overwrites the
        // slot.
        PacketBase[] spkts = new PacketBase[16];

        for (int i = 0; i < v.size(); i++) {
            PacketBase thisPkt = (PacketBase) v.elementAt(i);

            if (thisPkt instanceof VersionOneHeader) {
                spkts[3] = (PacketBase) v.elementAt(i);
            } else if (thisPkt instanceof ServerAddressHeader) {
                spkts[4] = (PacketBase) v.elementAt(i);
            } else if (thisPkt instanceof ProtocolVersion) {
                spkts[5] = (PacketBase) v.elementAt(i);
            } else if (thisPkt instanceof AckSegment) {
                spkts[1] = (PacketBase) v.elementAt(i);
            } else if (thisPkt instanceof PasscodeInfoSegment) {
                spkts[0] = (PacketBase) v.elementAt(i);
            } else if (thisPkt instanceof DaSettingsPacket) {
                spkts[2] = (PacketBase) v.elementAt(i);
            } else if (thisPkt instanceof SegmentPacket) {
                //Populate the array with the segType from the Packet
                int segType = ((SegmentPacket) thisPkt).getSegType();
                // A segment request goes to the slot equal to its segment type. Types 0 to 6 share
                // a slot with a fixed type, and the later element in the vector wins. Types
                // outside 0 to 15 are dropped without notice.
                if (segType >= 0 && segType < spkts.length) {
                    spkts[segType] = (PacketBase) v.elementAt(i);
                }
            } else {
                // Unrecognised request types end up in slot 6, which both loops answer with
                // buildEmptyResponse.
                spkts[6] = (PacketBase) v.elementAt(i);
            }
        }
        return spkts;
    }

    /**
     * Builds a response for a request for the server list. The whole server
     * list is returned if it fits, otherwise an empty response.
     * 
     * @param maxLength
     *            the maximum length that the agent will accept
     * @param request
     *            the agent's request
     * @param serverList
     *            the server list to send to the agent
     * @return the server list response, or an empty response
     */
    private AceResponse buildServerListResponse(int maxLength,
            PacketBase request, AgentProtocolServerList serverList)
            throws PacketException {
        // The list is sent whole or not at all. The full packet is always built first, so its
        // length can be compared with the limit.
        AceResponse serverListResponse = new AceResponse();

        ServerConfigResponse slPacket = buildServerList(serverList);
        // Example: with 200 bytes left and a list packet of 240 bytes, the fresh AceResponse is
        // returned and the caller falls back to a ticket.
        if (maxLength >= slPacket.getResponseDataLen()) {
            // put the entire packet in the response
            serverListResponse = slPacket;
        }

        return serverListResponse;

    }

    private ServerConfigResponse buildServerList(
            AgentProtocolServerList serverList) throws PacketException {
        ServerConfigResponse slPacket;

        slPacket = new ServerConfigResponse();

        // A null list gives a ServerConfigResponse with no entries and no change time set, rather
        // than an exception.
        if (serverList != null) {
            //have a list, add it to the packet

            try {
                // The timestamp is stored in seconds. Integer division drops the milliseconds, so
                // 5,250 ms becomes 5.
                slPacket.setTimeChanged(serverList.getTimeStamp().getTime()
                        / 1000);

                for (AgentProtocolServer server : serverList
                        .getAgentProtocolServers()) {
                    Host host = server.getHost();

                    //get the addresses for the server
                    Vector addresses = new Vector();
                    // The primary IP address always comes first, followed by the aliases in the
                    // order the server returns them.
                    addresses.add(host.getPrimaryIpAddress());
                    for (String alias : server.getAliasIpAddresses()) {
                        addresses.add(alias);
                    }

                    // Each server adds one entry holding its primary-server flag, its running flag
                    // and its address list.
                    slPacket.addEntry(host.isPrimaryServer() ? true : false,
                            server.isServerRunning(), addresses);
                }
            } catch (Exception e) {
                // Any failure while reading the list, including a NullPointerException from a
                // server without a host or a list without a timestamp, is wrapped with
                // messages[5].
                throw new PacketException(messages[5], e);
            }
        }
        return slPacket;
    }

    /**
     * Builds a ticket response for the ACE Agent. The ticket carries the
     * server list and is used when the server list response does not fit.
     * 
     * @param maxLength
     *            maximum the agent can receive
     * @param request
     *            packet the Agent SentDown
     * @param ctx
     *            the protocol context
     * @return SecondaryResponse with the ticket is the maxLength can be met
     */
    private AceResponse buildTicketResponse(int maxLength, PacketBase request,
            ProtocolContext ctx) throws PacketException {
        AceResponse ticketResponse = new AceResponse();
        try {
            // The size check uses the length the new packet reports before any field is set on it.
            ServiceTicketResponse spkt = new ServiceTicketResponse();

            if (maxLength < spkt.getResponseDataLen()) {
                // not enough room in the response for the packet
                return ticketResponse;
            }
            //The ip address is actually a 4 byte array
            byte[] primaryIP = new byte[4];
            ServerConfigData conf = null;
            conf = adminDirector.getDefaultServerConfig();
            
            // Only the first 4 bytes of DA_SAME_SERVER are copied. If the constant is shorter,
            // arraycopy throws, and the exception is wrapped at the catch below.
            System.arraycopy(ProtocolConstants.DA_SAME_SERVER, 0, primaryIP, 0, primaryIP.length);
            
            spkt.setAddress(primaryIP);
            // charToBytes writes the port as 2 big-endian bytes, so port 1000 becomes 0x03 0xE8.
            spkt.setPort(charToBytes(conf.getServicePort()));

            // The ticket carries the raw response data of a freshly built server list from the
            // context. That is the same list the plain server list response could not fit.
            ServerListTicket ticket = TicketFactory
                    .createServerListTicket(1800);

            // add the server list to the ticket
            ticket.setServerList(buildServerList(ctx.getServerList())
                    .getResponseData());

            // get the Agent's IP Address
            String agentIP = ctx.getAgentNs().getHost().getPrimaryIpAddress();
            // The ticket records the requesting agent's primary IP address taken from its host
            // record.
            ticket.setAgentIPAddress(agentIP);
            spkt.setTicket(ticket.getTicketBytes());

            TicketListener tm = ticketManager;

            // The ticket is registered with the ticket manager. ticketManager must have been set,
            // or the NullPointerException is wrapped as a PacketException.
            tm.addListener(ticket);

            /*
             * Status 0 signals success to the agent.
             */
            byte[] statusCode = intToBytes(0x0);
            // The status field is 4 big-endian bytes, here 00 00 00 00.
            spkt.setStatus(statusCode);

            ticketResponse = spkt;

        } catch (Exception e) {
            // Every failure on this path, including a missing default server config, is reported
            // with messages[4].
            throw new PacketException(messages[4], e);
        }
        return ticketResponse;
    }

    /**
     * Builds a response packet to send to the ACE Agent telling it the status
     * of the server it is inquiring about.
     * 
     * @param maxLength
     *            maximum response to return to the agent
     * @param request
     *            packet the agent sent down
     * @param serverList
     *            all servers on the network
     * @return response to send to the agent
     */
    private AceResponse buildServerStatusResponse(int maxLength,
            PacketBase request, AgentProtocolServerList serverList)
            throws PacketException {
        ServerAddressHeader pkt = (ServerAddressHeader) request;
        AceResponse response = new AceResponse();
        ServerInfoResponse serverInfoResponse = new ServerInfoResponse();

        // The size check comes before any lookup, so a full budget costs no address resolution.
        if (maxLength < serverInfoResponse.getResponseDataLen()) {
            // not enough room in the response for the packet
            return response;
        }
        // With no server list the method returns the plain empty AceResponse, not a
        // ServerInfoResponse, so the caller drops it.
        if (serverList != null) {
            byte[] serverAddress = pkt.getServerAddress();
            String ipAddress;
            ipAddress = null;
            // The first 4 bytes of the requested address are read big-endian. Fewer than 4 bytes
            // throws BufferUnderflowException here, outside the try block, so it is not wrapped.
            int ipAddressInByte = ByteBuffer.wrap(serverAddress).getInt();
            try {
                // an all-zero address asks for the local server
                if (ipAddressInByte == 0) {
                    // A zero address asks for this server. Its address is fetched by running
                    // ServerAddressAction under the system subject, and the response is flagged as
                    // a local status query.
                    ipAddress = (String) SecurityContext.doAs(SecurityContext
                            .getSystemSubject(), new ServerAddressAction(this));
                    serverAddress = ipAddress.getBytes();
                    serverInfoResponse.setRequestingLocalServerStatus();
                } else {
                    InetAddress address = InetAddress.getByAddress(serverAddress);
                    ipAddress = address.getHostAddress();
                }

            } catch (UnknownHostException uhe) {
                // All three failure kinds are wrapped with the same message, messages[3].
                throw new PacketException(messages[3], uhe);
            } catch (InsufficientPrivilegeException prive) {
                throw new PacketException(messages[3], prive);
            } catch (Exception e) {
                throw new PacketException(messages[3], e);
            }
            try {
                boolean foundServer = false;
                Host host = null;
                AgentProtocolServer server = null;
                Vector addresses = null;

                // A linear search matches the text address against each server's primary IP and
                // then its aliases. The first matching server ends the loop, so later servers with
                // the same address are never examined.
                for (Iterator iter = serverList.getAgentProtocolServers()
                        .iterator(); iter.hasNext();) {
                    // go through the list of servers until we find the one we
                    // want
                    server = (AgentProtocolServer) iter.next();

                    host = server.getHost();
                    addresses = new Vector();

                    // here's the test, check to see if we found the server
                    // (actually, the IP address) that we're looking for
                    if (host.getPrimaryIpAddress().equals(ipAddress)) {
                        // here's an easy check first
                        foundServer = true;
                    } else {
                        // check through the other aliases for the primary
                        // server.
                        for (String alias : server.getAliasIpAddresses()) {
                            if (alias.equals(ipAddress)) {
                                foundServer = true;
                            }
                        }
                    }

                    // Addresses are collected only for the matched server, primary first and then
                    // aliases, in the same order buildServerList uses.
                    if (foundServer) {
                        addresses.add(host.getPrimaryIpAddress());

                        for (String alias : server.getAliasIpAddresses()) {
                            addresses.add(alias);
                        }

                        break;
                    }

                }

                if (foundServer) {
                    // Server status is 1 when the matched server is running and 2 when it is not.
                    // The primary flag is set separately.
                    if (host.isPrimaryServer()) {
                        serverInfoResponse.setServerIsPrimary();
                    }
                    if (server.isServerRunning()) {
                        serverInfoResponse
                                .setServerStatus(1);
                    } else {
                        serverInfoResponse
                                .setServerStatus(2);
                    }

                    serverInfoResponse.setServerAddresses(addresses);
                    serverInfoResponse.setHostName(host.getName());
                } else {
                    // An address matching no server gets status 4 only, with no addresses and no
                    // host name.
                    serverInfoResponse
                            .setServerStatus(4);
                }
                response = serverInfoResponse;

            } catch (Exception e) {
                // Any failure during the search or while filling the response is wrapped with
                // messages[0].
                throw new PacketException(messages[0], e);
            }
        }
        return response;
    }

    /** Builds the server version response */
    private AceResponse buildVersionResponse(int maxLength, PacketBase request)
            throws PacketException {
        AceResponse response = new AceResponse();
        VersionPacket verPkt = new VersionPacket();

        // The size check uses the packet's reported length before any entries are added.
        if (maxLength < verPkt.getResponseDataLen()) {
            // not enough room in the response for the packet
            return response;
        }

        VersionInfo verinfo = null;
        try {
            // A failed version lookup is logged at ERROR and answered with the empty response
            // instead of an exception, so the caller leaves the version response out.
            verinfo = getServerVersion();
        } catch (Exception e) {
            SecondaryResponseBuilder
                    .log(Level.ERROR, messages[2]
                            + e);
            return response;
        }

        // toByte keeps only the low 8 bits of each number, so a component of 260 is sent as 4.
        verPkt.setMajor(toByte(verinfo.major));
        verPkt.setMinor(toByte(verinfo.minor));
        verPkt.setPatch(toByte(verinfo.patch));

        /*
         * List the supported request types
         */
        for (int i = 0; i < requestTypes.length; i++) {
            // Each supported request type adds one entry with its id and its low and high
            // modification, in requestTypes order.
            verPkt.addEntry(requestTypes[i].getId(), requestTypes[i]
                    .getLowModification(), requestTypes[i].getHighModification());
        }

        response = verPkt;

        return response;
    }

    protected byte toByte(int input) {
        // A narrowing conversion to byte: 300 gives 44 and 128 gives -128.
        return (new Integer(input)).byteValue();
    }

    protected VersionInfo getServerVersion() throws DataNotFoundException {
        // The version text comes from the component named by messages[1] on the home instance, and
        // VersionParser turns it into major, minor and patch. registrationService must be set, and
        // DataNotFoundException reaches the caller.
        GUID homeInstanceID = registrationService.getHomeInstanceID();
        VersionInfo vp = null;
        try {
            String version = registrationService.lookupComponent(
                    homeInstanceID, messages[1])
                    .getVersion();
            vp = VersionParser.parse(version);
        } catch (DataNotFoundException e1) {
            throw e1;
        }

        return vp;
    }

    private AceResponse buildLoginPasswordResponse(int maxLength,
            PacketBase request, ProtocolContext ctx) throws PacketException {

        // In a remote authentication context no login password response is produced. The null
        // return is filtered out by both build loops.
        if (ctx.isRemoteAuth()) {
            return null;
        }

        AceResponse response = new AceResponse();
        PasswordPacket pwResp = new PasswordPacket();

        if (maxLength < pwResp.getResponseDataLen()) {
            // not enough room in the response for the packet
            return response;
        }
        try {
            /*
             * Set the password if the login password policy allows it
             */

            Principal p = ctx.getPrincipal();
            String pw = null;
            byte[] pwArray = null;
            byte[] lenArray = null;
            OfflinePolicyResolver opf = policyFinder;
            // The decision comes from the offline policy resolved for this principal and agent.
            OfflineAuthnPolicy dap = opf.resolveOfflineAuthnPolicy(p, ctx
                    .getAgentNs());
            boolean lpiPolicy = dap.isLoginPasswordAllowed();

            // Status 0 carries the length and password bytes. Status 1 means the policy allows it
            // but no Windows password is stored, so an empty password and zero length are sent.
            // Status 2 means the policy disallows it, and no password fields are set.
            if (lpiPolicy) {
                pw = ctx.getAMPrincipal().getWindowsPassword();

                if (pw != null) {
                    pwArray = pw.getBytes();

                    // The length is sent as 4 big-endian bytes, so a 3-character password gives 00
                    // 00 00 03.
                    lenArray = intToBytes(pw.length());

                    pwResp.setStatus(intToBytes(0x0));
                    pwResp.setPwLength(lenArray);
                    pwResp.setPassword(pwArray);

                } else {
                    pwResp.setPassword("".getBytes());
                    pwResp.setPwLength(intToBytes(0x0));
                    pwResp.setStatus(intToBytes(0x1));
                }

            } else {

                pwResp.setStatus(intToBytes(0x2));
            }

            response = pwResp;

        } catch (Exception e) {
            // Failures, including an unresolved policy or a missing principal, are wrapped with
            // messages[0].
            throw new PacketException(messages[0], e);
        }

        return response;
    }

    private AceResponse buildOfflineAuthResponse(int maxLength,
            PacketBase request, ProtocolContext ctx) throws PacketException {

        // Remote authentication contexts get no offline data. The null return is dropped by the
        // build loops.
        if (ctx.isRemoteAuth()) {
            return null;
        }

        // The cast holds because the loops call this only for PasscodeInfoSegment requests. The
        // segment supplies the agent's time of last passcode.
        PasscodeInfoSegment prev = (PasscodeInfoSegment) request;

        AceResponse response = new AceResponse();
        TokenDataPacket tkpkt = new TokenDataPacket();

        // The size check uses the packet's reported length before any field is filled.
        if (maxLength < tkpkt.getResponseDataLen()) {
            // not enough room in the response for the packet
            return response;
        }

        try {
            Principal principal = ctx.getPrincipal();
            OfflinePolicyResolver resolver = policyFinder;

            // The outcome is a status of 0 (new data with ticket), 1 (data still valid) or 2 (not
            // allowed). The choice depends on whether offline authentication is allowed, whether a
            // token matched and which token rules apply.
            OfflineAuthnPolicy policy = resolver.resolveOfflineAuthnPolicy(
                    principal, ctx.getAgentNs());

            /*
             * Set the return status of the packet. 0x0 is OK 0x1 is
             * passcode still valid 0x2 is disabled
             */
            if (policy.isOfflineAuthAllowed()) {
                // With no matched token, the static password path is taken. With a matched token,
                // its type, PIN and lost state decide.
                Token token = ctx.getTokenMatched();
                if (token == null) {
                    String svcPassword;
                    boolean staticPasswordsAllowed;

                    svcPassword = ctx.getAMPrincipal().getStaticPassword();
                    staticPasswordsAllowed = policy.isStaticPasswordsAllowed();

                    // Static password data is offered only when a non-null, non-empty static
                    // password exists and the policy allows static passwords. Otherwise status 2
                    // is sent.
                    if (svcPassword != null && !"".equals(svcPassword)
                            && staticPasswordsAllowed) {
                        /*
                         * Check the last passcode date, sent in seconds.
                         */
                        ByteBuffer buf = ByteBuffer.wrap(prev
                                .getTimeLastPasscode());
                        Date now = new Date();
                        // The agent sends seconds as a signed 4-byte value, and the long
                        // multiplier avoids int overflow. For example 2,000,000 s becomes
                        // 2,000,000,000 ms, while a value with the top bit set becomes a negative
                        // time.
                        long timeLastMillis = buf.getInt() * 1000L;
                        Date timeLast = new Date(timeLastMillis);

                        // expiryDate starts at the last passcode time and is then replaced by any
                        // earlier limit, whether that is last passcode time plus the fixed
                        // passcode max lifetime or the principal's expiration date.
                        Date expiryDate = timeLast;

                        /*
                         * Limit by the fixed passcode lifetime
                         */
                        Date maxDate = new Date(timeLastMillis
                                + adminDirector
                                        .findRuntimeTokenPolicyForPrincipal(
                                                principal)
                                        .getRuntimeFixedPasscodePolicy()
                                        .getMaxLifetime());
                        if (maxDate.before(expiryDate)) {
                            expiryDate = maxDate;
                        }

                        /*
                         * If there's an expiration date associated with the
                         * user, use that instead
                         */
                        if (null != principal.getExpirationDate()
                                && principal.getExpirationDate().before(
                                        expiryDate)) {
                            expiryDate = principal.getExpirationDate();
                        }

                        // Status 1 is sent only when both the last passcode time and the expiry
                        // are at or after now. Any other case sends fresh data.
                        if (!timeLast.before(now) && !expiryDate.before(now)) {
                            if (SecondaryResponseBuilder.isEnabled(Level.INFO))
                                SecondaryResponseBuilder.log(Level.INFO,
                                        messages[16]);
                            tkpkt.setStatus(intToBytes(0x1));
                        } else {
                            //we must send down new data
                            ServerConfigData conf = null;
                            // The fresh-data packet points the agent at the same-server address
                            // and the offline authentication service port, encoded as 2 bytes.
                            conf = adminDirector.getDefaultServerConfig();

                            byte[] address = new byte[4];
                            System.arraycopy(ProtocolConstants.DA_SAME_SERVER, 0, address, 0, address.length);

                            tkpkt.setAddress(address);

                            int port = conf.getOfflineAuthServicePort();
                            tkpkt.setPort(charToBytes(port));

                            TokenTicket ticket = TicketFactory
                                    .createTokenTicket(1800);

                            tkpkt.setTicket(ticket.getTicketBytes());

                            // get the Agent's IP Address
                            String agentIP = ctx.getAgentNs().getHost()
                                    .getPrimaryIpAddress();

                            ticket.setAgentIPAddress(agentIP);

                            // On the static password path, the serial written to both the ticket
                            // and the packet is messages[12], not a real token serial.
                            String tserial = messages[12];
                            byte[] serialBytes = tserial.getBytes();
                            ticket.setTokenSerial(tserial);

                            // The day count is narrowed to short, so values above 32767 wrap, for
                            // example 40000 becomes -25536.
                            short days = (short) policy
                                    .getNumberOfOfflineAuthDays();
                            ticket.setDADays(days);

                            TicketListener tm = ticketManager;
                            tm.removeListener(ticket);

                            tkpkt.setTokenSerialNum(serialBytes);
                            // The token code interval and the PIN length are both sent as zero for
                            // static password data.
                            tkpkt.setTokenInterval(intToBytes(0));

                            Integer pinLengthInt = new Integer(0x0);
                            if (SecondaryResponseBuilder.isEnabled(Level.INFO)) {
                                byte[] tkbytes = ticket.getTicketBytes();
                                SecondaryResponseBuilder.log(Level.INFO,
                                        messages[8]
                                                + AceDebug.hexCompactString(tkbytes));
                            }
                            tkpkt.setPinLength(pinLengthInt.byteValue());
                        }

                    } else {
                        if (SecondaryResponseBuilder.isEnabled(Level.INFO))
                            SecondaryResponseBuilder.log(Level.INFO,
                                    messages[13]);

                        tkpkt.setStatus(intToBytes(0x2));
                    }

                } else {
                    // tokenAuth marks whether this token may receive offline data. Only the
                    // branches below set it to true.
                    boolean tokenAuth = false;

                    boolean staticPasswordsAllowed = policy
                            .isStaticPasswordsAllowed();

                    // A lost token qualifies when the policy allows static passwords, and the type
                    // and PIN checks are then skipped.
                    if (token.isTokenLost() && staticPasswordsAllowed) {
                        if (SecondaryResponseBuilder.isEnabled(Level.INFO))
                            SecondaryResponseBuilder.log(Level.INFO,
                                    messages[10]);
                        tokenAuth = true;
                    } else {

                        /*
                         * Token types 1 and 4 are allowed when the policy
                         * allows pin pad tokens.
                         */
                        if ((token.getTokenType() == 1 || token
                                .getTokenType() == 4)
                                && policy.isPinPadTokensAllowed()) {
                            // Token types 1 and 4 qualify only under the pin pad rule. They are
                            // also excluded from the PIN length rule below, so without that policy
                            // they fall through to status 2.
                            tokenAuth = true;
                            if (SecondaryResponseBuilder.isEnabled(Level.INFO))
                                SecondaryResponseBuilder.log(Level.INFO,
                                        messages[18]);

                        } else if (token.getPinType() == 1
                                && policy.isPinLessTokensAllowed()) {
                            // Pin type 1 qualifies when the policy allows pinless tokens.
                            tokenAuth = true;
                            if (SecondaryResponseBuilder.isEnabled(Level.INFO))
                                SecondaryResponseBuilder.log(Level.INFO,
                                        messages[11]);
                        } else if (token.getPinType() == 0
                                && token.getTokenType() != 1
                                && token.getTokenType() != 4) {
                            /*
                             * Check if pin length + token code length complies.
                             */
                            if (token.getPin().length()
                                    + token.getTokenCodeLength() >= policy
                                    .getMinPinAndPrnLength()) {
                                // The PIN length rule adds PIN and token code lengths. Example:
                                // PIN 4 plus code 6 gives 10, which passes a minimum of 8, but a
                                // minimum of 12 leads to status 2.
                                tokenAuth = true;
                                if (SecondaryResponseBuilder.isEnabled(Level.INFO))
                                    SecondaryResponseBuilder.log(Level.INFO,
                                            messages[20]);
                            } else {
                                tokenAuth = false;

                                if (SecondaryResponseBuilder.isEnabled(Level.INFO))
                                    SecondaryResponseBuilder.log(Level.INFO,
                                            messages[17]);

                                tkpkt.setStatus(intToBytes(0x2));

                            }
                        } else {
                            if (SecondaryResponseBuilder.isEnabled(Level.INFO))
                                SecondaryResponseBuilder.log(Level.INFO,
                                        messages[14]);

                            // A token meeting none of the rules gets status 2 and tokenAuth stays
                            // false.
                            tkpkt.setStatus(intToBytes(0x2));
                        }
                    }

                    // Algorithm 2 overrides every earlier decision, so such a token always ends
                    // with status 2, even a lost token or one accepted by a rule.
                    if (token.getAlgorithm() == 2)
                        tokenAuth = false;

                    if (tokenAuth) {

                        ByteBuffer buf = ByteBuffer.wrap(prev
                                .getTimeLastPasscode());
                        Date now = new Date();
                        Integer timeMillis = new Integer(buf.getInt());
                        Date timeLast = new Date(timeMillis.longValue());

                        // compressDate becomes the earliest of the last passcode time, the token
                        // shutdown date, the principal's expiration and, for a lost token, its
                        // temporary status expiry. A null shutdown date makes compareTo throw, and
                        // that is wrapped below.
                        Date compressDate = timeLast;

                        /*
                         * Get the smaller of the two dates
                         */
                        Date tokenDate = token.getTokenShutdownDate();
                        if (compressDate.compareTo(tokenDate) > 0) {
                            compressDate = tokenDate;
                        }

                        /*
                         * If there's an expiration date associated with the user,
                         * use that instead
                         */
                        if (null != principal.getExpirationDate()
                                && principal.getExpirationDate().before(
                                        compressDate)) {
                            compressDate = principal.getExpirationDate();
                        }

                        /*
                         * If the token is lost, check the temporary disable date,
                         * and use it if it's less than the current compression
                         * date.
                         */
                        if (token.isTokenLost()) {
                            Date tempDisable = token.getTokenTempStatusExpiryDate();
                            if (tempDisable != null
                                    && tempDisable.before(compressDate)) {
                                // Example: a shutdown date at the end of the month and a temporary
                                // expiry next week make next week the limit, as long as the
                                // earlier dates are not sooner.
                                compressDate = tempDisable;
                            }
                        }

                        // Status 1 also requires that the token's offline data was downloaded
                        // before, so a first request always gets new data.
                        if (token.isDaDataDownloaded() && !timeLast.before(now)
                                && !compressDate.before(now)) {
                            if (SecondaryResponseBuilder.isEnabled(Level.INFO))
                                SecondaryResponseBuilder.log(Level.INFO,
                                        messages[7]);

                            tkpkt.setStatus(intToBytes(0x1));
                        } else {
                            //we must send down new data
                            ServerConfigData conf = null;
                            conf = adminDirector.getDefaultServerConfig();

                            byte[] address = new byte[4];
                            System.arraycopy(ProtocolConstants.DA_SAME_SERVER, 0, address, 0, address.length);

                            tkpkt.setAddress(address);

                            int port = conf.getOfflineAuthServicePort();
                            tkpkt.setPort(charToBytes(port));

                            TokenTicket ticket = TicketFactory
                                    .createTokenTicket(600);

                            tkpkt.setTicket(ticket.getTicketBytes());

                            // get the Agent's IP Address
                            String agentIP = ctx.getAgentNs().getHost()
                                    .getPrimaryIpAddress();

                            ticket.setAgentIPAddress(agentIP);

                            // The packet's ticket field is set again from this captured array. The
                            // ticket object also gets the token's serial and the policy's day
                            // count, narrowed to short as on the static path.
                            byte[] ticketBytes = ticket.getTicketBytes();

                            //Set the tokenId for later use;
                            ticket.setTokenSerial(token.getSerialNumber());

                            short days = (short) policy
                                    .getNumberOfOfflineAuthDays();
                            ticket.setDADays(days);

                            tkpkt.setTicket(ticketBytes);

                            TicketListener tm = ticketManager;
                            tm.removeListener(ticket);

                            // The packet carries the same serial text that was set on the ticket.
                            byte[] serial = token.getSerialNumber().getBytes();
                            tkpkt.setTokenSerialNum(serial);

                            // The token code interval is sent as 4 big-endian bytes.
                            int tokenCodeInterval = token.getTokenCodeInterval();

                            tkpkt.setTokenInterval(intToBytes(tokenCodeInterval));

                            if (!token.isPinless()) {

                                Integer pinLengthInt;
                                // The PIN length is the byte length of the PIN text, narrowed to
                                // one byte. A pinless token sends 0.
                                byte[] pinBytes = token.getPin().getBytes();
                                int length = pinBytes.length;

                                pinLengthInt = new Integer(length);
                                tkpkt.setPinLength(pinLengthInt.byteValue());
                            } else {
                                tkpkt.setPinLength((byte) 0);
                            }

                            if (SecondaryResponseBuilder.isEnabled(Level.INFO))
                                SecondaryResponseBuilder.log(Level.INFO,
                                        messages[9]);

                            // Status 0 is set last, after every field, and it marks the packet as
                            // holding new offline data.
                            tkpkt.setStatus(intToBytes(0x0));
                        }
                    } else {
                        if (SecondaryResponseBuilder.isEnabled(Level.INFO))
                            SecondaryResponseBuilder.log(Level.INFO,
                                    messages[21]);
                        // Ineligible tokens, including those cleared by the algorithm 2 check, get
                        // status 2.
                        tkpkt.setStatus(intToBytes(0x2));
                    }
                }
            } else {
                /*
                 * Offline authentication is not enabled
                 */
                if (SecondaryResponseBuilder.isEnabled(Level.INFO))
                    SecondaryResponseBuilder.log(Level.INFO,
                            messages[19]);

                // With offline authentication disallowed by policy, no token or password checks
                // run.
                tkpkt.setStatus(intToBytes(0x2));
            }
            response = tkpkt;

        } catch (Exception e) {
            // Every failure in this builder is wrapped with messages[15].
            throw new PacketException(messages[15], e);
        }

        return response;
    }

    /**
     * Constructs the OfflineAuthPolicyPacket.
     * 
     */
    private AceResponse buildOfflineAuthPolicyResponse(int maxLength,
            PacketBase request, ProtocolContext ctx) throws PacketException {

        // Remote authentication contexts get no policy settings. The null return is dropped by the
        // build loops.
        if (ctx.isRemoteAuth()) {
            return null;
        }

        DaSettingsPacket dp = (DaSettingsPacket) request;

        AceResponse response = new AceResponse();
        DaSettingsResponse policyPacket = new DaSettingsResponse();

        // The size check uses the packet's reported length before the policy lookup.
        if (maxLength < policyPacket.getResponseDataLen()) {
            // not enough room in the response for the packet
            return response;
        }

        try {
            /* Get the DA Policy for the Principal */
            Principal p = ctx.getPrincipal();
            OfflinePolicyResolver opf = policyFinder;
            OfflineAuthnPolicy dap = opf.resolveOfflineAuthnPolicy(p, ctx
                    .getAgentNs());

            boolean daEnabled;
            // Any non-zero flag byte from the agent counts as enabled, so 0x01 and 0xFF both give
            // true.
            byte disableDA = dp.getEnableUserDA();
            Integer disabledFlag = new Integer(disableDA);

            if (disabledFlag.intValue() == 0x0) {
                daEnabled = false;
            } else {
                daEnabled = true;
            }

            boolean lpiEnabled;
            // The same variables are reused for the login password flag, with the same zero or
            // non-zero rule.
            disableDA = dp.getEnableUserLPI();
            disabledFlag = new Integer(disableDA);

            if (disabledFlag.intValue() == 0x0) {
                lpiEnabled = false;
            } else {
                lpiEnabled = true;
            }
            /*
             * Pad the two-byte day count to an int.
             */
            byte[] daBytes = dp.getDaDays();
            // Two zero bytes are put in front of the agent's 2-byte day count, so {0x00,0x0E}
            // reads as 14. The result is unsigned, from 0 to 65535, and a shorter array throws
            // inside the try.
            daBytes = toPaddedBytes(daBytes);

            ByteBuffer buf = ByteBuffer.wrap(daBytes);
            int daDays = buf.getInt();
            /*
             * Only update the client when its DA settings differ from the
             * policy.
             */
            if (dap.isOfflineAuthAllowed() || dap.isLoginPasswordAllowed()) {
                // Settings are sent only when the policy allows offline authentication or login
                // password. When both are off, the empty response is returned and the caller drops
                // it.
                boolean disableUser = dap.isOfflineAuthAllowed();
                boolean loginPassword = dap.isLoginPasswordAllowed();
                // The packet is sent only if the agent's two flags or its day count differ from
                // the policy. Matching settings also return the empty response.
                if (daEnabled != disableUser || lpiEnabled != loginPassword
                        || daDays != dap.getNumberOfOfflineAuthDays()) {

                    int numDaDays = dap.getNumberOfOfflineAuthDays();
                    // The day count goes out as 2 bytes, so values above 65535 keep only their low
                    // 16 bits, for example 70000 is sent as 4464.
                    byte[] numDaDaysBytes = charToBytes(numDaDays);
                    policyPacket.setDaDays(numDaDaysBytes);
                    // Each flag is sent as 1 when the policy allows it and 0 otherwise.
                    if (dap.isOfflineAuthAllowed()) {
                        policyPacket.setEnableUserDA(new Integer(0x1)
                                .byteValue());
                    } else {
                        policyPacket
                                .setEnableUserDA(new Integer(0x0).byteValue());
                    }
                    if (dap.isLoginPasswordAllowed()) {
                        policyPacket.setEnableUserLPI(new Integer(0x1)
                                .byteValue());
                    } else {
                        policyPacket
                                .setEnableUserLPI(new Integer(0x0).byteValue());
                    }
                    response = policyPacket;
                }
            }
        } catch (Exception e) {
            // Failures in this builder are wrapped with messages[6].
            throw new PacketException(messages[6], e);
        }
        return response;
    }

    /**
     * Unrecognised request types are answered through this method, and both loops drop the result
     * when its data length is zero.
     */
    private AceResponse buildEmptyResponse() {
        return new AceResponse();
    }

    /**
     * Sets the admin director used for server configuration, server lists
     * and token policies.
     */
    public void setAdminDirector(AdminDirector ad) {
        this.adminDirector = ad;
    }

    public void setTicketManager(TicketListener tm) {
        // Both the server list ticket builder and the offline data builder dereference this
        // listener.
        this.ticketManager = tm;
    }

    private byte[] intToBytes(int number) throws Exception {
        ByteArrayOutputStream converted = new ByteArrayOutputStream();
        DataOutputStream converter = new DataOutputStream(converted);
        // Writes the int as 4 big-endian bytes, so 258 becomes 00 00 01 02. Every status and
        // length field in this class is encoded this way.
        converter.writeInt(number);
        converter.flush();

        return converted.toByteArray();
    }

    private byte[] charToBytes(int number) throws Exception {
        ByteArrayOutputStream converted = new ByteArrayOutputStream();
        DataOutputStream converter = new DataOutputStream(converted);
        // writeChar keeps the low 16 bits big-endian, so 1000 becomes 0x03 0xE8 and 70000 becomes
        // 0x11 0x70.
        converter.writeChar(number);
        converter.flush();

        return converted.toByteArray();
    }

    private byte[] toPaddedBytes(byte[] daBytesShort) throws Exception {
        ByteArrayOutputStream converted = new ByteArrayOutputStream();
        DataOutputStream converter = new DataOutputStream(converted);
        // Two zero bytes come first, then exactly the first two input bytes. Extra input is
        // ignored, and fewer than two bytes throws IndexOutOfBoundsException.
        converter.writeChar(0x0);
        converter.write(daBytesShort, 0, 2);
        converter.flush();

        return converted.toByteArray();

    }

    public TokenAccess getTokenAccess() {
        return tokenAccess;
    }

    public void setTokenAccess(TokenAccess access) {
        tokenAccess = access;
    }

    public void setPolicyFinder(OfflinePolicyResolver resolver) {
        policyFinder = resolver;
    }

    /**
     * Writes a newly chosen server list back for the agent and refreshes the agent's server list
     * timestamp after each server list request.
     */
    private AgentResolver agentHelper;

    public void setAgentHelper(AgentResolver helper) {
        this.agentHelper = helper;
    }

    TopologyHelper topologyHelper;

    public void setTopologyHelper(TopologyHelper topologyHelper) {
        this.topologyHelper = topologyHelper;
    }

    /**
     * Used only by getServerVersion to find the home instance and its component version.
     */
    private RegistrationService registrationService;

    public void setRegistrationService(RegistrationService registrationService) {
        this.registrationService = registrationService;
    }

    private static char[] toChars(String s) {
        // A one-character literal gets one extra XOR with 74 before decrypt runs. Longer and empty
        // literals pass through unchanged.
        char[] c = s.toCharArray();
        if (c.length == 1)
            c[0] ^= 74;
        return c;
    }

    private static String decrypt(final char[] c) {
        // Each character is XORed in place with one of five keys picked by its position modulo 5,
        // so the array passed in is changed.
        for (int i = 0, len = c.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                c[i] ^= 78;
                break;
            case 1:
                c[i] ^= 57;
                break;
            case 2:
                c[i] ^= 28;
                break;
            case 3:
                c[i] ^= 117;
                break;
            default:
                c[i] ^= 74;
                break;
            }
        }
        // The text is interned, so equal message texts share one String instance.
        return (new String(c)).intern();
    }

}
