package com.rsa.authmgr.internal.protocol.ace;

/**
 * An exception thrown within this package of java packet classes.
 *
 */
public class PacketException extends AceException {

    /**
     * The serialization ID generated for this class.
     */
    private static final long serialVersionUID = -88149172593330438L;

    private static String[] messageParts = new String[] { 
        unscramble(toScrambledChars("")),
        unscramble(toScrambledChars("")), 
        unscramble(toScrambledChars("")), 
        unscramble(toScrambledChars("")), 
    };

    /**
     * Constructor.
     *
     * @param msg Message with specifics about the packet exception that was thrown
     */
    public PacketException(String msg) {
        super(new String(messageParts[0] + msg));
    }

    /**
     * Constructor.
     *
     * @param msg Message with specifics about the packet exception that was thrown
     * @param e The error associated with this exception
     */
    public PacketException(String msg, Throwable e) {
        super(new String(messageParts[0] + msg), e);
    }
    
    /**
     * Constructor.
     * 
     * @param parsedPacketType Packet type that was parsed, shown in hex
     * @param taskSentId Task ID, shown in decimal
     */
    public PacketException(byte parsedPacketType, byte taskSentId) {
        super(new String(messageParts[2] + Integer.toHexString(parsedPacketType) 
                + messageParts[3] + Integer.toString(taskSentId) 
                + messageParts[1]));
    }

    private static char[] toScrambledChars(String s) {
        char[] array = s.toCharArray();
        if (array.length == 1) {
            array[0] ^= 0x15;
        }
        return array;
    }

    private static String unscramble(char[] chars) {
        int len = chars.length;
        for (int i = 0; i < len; ++i) {
            int key = 0;
            switch (i % 5) {
            case 0:
                key = 0x32;
                break;
            case 1:
                key = 0x24;
                break;
            case 2:
                key = 0x70;
                break;
            case 3:
                key = 0x66;
                break;
            default:
                key = 0x15;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
