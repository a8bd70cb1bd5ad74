package com.rsa.authmgr.internal.token.sid.data;

/**
 * TokenBatchBase is the common base class of the token batch and token record
 * classes. It only contains the batch name.
 */
abstract public class TokenBatchBase
{
	/**
	 * Starts as "" rather than null, but the setter stores whatever it is given, null included.
	 */
	private String batchName;

	/**
	 * Package-private, so only classes in this package can extend this base.
	 */
	TokenBatchBase()
	{
		this.batchName = "";
	}

	/**
	 * Sets the batchName instance field.
	 * 
	 * @param batchName the desired value for batchName
	 *            
	 */
	public void setBatchName(String batchName)
	{
		this.batchName = batchName;
	}

	/**
	 * Gets the batchName instance field.
	 * 
	 * @return the value of batchName
	 */
	public String getBatchName()
	{
		return batchName;
	}
}
