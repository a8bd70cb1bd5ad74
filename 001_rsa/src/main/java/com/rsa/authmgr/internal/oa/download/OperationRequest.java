package com.rsa.authmgr.internal.oa.download;

import com.rsa.authmgr.internal.oa.Operations;
import com.rsa.ims.logging.Level;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.MessageDigest;

import java.io.IOException;
import java.net.Socket;

/**
 * Implementation of the Operation Request message.
 * <br><br>
 * Sent ahead of each operation message to name the operation that follows.
 */
public final class OperationRequest extends DownloadMessage {

	/*******************************************************************************/

	/** digests for each operation type */
	private static byte digests[][] = null;

	/** first byte of each digest input */
	private static final int version2 = 1;

	/** the operation requested */
	private Operations operation = null;

	/*******************************************************************************/

	/**
	 * Static initialization block; populates the SHA1 digests for the
	 * protocol.
	 */
	static {
		MessageDigest sha1 = null;
		final int size = Operations.GOODBYE.getOp()
				- Operations.SERVERLIST_REQUEST.getOp() + 1;
		digests = new byte[size][];
		try {
			sha1 = com.rsa.authmgr.internal.crypto.util.CryptoHelper
					.getSHA1();
			byte dgst[] = new byte[2];
			dgst[0] = version2;
			for (byte i = 0; i < size; i++) {
				dgst[1] = (byte) (Operations.SERVERLIST_REQUEST.getOp() + i);
				digests[i] = sha1.digest(dgst);
			}
		} catch (CryptoException e) {
			digests = null;
			LOG.log(Level.WARN, decodeString(decodeChars("")), e);
			if (sha1 != null)
				try {
					sha1.reset();
				} catch (CryptoException e1) {
					LOG.log(Level.WARN, decodeString(decodeChars("")), e1);
				}
		}
	}

	/*******************************************************************************/

	/**
	 * Constructor accepting an Operations enum type.
	 */
	public OperationRequest(Operations op) {
		this.operation = op;
	}

	/**
	 * Constructor accepting a Socket to deliver data from.
	 */
	public OperationRequest(Socket sock) throws IOException, DownloadException {
		super(sock, (byte) 1);
		byte nop = getByte();
		for (Operations op : Operations.values())
			if (op.getOp() == nop) {
				operation = op;
				break;
			}
		readTrailer();
		if (operation == null)
			throw new DownloadException(strings[2] + nop);
	}

	/**
	 * Constructor which does not initialize internal data.
	 */
	public OperationRequest() {
	}

	/**
	 * Send this message over the given socket.
	 */
	public void send(Socket pipe) throws IOException, CryptoException {
		initSocket(pipe, 1);
		writeByte(this.operation.getOp());
		if (digests != null)
			sendPacket(digests[this.operation.getOp()
					- Operations.SERVERLIST_REQUEST.getOp()]);
		else
			sendChecksum();
	}

	/**
	 * Returns the type of operation requested.
	 */
	public Operations getType() {
		return this.operation;
	}

	/**
	 * Returns a string representation of this message.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder(strings[0]);
		sb.append(operation).append(strings[1]).append(version).append("");
		return sb.toString();
	}

	/*******************************************************************************/

	private static char[] decodeChars(String encoded) {
		char chars[] = encoded.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 7;
		return chars;
	}

	private static String decodeString(char chars[]) {
		for (int index = 0, length = chars.length; index < length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 121;
				break;

			case 1:
				key = 69;
				break;

			case 2:
				key = 40;
				break;

			case 3:
				key = 127;
				break;

			default:
				key = 7;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return (new String(chars)).intern();
	}

	private static String strings[] = {
			decodeString(decodeChars("")),
		    decodeString(decodeChars("")),
		    decodeString(decodeChars(""))
	};
}
