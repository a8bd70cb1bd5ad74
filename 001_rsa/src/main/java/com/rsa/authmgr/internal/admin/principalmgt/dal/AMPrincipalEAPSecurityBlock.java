/*
 * Keeps a principal's emergency access passcode in a versioned security block, tagged with the
 * GUID of the principal that owns it. Every setter and getter first calls readBlock from
 * SecurityBlock, and setters flag the block as modified only when the value changes. Reading the
 * passcode requires the caller to pass the matching principal GUID; otherwise an
 * IllegalStateException is thrown. The overrides dataLength, packData and unpackData size, write
 * and read the GUID and then the passcode, each as a 4-byte length followed by its bytes.
 */
package com.rsa.authmgr.internal.admin.principalmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class AMPrincipalEAPSecurityBlock extends SecurityBlock implements Serializable {

	private static final long serialVersionUID = 3575826644091305142L;
	/**
	 * The only layout version unpackData accepts; the no-argument constructor creates new blocks
	 * with it.
	 */
	private static final int defaultVersion       = 1;

	private String principalGUID;
	private String emergencyAccessPasscode;

	private static String[] messages = new String[]{
		/* 0 */ decodeString(toXorChars("")),
		/* 1 */ decodeString(toXorChars(""))
	};

	public AMPrincipalEAPSecurityBlock() {
		super(defaultVersion);
	}

	public AMPrincipalEAPSecurityBlock(String encodedBlock) {
		super(encodedBlock);
	}

	/**
	 * Copy constructor that deepCopy in AMPrincipalEAPSecurityBlockType calls. It copies the base
	 * state through super and then both string fields.
	 */
	protected AMPrincipalEAPSecurityBlock(AMPrincipalEAPSecurityBlock copy) {
		super(copy);
		this.principalGUID = copy.principalGUID;
		this.emergencyAccessPasscode = copy.emergencyAccessPasscode;
	}

	public void setEmergencyAccessPasscode(String emergencyAccessPasscode) {
		readBlock();
		// The modified flag is worked out against the old value before it is overwritten, so
		// setting an equal passcode passes false.
		setModified(!areEqual(this.emergencyAccessPasscode, emergencyAccessPasscode));
        this.emergencyAccessPasscode = emergencyAccessPasscode;
	}

	public String getEmergencyAccessPasscode(String principalGUID) {
		readBlock();
		// A caller must present the owning principal's GUID; on a mismatch it gets an exception
		// with the text of messages[1] instead of the passcode.
		if (!areEqual(principalGUID, this.principalGUID)) {
			throw new IllegalStateException(messages[1]);
		}
		return this.emergencyAccessPasscode;
	}

	public boolean equals(Object another) {
		if (this == another) {
			return true;
		}
		if (!(another instanceof AMPrincipalEAPSecurityBlock)) {
			return false;
		}
		// assumeEquals from the base class can return true before any field is compared.
		if (assumeEquals(another)) {
			return true;
		}
		AMPrincipalEAPSecurityBlock eq = (AMPrincipalEAPSecurityBlock) another;
		return super.equals(eq) &&
				areEqual(this.principalGUID, eq.principalGUID) &&
				areEqual(this.emergencyAccessPasscode, eq.emergencyAccessPasscode);
	}

	public int hashCode() {
		return new HashCodeBuilder(5344221, 24533).
				appendSuper(super.hashCode()).
				append(this.principalGUID).
				append(this.emergencyAccessPasscode).
				toHashCode();
	}

	protected void setPrincipalGUID(String principalGUID) {
		readBlock();
		setModified(!areEqual(this.principalGUID, principalGUID));
		this.principalGUID = principalGUID;
	}

	/**
	 * Counts a 4-byte length before each string plus its contents. A GUID of "abc" with no
	 * passcode gives 4 + 3 + 4 = 11, the same number of bytes packData writes.
	 */
	protected int dataLength() {
		int len = 0;
		// String principalGUID;
		len += (Integer.SIZE / Byte.SIZE); // length integer
		len += this.principalGUID.length();
		// String emergencyAccessPasscode;
		len += (Integer.SIZE / Byte.SIZE); // length integer
		if (this.emergencyAccessPasscode != null) {
			len += this.emergencyAccessPasscode.getBytes().length;
		}
		return len;
	}

	/**
	 * A null string is written as length 0 with no bytes after it.
	 */
	protected ByteBuffer packData(ByteBuffer buffer) {
		// String principalGUID;
		if (this.principalGUID == null) {
			buffer.putInt(0);
		} else {
			buffer.putInt(this.principalGUID.length());
			buffer.put(this.principalGUID.getBytes());
		}
		// String emergencyAccessPasscode;
		if (this.emergencyAccessPasscode == null) {
			buffer.putInt(0);
		} else {
			buffer.putInt(this.emergencyAccessPasscode.getBytes().length);
			buffer.put(this.emergencyAccessPasscode.getBytes());
		}
		return buffer;
	}

	protected ByteBuffer unpackData(int version, ByteBuffer buffer) throws IOException {
		switch(version) {
			case defaultVersion:
				int stringLength;
				byte[] usedBytesBuffer;

				stringLength = buffer.getInt();
				// Any length below 1 reads back as null, so an empty string written earlier comes
				// back as null rather than empty.
				if (stringLength < 1) {
					this.principalGUID = null;
				} else {
					usedBytesBuffer = new byte[stringLength];
					buffer.get(usedBytesBuffer, 0, stringLength);
					this.principalGUID = new String(usedBytesBuffer);
				}
				stringLength = buffer.getInt();
				if (stringLength < 1) {
					this.emergencyAccessPasscode = null;
				} else {
					usedBytesBuffer = new byte[stringLength];
					buffer.get(usedBytesBuffer, 0, stringLength);
					this.emergencyAccessPasscode = new String(usedBytesBuffer);
				}
				return buffer;
			// Any other layout version fails with an IOException carrying messages[0].
			default:
				throw new IOException(messages[0]);
		}
	}

	private static char[] toXorChars(String source) {
		char[] output = source.toCharArray();
		if (output.length == 1) {
			output[0] ^= 0x3B;
		}
		return output;
	}

	private static String decodeString(char[] input) {
		char[] output = input;
		char[] xorChars = {59, 82, 6, 89, 59};
		for (int idx = 0, len = output.length; idx < len; ++idx) {
			output[idx] ^= xorChars[idx % 5];
		}
		return new String(output).intern();
	}

}
