/*
 * Starts a server context on a free UDP port and hands the ACE dispatcher a 508-byte datagram with
 * only an ACE header written. It then checks that the authentication request counter grew by
 * exactly one.
 */
package com.rsa.authmgr.internal.common.instrumentation;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.ServerContextFixture;
import com.rsa.authmgr.internal.protocol.ace.AceHeader2;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;
import com.rsa.authmgr.internal.protocol.udp.Datagrams;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/** The counter the server context switches on is raised by an authentication request sent to its dispatcher. */
public class AMInstrumentationContextTest {

    @Test
    public void authenticationRequestRaisesTheRequestCounters() throws Exception {
        // Binding port 0 picks a free port; it is closed before the context starts so the server
        // can bind it through the authmgr.auth.port property.
        DatagramSocket freeUdp = new DatagramSocket(0);
        System.setProperty("authmgr.auth.port", String.valueOf(freeUdp.getLocalPort()));
        freeUdp.close();
        ClassPathXmlApplicationContext context = ServerContextFixture.start("instrumentationtest");
        try {
            DatagramHandler dispatcher = context.getBean("AceDispatcher", DatagramHandler.class);
            // All 508 bytes are passed to the dispatcher, so everything after the header is zero.
            ByteBuffer buf = ByteBuffer.allocate(508);
            AceHeader2 header = new AceHeader2((byte) 0x5C, (byte) 5, (short) 1, (byte) 0, (byte) 0, (byte) 9);
            header.setHighProtocolVersion((byte) 5);
            header.writeTo(buf);
            // The total is read just before the request, so counts left by earlier activity do not
            // matter.
            int requests = AMInstrumentation.APS_AUTH_REQ.getTotal();

            dispatcher.handle(Datagrams.createFromBytesAt(buf.array(), 508, InetAddress.getByName("127.0.0.2"), 5500, null, 0));

            assertEquals(requests + 1, AMInstrumentation.APS_AUTH_REQ.getTotal());
        } finally {
            ServerContextFixture.stop(context);
            // Cleared after the context stops so later tests do not inherit the port.
            System.clearProperty("authmgr.auth.port");
        }
    }
}
