package com.rsa.authmgr.internal.token.sid.data;

import java.util.Date;

/**
 * TokenBatch contains information about a token import batch.
 */
public class TokenBatch extends TokenBatchBase
{
	private String customerName;
	private String orderNumber;
	private String firstTokenSerialNumber;
	private String lastTokenSerialNumber;

	private long numTokens;
	private long numUsed;
	private Date timeLastUpdated;
	/**
	 * Always 32 entries, all false, until setFlags replaces the array with one of any length or
	 * null.
	 */
	private boolean[] flags;

	private String text1;
	private String text2;
	private String text3;
	private String text4;

	/**
	 * Instantiates a new token batch.
	 */
	public TokenBatch()
	{
		// Text fields start as "" so getters return non-null until a setter stores null.
		customerName = "";
		orderNumber = "";
		firstTokenSerialNumber = "";
		lastTokenSerialNumber = "";
		numTokens = 0;
		numUsed = 0;
		// Stays null until setTimeLastUpdated is called, so readers must allow a missing date.
		timeLastUpdated = null;
		flags = new boolean[32];
		text1 = "";
		text2 = "";
		text3 = "";
		text4 = "";
	}
 
	/**
	 * Sets the customer name
	 *
	 * @param customerName the desired value for customerName
	 */
	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}

	
	/**
	 * Returns the customer name
	 *
	 * @return the value of customerName
	 */
	public String getCustomerName()
	{
		return customerName;
	}

	/**
	 * Sets the order number
	 *
	 * @param orderNumber the desired value for orderNumber
	 */
	public void setOrderNumber(String orderNumber)
	{
		this.orderNumber = orderNumber;
	}
	
	
	/**
	 * Returns the order number
	 *
	 * @return the value of orderNumber
	 */
	public String getOrderNumber()
	{
		return orderNumber;
	}

	/**
	 * Sets the first token serial number in the batch.
	 *
	 * @param firstTokenSerialNumber the desired value for
	 *            firstTokenSerialNumber
	 */
	public void setFirstTokenSerialNumber(String firstTokenSerialNumber)
	{
		this.firstTokenSerialNumber = firstTokenSerialNumber;
	}

	/**
	 * Returns the first token serial number in the batch.
	 *
	 * @return the value of firstTokenSerialNumber
	 */
	public String getFirstTokenSerialNumber()
	{
		return firstTokenSerialNumber;  
	}

	/**
	 * Sets the last token serial number in the batch
	 *
	 * @param lastTokenSerialNumber the desired value for
	 *            lastTokenSerialNumber
	 */
	public void setLastTokenSerialNumber(String lastTokenSerialNumber)
	{
		this.lastTokenSerialNumber = lastTokenSerialNumber;
	}

	/**
	 * Returns the last token serial number in the batch
	 *
	 * @return the value of lastTokenSerialNumber
	 */
	public String getLastTokenSerialNumber()
	{
		return lastTokenSerialNumber;
	}

	/**
	 * Sets the number of tokens in the batch
	 *
	 * @param numTokens the desired value for numTokens
	 */
	public void setNumTokens(long numTokens)
	{
		this.numTokens = numTokens;
	}

	/**
	 * Returns the number of tokens in the batch
	 *
	 * @return the value of numTokens
	 */
	public long getNumTokens()
	{
		return numTokens;
	}

	/**
	 * Sets the number of tokens used from the batch
	 *
	 * @param numUsed the desired value for numUsed
	 */
	public void setNumUsed(long numUsed)
	{
		// No check is made against numTokens; numUsed may exceed it or be negative.
		this.numUsed = numUsed;
	}

	/**
	 * Returns the number of tokens used from the batch
	 *
	 * @return the value of numUsed
	 */
	public long getNumUsed()
	{
		return numUsed;
	}

	/**
	 * Sets the time last updated.
	 *
	 * @param d
	 *            the desired value for timeLastUpdated
	 */
	public void setTimeLastUpdated(Date d)
	{
		// Stores the Date reference; changing that Date afterwards changes this batch.
		timeLastUpdated = d;
	}

	/**
	 * Returns the time last updated.
	 *
	 * @return the value of timeLastUpdated
	 */
	public Date getTimeLastUpdated()
	{
		return timeLastUpdated;
	}

	/**
	 * Sets the flags of the batch.
	 *
	 * @param aFlags desired value for flags
	 */
	public void setFlags(boolean[] aFlags)
	{
		// Keeps the caller's array itself, so later writes to it by the caller change this batch.
		flags = aFlags;
	}

	/**
	 * Returns the flags of the batch.
	 *
	 * @return the value of flags
	 */
	public boolean[] getFlags()
	{
		// Returns the stored array, not a copy; changing an entry changes the batch.
		return flags;
	}

	/**
	 * Documentation Fields 1-4 for the batch
	 * @param str the desired value for text1 
	 */
	public void setText1(String str)
	{
		text1 = str;
	}
	
	/**
	 * Getters for text1 to text4 return "" until the matching setter runs.
	 */
	public String getText1()
	{
		return text1;
	}
	/**
	 * Documentation Fields 1-4 for the batch
	 * @param str the desired value for text2 
	 */
	public void setText2(String str)
	{
		text2 = str;
	}
	
	public String getText2()
	{
		return text2;
	}
	
	/**
	 * Documentation Fields 1-4 for the batch
	 * @param str the desired value for text3 
	 */
	public void setText3(String str)
	{
		text3 = str;
	}
	
	public String getText3()
	{
		return text3;
	}
	
	/**
	 * Documentation Fields 1-4 for the batch
	 * @param str the desired value for text4 
	 */
	public void setText4(String str)
	{
		text4 = str;
	}
	
	public String getText4()
	{
		return text4;
	}
}
