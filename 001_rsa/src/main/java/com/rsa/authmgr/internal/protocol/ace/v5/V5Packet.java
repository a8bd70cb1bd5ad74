/*
 * Parses an inbound packet into the request fields inherited from AceRequest. parse reads the base
 * header and then the inner length. decryptPayload then decrypts the main buffer with the node
 * secret, and separately decrypts the inner blob at offset 484, unless the header's encode value
 * is 0 or 2. Finally, parseResponseBody walks the body from offset 12. The parsed nonce, flags and
 * inner blob feed the secondary payload and the code to match. The response factories build reply
 * packets, some of which carry the server MAC-A set on this object.
 */
package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.common.util.ByteUtil;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherFactory;
import com.rsa.authmgr.internal.protocol.ace.AceRequest;
import com.rsa.authmgr.internal.protocol.ace.NodeSecretPin;
import com.rsa.authmgr.internal.protocol.ace.NodeSecretTimeout;
import com.rsa.authmgr.internal.protocol.ace.NodeVerificationException;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ResponseContext;
import com.rsa.authmgr.internal.protocol.ace.ResponsePacket;
import com.rsa.authmgr.internal.protocol.ace.SecondaryPayload;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

import java.nio.ByteBuffer;

/**
 * An inbound v5 packet.
 */
public class V5Packet extends AceRequest
{
    private static final int HEADER_SIZE = 16;

    private static final int NONCE_SIZE = 4;

    private static final int BODY_OFFSET = 424;

    private static final int PREFIX_SIZE = 12;

    private static final int TRAILER_SIZE = 36;

    /**
     * Offset where the separately enciphered inner blob begins; the range check also uses it to
     * bound innerLength.
     */
    private static final int TOTAL_SIZE = 484;

    /**
     * Read by parse straight after the base header; decryptPayload and the secondary payload both
     * depend on it, so parse must run first.
     */
    private int innerLength;

    /**
     * Stays null when the encode value selects no decryption, and SecondaryPayload then receives
     * null.
     */
    private ByteBuffer innerBuffer;

    private byte flags;

    private byte[] eap32ServerMacA;

    public V5Packet(Datagram input)
    {
        super(input);
        // These sizes fix how many bytes parseResponseBody consumes: 128 for the user name and 256
        // for the nonce.
        userNameBytes = new byte[8 * 16];
        nonce = new byte[16 * 16];
    }

    @Override
    public void parse() throws PacketException
    {
        super.parse();

        innerLength = buffer.getInt();
    }

    @Override
    protected void decryptPayload(byte[] secret)
            throws PacketException, NodeVerificationException
    {
        try
        {
            byte encode = getHeader().getEncode();

            int offset = 8 + 4;
            // Encode values 0 and 2 use no secret, and the buffer is parsed as received.
            boolean isNsExp = (encode == 0 || encode == 2);

            if (!isNsExp)
            {
                // Any other encode value requires a node secret; without one the packet is
                // rejected with reason NS_USED_BUT_NOT_EXPECTED.
                if (secret == null)
                    throw new NodeVerificationException(
                            messages[2],
                            NodeVerificationException.Reason.NS_USED_BUT_NOT_EXPECTED);
                byte[] bytes = buffer.array();

                cipherProvider = AgentCipherFactory.createCipherAt(bytes,
                        offset, secret);

                // Plaintext goes into a separate array of the same length, which replaces buffer
                // only after the inner blob has also decrypted.
                byte[] scratch = new byte[bytes.length];

                try
                {
                    cipherProvider.decrypt(bytes, offset, scratch);
                }
                catch (AgentCipherException e)
                {
                    // A failure of the main decryption is reported as NS_MISMATCH. A cipher
                    // failure in the inner decryption below is not caught here and ends up wrapped
                    // as a PacketException.
                    throw new NodeVerificationException(
                            messages[0], NodeVerificationException.Reason.NS_MISMATCH, e);
                }
                
                // the inner blob is ciphered separately with the same secret
                if (innerLength < 0 || innerLength > bytes.length - TOTAL_SIZE)
                {
                    // This is thrown when innerLength falls outside 0 to bytes.length - 484, and
                    // it is wrapped as a PacketException below. For example, a 500-byte datagram
                    // allows innerLength from 0 to 16.
                    throw new IndexOutOfBoundsException(
                            "inner length " + innerLength + " out of range");
                }
                byte[] cipherText = new byte[innerLength];
                byte[] scratch2 = new byte[innerLength];
                System.arraycopy(bytes, TOTAL_SIZE, cipherText, 0, innerLength);
                // A fresh cipher is set up at the blob's own start with the same secret, so the
                // blob decrypts independently of the main record.
                cipherProvider = AgentCipherFactory.createCipherAt(cipherText, 0, secret);
                cipherProvider.decrypt(cipherText, 0, scratch2);
                
                innerBuffer = ByteBuffer.wrap(scratch2);
                buffer = ByteBuffer.wrap(scratch);
            }
            // Both paths, decrypted or not, start reading the body at offset 12.
            buffer.position(offset);
            parseResponseBody();
        }
        catch (NodeVerificationException e)
        {
            // Rethrown unchanged so its reason reaches the caller instead of being wrapped.
            throw e;
        }
        catch (Exception e)
        {
            // Everything else, including a buffer underflow from a short packet, becomes a
            // PacketException with the cause kept.
            throw new PacketException(
                    messages[1], e);
        }
    }

