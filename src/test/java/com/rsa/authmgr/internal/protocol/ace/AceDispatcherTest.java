/*
 * Builds an AceDispatcher by hand and sends it version 5 request datagrams built with AceHeader2.
 * The dispatcher has a proxy directory that knows one address, a handler map and a health monitor
 * that reads a static flag. Each test builds a fresh dispatcher with dispatcher() and requests
 * with request(). dbAvailable is static, so the test that clears it sets it back in finally. A
 * reply is read by parsing its header from the reply bytes and then reading the body ints that
 * follow it.
 */
package com.rsa.authmgr.internal.protocol.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.authmethod.AdminDirector;
import com.rsa.authmgr.internal.common.util.SMCUtil;
import com.rsa.authmgr.internal.protocol.ace.util.AgentResolver;
import com.rsa.authmgr.internal.protocol.ace.util.impl.DefaultAgentResolver;
import com.rsa.authmgr.internal.protocol.monitor.HealthMonitor;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;
import com.rsa.authmgr.internal.protocol.udp.Datagrams;
import com.rsa.ims.authn.AuthenticationException;
import com.rsa.ims.common.IMSGUID;

import java.lang.reflect.Proxy;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * A log-code request (0x69) of a registered agent, built with the protocol's
 * own header class, goes through the dispatcher, the request factory, the
 * agent resolver and the response packets; nothing passes while the database
 * is down. A new PIN (0x61) or next tokencode (0x62) request of a local session goes on to its agent.
 */
public class AceDispatcherTest {

    /** The one agent the directory stand-in knows, by address. */
    private static final String AGENT = "127.0.0.1";

    /**
     * Read by the health monitor on every availability call. It is static, so a test can take the
     * database down without rebuilding the dispatcher, and it must be true again before other
     * tests run.
     */
    private static boolean dbAvailable = true;

    private static AceDispatcher dispatcher() {
        // Datagrams draws reply packets from this pool; each supplier call gives a new 1024-byte
        // packet.
        Datagrams.setPool(() -> new DatagramPacket(new byte[1024], 1024));
        DefaultAgentResolver resolver = new DefaultAgentResolver();
        resolver.setAdminDirector((AdminDirector) Proxy.newProxyInstance(AdminDirector.class.getClassLoader(),
            new Class<?>[] { AdminDirector.class }, (proxy, method, args) -> {
                if (method.getName().equals("findAgentByIpAddress") && AGENT.equals(args[0])) {
                    Agent agent = new Agent();
                    agent.setId(new IMSGUID());
                    return agent;
                }
                throw new AuthenticationException("no agent at " + args[0]);
            }));
        // The log-code handler finds the sending agent through the resolver built above.
        ResponseRequestHandler logCodes = new ResponseRequestHandler();
        logCodes.setAgentHelper(resolver);
        AceDispatcher dispatcher = new AceDispatcher();
        Map<Byte, DatagramHandler> handlers = new HashMap<Byte, DatagramHandler>();
        // Only type 0x69 is mapped, so the first two tests can reach no handler other than
        // ResponseRequestHandler.
        handlers.put(Byte.valueOf((byte) 0x69), logCodes);
        dispatcher.setMessageMap(handlers);
        // Both availability answers come from the static flag, so changing it before handle is
        // enough to take the dispatcher offline.
        dispatcher.setHealthMonitor(new HealthMonitor() {
            public void checkOperational() { }
            public boolean isOperational() { return dbAvailable; }
            public boolean isAvailable(COMPONENT component) { return dbAvailable; }
        });
        return dispatcher;
    }

    private static Datagram request(byte type, String from) throws Exception {
        ByteBuffer buf = ByteBuffer.allocate(508);
        // The short is the application ID and the last byte the circuit ID, 9, which the first
        // test expects to find again in the reply header.
        AceHeader2 header = new AceHeader2(type, (byte) 5, (short) 1, (byte) 0, (byte) 0, (byte) 9);
        header.setHighProtocolVersion((byte) 5); // a version 5 agent
        header.writeTo(buf);
        buf.put((byte) 4); // log code
        // All 508 bytes are sent, zero after the log code byte, as if from port 5500 of the given
        // address.
        return Datagrams.createFromBytesAt(buf.array(), 508, InetAddress.getByName(from), 5500, null, 0);
    }

    @Test
    public void registeredAgentGetsStatusResponseToItsCircuit() throws Exception {
        // The reply header carries type 108 and the request's circuit 9, the first body int is 1,
        // and the datagram's response code is 2.
        Datagram response = dispatcher().handle(request((byte) 0x69, AGENT));
        ByteBuffer data = ByteBuffer.wrap(response.getData());
        AceHeader2 header = new AceHeader2(data);
        assertEquals(108, header.getMessageType());
        assertEquals(9, header.getCircuitID());
        assertEquals(1, data.getInt());
        assertEquals(2, response.getResponseCode());
        assertEquals(InetAddress.getByName(AGENT), response.getAddress());
    }

    @Test
    public void nothingIsHandledWhileTheDatabaseIsDown() throws Exception {
        dbAvailable = false;
        try {
            // While the monitor reports the database unavailable, handle returns null instead of a
            // reply.
            assertNull(dispatcher().handle(request((byte) 0x69, AGENT)));
        } finally {
            dbAvailable = true;
        }
    }

    @Test
    public void newPinAndNextCodeForLocalSessionGoOnToResolveTheAgent() throws Exception {
        // Every SMCUtil proxy call returns this same session, whatever method is asked.
        final AuthSessionData session = new AuthSessionData(); // a local session: no cross-realm record
        session.setPrincipalName("alice");
        // Both handlers run through the same steps: the type byte is 0x61 for NewPinHandler and
        // 0x62 for NextTokenHandler.
        for (ProtocolHandlerBase handler : new ProtocolHandlerBase[] { new NewPinHandler(), new NextTokenHandler() }) {
            byte type = handler instanceof NewPinHandler ? (byte) 0x61 : (byte) 0x62;
            handler.setSmcUtil((SMCUtil) Proxy.newProxyInstance(SMCUtil.class.getClassLoader(),
                new Class<?>[] { SMCUtil.class }, (proxy, method, args) -> session));
            final List<String> resolvedFor = new ArrayList<String>();
            // The resolver proxy records the user name of the context it gets and then throws
            // AgentNotFoundException, so the list shows how often, and for whom, each handler
            // asked.
            handler.setAgentHelper((AgentResolver) Proxy.newProxyInstance(AgentResolver.class.getClassLoader(),
                new Class<?>[] { AgentResolver.class }, (proxy, method, args) -> {
                    resolvedFor.add(((ProtocolContext) args[0]).getUserName());
                    throw new AgentNotFoundException("no agent", null);
                }));
            AceDispatcher dispatcher = dispatcher();
            // Replaces the 0x69 map with a single entry for this handler's type.
            dispatcher.setMessageMap(Collections.singletonMap(Byte.valueOf(type), handler));
            Datagram request = request(type, AGENT);
            request.setSessionId("session1");
            Datagram response = dispatcher.handle(request);
            // The AgentNotFoundException from the resolver still ends in a reply of type 108, not
            // in an exception from handle.
            assertEquals(108, new AceHeader2(ByteBuffer.wrap(response.getData())).getMessageType());
            // The resolver was asked once, with the session's principal name.
            assertEquals(Collections.singletonList("alice"), resolvedFor);
        }
    }
}
