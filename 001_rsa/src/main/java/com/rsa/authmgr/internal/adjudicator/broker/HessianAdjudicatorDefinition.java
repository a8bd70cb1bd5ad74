package com.rsa.authmgr.internal.adjudicator.broker;

import com.rsa.authmgr.internal.adjudicator.AdjudicatorDefinition;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Hessian adjudicator definition.
 *
 */
public class HessianAdjudicatorDefinition
	extends AdjudicatorDefinition
{
	private String protocol;
	private String servletPath;
	private String url;


	/**
	 * Contructor.
	 *
	 * @param theProtocol        - The protocol (i.e. http, https) to communicate over.
	 * @param theHost            - The host name.
	 * @param thePort            - The port.
	 * @param theServletPath     - The servlet path. Assume root web context.	 
     * @throws IllegalArgumentException Invalid protocol or mapping specified.
	 */
	public HessianAdjudicatorDefinition(
		String theProtocol,
		String theHost,
		String thePort,
		String theServletPath )
	{
		super( theHost, thePort );

		// Only the exact lowercase "http" or "https" is accepted; null is rejected.
		if (theProtocol != null && ("http".equals( theProtocol ) || "https".equals( theProtocol )))
		{
			// The path must start with "/" because getUrl appends it directly after the port.
			if (theServletPath != null && theServletPath.startsWith( "/" ))
			{
				this.protocol   = theProtocol;
				this.servletPath = theServletPath;
			}
			else
			{
				throw new IllegalArgumentException( "Invalid servlet path specified." );
			}
		}
		else
		{
			throw new IllegalArgumentException( "Invalid protocol specified." );
		}
	}


	/**
	 * Returns the protocol portion of this definition.
	 *
	 * @return The protocol.
	 */
	public String getProtocol()
	{
		return protocol;
	}


	/**
	 * Returns the mapping portion of this definition.
	 *
	 * @return The mapping.
	 */
	public String getServletPath()
	{
		return servletPath;
	}


	/**
	 * Returns the URL that this definition represents.
     *
	 * @return The URL.
	 */
	public String getUrl()
	{
		// Built once and cached, so later calls return the same string.
		if (url == null)
		{
			url = protocol + "://" + getHost() + ":" + getPort() + servletPath;
		}

		return url;
	}


	public boolean equals( Object obj )
	{
		if (obj == null || !(obj instanceof HessianAdjudicatorDefinition))
		{
			return false;
		}

		HessianAdjudicatorDefinition that = (HessianAdjudicatorDefinition)obj;
		// protocol and servletPath are never null here, because the constructor throws otherwise.
		return super.equals( obj ) &&
			this.protocol.equals( that.protocol ) &&
			this.servletPath.equals( that.servletPath );
	}


	public int hashCode()
	{
		// Uses the same fields as equals, so equal definitions hash alike.
		return super.hashCode() + protocol.hashCode() + servletPath.hashCode();
	}


	public String toString()
	{
		return new ToStringBuilder( this )
			.appendSuper( super.toString() )
			.append( "protocol", protocol )
			.append( "servletPath", servletPath )
			.toString();
	}
}