    @Override
    protected void parseResponseBody() throws PacketException
    {
        buffer.get(userNameBytes);
        // Fields are read in fixed order, with sizes taken from the arrays, so changing any array
        // length shifts every later field.
        nodeSecretRequested = buffer.getInt();
        buffer.get(wpCode);
        secRespMAC = buffer.getInt();
        msecRespMAC = buffer.getInt();
        buffer.get(userClientAddr);

        // Four bytes between the client address and the nonce are skipped.
        skipBytes(NONCE_SIZE);

        buffer.get(nonce);

        setCredentialTypeFromByte(buffer.get());

        flags = buffer.get();

        skipBytes(2);

        parseTrailer(buffer);

        // remove the trailer from the actual record
        byte[] teardrop = new byte[TRAILER_SIZE];
        buffer.get(teardrop);

        // The version byte 6, innerLength and flags go with the decrypted inner blob, or with null
        // when no decryption ran.
        secondarySegments = 
            new SecondaryPayload(innerBuffer, (byte) 6, innerLength, flags);

        if (credentialType.isEap32())
        {
            // For EAP32 credentials the whole 256-byte nonce array is used as is; other types pass
            // the nonce with length 16 to ByteUtil.trimNulls.
            codeToMatch = nonce;
        }
        else
        {
            codeToMatch = ByteUtil.trimNulls(
                    nonce, 16);
        }
    }

    @Override
    protected ResponsePacket newContextResponse(ResponseContext context)
            throws PacketException
    {
        return new SecondarySegmentsResponse(this, context);
    }

    @Override
    protected ResponsePacket newChallengeResponse(NodeSecretPin np)
            throws PacketException
    {
        // Receives eap32ServerMacA as it stands at call time, which is null unless
        // setEap32ServerMacA ran first; newSecretResponse behaves the same.
        return new PinResponse(this, np, eap32ServerMacA);
    }

    @Override
    protected ResponsePacket newSecretResponse(NodeSecretTimeout np)
            throws PacketException
    {
        return new TimeoutResponse(this, np, eap32ServerMacA);
    }

    @Override
    protected ResponsePacket newDefaultResponse() throws PacketException
    {
        return new BasicStatusResponse(this);
    }

    /**
     * Not one of the overridden factories; the pepper handlers in this package call it to answer
     * early with a failure status.
     */
    protected ResponsePacket newFailureResponse() throws PacketException
    {
        return new FailureStatusResponse(this);
    }

    public byte[] getEap32ServerMacA()
    {
        return eap32ServerMacA;
    }

    public void setEap32ServerMacA(byte[] eap32ServerMacA)
    {
        this.eap32ServerMacA = eap32ServerMacA;
    }

    /**
     * Three messages are built at class load: index 2 for a missing secret, 0 for a failed main
     * decryption and 1 for any other parse error.
     */
    private static String[] messages = {decrypt(xorChars(""))
,decrypt(xorChars(""))
,decrypt(xorChars(""))};
    private static char[] xorChars(String _encStr) {
        char[] result = _encStr.toCharArray();
        if (result.length == 1) result[0] ^= '\u005D';
        return result;
    }
    private static String decrypt(final char[] chars)
    {
        for (int i = 0, len = chars.length; i < len; ++i)
        {
            final char c;
            // Position i is XORed with one of five keys chosen by i % 5; for example, index 3 uses
            // '('. A one-character input first gets one extra XOR from xorChars.
            switch (i % 5)
            {
            case 0: c='Z'; break;
            case 1: c='n'; break;
            case 2: c='f'; break;
            case 3: c='('; break;
            default: c=']'; break;
            }
            chars[i] = (char)(chars[i] ^ c);
        }
        return new String(chars).intern();
    }
}
