package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote.v3responses;

import com.rsa.authmgr.internal.protocol.ace.AceHeader2;
import com.rsa.authmgr.internal.protocol.ace.PacketException;

import java.nio.ByteBuffer;

public class PinStatusResponse extends Response {

    private int suspectKey;
    private byte releaseCode;
    private byte pinSize;
    private byte prnSize;
    private byte hiOrder;

    public PinStatusResponse() {
        super();
        suspectKey = 0;
        releaseCode = 0;
        pinSize = 0;
        prnSize = 0;
        hiOrder = 0;
    }

    @Override
    public void parse(byte[] payload) throws PacketException {
        ByteBuffer bb = ByteBuffer.wrap(payload);

        parseHeader2(bb);
        parseBody(bb);
    }

    private void parseHeader2(ByteBuffer bb) throws PacketException {
        header = new AceHeader2(bb);
    }

    @Override
    protected void parseBody(ByteBuffer bb) {
        status = bb.getInt();
    }

    /**
     * @return the hiOrder
     */
    public byte getHiOrder() {
        return hiOrder;
    }

    /**
     * @param hiOrder the hiOrder to set
     */
    public void setHiOrder(byte hiOrder) {
        this.hiOrder = hiOrder;
    }

    /**
     * @return the pinSize
     */
    public byte getPinSize() {
        return pinSize;
    }

    /**
     * @param pinSize the pinSize to set
     */
    public void setPinSize(byte pinSize) {
        this.pinSize = pinSize;
    }

    /**
     * @return the prnSize
     */
    public byte getPrnSize() {
        return prnSize;
    }

    /**
     * @param prnSize the prnSize to set
     */
    public void setPrnSize(byte prnSize) {
        this.prnSize = prnSize;
    }

    /**
     * @return the releaseCode
     */
    public byte getReleaseCode() {
        return releaseCode;
    }

    /**
     * @param releaseCode the releaseCode to set
     */
    public void setReleaseCode(byte releaseCode) {
        this.releaseCode = releaseCode;
    }

    /**
     * @return the suspectKey
     */
    public int getSuspectKey() {
        return suspectKey;
    }

    /**
     * @param suspectKey the suspectKey to set
     */
    public void setSuspectKey(int suspectKey) {
        this.suspectKey = suspectKey;
    }

}
