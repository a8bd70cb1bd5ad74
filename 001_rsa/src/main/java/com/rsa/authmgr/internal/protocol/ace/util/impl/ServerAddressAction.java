/*
 * Wraps a lookup of the local server address as a PrivilegedExceptionAction, so it can run under
 * AccessController.doPrivileged; each run asks the builder's topologyHelper again.
 */
package com.rsa.authmgr.internal.protocol.ace.util.impl;

import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class ServerAddressAction implements PrivilegedExceptionAction<String>
{
    
    final SecondaryResponseBuilder builder;

    ServerAddressAction(SecondaryResponseBuilder builder) throws InsufficientPrivilegeException
    {
        this.builder = builder;
    }

    @Override
    public String run() throws Exception
    {
        return builder.topologyHelper.getLocalServerAddress();
    }
}
