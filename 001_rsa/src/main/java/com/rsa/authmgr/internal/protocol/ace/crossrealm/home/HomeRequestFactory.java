/*
 * Picks the message class for a datagram from its first byte; the second byte is used only in the
 * error. 96, 97 and 98 yield the home-realm request, the encrypted request and the
 * acknowledgement. The other listed codes yield UnsupportedMessageRequest. Any other value,
 * including 116 and 125, throws PacketException carrying both bytes.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.protocol.ace.AceMessage;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.RequestFactory;
import com.rsa.authmgr.internal.protocol.ace.UnsupportedMessageRequest;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

public class HomeRequestFactory
    implements RequestFactory
{

    /**
     * Public static text built when the class loads; createPacket does not use it.
     */
    public static final String packetErrorMessage = decodeString(charsFromString(""));

    public HomeRequestFactory()
    {
    }

    public AceMessage createPacket(Datagram datagram)
        throws PacketException
    {
        AceMessage message;
        // The data must have at least two bytes, or the index reads fail before the switch.
        byte data[] = datagram.getData();
        byte msgType = data[0];
        byte subType = data[1];
        switch(msgType)
        {
        // The default label comes first, but Java switches by value, so the order of the labels
        // does not change which branch runs.
        default:
            throw new PacketException(msgType, subType);

        case 87: // 'W'
        case 88: // 'X'
        case 89: // 'Y'
        case 90: // 'Z'
        case 91: // '['
        case 92: // '\\'
        case 93: // ']'
        case 94: // '^'
        case 95: // '_'
        case 99: // 'c'
        case 100: // 'd'
        case 101: // 'e'
        case 102: // 'f'
        case 103: // 'g'
        case 104: // 'h'
        case 105: // 'i'
        case 106: // 'j'
        case 107: // 'k'
        case 108: // 'l'
        case 109: // 'm'
        case 110: // 'n'
        case 111: // 'o'
        case 112: // 'p'
        case 113: // 'q'
        case 114: // 'r'
        case 115: // 's'
        case 117: // 'u'
        case 118: // 'v'
        case 119: // 'w'
        case 120: // 'x'
        case 121: // 'y'
        case 122: // 'z'
        case 123: // '{'
        case 124: // '|'
        case 126: // '~'
            message = new UnsupportedMessageRequest(datagram);
            break;

        case 96: // '`'
            message = new HomeRealmRequest(datagram);
            break;

        case 97: // 'a'
            message = new HomeRealmEncryptedRequest(datagram);
            break;

        case 98: // 'b'
            message = new HomeRealmAckPacket(datagram);
            break;
        }
        return message;
    }

    /**
     * Helper for building packetErrorMessage when the class loads.
     */
    private static char[] charsFromString(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 1;
        return chars;
    }

    private static String decodeString(char chars[])
    {
        int length = chars.length;
        for(int index = 0; length > index; index++)
            chars[index] ^= (char)(index % 5 != 0 ? index % 5 != 1 ? index % 5 == 2 ? 81 : index % 5 == 3 ? 28 : 1 : 120 : 100);

        return (new String(chars)).intern();
    }
}
