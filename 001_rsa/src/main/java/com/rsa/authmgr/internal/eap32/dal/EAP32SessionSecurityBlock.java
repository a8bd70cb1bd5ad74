/*
 * Holds an SRK byte array in the inherited SecurityBlock format. It is written as a 4-byte length
 * followed by the bytes and read back for version 1 only. A null SRK is written as length 0, and
 * any length below 1 reads back as null, so an empty array also comes back as null.
 */
package com.rsa.authmgr.internal.eap32.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Contains user eap32 information encrypted and stored in DB
 * 
 */
public class EAP32SessionSecurityBlock extends SecurityBlock {
	private static final long serialVersionUID = -807608767632840315L;
	public static final int VERSION = 1;
	private byte[] srk;

	public EAP32SessionSecurityBlock() {
		super(VERSION);
	}

	public EAP32SessionSecurityBlock(String data) {
		super(data);
	}

	public EAP32SessionSecurityBlock(EAP32SessionSecurityBlock sb) {
		super(sb);
		// Copies the field directly, so both blocks share one array.
		this.srk = sb.srk;
	}

	public void setSrk(byte[] srk) {
		readBlock();
		// readBlock runs first so the comparison is against the stored SRK; setting an equal value
		// leaves the block unmodified.
		setModified(!areEqual(this.srk, srk));
		this.srk = srk;
	}

	public byte[] getSrk() {
		readBlock();
		return srk;
	}

	@Override
	public boolean equals(Object o) {
		// Check our trivial cases
		if (this == o)
			return true;
		else if (!(o instanceof EAP32SessionSecurityBlock))
			return false;

		// Next see if there are any persistent differences
		if (assumeEquals(o))
			return true;

		EAP32SessionSecurityBlock other = (EAP32SessionSecurityBlock) o;

		// Finally compare all of our encrypted content.
		return super.equals(other) && areEqual(this.srk, other.srk);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(90557, 78335).appendSuper(super.hashCode())
				.append(this.srk).toHashCode();
	}

	@Override
	protected int dataLength() {
		// Example: a 32-byte SRK needs 4 + 32 = 36 bytes, while a null SRK needs only the 4-byte
		// length.
		int len = 4;
		if (srk != null) {
			len += srk.length;
		}
		return len;
	}

	@Override
	protected ByteBuffer packData(ByteBuffer bb) {
		if (srk == null) {
			bb.putInt(0);
		} else {
			bb.putInt(srk.length);
			bb.put(srk);
		}
		return bb;
	}

	@Override
	protected ByteBuffer unpackData(int version, ByteBuffer bb) throws IOException {
		switch (version) {
		case 1:
			int length = bb.getInt();
			if (length < 1) {
				this.srk = null;
			} else {
				this.srk = new byte[length];
				bb.get(srk, 0, length);
			}
			return bb;

		default:
			throw new IOException("Incompatible version");
		}
	}

}
