/*
 * Holds a request whose message type is not otherwise handled. processBody parses it and keeps the
 * header's message type, which is 0 until processBody has run.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.udp.Datagram;

public class UnsupportedMessageRequest extends AceMessage {
    private byte unsupportedMsgType;

    public UnsupportedMessageRequest(Datagram datagram) throws PacketException {
        super(datagram);
    }

    public void processBody() throws PacketException {
        this.parse();
        this.unsupportedMsgType = this.header.getMessageType();
    }

    public byte getUnsupportedExistingMsgType() {
        return this.unsupportedMsgType;
    }
}
