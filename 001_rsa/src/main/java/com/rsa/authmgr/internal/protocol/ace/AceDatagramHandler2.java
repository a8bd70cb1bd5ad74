/*
 * Converts an incoming UDP datagram into a response datagram in two stages. First, a
 * DefaultRequestFactory parses the datagram into a VersionedAceRequest. Then the request processes
 * its body and supplies a response, whose datagram is returned with response code 2. A
 * PacketException in either stage is recorded through AMInstrumentation and rethrown as a
 * DatagramException with a message for that stage.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.authmgr.internal.protocol.udp.DatagramException;
import com.rsa.authmgr.internal.protocol.udp.DatagramHandler;

public class AceDatagramHandler2 implements DatagramHandler {
    /**
     * Index 0 is the parse-failure message and index 1 the processing-failure message; both are
     * decoded once, at class load.
     */
    private static String[] strings = {
         xorDecode(toCharArrayXor("")),
         xorDecode(toCharArrayXor(""))};
    public Datagram handle(Datagram original) throws DatagramException {
        Datagram responseDatagram = null;
        DefaultRequestFactory factory = new DefaultRequestFactory();
        Datagram result = null;
        VersionedAceRequest request = null;
        try {
            // Only PacketException is translated; if the factory returns another packet type, the
            // ClassCastException propagates unchanged.
            request = (VersionedAceRequest) factory.createPacket(original);
        } catch (PacketException pe) {
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
            throw new DatagramException(strings[0], pe);
        }
        try {
            // processBody must run before getResponse, which builds the reply from the processed
            // request.
            request.processBody();
            responseDatagram = request.getResponse().getResponseDatagram();
            responseDatagram.setResponseCode(2);
            result = responseDatagram;
        } catch (PacketException pe) {
            AMInstrumentation.APS_PACKET_PROCESSING_ABORTED_EXCEPTION.put();
            throw new DatagramException(strings[1], pe);
        }
        return result;
    }
    
    private static char[] toCharArrayXor(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ '\042');
        return chars;
    }

    /**
     * XORs each character in place with one of five keys chosen by index mod 5 (indexes 0, 5, 10
     * use the first key), then interns the result.
     */
    private static String xorDecode(char[] value) {
        for (int i = 0, len = value.length; i < len; i++) {            
            if ((i % 5) == 0) {
                value[i] = (char) (value[i] ^ (char) 36);
            }
            else if ((i % 5) == 1) {
                value[i] = (char) (value[i] ^ (char) 64);                
            }
            else if ((i % 5) == 2) {
                value[i] = (char) (value[i] ^ (char) 62);                
            }
            else if ((i % 5) == 3) {
                value[i] = (char) (value[i] ^ (char) 108);                
            }
            else {
                value[i] = (char) (value[i] ^ (char) 34);
            }
        }
        return new String(value).intern();
    }
}
