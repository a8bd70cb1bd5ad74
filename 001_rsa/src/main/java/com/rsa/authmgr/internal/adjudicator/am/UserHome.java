package com.rsa.authmgr.internal.adjudicator.am;

import java.util.Arrays;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Ordering uses id only, but equals also compares name and nodes, so two homes can compare as 0
 * without being equal.
 */
public class UserHome
	implements Comparable<UserHome>
{
	private String                  name;
	private String                  id;
	/**
	 * Held and returned as passed; changing its elements changes equals and hashCode.
	 */
	private AMAdjudicatorDefinition nodes[];
	private boolean                 defaultOrder;


	/**
	 * The constructor.
	 * 
	 * @param name = The user name
	 * @param id = The user ID
	 * @param nodes = The list of nodes associated with this user
	 * @param defaultOrder = If true, this list of nodes should be is "preferred order", meaning
	 *            that the first node is the primary home node.
	 */
	public UserHome( String name, String id, AMAdjudicatorDefinition nodes[], boolean defaultOrder )
	{
		this.name         = name;
		this.id           = id;
		this.nodes        = nodes;
		this.defaultOrder = defaultOrder;
	}


	/**
	 * Returns the name of the user.
	 * 
	 * @return the name of the user.
	 */
	public String getName()
	{
		return name;
	}


	/**
	 * Returns the ID of the user.
	 * 
	 * @return the ID of the user.
	 */
	public String getId()
	{
		return id;
	}


	/**
	 * Returns the list of nodes that service the user
	 * 
	 * @return the list of nodes that service the user
	 */
	public AMAdjudicatorDefinition[] getNodes()
	{
		return nodes;
	}


	/**
	 * Returns true if the node list in this user home is in "preferred order".
	 * This means that the first node (element 0) is the user's "home node".
	 * 
	 * @return true if the node list is in "preferred order". False otherwise.
	 */
	public boolean isDefaultOrder()
	{
		return defaultOrder;
	}


	public int compareTo( UserHome that )
	{
		// Both ids must be non-null.
		return this.id.compareTo( that.id );
	}


	public boolean equals( Object obj )
	{
		if (obj == null || !(obj instanceof UserHome))
		{
			return false;
		}

		UserHome that = (UserHome)obj;
		return this.id.equals( that.id ) &&
			this.name.equals( that.name ) &&
			Arrays.equals( this.nodes, that.nodes );
	}


	public int hashCode()
	{
		// defaultOrder is left out, as in equals; arrays are hashed element by element, which
		// keeps this consistent with Arrays.equals.
		return new HashCodeBuilder( 27, 131 )
			.append( id )
			.append( name )
			.append( nodes )
			.toHashCode();
	}


	public String toString()
	{
		return new ToStringBuilder( this )
			.append( "name", name )
			.append( "id", id )
			.append( "nodes", Arrays.asList( nodes ))
			.append( "defaultOrder", defaultOrder )
			.toString();
	}
}
