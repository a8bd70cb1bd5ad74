package com.rsa.authmgr.internal.adjudicator;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Where an adjudicator can be reached: its host and port. Brokers keep their
 * adjudicators keyed by definition, so equal host and port give equal definitions.
 */
public class AdjudicatorDefinition
{
	private final String host;
	private final String port;


	public AdjudicatorDefinition( String theHost, String thePort )
	{
		host = theHost;
		port = thePort;
	}


	public String getHost()
	{
		return host;
	}


	public String getPort()
	{
		return port;
	}


	public boolean equals( Object obj )
	{
		if (!(obj instanceof AdjudicatorDefinition))
		{
			return false;
		}

		AdjudicatorDefinition that = (AdjudicatorDefinition)obj;
		return String.valueOf( host ).equals( String.valueOf( that.host ) ) &&
			String.valueOf( port ).equals( String.valueOf( that.port ) );
	}


	public int hashCode()
	{
		return String.valueOf( host ).hashCode() * 31 + String.valueOf( port ).hashCode();
	}


	public String toString()
	{
		return new ToStringBuilder( this )
			.append( "host", host )
			.append( "port", port )
			.toString();
	}
}
