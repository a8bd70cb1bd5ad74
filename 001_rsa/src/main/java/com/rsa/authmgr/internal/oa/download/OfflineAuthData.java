package com.rsa.authmgr.internal.oa.download;

import com.rsa.authmgr.internal.crypto.util.CryptoHelper;
import com.rsa.authmgr.internal.crypto.util.IpAddressUtil;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.MessageDigest;

import java.util.Arrays;

/** Container object for local offline authentication records */
public final class OfflineAuthData
{
	/** The user that tried to authenticate */
	private String userName;

	/** The user's token serial number, if any */
	private String tokenSerial;

	/** The timestamp of the authentication */
	private int authTime;

	/** The authentication state byte */
	private int authState;

	/** The random data used to compute the P4R data */
	private byte[] salt;

	/** The P4R data block */
	private byte[] p4rData;
	
	private static String[] encodedStrings = { 
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare(""))
	};
	/**
	 * Constructor.
	 *
	 * @param authState An integer specifying the authentication result of that the user has attempted
	 * @param authTime The timestamp when the authentication was done
	 * @param userName The user name
	 * @param salt A salt value used for obfuscation. This value will be copied into this object
	 *             for further reference.
	 * @param tokenSerial The serial number of the token
	 */
	public OfflineAuthData (int authState, int authTime, String userName, byte[] salt, String tokenSerial)
	{
		if(salt == null)
			throw new IllegalArgumentException(encodedStrings[0]);

		this.authState = authState;
		this.authTime = authTime;
		this.userName = userName;
		this.tokenSerial = tokenSerial;

		// Copy the salt
		this.salt = new byte[salt.length];
		System.arraycopy(salt, 0, this.salt, 0, salt.length);
	}

	/**
	 * Creates the p4r-data required by the server. The data consists of a SHA-256 hash of the
	 * user name, the image secret, the salt and the other data required
	 *
	 * @param imageSecret The image secret
	 *
	 * @throws CryptoException on crypto failure
	 */
	public void computeP4R (byte[] imageSecret) throws CryptoException
	{
		// Create a SHA-256 message digest instance.
		MessageDigest sha256 = CryptoHelper.getSHA256();

		// Compute the hash. This requires two steps. First the user name, a zero byte, the
		// image secret, the salt and the offline auth data are used to create the 'inner'
		// digest, which is then hashed once more and the result of this is
		// stored in the P4R data.
		byte[] temp = new byte[4];
		Arrays.fill(temp, (byte) 0);

		try
		{
			sha256.update(userName.getBytes());
			sha256.update(temp, 0, 1);
			sha256.update(imageSecret);
			sha256.update(salt);
			sha256.update(IpAddressUtil.intToBytes(authTime, temp));
			sha256.update(IpAddressUtil.intToBytes(authState, temp));

			byte[] section1 = sha256.digest();
			p4rData = sha256.digest(section1);
		}
		catch (CryptoException e)
		{
			// Reset the digest
			sha256.reset();

			throw e;
		}
	}

	/**
	 * Sets the P4R data received from the server.
	 *
	 * @param data The data to set
	 */
	public void setP4R (byte[] data)
	{
		if (data == null)
			throw new IllegalArgumentException(encodedStrings[5]);

		p4rData = new byte[data.length];
		System.arraycopy(data, 0, p4rData, 0, data.length);
	}

	/**
	 * Test if the supplied data matches the computed P4R data.
	 *
	 * @param data The data to test
	 *
	 * @return true if there is a match, otherwise false
	 */
	public boolean matchesP4R (byte[] data)
	{
		return Arrays.equals(p4rData, data);
	}

	/**
	 * Returns the computed p4r data. Returned array is a copy of
	 * the stored one, so it is safe for modification.
	 *
	 * @return The data
	 */
	public byte[] getP4RData ()
	{
		if (p4rData != null)
		{
			byte[] data = new byte[p4rData.length];
			System.arraycopy(p4rData, 0, data, 0, p4rData.length);
			return data;
		}
		else
			return new byte[0];
	}

	/** Returns the user name that tried to authenticate */
	public String getUserName ()
	{
		return userName;
	}

	/** Returns the timestamp of the authentication request */
	public int getAuthTime ()
	{
		return authTime;
	}


	/** Returns the authentication state the user is in */
	public int getAuthState ()
	{
		return authState;
	}

	/** Returns the random data used to compute the P4R value. */
	public byte[] getSalt ()
	{
		if (salt != null)
		{
			byte[] copy = new byte[salt.length];
			System.arraycopy(salt, 0, copy, 0, salt.length);
			return copy;
		}
		else
			return new byte[0];
	}

	/** Return the token serial */
	public String getTokenSerial ()
	{
		return tokenSerial;
	}

	/**
	 * Returns a string representation of this object.
	 *
	 * @return The human readable representation of this object
	 */
	@Override
	public String toString ()
	{
		StringBuilder sb = new StringBuilder(128);
		sb.append(encodedStrings[2]).append(authTime).append(encodedStrings[3]).append(authState).append("");

		if (userName != null)
			sb.append(encodedStrings[1]).append(userName).append("");

		if (tokenSerial != null)
			sb.append(encodedStrings[4]).append(tokenSerial).append("");

		return sb.toString();
	}

	/** Wipe the object. After calling this method the object will be
	    unusable. */
	public void wipe ()
	{
		// Clear all data
		authTime = authState = 7;

		if (salt != null)
			Arrays.fill(salt, (byte) 7);

		if (p4rData != null)
			Arrays.fill(p4rData, (byte) 7);
	}

	/** First step of decoding an encoded string constant. */
	private static char[] prepare (String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x47;
		return chars;
	}

	/** Second step of decoding an encoded string constant. */
	private static String decode (char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 70;
					break;
				case 1:
					key = 72;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 71;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
