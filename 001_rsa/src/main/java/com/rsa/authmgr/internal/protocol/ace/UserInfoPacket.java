package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.common.util.ByteUtil;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

/**
 * UserInfoPacket is the request packet type 0x7a carrying the client log
 * code, the client address, the user name and a unique value.
 */

public class UserInfoPacket extends AceMessage {

    /** data read from the packet body. */
    private int clientLogCode;

    /** data read from the packet body. */
    private int clientAddress;

    /** data read from the packet body. */
    private String userName;

    /** data read from the packet body. */
    private int uniqueValue;

    /**
     * Create a new UserInfo From a datagram.
     * @param datagram The incoming request
     * @throws PacketException Parse errors
     */
    public UserInfoPacket(final Datagram datagram)
    throws PacketException {

        super(datagram);
    }

    /**
     * {@inheritDoc}
     */
    public void parseFields() throws PacketException {

        // Parse the incoming datagram.

        parse();

        // Relative positioning...

        clientLogCode = buffer.getInt();
        clientAddress = buffer.getInt();

        final int max = 64;

        final byte[] bytes = new byte[max];
        buffer.get(bytes);

        // Trim nulls from the name bytes.

        final byte[] temp = ByteUtil.trimNulls(bytes, max);

        // Convert the string.

        userName = new String(temp);

        // Get the final element.

        uniqueValue = buffer.getInt();

        // And parse the trailer.

        parseTrailer(buffer);
    }

    /**
     * Returns the client address associated with this packet
     * @return clientAddress as an int
     */
    public int getClientAddress() {
        return clientAddress;
    }

    /**
     * Sets the client address associated with this packet
     * @param clientAddress as an int
     */
    public void setClientAddress(final int clientAddress) {
        this.clientAddress = clientAddress;
    }

    /**
     * Returns the unique value contained in the packet
     * @return uniqueValue as an int
     */
    public int getUniqueValue() {
        return uniqueValue;
    }

    /**
     * Sets the unique value to be used in the packet
     * @param uniqueValue as an int
     */
    public void setUniqueValue(final int uniqueValue) {
        this.uniqueValue = uniqueValue;
    }

    /**
     * Returns the client log code associated with this packet.
     * @return clientLogCode as an int
     */
    public int getClientLogCode() {
        return clientLogCode;
    }

    /**
     * Sets the client log code associated with this packet
     * @param clientLogCode as an int
     */
    public void setClientLogCode(final int clientLogCode) {
        this.clientLogCode = clientLogCode;
    }

    /**
     * Returns the user name associated with this packet
     * @return userName as a String
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the user name associated with this packet
     * @param userName as a String
     */
    public void setUserName(final String userName) {
        this.userName = userName;
    }
}
