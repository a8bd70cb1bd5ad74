/*
 * Privileged action that reads this instance's configuration map under a fixed key through the
 * handler's configuration service. HomeCrossRealmHandler.isNodeRecentlyUpdated runs it through
 * SecurityContext.doAsSystem, casts the result to a Map and reads the timeout from it.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.common.HomeInstanceID;

import java.security.PrivilegedExceptionAction;

class HomeConfigurationAction
    implements PrivilegedExceptionAction
{
    final HomeCrossRealmHandler handler;
    private static String configurationKey = decodeString(charsFromString(""));

    HomeConfigurationAction(HomeCrossRealmHandler handler)
        throws DataNotFoundException, InsufficientPrivilegeException
    {
        this.handler = handler;
    }

    public Object run()
        throws Exception
    {
        // Any exception propagates to the doAsSystem caller, which then falls back to a 60-second
        // timeout.
        return handler.getConfigService().getConfiguration(HomeInstanceID.get().getId(), configurationKey);
    }

    /**
     * Helper for building configurationKey when the class loads.
     */
    private static char[] charsFromString(String s)
    {
        char chars[] = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x5b;
        return chars;
    }

    private static String decodeString(char chars[])
    {
        int length = chars.length;
        for(int index = 0; length > index; index++)
            chars[index] ^= (char)(index % 5 != 0 ? index % 5 != 1 ? index % 5 == 2 ? 116 : index % 5 == 3 ? 35 : 91 : 124 : 56);

        return (new String(chars)).intern();
    }
}
