package com.rsa.authmgr.internal.protocol.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.internal.adjudicator.AdjudicatorManager;
import com.rsa.authmgr.internal.adjudicator.am.AMHighWaterMarkRequest;
import com.rsa.authmgr.internal.adjudicator.am.UserHomeStats;
import com.rsa.authmgr.internal.adjudicator.hwm.HighWaterMarkRequest;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;
import com.rsa.authmgr.internal.protocol.udp.Datagrams;
import com.rsa.authmgr.internal.protocol.udp.UnsupportedMessageTypeException;
import com.rsa.ims.cache.IMSCacheManager;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.registry.RegistrationService;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** Requests from an agent the server does not know, through the dispatcher the server context builds. */
public class UdpServiceContextTest {
    /**
     * Shared by every test, started in start() and closed in stop().
     */
    private static ClassPathXmlApplicationContext context;
    private static DatagramHandler dispatcher;

    @BeforeClass
    public static void start() throws Exception {
        // Binding port 0 finds a free UDP port. The socket is closed before the context starts, so
        // the server can bind that port itself.
        DatagramSocket freeUdp = new DatagramSocket(0);
        System.setProperty("authmgr.auth.port", String.valueOf(freeUdp.getLocalPort()));
        freeUdp.close();
        context = ServerContextFixture.start("udptest");
        // The tests call handle on this bean directly; no packet goes over the bound port.
        dispatcher = context.getBean("AceDispatcher", DatagramHandler.class);
    }

    @AfterClass
    public static void stop() {
        ServerContextFixture.stop(context);
        // Cleared so that later test classes do not see the port.
        System.clearProperty("authmgr.auth.port");
    }

    private static Datagram request(int type) throws Exception {
        ByteBuffer buf = ByteBuffer.allocate(508);
        AceHeader2 header = new AceHeader2((byte) type, (byte) 5, (short) 1, (byte) 0, (byte) 0, (byte) 9);
        header.setHighProtocolVersion((byte) 5); // a version 5 agent: version 6 replies need a hidden bean name
        header.writeTo(buf);
        buf.put((byte) 4);
        return Datagrams.createFromBytesAt(buf.array(), 508, InetAddress.getByName("127.0.0.2"), 5500, null, 0);
    }

    @Test
    public void timeRequestIsAnsweredWithTheServerTime() throws Exception {
        // Type 0x67 is answered with the same type and a first int of 10.
        ByteBuffer data = ByteBuffer.wrap(dispatcher.handle(request(0x67)).getData());
        assertEquals(0x67, new AceHeader2(data).getMessageType());
        assertEquals(10, data.getInt());
        // assertEquals with a delta: the second int must be within 5 seconds of the local clock in
        // epoch seconds.
        assertEquals(System.currentTimeMillis() / 1000, data.getInt(), 5);
    }

    @Test
    public void unknownAgentGetsOnlyTheServerTimeForItsLogCode() throws Exception {
        // Even for an unknown agent, a 0x69 request gets type 108 with a first int of 1 followed
        // by the server time.
        ByteBuffer data = ByteBuffer.wrap(dispatcher.handle(request(0x69)).getData());
        assertEquals(108, new AceHeader2(data).getMessageType());
        assertEquals(1, data.getInt());
        assertEquals(System.currentTimeMillis() / 1000, data.getInt(), 5);
    }

    @Test
    public void authenticationRequestOfAnUnknownAgentIsDenied() throws Exception {
        // For an unknown agent the datagram's response code is 1, the same as the body status.
        Datagram response = dispatcher.handle(request(0x5C));
        ByteBuffer data = ByteBuffer.wrap(response.getData());
        assertEquals(108, new AceHeader2(data).getMessageType());
        assertEquals(1, data.getInt()); // access denied
        assertEquals(1, response.getResponseCode());
    }

    @Test
    public void unsupportedRequestOfAnUnknownAgentIsDropped() throws Exception {
        // A 0x6E request from an unknown agent yields no reply at all.
        assertNull(dispatcher.handle(request(0x6E)));
    }

    /**
     * 0x7F has no entry in the dispatcher's map, so handle throws instead of returning null.
     */
    @Test(expected = UnsupportedMessageTypeException.class)
    public void typeWithoutHandlerIsRefused() throws Exception {
        dispatcher.handle(request(0x7F));
    }

    @Test
    public void replayedTokencodeOfAUserHomedHereIsRefused() {
        // A home record naming this running server is stored for user-1. The first tokencode with
        // 100 passes, the same request again is a replay, and the same tokencode with 101 passes.
        AdjudicatorManager manager = context.getBean("AMAdjudicatorManager", AdjudicatorManager.class);
        String node = context.getBean("RegistrationService", RegistrationService.class).getRunningServerName().toLowerCase();
        context.getBean("userLocationCache", IMSCacheManager.class).put("user-1", new UserHomeStats(node));
        assertFalse(manager.isReplay(new AMHighWaterMarkRequest(HighWaterMarkRequest.OP_ONE_STEP, "user-1", "000123456789", 100)));
        assertTrue(manager.isReplay(new AMHighWaterMarkRequest(HighWaterMarkRequest.OP_ONE_STEP, "user-1", "000123456789", 100)));
        assertFalse(manager.isReplay(new AMHighWaterMarkRequest(HighWaterMarkRequest.OP_ONE_STEP, "user-1", "000123456789", 101)));
    }

    @Test
    public void replayCheckFailsSecureForAUserWithoutHome() {
        AdjudicatorManager manager = context.getBean("AMAdjudicatorManager", AdjudicatorManager.class);
        // A fresh GUID as user ID has no entry in the location cache, and the check reports it as
        // a replay.
        assertTrue(manager.isReplay(new AMHighWaterMarkRequest(HighWaterMarkRequest.OP_ONE_STEP, new IMSGUID().getId(), "000123456789", 100)));
    }
}
