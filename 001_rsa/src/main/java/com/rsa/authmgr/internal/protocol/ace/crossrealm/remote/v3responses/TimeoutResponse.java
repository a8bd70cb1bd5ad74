/*
 * Reads a body of a four-byte status followed by a four-byte timeout.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote.v3responses;

import java.nio.ByteBuffer;

public class TimeoutResponse extends Response {

    private int timeout = 0;

    /**
     * Reads status first, then timeout. Fewer than eight body bytes cause a
     * BufferUnderflowException.
     */
    @Override
    protected void parseBody(ByteBuffer bb) {
        status = bb.getInt();

        timeout = bb.getInt();
    }

    /**
     * @return the timeout
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * @param timeout the timeout to set
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

}
