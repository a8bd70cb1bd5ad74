package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.protocol.ace.util.AgentResolver;
import com.rsa.authmgr.internal.protocol.ace.util.impl.AuthEventLogger;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * Handles requests of unsupported message types: they are audited and
 * logged, and no response is returned.
 */

public class AceDatagramHandler3 implements DatagramHandler {
    private static final TraceLog log = TraceLog
        .getTraceLogger(decrypt(xorChars("")));

    private static AuditLog auditLog = AuditLogFactory
        .getLog(decrypt(xorChars("")));

    private AgentResolver agentHelper;

    /**
     * A nop for this implementation.
     */
    public void init() {
        // This space left intentionally blank.
    }

    /**
     * Audits and logs an unsupported request.
     * @param request a native UDP request from a client
     * @return always null; no response is sent
     * @throws DatagramException if something goes wrong.
     */

    public Datagram handle(final Datagram request)
    throws DatagramException {

        Datagram response = null;

        // Check the current datagram request for an associated agent.

        AckRequest ack = new AckRequest();
        ack.setRequestDatagram(request);

        // Resolve the agent.

        try {
            getAgentHelper().resolveAgent(ack);
        } catch (AgentNotFoundException ex) {

            // Trace the exception.

            AuthEventLogger.traceAgentNotFound(log, ex);

            // Bump the statistics counter.

            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_AGENT_NOT_FOUND
                .put();

            return response;
        }

        // Continue with the protocol processing.

        Object obj = null;
        RequestFactory factory = new DefaultRequestFactory();

        try {

            // Create the packet from the datagram.

            obj = factory.createPacket(request);

            UnsupportedMessageRequest packet = (UnsupportedMessageRequest) obj;

            // Parse the packet body.

            packet.processBody();

            // Retrieve the message type and log it.

            byte reqType = packet.getRequestType();

            // Write to the audit logs.

            AuthEventLogger.logUnsupportedProtocol(
                auditLog, ack.getRequestDatagram().getAddress(),
                ack.getAgentNs(), reqType
            );

            log.log(Level.WARN, decrypt(xorChars("")) +
                    String.valueOf(reqType));

        } catch (final PacketException ex) {

            AuthEventLogger.logUdpPacketFailure(
                auditLog, ack.getRequestDatagram().getAddress(),
                ack.getAgentNs()
            );

            if (log.isEnabled(Level.VERBOSE)) {
                log.log(Level.VERBOSE, decrypt(xorChars("")), ex);
            }

            // Revise the statistics.

            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
        }

        return response;
    }

    /**
     * Sets the helper to be used to resolve an agent from an incoming request.
     * @param resolver the resolver
     */
    public void setAgentHelper(final AgentResolver resolver) {
        this.agentHelper = resolver;
    }

    /**
     * Gets the helper to be used to resolve an agent from an incoming request.
     * @return the resolver
     */
    public AgentResolver getAgentHelper() {
        return agentHelper;
    }

    private static char[] xorChars(final String string) {

        final char[] str = string.toCharArray();

        if (str.length == 1) {
            final int tweak = 0x30;
            str[0] = (char) (str[0] ^ tweak);
        }

        return str;
    }

    private static String decrypt(final char[] ca) {

        final int num = 5;

        int length = ca.length;
        char[] temp = ca;

        for (int i = 0; i < length; i++) {
            char c = temp[i];

            switch (i % num) {
            case 0:
                c = (char) (c ^ 0x20);
                break;
            case 1:
                c = (char) (c ^ 0x45);
                break;
            case 2:
                c = (char) (c ^ 0x60);
                break;
            case 3:
                c = (char) (c ^ 0x54);
                break;
            default:
                c = (char) (c ^ 0x30);
                break;
            }

            temp[i] = c;
        }

        return new String(temp).intern();
    }
}
