/*
 * Privileged action returning the registration service's instance nodes, asked for with a null
 * argument. HomeCrossRealmHandler.shouldSkipRequest runs it under doAsSystem and casts the result
 * to Node[], so the handler's regService must be set.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.common.InsufficientPrivilegeException;

import java.security.PrivilegedExceptionAction;

class RegisteredNodesAction
    implements PrivilegedExceptionAction
{
    final HomeCrossRealmHandler handler;

    RegisteredNodesAction(HomeCrossRealmHandler handler)
        throws InsufficientPrivilegeException
    {
        this.handler = handler;
    }

    public Object run()
        throws Exception
    {
        return handler.getRegService().getInstanceNodes(null);
    }
}
