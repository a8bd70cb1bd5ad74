package com.rsa.authmgr.internal.protocol.ace;

import java.nio.ByteBuffer;

/**
 * This class represents a DA Settings Response packet
 *
 * @class com.rsa.authmgr.internal.protocol.ace.DaSettingsResponse
 */
public class DaSettingsResponse extends AceResponse {
    private final static byte TYPE_CODE = (byte)10;
    private final static int PAYLOAD_LENGTH = 4;

    private byte[] daDays;
    private byte enableUserDA;
    private byte enableUserLPI;

    /**
     * Creates a DA settings response packet.
     *
     * @throws PacketException
     */
    public DaSettingsResponse() throws PacketException {
        daDays = new byte[2];
        enableUserDA = (byte)0;
        enableUserLPI = (byte)0;

        header = new AceHeader();
        header.setType(TYPE_CODE);
        header.setLength(PAYLOAD_LENGTH);
    }

    /**
     * Returns the length of the entire response packet
     * @return the length of the packet
     */
    @Override
    public int getResponseDataLen() {
        // Header + DaDays + EnableUserDA + EnableUserLPI
        return (8 + (2*1) + 1 + 1);
    }

    /**
     * Returns the bytes of the response packet.
     * @return the bytes to be returned in an AceMessageResponse
     */
    @Override
    public byte[] getResponseData() {
        byte respData[] = new byte[12];
        ByteBuffer data = ByteBuffer.wrap(respData);

        // write the header
        header.write(data);

        // write the sub class data
        writeFields(data);

        return respData;
    }

    /**
     * Writes the fields of the packet to the bytebuffer
     * @param data
     */
    public void writeFields(ByteBuffer data) {
        // DA days
        data.put(daDays);

        // User DA enabled
        data.put(enableUserDA);

        // User LPI enabled
        data.put(enableUserLPI);
    }

    /**
     * Returns a byte array of da days
     *
     * @return the daDays
     */
    public byte[] getDaDays() {
        return daDays;
    }

    /**
     * Sets the da Days setting with the passed value
     *
     * @param daDays
     *            the daDays value to set
     */
    public void setDaDays(byte[] daDays) {
        this.daDays = daDays;
    }

    /**
     * Returns the enable User DA setting
     *
     * @return the enableUserDA
     */
    public byte getEnableUserDA() {
        return enableUserDA;
    }

    /**
     * Sets the enableUserDA setting with the passed value
     *
     * @param enableUserDA
     *            the enableUserDA value to set
     */
    public void setEnableUserDA(byte enableUserDA) {
        this.enableUserDA = enableUserDA;
    }

    /**
     * Returns the enableUserLPI setting
     *
     * @return the enableUserLPI
     */
    public byte getEnableUserLPI() {
        return enableUserLPI;
    }

    /**
     * Sets the enableUserLPI setting with the passed value
     *
     * @param enableUserLPI
     *            the enableUserLPI to set
     */
    public void setEnableUserLPI(byte enableUserLPI) {
        this.enableUserLPI = enableUserLPI;
    }

}
