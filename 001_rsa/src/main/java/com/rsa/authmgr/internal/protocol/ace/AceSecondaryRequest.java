/*
 * A second-step request whose getResponse picks one of three replies from the flags read out of
 * the body. generateResponse rebuilds the request bytes for the cross-realm path. Replies are
 * created through two protected factory methods, so a subclass can substitute other packet types.
 * The chosen reply is stored in the inherited response field and also returned.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmUtils;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.PasskeySet;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.ims.authn.AuthenticationContext;

import java.nio.ByteBuffer;

public class AceSecondaryRequest extends AceRequest2 {
    
    private SecondaryPayload secondarySegments = new SecondaryPayload();
    private static String[] strings = {
         decrypt(xorChars("")),
         decrypt(xorChars("")),
         decrypt(xorChars("")),
         decrypt(xorChars("")),
         decrypt(xorChars("")),
         decrypt(xorChars("")),
         decrypt(xorChars(""))};

    public AceSecondaryRequest(Datagram datagram) {
        super(datagram);
    }
    
    public SecondaryPayload getSecondarySegments() {
        return secondarySegments;
    }
    
    public void setSecondarySegments(SecondaryPayload secondarySegments) {
        this.secondarySegments = secondarySegments;
    }
    
    @Override
    public ResponsePacket getResponse() throws PacketException {
        // Cancellation is tested first, so a cancelled request gets a plain StatusResponse with no
        // status set, even when newPinValid is true.
        if (cancelled != 0) {
            try {
                response = buildDefaultResponse();
            } catch (Exception e) {
                throw new PacketException(strings[1],e);
            }
        } else if (newPinValid) {
            try {
                // Passes a fresh zeroed 16-byte array in the context, together with the request's
                // shell, delay, revision time and secondary segments.
                response = buildSecondStepResponse(
                        new ResponseContext(
                        this,
                        shell,
                        new byte[16],
                        clientResponseDelay,
                        serverListRevisionTime,
                        secondarySegments));
                
                // Status 6 marks the accepted second step; the fallback branch below sets 7.
                response.setResponseStatus(6);
            } catch (Exception e) {
                throw new PacketException(strings[2],e);
            }
        } else {
            try {
                response = buildDefaultResponse();
                response.setResponseStatus(7);
            } catch (Exception e) {
                throw new PacketException(strings[0],e);
            }
        }
        return response;
    }
    
    protected ResponsePacket buildSecondStepResponse(ResponseContext ctx) throws PacketException {
        return new ShellReplicationPacket(this, ctx);
    }
    
    protected ResponsePacket buildDefaultResponse() throws PacketException {
        return new StatusResponse(this);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer(MAX_BUFFER_SIZE);
        buffer.append(strings[6]).append(super.toString()).append("");
        return buffer.toString();
    }
    
    @Override
    public byte[] generateResponse(AuthenticationContext ctx) throws PacketException {
        // Byte layout: 8 header bytes with message type fixed at 97 and high version 0x06, then
        // the new PIN, the cancelled byte, the hash type written as a 4-byte int, 2 zero bytes,
        // the code from the context's PasskeySet, and the two MAC ints. With a 16-byte PIN and
        // code this fills 55 of the 124 bytes; the rest stay zero.
        ByteBuffer buffer = ByteBuffer.allocate(124);
        try {
            buffer.put((byte) 97);
            buffer.put(getHeader().getProtocolVersion());
            buffer.putShort(getHeader().getApplicationID());
            buffer.put(getHeader().getEncode());
            buffer.put((byte) 0x06);
            buffer.put(getHeader().getOptions());
            buffer.put(getHeader().getCircuitID());
            buffer.put(getNewPin());
            buffer.put(getCancelled());
            buffer.putInt(getHashType());
            buffer.put(new byte[2]);
            // A missing or wrongly typed context entry fails here and is wrapped in a
            // PacketException along with the write errors.
            buffer.put(((PasskeySet) ctx.getAdditionalContextData(strings[4])).getSecondStepRequestWPCode());
            buffer.putInt(getSecRespMAC());
            buffer.putInt(getMsecRespMAC());
        } catch (Exception e) {
            throw new PacketException(strings[3],e);
        }
        
        byte[] ivVector = (byte[]) ctx.getAdditionalContextData(strings[5]);
        // Passes the full 124-byte array with offset 8 (the header size) and the context's IV;
        // wrap(...).array() returns the very array decrypt produced.
        return ByteBuffer.wrap(CrossRealmUtils.decrypt(buffer.array(), 8, ivVector)).array();
    }

    private static char[] xorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ '\066');
        return chars;
    }

    private static String decrypt(char[] value) {
        for (int i = 0, len = value.length; i < len; i++) {
            if ((i % 5) == 0) {
                value[i] = (char) (value[i] ^ (char) 121);
            }
            else if ((i % 5) == 1) {
                value[i] = (char) (value[i] ^ (char) 28);                
            }
            else if ((i % 5) == 2) {
                value[i] = (char) (value[i] ^ (char) 46);                
            }
            else if ((i % 5) == 3) {
                value[i] = (char) (value[i] ^ (char) 17);                
            }
            else {
                value[i] = (char) (value[i] ^ (char) 54);
            }
        }
        return new String(value).intern();
    }
}
