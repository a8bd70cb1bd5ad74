package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote.v3responses;

import com.rsa.authmgr.internal.protocol.ace.AceHeader2;
import com.rsa.authmgr.internal.protocol.ace.PacketException;

import java.nio.ByteBuffer;

public class Response {
    protected AceHeader2 header = null;
    protected int status = 0;
    protected byte[] nodeSecret = new byte[16];

    public void parse(byte[] payload) throws PacketException {
        ByteBuffer bb = ByteBuffer.wrap(payload);

        parseHeader(bb);
        parseBody(bb);
    }

    private void parseHeader(ByteBuffer bb) throws PacketException {
        this.header = new AceHeader2(bb);
    }

    protected void parseBody(@SuppressWarnings("unused")
    ByteBuffer bb) {
        // Default does nothing
    }

    /**
     * @return the header
     */
    public AceHeader2 getHeader() {
        return this.header;
    }

    /**
     * @param newHeader the header to set
     */
    public void setHeader(AceHeader2 newHeader) {
        this.header = newHeader;
    }

    /**
     * @return the nodeSecret
     */
    public byte[] getNodeSecret() {
        return this.nodeSecret;
    }

    /**
     * @param newNodeSecret the nodeSecret to set
     */
    public void setNodeSecret(byte[] newNodeSecret) {
        this.nodeSecret = newNodeSecret;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
