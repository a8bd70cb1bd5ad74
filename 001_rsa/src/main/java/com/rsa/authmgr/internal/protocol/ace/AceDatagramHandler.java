/*
 * Handles an incoming agent request datagram that carries a log code and a user name. It first
 * resolves the sending agent from the datagram's address, then parses the datagram into a
 * UserInfoPacket and writes an audit record and an info trace holding the log code. Both failure
 * paths, an unknown agent and an unparsable packet, bump an instrumentation counter and stop. No
 * reply datagram is built on any path, so handle returns null to its caller. The resolver must be
 * injected with setAgentHelper before handle runs.
 */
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

public class AceDatagramHandler implements DatagramHandler
{

    /**
     * The trace logger, the audit logger and the message texts are each built once at class load,
     * from literals passed through toChars and then decode.
     */
    private static final TraceLog log =
            TraceLog.getTraceLogger(decode(toChars("")));

    private static AuditLog auditLog =
            AuditLogFactory.getLog(decode(toChars("")));

    private static String[] STRINGS =
            new String[] {
                decode(toChars("")),
                    decode(toChars("")) };

    /**
     * Looks up the agent from the request address. It is null until setAgentHelper runs, and
     * handle then fails with a NullPointerException on the first call.
     */
    private AgentResolver agentHelper;

    public void init()
    {

    }

    public Datagram handle(Datagram datagram)
        throws DatagramException
    {
        Datagram response = null;

        // The context carries the request datagram into the resolver, which fills in the agent
        // details that the audit calls below read back through getAgentNs.
        NoDatagramContext context = new NoDatagramContext();
        context.setRequestDatagram(datagram);
        try
        {
            getAgentHelper().resolveByAddress(context);
        }

        catch (AgentNotFoundException anfe)
        {
            // For an unknown sender, the request is traced, counted and dropped before any
            // parsing.
            AuthEventLogger.traceAgentNotFound(log, anfe);
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_AGENT_NOT_FOUND.put();
            return response;
        }

        DefaultRequestFactory requestFactory = new DefaultRequestFactory();
        Object delegate = null;
        try
        {
            // The cast assumes the factory builds a UserInfoPacket for this datagram. Any other
            // packet type raises ClassCastException, which the PacketException handler below does
            // not catch.
            UserInfoPacket request =
                (UserInfoPacket)requestFactory.createPacket(datagram);
            // parseFields must run before the getters, because they read the fields it fills.
            request.parseFields();

            int clientLogCode = request.getClientLogCode();
            String username = request.getUserName();

            /*
             * Log the administrative action.
             */
            AuthEventLogger.logAgentAdminRequest(auditLog,
                                                 context.getRequestDatagram().getAddress(),
                                                 context.getAgentNs(),
                                                 clientLogCode, username);

            log.log(Level.INFO, STRINGS[1] + String.valueOf(clientLogCode));
        }
        catch (PacketException e)
        {
            // A syntax failure is still audited with the sender address and agent, so malformed
            // requests from a known agent are recorded. The stack trace goes to the trace log only
            // when verbose level is enabled.
            AuthEventLogger.logLogRequestSyntaxFailure(auditLog,
                                                       context.getRequestDatagram().getAddress(),
                                                       context.getAgentNs());

            if (log.isEnabled(Level.VERBOSE))
            {
                log.log(Level.VERBOSE, STRINGS[0], e);
            }

            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
            return response;
        }

        return response;
    }

    public void setAgentHelper(AgentResolver helper)
    {
        agentHelper = helper;
    }

    public AgentResolver getAgentHelper()
    {
        return agentHelper;
    }


    /**
     * Returns the characters of x. When x has exactly one character, that character is XORed with
     * 118; empty or longer input comes back unchanged.
     */
    private static char[] toChars(String x)
    {
        char[] chars = x.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 118;
        }
        else
        {
            return chars;
        }
        return chars;
    }


    /**
     * Replaces each character in place by XOR with a key chosen by its index modulo 5, so
     * positions 0, 5, 10 and so on share one key. It then returns the interned string. An empty
     * array gives an empty string, and since XOR undoes itself, a second pass restores the input.
     */
    private static String decode(char[] x)
    {
        for (int i = 0, len = x.length; i < len; )
        {
            int m = 0;
            switch (i % 5)
            {
            case 0:
                m = 127;
                break;
            case 1:
                m = 6;
                break;
            case 2:
                m = 112;
                break;
            case 3:
                m = 43;
                break;
            default:
                m = 118;
            }
            char c = x[i];
            x[i] = (char)(c ^ m);

            i++;
        }
        return new String(x).intern();
    }
}
