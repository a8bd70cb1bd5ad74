package com.rsa.authmgr.internal.protocol.ace.v5;

import com.rsa.authmgr.internal.protocol.ace.AceHeader;
import com.rsa.authmgr.internal.protocol.ace.PacketBase;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.ProtocolContext;

import java.nio.ByteBuffer;

/**
 * Segment packet class.
 *
 */
public class SegmentPacket extends PacketBase {

    /** Packet id. */
    private static final byte ID = (byte) 10;

    /** Packet modification - low part. */
    private static final byte LOW_MODIFICATION = 1;

    /** Packet modification - high part. */
    private static final byte HIGH_MODIFICATION = 1;

    /** Segmentation type. */
    private byte stringType;

    /** Other reserved parts of the segment. */
    private static final byte[] RESERVED = new byte[7];

    /** Protocol context data. */
    private ProtocolContext ctx;

    /**
     * Constructor for the class.
     *
     * @param _buff
     *            buffer to build this packet from.
     * @throws PacketException
     *             on error.
     */
    public SegmentPacket(ByteBuffer _buff) throws PacketException {
	header = new AceHeader(_buff);
	stringType = _buff.get();
	_buff.get(RESERVED);
    }

    /** Empty constructor. */
    public SegmentPacket() {
    }

    public byte getId() {
	return ID;
    }

    public byte getLowModification() {
	return LOW_MODIFICATION;
    }

    public byte getHighModification() {
	return HIGH_MODIFICATION;
    }

    /**
     * Returns the string type of this packet.
     *
     *
     * @return the string type.
     */
    public byte getStringType() {
	return stringType;
    }

    /**
     * Returns this packet type.
     *
     *
     * @return this packet type.
     */
    public byte getSegType() {
	return header.getType();

    }

    /**
     * Returns protocol context.
     *
     *
     * @return protocol context.
     */
    public ProtocolContext getCtx() {
	return ctx;
    }

    /**
     * Updates protocol context.
     *
     * @param _ctx
     *            new context value.
     */
    public void setCtx(ProtocolContext _ctx) {
	ctx = _ctx;
    }
}
