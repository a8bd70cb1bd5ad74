/*
 * Keeps a principal's user secret, its version number and an optional next user secret in a
 * versioned security block tied to the owning principal's GUID. Each setter and getter calls
 * readBlock first, and setters flag a change only when the new value differs, comparing the byte
 * arrays by content. Every getter takes a principal GUID and throws IllegalStateException unless
 * it matches the stored one. dataLength, packData and unpackData share one fixed field order:
 * GUID, user secret, secret version, next secret.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class AMPrincipalSecurityBlock extends SecurityBlock implements Serializable {

	private static final long serialVersionUID = -277677071268252828L;
	/**
	 * The only layout version unpackData understands; blocks made with the no-argument constructor
	 * use it.
	 */
	private static final int defaultVersion       = 1;

	private String principalGUID;
	/**
	 * Written as a plain 4-byte int with no length prefix, between the two secrets.
	 */
	private int userSecretVersion;
	private byte[] userSecret; // may be null
	private byte[] nextUserSecret; // may be null

	private static String[] messages = new String[]{
		/* 0 */ decodeString(toXorChars("")),
		/* 1 */ decodeString(toXorChars(""))
	};

	public AMPrincipalSecurityBlock() {
		super(defaultVersion);
	}

	public AMPrincipalSecurityBlock(String encodedBlock) {
		super(encodedBlock);
	}

	/**
	 * Copy constructor that deepCopy in AMPrincipalSecurityBlockType calls; it sets all four
	 * fields from the source block.
	 */
	public AMPrincipalSecurityBlock(AMPrincipalSecurityBlock copy) {
		super(copy);
		this.principalGUID = copy.principalGUID;
		this.userSecret = copy.userSecret;
		this.userSecretVersion = copy.userSecretVersion;
		this.nextUserSecret = copy.nextUserSecret;
	}

	public void setNextUserSecret(byte[] nextUserSecret) {
		readBlock();
		// Arrays.equals compares contents, so passing a new array with the same bytes does not
		// count as a change; two nulls are also equal.
		setModified(!Arrays.equals(this.nextUserSecret, nextUserSecret));
		this.nextUserSecret = nextUserSecret;
	}

	public byte[] getNextUserSecret(String principalGUID) {
		readBlock();
		// All three getters use the same check and raise messages[0] when the GUID does not match.
		if (!areEqual(principalGUID, this.principalGUID)) {
			throw new IllegalStateException(messages[0]);
		}
		return this.nextUserSecret;
	}

	public void setUserSecret(byte[] userSecret) {
		readBlock();
		setModified(!Arrays.equals(this.userSecret, userSecret));
		this.userSecret = userSecret;
	}

	public byte[] getUserSecret(String principalGUID) {
		readBlock();
		if (!areEqual(principalGUID, this.principalGUID)) {
			throw new IllegalStateException(messages[0]);
		}
		return this.userSecret;
	}

	public void setUserSecretVersion(int userSecretVersion) {
		readBlock();
		// A plain int comparison is enough here; the version counts as changed only when the
		// number differs.
		setModified(this.userSecretVersion != userSecretVersion);
		this.userSecretVersion = userSecretVersion;
	}

	public int getUserSecretVersion(String principalGUID) {
		readBlock();
		if (!areEqual(principalGUID, this.principalGUID)) {
			throw new IllegalStateException(messages[0]);
		}
		return this.userSecretVersion;
	}

	public boolean equals(Object another) {
		if (this == another) {
			return true;
		}
		if (!(another instanceof AMPrincipalSecurityBlock)) {
			return false;
		}
		if (assumeEquals(another)) {
			return true;
		}
		AMPrincipalSecurityBlock eq = (AMPrincipalSecurityBlock) another;
		// Compares both secrets by content with Arrays.equals, together with the base state, the
		// GUID and the version, unless assumeEquals already returned true.
		return super.equals(eq) &&
				areEqual(this.principalGUID, eq.principalGUID) &&
				this.userSecretVersion == eq.userSecretVersion &&
				Arrays.equals(this.userSecret, eq.userSecret) &&
				Arrays.equals(this.nextUserSecret, eq.nextUserSecret);
	}

	public int hashCode() {
		// HashCodeBuilder hashes byte arrays by content, which keeps it consistent with the
		// Arrays.equals checks in equals.
		return new HashCodeBuilder(124465, 64531).
				appendSuper(super.hashCode()).
				append(this.principalGUID).
				append(this.userSecretVersion).
				append(this.userSecret).
				append(this.nextUserSecret).
				toHashCode();
	}

	protected void setPrincipalGUID(String principalGUID) {
		readBlock();
		setModified(!areEqual(this.principalGUID, principalGUID));
		this.principalGUID = principalGUID;
	}

	/**
	 * Adds four 4-byte integers plus the GUID and the two secrets. A GUID of "abc" with a 16-byte
	 * secret and no next secret gives 4 + 3 + 4 + 16 + 4 + 4 = 35.
	 */
	protected int dataLength() {
		int len = 0;
		// String principalGUID;
		len += (Integer.SIZE / Byte.SIZE); // length integer
		len += this.principalGUID.length();
		// byte[] userSecret;
		len += (Integer.SIZE / Byte.SIZE); // length integer
		if (this.userSecret != null) {
			len += this.userSecret.length;
		}
		// int userSecretVersion;
		len += (Integer.SIZE / Byte.SIZE); // version integer
		// byte[] nextUserSecret;
		len += (Integer.SIZE / Byte.SIZE); // length integer
		if (this.nextUserSecret != null) {
			len += this.nextUserSecret.length;
		}
		return len;
	}

	/**
	 * The write order must match unpackData exactly; the version sits between the two secrets with
	 * no length prefix.
	 */
	protected ByteBuffer packData(ByteBuffer buffer) {
		// String principalGUID;
		if (this.principalGUID == null) {
			buffer.putInt(0);
		} else {
			buffer.putInt(this.principalGUID.length());
			buffer.put(this.principalGUID.getBytes());
		}
		// byte[] userSecret;
		if (this.userSecret == null) {
			buffer.putInt(0);
		} else {
			buffer.putInt(this.userSecret.length);
			buffer.put(this.userSecret);
		}
		// int userSecretVersion;
		buffer.putInt(this.userSecretVersion);
		// byte[] nextUserSecret;
		if (this.nextUserSecret == null) {
			buffer.putInt(0);
		} else {
			buffer.putInt(this.nextUserSecret.length);
			buffer.put(this.nextUserSecret);
		}
		return buffer;
	}

	protected ByteBuffer unpackData(int version, ByteBuffer buffer) throws IOException {
		switch(version) {
			case defaultVersion:
				int readLength;

				// Reads the fields back in the packed order. A length below 1 leaves that field
				// null, so a zero-length secret reads back as null.
				readLength = buffer.getInt();
				if (readLength < 1) {
					this.principalGUID = null;
				} else {
					byte[] byteBuffer = new byte[readLength];
					buffer.get(byteBuffer, 0, readLength);
					this.principalGUID = new String(byteBuffer);
				}
				readLength = buffer.getInt();
				if (readLength < 1) {
					this.userSecret = null;
				} else {
					this.userSecret = new byte[readLength];
					buffer.get(this.userSecret, 0, readLength);
				}
				this.userSecretVersion = buffer.getInt();
				readLength = buffer.getInt();
				if (readLength < 1) {
					this.nextUserSecret = null;
				} else {
					this.nextUserSecret = new byte[readLength];
					buffer.get(this.nextUserSecret, 0, readLength);
				}
				return buffer;
			// An unknown layout version raises an IOException with messages[1].
			default:
				throw new IOException(messages[1]);
		}
	}

	private static char[] toXorChars(String source) {
		char[] output = source.toCharArray();
		if (output.length == 1) {
			output[0] ^= 0x0F;
		}
		return output;
	}

	private static String decodeString(char[] input) {
		char[] output = input;
		char[] xorChars = {78, 10, 35, 96, 15};
		for (int idx = 0, len = output.length; idx < len; ++idx) {
			output[idx] ^= xorChars[idx % 5];
		}
		return new String(output).intern();
	}

}
