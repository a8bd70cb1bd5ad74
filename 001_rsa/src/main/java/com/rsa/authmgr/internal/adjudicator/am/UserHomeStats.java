/*
 * Holds a per-node count of local adjudications that UserHomeStatsRequestHandler reads and then
 * resets to zero.
 */
package com.rsa.authmgr.internal.adjudicator.am;

/**
 * Represents the count of local
 * adjudications performed for a node.
 */
public class UserHomeStats 
{
	private String node;
	private long adjudications;
	
	public UserHomeStats(String node)
	{
		// Interned so that equal node names share a single String instance.
		this.node = node.intern();
		this.adjudications = 0;
	}
	
	public void setAdjudications(long adjudications) 
	{
		this.adjudications = adjudications;
	}
	
	/**
	 * The primitive count is auto-boxed into a Long on each call.
	 */
	public Long getAdjudications() 
	{
		return adjudications;
	}
	
	public void setNode(String node) 
	{
		this.node = node.intern();
	}
	
	public String getNode() 
	{
		return node;
	}
	
	public void incrementAdjudications()
	{
		adjudications++;
	}
	
	public String toString()
	{
		return "[UserHomeStats home node=" + node +
			", local adjudications=" + adjudications + "]";			
	}
}
