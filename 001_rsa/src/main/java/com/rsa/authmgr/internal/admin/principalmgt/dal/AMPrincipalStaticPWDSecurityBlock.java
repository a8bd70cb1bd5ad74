/*
 * Holds a principal's static password together with the owning principal GUID inside a security
 * block, and turns both into and out of a length-prefixed byte layout. Each accessor calls
 * readBlock before it touches the fields. The setters mark the block modified only when a value
 * changes. getStaticPassword returns the password only when the caller passes the matching
 * principal GUID. dataLength sizes the buffer, packData writes the fields and unpackData reads
 * them back for block version 1.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class AMPrincipalStaticPWDSecurityBlock extends SecurityBlock implements Serializable
{
	private static final long serialVersionUID		= -87838276923256090L;
	/**
	 * The no-argument constructor passes this version (1) to the superclass, and unpackData
	 * accepts only this value, so raising it needs a matching new case there.
	 */
	private static final int  blockVersion			= 1;
	private String	principalGUID;
	private String	staticPassword;

    public AMPrincipalStaticPWDSecurityBlock()
    {
        super(blockVersion);
    }

    public AMPrincipalStaticPWDSecurityBlock(String pluginID)
    {
        super(pluginID);
    }

    /**
     * Copy constructor used by the Hibernate type's deepCopy; the two String fields are copied by
     * reference.
     */
    public AMPrincipalStaticPWDSecurityBlock(AMPrincipalStaticPWDSecurityBlock original)
    {
        super(original);
        staticPassword = original.staticPassword;
        principalGUID = original.principalGUID;
    }


    public void setStaticPassword(String staticPWD)
    {
        readBlock();
        // The flag passed is true only when the new value differs from the current one, and the
        // comparison is made after readBlock has run.
        setModified(!areEqual(staticPassword, staticPWD));
        staticPassword = staticPWD;
    }

    public String getStaticPassword(String principalID)
    {
        readBlock();
        // The password goes only to a caller that supplies the stored principal GUID; a mismatch
        // throws IllegalStateException with the message in strings[1].
        if (!areEqual(principalID, principalGUID))
        {
            throw new IllegalStateException(strings[1]);
        }
        return staticPassword;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof AMPrincipalStaticPWDSecurityBlock))
            return false;
        // When assumeEquals reports true, the field comparison below is skipped.
        if (assumeEquals(o))
            return true;
        AMPrincipalStaticPWDSecurityBlock other = (AMPrincipalStaticPWDSecurityBlock)o;
        return (super.equals(other)) && (areEqual(staticPassword, other.staticPassword)) && (areEqual(principalGUID, other.principalGUID))
        ;

    }

    @Override
    public int hashCode()
    {
        // HashCodeBuilder takes two odd seed numbers; the superclass hash, the GUID and the
        // password all feed the hash, matching what equals compares.
        return new HashCodeBuilder(45229, 56431).appendSuper(super.hashCode()).append(principalGUID).append(staticPassword)
                .toHashCode();
    }

    protected void setPrincipalGUID(final String ownerID)
    {
      readBlock();
      setModified(!areEqual(this.principalGUID, ownerID));
      this.principalGUID = ownerID;
    }

	@Override
	protected int dataLength()
	{
	    // Each length prefix takes four bytes (Integer.SIZE/Byte.SIZE = 32/8), plus the GUID's
	    // char count and the password's byte count in the default charset; for a 36-character GUID
	    // and the password "secret" in a single-byte charset this gives 4 + 36 + 4 + 6 = 50.
	    int len = Integer.SIZE/Byte.SIZE + principalGUID.length();
	    len += Integer.SIZE/Byte.SIZE;
	    if (staticPassword != null)
	    {
	      len += staticPassword.getBytes().length;
	    }
	    return len;
	}

	@Override
	protected ByteBuffer packData(final ByteBuffer buffer)
	{
		// Layout is an int length followed by that many bytes, GUID first and then password; a
		// null field is written as length 0 with no bytes after it.
		if (principalGUID == null)
		{
			buffer.putInt(0);
		}
		else
		{
			buffer.putInt(principalGUID.length());
			buffer.put(principalGUID.getBytes());
		}

		if (staticPassword == null)
		{
			buffer.putInt(0);
		}
		else
		{
			buffer.putInt(staticPassword.getBytes().length);
			buffer.put(staticPassword.getBytes());
		}

		return buffer;
	}

	@Override
	protected ByteBuffer unpackData(final int blockVersion, final ByteBuffer buffer) throws IOException
	{
	    int size = 0;
	    byte[] sbuffer;

		switch(blockVersion)
		{
		    // Reads the fields in the order packData wrote them; a length below 1 becomes null, so
		    // an empty string written by packData comes back as null.
		    case 1:
            size = buffer.getInt();

            if (size < 1)
            {
                principalGUID = null;
            }
            else
            {
                sbuffer = new byte[size];
                buffer.get(sbuffer, 0, size);
                principalGUID = new String(sbuffer);
            }

            size = buffer.getInt();

            if (size < 1)
            {
                staticPassword = null;
            }
            else
            {
                sbuffer = new byte[size];
                buffer.get(sbuffer, 0, size);
                staticPassword = new String(sbuffer);
            }

            return buffer;
		}

        // Any other block version ends in IOException with the message in strings[0].
        throw new IOException(strings[0]);
    }

    private static String[] strings = { decodeString(toXorChars("")),
            decodeString(toXorChars("")) };

    /**
     * A one-character input is XORed once here before decodeString applies its per-position masks.
     */
    private static char[] toXorChars(String str)
    {
        char[] arr = str.toCharArray();
        if (arr.length == 1)
            arr[0] ^= 93;
        return arr;
    }

    /**
     * Each char is XORed with a mask chosen by its index modulo 5, and the result is interned.
     */
    private static String decodeString(char[] a)
    {
        for (int i = 0, len = a.length; i < len; i++)
        {
            int mask = 0;
            switch (i % 5)
            {
            default:
                mask = 93;
                break;
            case 0:
                mask = 7;
                break;
            case 1:
                mask = 86;
                break;
            case 2:
                mask = 96;
                break;
            case 3:
                mask = 11;
                break;
            }
            a[i] = (char)(a[i] ^ mask);
        }
        return new String(a).intern();
    }

}
