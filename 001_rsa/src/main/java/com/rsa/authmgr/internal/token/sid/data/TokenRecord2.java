package com.rsa.authmgr.internal.token.sid.data;

import java.util.Date;

/**
 * TokenRecord2 contains information about a token.
 */
public class TokenRecord2 extends TokenBatchBase
{

	/** Default token type */
	private static final int DEFAULT_TOKEN_TYPE = 4;

	/**
	 * String fields start as "" so getters return non-null until a setter stores null.
	 */
	private String serialNumber = "";

	private String user = "";

	private String login = "";

	private String admin = "";

	private String location = "";

	private String text1 = "";

	private String text2 = "";

	/**
	 * Dates stay null until set; readers must allow any of them to be missing.
	 */
	private Date birth = null;

	private Date death = null;
	
	
	/**
	 * Date of token programming.
	 */
	private Date prog = null;

	/**
	 * Date of last update.
	 */
	private Date update = null;
	
	/**
	 * Null until setSeedBytes is called; nothing ties its length to numSeeds.
	 */
	private byte[] seedBytes = null;
										
	/**
	 * Null here, but the constructor always replaces it with a 32-entry array.
	 */
	private boolean[] flags = null;

	/**
	 * Numeric fields other than tokenType default to 0 and no setter checks ranges.
	 */
	private long displayInterval;

	private int tokenType;

	private int securityLevel;

	private int displayDigits;

	private int numSeeds;

	private int algorithmPasses;

	private int status;

	private boolean copyProtected;

	/**
	 * Instantiates a new token record with default token type
	 * 
	 * @see TokenRecord2#DEFAULT_TOKEN_TYPE
	 */
	public TokenRecord2()
	{
		// Always 32 entries, all false, until setFlags replaces the array with one of any length
		// or null.
		flags = new boolean[32];
		// Stores "" again, matching the field initializer.
		setSerialNumber("");
		// Only tokenType gets a non-zero default; the other int fields stay 0.
		tokenType = DEFAULT_TOKEN_TYPE;
	}

	/**
	 * Sets the serial number of the token.
	 * 
	 * @param serialNbr the desired value for serialNumber
	 */
	public void setSerialNumber(String serialNbr)
	{
		serialNumber = serialNbr;
	}

	/**
	 * Returns the serial number of the token.
	 * 
	 * @return the value of serialNumber
	 */
	public String getSerialNumber()
	{
		return serialNumber;
	}

	/**
	 * Sets the user's name for the token.
	 * @param str the desired value for user
	 */
	public void setUser(String str)
	{
		user = str;
	}

	/**
	 * Returns the user's name for the token.
	 * @return the value of user
	 */
	public String getUser()
	{
		return user;
	}

	/**
	 * Sets the login name for the token.
	 * @param str the desired value for login
	 */
	public void setLogin(String str)
	{
		login = str;
	}

	/**
	 * Returns the login for the token.
	 * @return the value of login
	 */
	public String getLogin()
	{
		return login;
	}

	/**
	 * Sets the admin name for the token.
	 * @param str the desired value for admin
	 */
	public void setAdmin(String str)
	{
		admin = str;
	}
	/**
	 * Returns the admin name for the token.
	 * @return the value of admin
	 */
	public String getAdmin()
	{
		return admin;
	}

	/**
	 * Sets the storage location of the token.
	 *
	 * @param str the desired value for location
	 */
	public void setLocation(String str)
	{
		location = str;
	}

	/**
	 * Returns the storage location of the token
	 *
	 * @return the value of location
	 */
	public String getLocation()
	{
		return location;
	}

	/**
	 * Sets the birth date of the token record
	 * 
	 * @param birth the desired value for birth
	 */
	public void setBirth(Date birth)
	{
		// Stores the Date reference; changing that Date afterwards changes this record.
		this.birth = birth;
	}

	/**
	 * Returns the birth date of the token record
	 * 
	 * @return the value of birth
	 */
	public Date getBirth()
	{
		return birth;
	}

	
	/**
	 * Sets the death date of the token record
	 * 
	 * @param death the desired value for death
	 */
	public void setDeath(Date death)
	{
		this.death = death;
	}

	/**
	 * Returns the death date of the token record
	 * 
	 * @return the value of death
	 */
	public Date getDeath()
	{
		return death;
	}

	/**
	 * Sets the program time.
	 *
	 * @param d the desired value for 'prog'
	 */
	public void setProg(Date d)
	{

		prog = d;
	}

	/**
	 * Returns the program time
	 * @return the value of 'prog'
	 */
	public Date getProg()
	{
		return prog;
	}

	/**
	 * Sets the update time of the token.
	 *
	 * @param update the desired value for update
	 */
	public void setUpdate(Date update)
	{
		this.update = update;
	}

