/*
 * Chooses which remote authentication task handles a trust, based on the trust's type.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.remote;

import com.rsa.ims.admin.Trust;
import com.rsa.ims.authn.AuthenticationContext;

import com.rsa.authmgr.internal.protocol.ace.crossrealm.CrossRealmTask;

import java.util.concurrent.BlockingQueue;

public class RemoteProtocolFactory
{
	/**
	 * Type 1 creates a RemoteAuthTask and type 2 a RemoteAuthTask2, each given the context, the
	 * trust and the output queue; any other type returns null.
	 */
	public CrossRealmTask createProtocol(Trust trust, AuthenticationContext ac,
		BlockingQueue<CrossRealmTask> outQueue)
	{
		CrossRealmTask result = null;
		switch (trust.getType())
		{
		case 1:
			result = new RemoteAuthTask(ac, trust, outQueue);
			break;
		case 2:
			result = new RemoteAuthTask2(ac, trust, outQueue);
			break;
			
		}
		return result;
	}
}
