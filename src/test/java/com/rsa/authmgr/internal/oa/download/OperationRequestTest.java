/*
 * Writes sixteen bytes, each 9, from the client end of a loopback socket pair, then builds an
 * OperationRequest on the server end. The test passes only if the constructor throws
 * DownloadException instead of returning a request.
 */
package com.rsa.authmgr.internal.oa.download;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

public class OperationRequestTest {

    /** A request that is not a well-formed operation message is refused. */
    @Test(expected = DownloadException.class)
    public void malformedRequestIsRefused() throws Exception {
        try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
             Socket client = new Socket("127.0.0.1", ss.getLocalPort());
             Socket server = ss.accept()) {
            OutputStream out = client.getOutputStream();
            out.write(new byte[] { 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9 });
            out.flush();
            new OperationRequest(new BufferedSocket(server));
        }
    }
}
