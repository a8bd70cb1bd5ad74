/*
 * Builds the reply to a RealmInfoRequest. The constructor keys the cipher with the realm secret
 * recovered by that request and echoes its timestamp, and the overrides fix the reply's layout,
 * sizes and message type. The request must be a RealmInfoRequest that has already been
 * authenticated, because the cast fails otherwise and the secret is filled only during
 * authenticate.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.PaddedAgentCipher;
import com.rsa.authmgr.internal.protocol.ace.AceMessage;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ResponsePacket;

import java.nio.ByteBuffer;

public class RealmKeepAlive extends ResponsePacket {

    private static final int HEADER_LENGTH = 28;

    private byte[] extraData = null;

    /**
     * Placeholder of 28 / 7 = 4 bytes; setFields replaces it with the request's timestamp array.
     */
    private byte[] timeStamp = new byte[HEADER_LENGTH / 7];
    private int reserved = 0;

    private int version = 0;

    private byte[] padding = new byte[3];

    private byte flags = 0;

    public RealmKeepAlive(AceMessage request) throws PacketException, AgentCipherException {

        super(request);
        setCipherProvider(new PaddedAgentCipher(((RealmInfoRequest) request).getRealmSecret()));

        setFields(request);
    }

    private void setFields(AceMessage request) {
        extraData = new byte[0];
        timeStamp = ((RealmInfoRequest) request).getTimeStamp();
        reserved = 0;

        version = 2;
    }

    @Override
    public void writeHeaderAndStatus(ByteBuffer byteBuff)
            throws PacketException {
        // After the header this writes 0 extra bytes, 4 timestamp bytes, two ints, 3 padding bytes
        // and one flag byte: 16 bytes in total.
        getHeader().writeTo(byteBuff);
        byteBuff.put(extraData);
        byteBuff.put(timeStamp);
        byteBuff.putInt(reserved);
        byteBuff.putInt(version);
        byteBuff.put(padding);
        byteBuff.put(flags);
    }

    @Override
    protected void encryptPayload(int reqDataSize, int additionalDataSize) throws PacketException {
        // The requested size is ignored; 8 plus the extra-data length, which is 8 bytes, is passed
        // to the base encryption.
        super.encryptPayload(8 + (extraData.length), additionalDataSize);
    }

    @Override
    public int getResponseSizeToSend() {
        // The reply is sent as 124 bytes, although getResponseDataSize reports 28.
        return 124;
    }

    @Override
    public int getResponseDataSize() {
        return HEADER_LENGTH;
    }

    @Override
    public byte getResponseMsgType() {
        return 127;
    }
}
