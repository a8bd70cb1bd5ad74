/*
 * Privileged action that searches the packet's trust admin for legacy trusts matching the sender's
 * primary network address and returns the first one found.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.common.DataNotFoundException;

import java.security.PrivilegedExceptionAction;
import java.util.List;

class LegacyTrustByIpAction
    implements PrivilegedExceptionAction
{
    final HomeRealmTrustPacket packet;
    private static String legacyTrustNotFoundMessage = decodeString(charsFromString(""));

    LegacyTrustByIpAction(HomeRealmTrustPacket packet)
        throws DataNotFoundException
    {
        this.packet = packet;
    }

    public Object run()
        throws Exception
    {
        // The arguments 3 and 1 are passed to the search unchanged. Only the first of several
        // matches is returned.
        List list = packet.getTrustAdmin().searchLegacyTrustsByIP(packet.getSenderPrimaryNetAddress(), 3, 1);
        // An empty result throws DataNotFoundException carrying the sender's address.
        if(list.isEmpty())
            throw new DataNotFoundException(legacyTrustNotFoundMessage, packet.senderPrimaryNetAddress);
        else
            return list.get(0);
    }

    /**
     * Helper for building legacyTrustNotFoundMessage when the class loads.
     */
    private static char[] charsFromString(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x4f;
        return chars;
    }

    private static String decodeString(char chars[])
    {
        int length = chars.length;
        for(int index = 0; length > index; index++)
            chars[index] ^= (char)(index % 5 != 0 ? index % 5 != 1 ? index % 5 == 2 ? 22 : index % 5 == 3 ? 37 : 79 : 37 : 50);

        return (new String(chars)).intern();
    }
}
