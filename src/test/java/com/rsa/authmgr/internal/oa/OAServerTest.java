package com.rsa.authmgr.internal.oa;

import static org.junit.Assert.assertEquals;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.instrumentation.impl.MonitorBase;
import com.rsa.authmgr.internal.oa.download.DownloadMessage;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class OAServerTest {

    /**
     * A HELLO is read and counted, but not echoed: the echo's checksum needs the digest whose
     * name is hidden (CryptoHelper.SHA1_ALGORITHM), so the connection ends unanswered. The frame
     * is written by hand (its magic prefix is hidden too, empty here), and the handler is used
     * without init(), which stops at SecureRandomProvider's hidden system-property name.
     */
    @Test
    public void helloReadButNotEchoed() throws Exception {
        MonitorBase.setEnabled(true);
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
             Socket client = new Socket("127.0.0.1", ss.getLocalPort());
             Socket server = ss.accept()) {
            ByteArrayOutputStream hello = new ByteArrayOutputStream();
            hello.write(DownloadMessage.VERSION_1);
            hello.write(Operations.HELLO.getOp());
            hello.write(new byte[OAConstants.SHA1_LENGTH]);
            client.getOutputStream().write(hello.toByteArray());
            int before = AMInstrumentation.OA_REQUESTS.getTotal();
            new OAServer().handle(server);
            server.close();
            assertEquals(before + 1, AMInstrumentation.OA_REQUESTS.getTotal());
            assertEquals(-1, client.getInputStream().read());
        } finally {
            MonitorBase.setEnabled(false);
        }
    }
}
