/*
 * Serializable holder for one home-side cross-realm session: wpcodes, node secret, and a MAC port
 * and address, behind plain accessors. Arrays are stored and returned by reference with no
 * copying, so a caller's changes to them show up in the session.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm;

import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;

import java.io.Serializable;

public class HomeCrossRealmSession implements Serializable
{
	private static final long serialVersionUID = -5164650084430073796L;
	
	private FixedByteBuffer[] wpCodes = null;
	private byte[] nodeSecret = null;
	private int macPort = 0;
	private byte[] macAddress = null;

	public byte[] getNodeSecret()
	{
		return nodeSecret;
	}
	
	public void setNodeSecret(byte[] secret)
	{
		nodeSecret = secret;
	}
	
	public FixedByteBuffer[] getWpCodes()
	{
		return wpCodes;
	}
	
	public void setWpCodes(FixedByteBuffer[] wpcodes)
	{
		wpCodes = wpcodes;
	}

	public int getMacPort()
	{
		return macPort;
	}

	public void setMacPort(int macport)
	{
		macPort = macport;
	}

	public byte[] getMacAddress()
	{
		return macAddress;
	}

	public void setMacAddress(byte[] macAddress)
	{
		this.macAddress = macAddress;
	}
	
	
}
