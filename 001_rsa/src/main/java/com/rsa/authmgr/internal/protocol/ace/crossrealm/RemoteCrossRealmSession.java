/*
 * Serializable record of one remote-side cross-realm session. It holds the remote and
 * legacy-remote flags, request id, wpcodes, port, target realm number, remote principal, remote
 * session id and command target. Each has a plain getter and setter with no validation, and arrays
 * and objects are kept by reference rather than copied.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;
import com.rsa.command.CommandTarget;
import com.rsa.common.GUID;

import java.io.Serializable;

public class RemoteCrossRealmSession implements Serializable
{
	private static final long serialVersionUID = -6866198300720163008L;
	private boolean isRemoteAuth = false;
	private boolean isLegacyRemoteAuth = false;
	private byte[] requestID = null;
	private FixedByteBuffer[] wpCodes = null;
	private int portNum = 0;
	
	/**
	 * realmToSendTo and remotePrincipalId have no initializer, so they start as 0 and null like
	 * the explicitly defaulted fields.
	 */
	private int realmToSendTo;
	private GUID remotePrincipalId;
	private String remoteSessionID = null;
	/**
	 * Serialization writes every field, so a non-null GUID or CommandTarget whose class is not
	 * Serializable makes writeObject fail with NotSerializableException.
	 */
	private CommandTarget remoteTarget = null;
	
	public boolean isLegacyRemoteAuth()
	{
	    return isLegacyRemoteAuth;
	}
	
	public void setLegacyRemoteAuth(boolean isLegacyRemoteAuth)
	{
	    this.isLegacyRemoteAuth = isLegacyRemoteAuth;
	}
	
	public boolean isRemoteAuth()
	{
		return isRemoteAuth;
	}

	public void setRemoteAuth(boolean isRemoteAuth)
	{
		this.isRemoteAuth = isRemoteAuth;
	}

	public byte[] getRequestID()
	{
		return requestID;
	}

	public void setRequestID(byte[] requestId)
	{
	    requestID = requestId;
	}

	public FixedByteBuffer[] getWpCodes()
	{
		return wpCodes;
	}

	public void setWpCodes(FixedByteBuffer[] wpcodes)
	{
	    wpCodes = wpcodes;
	}

	public int getPortNum()
	{
		return portNum;
	}

	public void setPortNum(int port)
	{
		portNum = port;
	}

    public int getRealmToSendTo()
    {
        return realmToSendTo;
    }

    public void setRealmToSendTo(int realmToSendTo)
    {
        this.realmToSendTo = realmToSendTo;
    }

    public GUID getRemotePrincipalId()
    {
        return remotePrincipalId;
    }

    public void setRemotePrincipalId(GUID guid)
    {
        remotePrincipalId = guid;
    }

    public String getRemoteSessionID()
    {
        return remoteSessionID;
    }

    public void setRemoteSessionID(String remoteSessionID)
    {
        this.remoteSessionID = remoteSessionID;
    }

    public CommandTarget getRemoteTarget()
    {
        return remoteTarget;
    }

    public void setRemoteTarget(CommandTarget remoteTarget)
    {
        this.remoteTarget = remoteTarget;
    }

	
}