	/**
	 * Returns the time when the token was last updated
	 * 
	 * @return the value of update
	 */
	public Date getUpdate()
	{
		return update;
	}
	
	/**
	 * Sets the flags of the token.
	 *
	 * @param aFlags the desired value for flags
	 */
	public void setFlags(boolean[] aFlags)
	{
		// Keeps the caller's array itself, so later writes to it by the caller change this record.
		flags = aFlags;
	}

	/**
	 * Returns the flags of the token.
	 *
	 * @return the value of flags
	 */
	public boolean[] getFlags()
	{
		// Returns the stored array, not a copy; changing an entry changes the record.
		return flags;
	}

	/**
	 * Sets the displayInterval for a token
	 *
	 * @param displayInterval the desired value for displayInterval
	 */
	public void setDisplayInterval(long displayInterval)
	{
		this.displayInterval = displayInterval;
	}

	/**
	 * Returns the displayInterval for a token.
	 *
	 * @return the value of displayInterval
	 */
	public long getDisplayInterval()
	{
		return displayInterval;
	}

	/**
	 * Sets the Token Type
	 *
	 * @param tokenType the desired value for tokenType
	 */
	public void setTokenType(int tokenType)
	{
		this.tokenType = tokenType;
	}

	/**
	 * Returns the token type
	 * 
	 * @return the value of tokenType
	 */
	public int getTokenType()
	{
		return tokenType;
	}


	/**
	 * Sets securityLevel
	 * @param securityLevel the desired value for securityLevel
	 */
	public void setSecurityLevel(int securityLevel)
	{
		this.securityLevel = securityLevel;
	}

	/**
	 * Returns the security level value
	 * @return int
	 */
	public int getSecurityLevel()
	{
		return securityLevel;
	}

	/**
	 * Sets the number of display digits for a token
	 * 
	 * @param displayDigits the desired value for displayDigits
	 */
	public void setDisplayDigits(int displayDigits)
	{
		this.displayDigits = displayDigits;
	}

	/**
	 * Returns the number of display digits for a token
	 * 
	 * @return the value of displayDigits
	 */
	public int getDisplayDigits()
	{
		return displayDigits;
	}

	/**
	 * sets the number of seeds in the token record.
	 * 
	 * @param nS the desired value for numSeeds
	 */
	public void setNumSeeds(int nS)
	{
		// Not checked against seedBytes; the two can disagree.
		numSeeds = nS;
	}

	/**
	 * Returns the number of seeds in the token record
	 * 
	 * @return the value of numSeeds
	 */
	public int getNumSeeds()
	{
		return numSeeds;
	}

	/**
	 * Sets the number of algorithm passes
	 * 
	 * @param algorithmPasses the desired value for algorithmPasses
	 */
	public void setAlgorithmPasses(int algorithmPasses)
	{
		this.algorithmPasses = algorithmPasses;
	}

	/**
	 * Returns the number of algorithm passes
	 * 
	 * @return the value of algorithmPasses
	 */
	public int getAlgorithmPasses()
	{
		return algorithmPasses;
	}

	/**
	 * Sets the status
	 *
	 * @param status the desired value for status
	 */
	public void setStatus(int status)
	{
		this.status = status;
	}

	/**
	 * Returns the status
	 * 
	 * @return the value of status
	 */
	public int getStatus()
	{
		return status;
	}

	/**
	 * Sets the Text1.
	 *
	 * @param str the desired value for text1
	 */
	public void setText1(String str)
	{
		text1 = str;
	}

	/**
	 * Returns the Text1
	 * 
	 * @return the value of text1
	 */
	public String getText1()
	{
		return text1;
	}

	/**
	 * Sets the Text2.
	 *
	 * @param str the desired value for text2
	 */
	public void setText2(String str)
	{
		text2 = str;
	}

	/**
	 * Returns the Text2
	 * 
	 * @return the value of text2
	 */
	public String getText2()
	{
		return text2;
	}

	
	/**
	 * Sets the seed bytes
	 * 
	 * @param bytes the desired value for seedBytes
	 */
	public void setSeedBytes(byte[] bytes)
	{
		// Keeps the caller's array itself; the caller can still change the seed after this call.
		seedBytes = bytes;
	}

	/**
	 * Returns the seed bytes
	 * 
	 * @return the value of seedBytes
	 */
    public byte[] getSeedBytes()
    {
        // Returns the stored array, not a copy, so callers can alter the seed held here.
        return seedBytes;
    }

    /**
	 * Sets the copyProtected
	 * 
	 * @param copyProtected the desired value for copyProtected
	 */
	public void setCopyProtected(boolean copyProtected)
	{
		this.copyProtected = copyProtected;
	}

	/**
	 * Returns the copyProtected
	 * 
	 * @return the value of copyProtected
	 */
	public boolean isCopyProtected()
	{
		return copyProtected;
	}

}
