package com.rsa.authmgr.internal.protocol.ace.crossrealm;

/**
 * Constants shared by the home and remote sides of a cross-realm exchange.
 */
public final class XDConstants
{
	/**
	 * The realm servers a cross-realm packet goes to; the ordinal is kept in the context.
	 */
	public enum SendToRealm
	{
		PRIMARY, FAILOVER, BOTH
	}

	private XDConstants()
	{
	}
}
