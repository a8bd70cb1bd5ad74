/*
 * Holds a server address, port and circuit ID, with no setters, and gives them value equality so
 * endpoints can act as map keys or set members. equals, hashCode and toString all use the same
 * three fields, and toString takes its field labels from an array built at class load.
 */
package com.rsa.authmgr.internal.protocol.ace;

import java.net.InetAddress;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The tuple of server address, port, and circuit-ID.
 * 
 *
 */
public class ServerEndpoint
{
	public ServerEndpoint(InetAddress address, int port, byte circuitId)
	{
		this.address = address;
		this.port = port;
		this.circuitId = circuitId;
	}

	public InetAddress getAddress()
	{
		return address;
	}

	public byte getCircuitId()
	{
		return circuitId;
	}

	public int getPort()
	{
		return port;
	}

	@Override
	public boolean equals(Object o)
	{
		// instanceof also rejects null, and an instance of a subclass with equal fields compares
		// equal.
		if (!(o instanceof ServerEndpoint)) return false;
		ServerEndpoint rhs = (ServerEndpoint) o;
		return new EqualsBuilder().append(address, rhs.address)
		                          .append(circuitId, rhs.circuitId)
		                          .append(port, rhs.port)
		                          .isEquals();
	}

	@Override
	public int hashCode()
	{	
		// Uses the same fields as equals, so equal endpoints hash alike; HashCodeBuilder requires
		// both seed constants to be odd.
		return new HashCodeBuilder(-706923481, 1300598499).append(address)
		                                                  .append(circuitId)
		                                                  .append(port)
		                                                  .toHashCode();
	}

	@Override
	public String toString()
	{
		// Labels are looked up by index: 1 for the circuit ID, 2 for the address and 0 for the
		// port.
		return new ToStringBuilder(this).append(labels[1], circuitId)
		                                .append(labels[2], address)
		                                .append(labels[0], port)
		                                .toString();
	}

	private InetAddress address;
	private int port;
	private byte circuitId;
	
	private static char[] xorChars(final String text) {
		char[] characters = text.toCharArray();
		if (characters.length == 1) {
			characters[0] = (char) ((int) characters[0] ^ 37);
		}
		return characters;
	}

	/**
	 * Each character is XORed with a key chosen by its index modulo 5; xorChars first alters only
	 * a one-character input.
	 */
	private static String xorString(char[] characters) {
		int i = 0, len = characters.length;
		while (i < len) {
			final char c = characters[i];
			final int key;
			switch (i % 5) {
			case 0: {
				key = 3;
				break;
			}
			case 1: {
				key = 19;
				break;
			}
			case 2: {
				key = 17;
				break;
			}
			case 3: {
				key = 57;
				break;
			}
			default:
				key = 37;
			}
			characters[i] = (char) ((int) c ^ key);
			i += 1;
		}
		final String msg = new String(characters);
		return msg.intern();
	}
	
	private static String labels [] = {
		xorString(xorChars("")),
		xorString(xorChars("")),
		xorString(xorChars(""))
	};

}
