/*
 * Keeps a principal's Windows password in a versioned security block, tied to the GUID of the
 * owning principal. Each accessor calls readBlock before using the fields, and setters mark the
 * block as modified only when the new value differs from the old one. getWindowsPassword releases
 * the password only to a caller that passes the stored principal GUID. dataLength, packData and
 * unpackData handle the GUID and the password in that order, each as a 4-byte length and then its
 * bytes, with version 1 as the only layout.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class AMPrincipalSIDPWDSecurityBlock extends SecurityBlock implements Serializable {

	private static final long serialVersionUID = 6216586046604636663L;
	/**
	 * Layout version that new blocks start with and that unpackData reads; any other version is
	 * refused.
	 */
	private static final int defaultVersion       = 1;

	private String principalGUID;
	private String windowsPassword;

	private static String[] messages = new String[]{
		/* 0 */ decodeString(toXorChars("")),
		/* 1 */ decodeString(toXorChars(""))
	};

	public AMPrincipalSIDPWDSecurityBlock() {
		super(defaultVersion);
	}

	public AMPrincipalSIDPWDSecurityBlock(String encodedBlock) {
		super(encodedBlock);
	}

	/**
	 * Copy constructor that the Hibernate type's deepCopy relies on. It copies the base state and
	 * then both strings.
	 */
	public AMPrincipalSIDPWDSecurityBlock(AMPrincipalSIDPWDSecurityBlock copy) {
		super(copy);
		this.principalGUID = copy.principalGUID;
		this.windowsPassword = copy.windowsPassword;
	}

	public void setWindowsPassword(String windowsPassword) {
		readBlock();
		// Compares against the stored value before replacing it, so the modified flag reflects
		// only a real change.
		setModified(!areEqual(this.windowsPassword, windowsPassword));
        this.windowsPassword = windowsPassword;
	}

	public String getWindowsPassword(String principalGUID) {
		readBlock();
		// On a GUID mismatch this throws with messages[0]; this class uses messages[1] for an
		// unknown version.
		if (!areEqual(principalGUID, this.principalGUID)) {
			throw new IllegalStateException(messages[0]);
		}
		return this.windowsPassword;
	}

	public boolean equals(Object another) {
		if (this == another) {
			return true;
		}
		if (!(another instanceof AMPrincipalSIDPWDSecurityBlock)) {
			return false;
		}
		// Lets the base class declare equality early; otherwise the base state, the GUID and the
		// password must all match.
		if (assumeEquals(another)) {
			return true;
		}
		AMPrincipalSIDPWDSecurityBlock eq = (AMPrincipalSIDPWDSecurityBlock) another;
		return super.equals(eq) &&
				areEqual(this.principalGUID, eq.principalGUID) &&
				areEqual(this.windowsPassword, eq.windowsPassword);
	}

	public int hashCode() {
		return new HashCodeBuilder(115789, 56335).
				appendSuper(super.hashCode()).
				append(this.principalGUID).
				append(this.windowsPassword).
				toHashCode();
	}

	protected void setPrincipalGUID(String principalGUID) {
		readBlock();
		setModified(!areEqual(this.principalGUID, principalGUID));
		this.principalGUID = principalGUID;
	}

	/**
	 * Each field costs a 4-byte length plus its content. A 36-character GUID with a password of 8
	 * bytes comes to 4 + 36 + 4 + 8 = 52.
	 */
	protected int dataLength() {
		int len = 0;
		// String principalGUID;
		len += (Integer.SIZE / Byte.SIZE); // length integer
		len += this.principalGUID.length();
		// String windowsPassword;
		len += (Integer.SIZE / Byte.SIZE); // length integer
		if (this.windowsPassword != null) {
			len += this.windowsPassword.getBytes().length;
		}
		return len;
	}

	/**
	 * Null becomes length 0, and the password's length is its byte count from getBytes, the same
	 * count dataLength uses.
	 */
	protected ByteBuffer packData(ByteBuffer buffer) {
		// String principalGUID;
		if (this.principalGUID == null) {
			buffer.putInt(0);
		} else {
			buffer.putInt(this.principalGUID.length());
			buffer.put(this.principalGUID.getBytes());
		}
		// String windowsPassword;
		if (this.windowsPassword == null) {
			buffer.putInt(0);
		} else {
			buffer.putInt(this.windowsPassword.getBytes().length);
			buffer.put(this.windowsPassword.getBytes());
		}
		return buffer;
	}

	protected ByteBuffer unpackData(int version, ByteBuffer buffer) throws IOException {
		switch(version) {
			case defaultVersion:
				int stringLength;
				byte[] usedBytesBuffer;

				// Fields are read in the order packData wrote them; a length below 1 gives null,
				// so an empty password does not survive a round trip.
				stringLength = buffer.getInt();
				if (stringLength < 1) {
					this.principalGUID = null;
				} else {
					usedBytesBuffer = new byte[stringLength];
					buffer.get(usedBytesBuffer, 0, stringLength);
					this.principalGUID = new String(usedBytesBuffer);
				}
				stringLength = buffer.getInt();
				if (stringLength < 1) {
					this.windowsPassword = null;
				} else {
					usedBytesBuffer = new byte[stringLength];
					buffer.get(usedBytesBuffer, 0, stringLength);
					this.windowsPassword = new String(usedBytesBuffer);
				}
				return buffer;
			default:
				throw new IOException(messages[1]);
		}
	}

	private static char[] toXorChars(String source) {
		char[] output = source.toCharArray();
		if (output.length == 1) {
			output[0] ^= 0x31;
		}
		return output;
	}

	private static String decodeString(char[] input) {
		char[] output = input;
		char[] xorChars = {125, 77, 65, 105, 49};
		for (int idx = 0, len = output.length; idx < len; ++idx) {
			output[idx] ^= xorChars[idx % 5];
		}
		return new String(output).intern();
	}

}
