package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.protocol.udp.DatagramException;

import java.nio.ByteBuffer;

/**
 * PIN policy values sent to an agent.
 */

public class PinPolicy {
    private byte[] systemPin;

    /** Maximum PIN length supported by the agent. */
    private int systemPinLength = 16;

    private byte minPinLength;

    private byte maxPinLength;

    private byte userSelectable;

    private byte alphanumeric;

    /**
     * Constructor for the PinPolicy.
     */

    public PinPolicy() {
        this(16);
    }

    /**
     * Constructor for the PinPolicy.
     * @param agentMaxPinLength Max PIN length supported by the agent
     */

    public PinPolicy(int agentMaxPinLength) {
        super();
        systemPin = null;
        systemPinLength = agentMaxPinLength;
        minPinLength = 4;
        maxPinLength = 8;
        userSelectable = 0x01;
        alphanumeric = 0x00;

        systemPin = new byte[systemPinLength];
    }

    /**
     * Creates a pin policy
     * Convenience constructor that fully initializes the object.
     * @param pin The policy PIN.
     * @param min The policy minimum PIN length.
     * @param max The policy maximum PIN length.
     * @param selectable The policy user select-ble value.
     * @param alnum The policy alphaNum value.
     * @throws com.rsa.authmgr.internal.protocol.udp.DatagramException
     *         if the PIN is longer than the agent supports
     */
    public PinPolicy(final byte[] pin,
                     final byte min,
                     final byte max,
                     final byte selectable,
                     final byte alnum) throws DatagramException {
        super();
        setSystemPin(pin);
        minPinLength = min;
        maxPinLength = max;
        userSelectable = selectable;
        alphanumeric = alnum;
    }

    /**
     * This method writes the fields of this instance to the specified IO stream.
     * @param buffer A ByteBuffer into which to write the fields.
     */
    public void writeTo(final ByteBuffer buffer) {
        buffer.put(systemPin);
        buffer.put(minPinLength);
        buffer.put(maxPinLength);
        buffer.put(userSelectable);
        buffer.put(alphanumeric);
    }

    /**
     * Generates string equivalents for the PIN length and option fields.
     * @return String representation of this object.
     */
    @Override
    public String toString() {
        final StringBuffer buf = new StringBuffer(2048);

        buf.append(PinPolicy.strings[6]);

        buf.append(PinPolicy.strings[3]);
        buf.append(minPinLength);

        buf.append(PinPolicy.strings[5]);
        buf.append(maxPinLength);

        buf.append(PinPolicy.strings[4]);
        buf.append(userSelectable);

        buf.append(PinPolicy.strings[2]);
        buf.append(alphanumeric);

        return buf.append("").toString();
    }

    /**
     * Gets the system specified PIN used when user's PIN is in "next system PIN" mode.
     * @return the system PIN.
     */
    public byte[] getSystemPin() {
        return systemPin;
    }

    /**
     * Sets the system specified PIN used when user's PIN in "next system PIN" mode.
     * @throws com.rsa.authmgr.internal.protocol.udp.DatagramException
     *       if pin byte array is larger than what agent supports.
     * @param pin the intended system PIN.
     */
    public void setSystemPin(final byte[] pin) throws DatagramException {
        if (pin == null) {
            systemPin = new byte[systemPinLength];
        } else {
            if (pin.length > systemPinLength) {
                throw new DatagramException(
                    PinPolicy.strings[0] + pin.length
                        + PinPolicy.strings[1] + systemPinLength);
            }

            systemPin = new byte[systemPinLength];
            System.arraycopy(pin, 0, systemPin, 0, pin.length);
        }
    }

    /**
     * Gets the minimum supported pin length by the requesting agent.
     * @return the minimum pin length expected.
     */
    public byte getMinPinLength() {
        return minPinLength;
    }

    /**
     * Sets the minimum agent-supported pin length.
     * @param min The intended minimum pin length.
     */
    public void setMinPinLength(final byte min) {
        this.minPinLength = min;
    }

    /**
     * Gets the maximum supported pin length by the requesting agent.
     * @return the maximum pin length expected.
     */
    public byte getMaxPinLength() {
        return maxPinLength;
    }

    /**
     * Sets the maximum agent-supported pin length.
     * @param max The intended maximum pin length.
     */
    public void setMaxPinLength(final byte max) {
        this.maxPinLength = max;
    }

    /**
     * Gets the user selectable pin property by the requesting agent.
     * @return the user selectable pin property expected.
     */
    public byte getUserSelectable() {
        return userSelectable;
    }

    /**
     * Sets the user-selectable PIN property.
     * @param uSEL the intended user-selectable value.
     */
    public void setUserSelectable(final byte uSEL) {
        this.userSelectable = uSEL;
    }

    /**
     * Gets the alphanumeric pin property by the requesting agent.
     * @return the alphanumeric pin property expected.
     */
    public byte getAlphanumeric() {
        return alphanumeric;
    }

    /**
     * Sets the alphanumeric pin property.
     * @param alNum The intended alphanumeric-support value.
     */
    public void setAlphanumeric(final byte alNum) {
        this.alphanumeric = alNum;
    }

    private static String[] strings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars(""))
    };

    private static char[] toXorChars(final String str) {
        final char[] charArray = str.toCharArray();

        final int length = 1;

        // A one-character string gets an extra XOR on that character.

        if (charArray.length == length) {
            final int padFac = 0x3a;
            charArray[0] = (char) (charArray[0] ^ padFac);
        }

        // Return the character array to the calling routine.

        return charArray;
    }

    private static String decodeString(final char[] chars) {

        char[] bytes = null;

        final int one = 5;

        // Take a string and decode its characters.

        int length = chars.length;
        bytes = chars;

        for (int x = 0; x < length; x++) {
            char c = bytes[x];

            // Select the XOR key by position.

            switch (x % one) {
            case 0:
                c = (char) (c ^ 0x76);
                break;
            case 1:
                c = (char) (c ^ 0x3c);
                break;
            case 2:
                c = (char) (c ^ 0x16);
                break;
            case 3:
                c = (char) (c ^ 0x0f);
                break;
            default:
                c = (char) (c ^ 0x3a);
            }

            bytes[x] = c;
        }

        // Return the string character array as a string.

        return new String(bytes).intern();
    }
}
