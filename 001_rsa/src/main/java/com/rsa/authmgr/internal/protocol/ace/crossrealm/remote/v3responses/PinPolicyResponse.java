package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote.v3responses;

import com.rsa.authmgr.internal.protocol.ace.AceHeader2;

import java.nio.ByteBuffer;

public class PinPolicyResponse extends Response {

    private byte[] systemGeneratedPin;
    private int minPinLength;
    private int maxPinLength;
    private int isUserSelectable;
    private int isAlphanumeric;

    public PinPolicyResponse() {
        super();

        systemGeneratedPin = new byte[16];
        minPinLength = 0;
        maxPinLength = 0;
        isUserSelectable = 0;
        isAlphanumeric = 0;
    }

    @Override
    protected void parseBody(ByteBuffer bb) {
        status = bb.getInt();
        bb.get(systemGeneratedPin) ;
        minPinLength = bb.get() ;
        maxPinLength = bb.get();
        isUserSelectable = bb.get();
        isAlphanumeric = bb.get();
        bb.get(this.nodeSecret);
    }

    /**
     * @return the isAlphanumeric
     */
    public int getIsAlphanumeric() {
        return isAlphanumeric;
    }

    /**
     * @param isAlphanumeric the isAlphanumeric to set
     */
    public void setIsAlphanumeric(int isAlphanumeric) {
        this.isAlphanumeric = isAlphanumeric;
    }

    /**
     * @return the isUserSelectable
     */
    public int getIsUserSelectable() {
        return isUserSelectable;
    }

    /**
     * @param isUserSelectable the isUserSelectable to set
     */
    public void setIsUserSelectable(int isUserSelectable) {
        this.isUserSelectable = isUserSelectable;
    }

    /**
     * @return the maxPinLength
     */
    public int getMaxPinLength() {
        return maxPinLength;
    }

    /**
     * @param maxPinLength the maxPinLength to set
     */
    public void setMaxPinLength(int maxPinLength) {
        this.maxPinLength = maxPinLength;
    }

    /**
     * @return the minPinLength
     */
    public int getMinPinLength() {
        return minPinLength;
    }

    /**
     * @param minPinLength the minPinLength to set
     */
    public void setMinPinLength(int minPinLength) {
        this.minPinLength = minPinLength;
    }

    /**
     * @return the nodeSecret
     */
    @Override
    public byte[] getNodeSecret() {
        return nodeSecret;
    }

    /**
     * @param nodeSecret the nodeSecret to set
     */
    @Override
    public void setNodeSecret(byte[] nodeSecret) {
        this.nodeSecret = nodeSecret;
    }

    /**
     * @return the status
     */
    @Override
    public int getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the systemGeneratedPin
     */
    public byte[] getSystemGeneratedPin() {
        return systemGeneratedPin;
    }

    /**
     * @param systemGeneratedPin the systemGeneratedPin to set
     */
    public void setSystemGeneratedPin(byte[] systemGeneratedPin) {
        this.systemGeneratedPin = systemGeneratedPin;
    }

    /**
     * @return the header
     */
    @Override
    public AceHeader2 getHeader() {
        return header;
    }
}
