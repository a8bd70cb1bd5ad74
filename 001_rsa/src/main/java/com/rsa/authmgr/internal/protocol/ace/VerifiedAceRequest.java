/*
 * Extends initial-request parsing with verification of the node secret: decryptPayload decrypts
 * the body with a cipher built from a given code and maps a cipher failure to a node secret
 * mismatch. In encode mode 2 it reads only the clear fixed fields and leaves the rest to
 * processResponseCiphers. That method decrypts from just past the client address with the fifth
 * cipher segment, then switches to the second segment.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherFactory;
import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.nio.ByteBuffer;

public class VerifiedAceRequest extends AceRequest {
	static final TraceLog log = TraceLog
			.getTraceLogger(VerifiedAceRequest.class);

	public VerifiedAceRequest(Datagram datagram) {
		super(datagram);
	}

	@Override
	protected void decryptPayload(byte code[]) throws PacketException,
			NodeVerificationException {
		try {
			int offset = 8;
			byte encodeMode = getHeader().getEncode();
			// Modes 0 and 2 are read as they arrive; the tail in mode 2 is decrypted later by
			// processResponseCiphers.
			if (encodeMode == 0 || encodeMode == 2) {
				// no decryption neccessary
			} else {
				// encode/decode messages before processing
				byte[] buf = buffer.array();
				// The cipher is set up from the packet bytes at offset 8, just past the header,
				// together with the given code.
				this.cipherProvider = AgentCipherFactory.createCipherAt(buf, offset, code);

				byte[] raw = new byte[buf.length];
				try {
					this.cipherProvider.decrypt(buf, offset, raw);
				} catch (AgentCipherException e) {
					// A failed decrypt is reported as a node secret mismatch rather than a
					// malformed packet, so callers can tell the two apart.
					throw new NodeVerificationException(messages10[2], NodeVerificationException.Reason.NS_MISMATCH, e);
				}
				buffer = ByteBuffer.wrap(raw);
			}

			buffer.position(offset);
			if (encodeMode == 2) {
				// read only the fixed fields; the rest is decrypted later
				buffer.get(userNameBytes);
				nodeSecretRequested = buffer.getInt();
				buffer.get(wpCode);
				secRespMAC = buffer.getInt();
				msecRespMAC = buffer.getInt();
				buffer.get(userClientAddr);
				// In mode 2 the clear passcode serves as the code to match.
				credentialType = CredentialType.WP_ALGOR5;
				this.codeToMatch = wpCode;
				this.createCipherProvider(wpCode);
			} else {
				parseResponseBody();
			}
		} catch (NodeVerificationException e) {
			throw e;
		} catch (Exception e) {
			throw new PacketException(messages10[1], e);
		}

	}

	/**
	 * Process response cipher segments and configure the packet for
	 * decryption
	 * 
	 * @see com.rsa.authmgr.internal.protocol.ace.AceRequest#processResponseCiphers(com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer[])
	 */
	@Override
	protected void processResponseCiphers(FixedByteBuffer[] ciphers) throws PacketException {
		if (log.isEnabled(Level.VERBOSE)) {
			log.traceEnter();
		}

		if (this.header.getEncode() == 2) {
			/*
			 * In cross-realm encoding mode the payload following the fixed
			 * fields is decrypted with the last cipher segment.
			 */
			try {
				int NUM_CIPHERSEG = 5;
				if (ciphers.length != NUM_CIPHERSEG) {
					throw new PacketException(messages10[0]);
				}

				this.cipherProvider = createCipherProvider(ciphers[4]
						.getWpcode());

				// The offset covers 8 + name + 4 + passcode + 4 + 4 + client address. Unlike in
				// the parent, decryptPayload has already read the MACs and the client address in
				// clear, so only the part from here on is decrypted.
				int size = 8 + userNameBytes.length + 4 + wpCode.length
						+ 4 + 4 + userClientAddr.length;

				byte[] buf = buffer.array();
				byte[] raw = new byte[buf.length];
				this.cipherProvider.decrypt(buf, size, raw); // decrypt the payload

				buffer = ByteBuffer.wrap(raw);
				buffer.position(size);

				// Four bytes precede the 16-byte nonce, matching the layout that parseResponseBody
				// reads.
				skipBytes(4);
				buffer.get(nonce);

				secondarySegments = new SecondaryPayload(buffer);
				parseTrailer(buffer);

				// re-initialize cipher
				this.cipherProvider = createCipherProvider(ciphers[1]
						.getWpcode());

			} catch (Exception ex) {
				// On any failure, the cipher built from the clear passcode replaces the segment
				// cipher before the exception is wrapped.
				this.cipherProvider = createCipherProvider(wpCode);
				throw new PacketException(messages10[1], ex);
			}

			if (log.isEnabled(Level.VERBOSE)) {
				log.traceExit();
			}
		}
	}

	private static char[] xorChars(final String text) {
		char[] characters = text.toCharArray();
		if (characters.length == 1) {
			characters[0] = (char) ((int) characters[0] ^ 98);
		}
		return characters;
	}

	private static String decrypt(char[] characters) {
		int i = 0, len = characters.length;

		while (i < len) {
			final char c = characters[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 98;
			}
			characters[i] = (char) ((int) c ^ key);
			i += 1;
		}
		final String msg = new String(characters);
		return msg.intern();
	}
	
	/**
	 * store error message sections as encrypted strings
	 */
	private static String [] messages10 = {
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars(""))
	};

}
