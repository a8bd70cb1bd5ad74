package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmUtils;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.PasskeySet;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.ims.authn.AuthenticationContext;

import java.nio.ByteBuffer;

/**
 * This class provides support for handling Ace Auth requests.
 */
public class AceAuthPacket extends AcePacketBase {

    /**
     * Contains any 2nd step response data.
     */
    private SecondaryPayload secondarySegments = new SecondaryPayload();

    /**
     * Accepts a request datagram from an AA client for marshalling into this
     * object.
     * @param request a native UDP request from an AA client
     */
    public AceAuthPacket(final Datagram request) {
        super(request);
    }

    /**
     * Returns the current secondary Segments of this packet, if present
     * @return the current secondarySegments
     */
    public SecondaryPayload getSecondarySegments() {
        return secondarySegments;
    }

    /**
     * Sets secondary segment data
     * @param secondarySegments the secondarySegments to set
     */
    public void setSecondarySegments(
            final SecondaryPayload secondarySegments) {
        this.secondarySegments = secondarySegments;
    }

    /**
     * Builds the response to this request: a shell replication packet if the
     * next code was valid, otherwise a status response with status 4.
     * @return response packet
     * @throws PacketException if problems arise constructing the resulting
     *         packet.
     */
    @Override
    public ResponsePacket getResponse() throws PacketException {
        // If the next code was not accepted, send a status response back.

        if (nextCodeValid) {
            try {
                response = buildResponse(new ResponseContext(this, shell,
                        new byte[16], clientResponseDelay,
                        serverListRevisionTime, secondarySegments));
            } catch (final Exception ex) {
                throw new PacketException(AceAuthPacket.strings[0], ex);
            }
        } else {
            try {
                response = buildStatusResponse();
                response.setResponseStatus(4);
            } catch (final Exception ex) {
                throw new PacketException(AceAuthPacket.strings[1], ex);
            }
        }
        return response;
    }

    /**
     * Build a response to this request. Normally a
     * {@link ShellReplicationPacket} is applicable.
     * @param context The response context
     * @return The response
     * @throws PacketException If a response could not be built
     */
    protected ResponsePacket buildResponse(
            final ResponseContext context) throws PacketException {
        return new ShellReplicationPacket(this, context);
    }

    /**
     * Build a status response to this request. Normally a
     * {@link StatusResponse} is applicable.
     * @return The response
     * @throws PacketException If a response could not be built
     */
    protected ResponsePacket buildStatusResponse() throws PacketException {
        return new StatusResponse(this);
    }

    /**
     * Return the packet data.
     * @return String
     */
    @Override
    public String toString() {
        final StringBuffer buf = new StringBuffer(2048);

        buf.append(AceAuthPacket.strings[5]);
        buf.append(super.toString());
        return buf.append("").toString();
    }

    /**
     * Generates a datagram representing the current request, processed with
     * the key held by the {@link AuthenticationContext}.
     * @param ctx The current authentication context.
     * @return The resulting datagram in the form of a byte array.
     * @throws PacketException If packet processing/encryption fails.
     */
    public byte[] generateResponse(
        final AuthenticationContext ctx) throws PacketException {

        // Create the buffer.

        final int one = 124;
        final byte two = 98;
        final byte three = 6;

        final ByteBuffer buffer = ByteBuffer.allocate(one);

        try {
            // Request message information..

            buffer.put(two); // message type

            buffer.put(getHeader().getProtocolVersion());
            buffer.putShort(getHeader().getApplicationID());
            buffer.put(getHeader().getEncode());
            buffer.put(three);

            buffer.put(getHeader().getOptions());
            buffer.put(getHeader().getCircuitID());

            buffer.put(getNextCode());

            final PasskeySet passkeys =
                    (PasskeySet) ctx.getAdditionalContextData(
                        AceAuthPacket.strings[3]
                    );

            buffer.put(passkeys.getSecondStepRequestWPCode());

            buffer.putInt(getSecRespMAC());
            buffer.putInt(getMsecRespMAC());
            buffer.putInt(getHashType());

        } catch (final Exception ex) {
            throw new PacketException(AceAuthPacket.strings[2], ex);
        }

        // Process the payload from offset 8 with the key from the context.

        final byte[] key = (byte[]) ctx.getAdditionalContextData(
            AceAuthPacket.strings[4]);

        final int CONST = 8;

        final byte[] data = CrossRealmUtils.decrypt(
            buffer.array(), CONST, key);

        // Return the buffer's array.

        return ByteBuffer.wrap(data).array();
    }

    private static String[] strings = {
        decrypt(xorChars("")),
        decrypt(xorChars("")),
        decrypt(xorChars("")),
        decrypt(xorChars("")),
        decrypt(xorChars("")),
        decrypt(xorChars(""))
    };

    private static char[] xorChars(final String string) {

        final char[] str = string.toCharArray();

        if (str.length == 1) {
            final int tweak = 0x36;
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
                c = (char) (c ^ 0x4f);
                break;
            case 1:
                c = (char) (c ^ 0x17);
                break;
            case 2:
                c = (char) (c ^ 0x22);
                break;
            case 3:
                c = (char) (c ^ 0x13);
                break;
            default:
                c = (char) (c ^ 0x36);
                break;
            }

            temp[i] = c;
        }

        return new String(temp).intern();
    }

}
