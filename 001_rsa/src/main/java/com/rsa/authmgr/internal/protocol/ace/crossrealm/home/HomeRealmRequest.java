/*
 * Parses a secured request that arrives at the home realm and decides the reply. parseResponseBody
 * reads the fixed body fields. When the header encode is 2, processResponseCiphers decrypts the
 * tail of the body with the cipher from responseCiphers[4], re-reads it, and then switches to the
 * responseCiphers[1] cipher. The inherited cipher-option handling is suppressed during parsing and
 * runs only when applyWpCodes is called. buildPacket serializes any AceRequest into a 106-byte
 * packet. createResponse maps the authentication state and authMode to a response class.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.ace.AceHeader2;
import com.rsa.authmgr.internal.protocol.ace.AceRequest;
import com.rsa.authmgr.internal.protocol.ace.SecuredAceRequest;
import com.rsa.authmgr.internal.protocol.udp.Datagram;

import java.nio.ByteBuffer;

public class HomeRealmRequest extends SecuredAceRequest {
	/**
	 * Holds the single byte read right after the client address. It stays 0 until
	 * parseResponseBody runs.
	 */
	private byte wpHashType = 0;

	@Override
	protected void parseResponseBody() throws PacketException {
		// Fields are read in this order: user name, 4-byte node-secret flag, wp code, two 4-byte
		// MACs, client address, hash-type byte, then the trailer. Array fields are filled to their
		// preallocated lengths.
		buffer.get(this.userNameBytes);
		this.nodeSecretRequested = buffer.getInt();
		buffer.get(this.wpCode);
		this.secRespMAC = buffer.getInt();
		this.msecRespMAC = buffer.getInt();
		buffer.get(this.userClientAddr);
		this.wpHashType = buffer.get();
		parseTrailer(buffer);
		// This assigns the same array reference, so codeToMatch and wpCode share contents.
		this.codeToMatch=this.wpCode;
	}

	@Override
	protected void processResponseCiphers(FixedByteBuffer[] responseCiphers)
			throws PacketException {
		// For any other encode value the parsed fields are kept as read and the cipher is not
		// replaced here.
		if (this.header.getEncode() == 2) {
			try {
				if (responseCiphers.length != 5) {
					throw new PacketException(errorMessages[2]);
				}
				this.cipherProvider = createCipherProvider(responseCiphers[4].getWpcode());
				// The offset skips the 8 header bytes, the user name, the 4-byte node-secret int
				// and the wp code, so decryption starts at secRespMAC. For example, a 32-byte name
				// and a 16-byte code give 8+32+4+16 = 60.
				int pos = 8 + this.userNameBytes.length + 4 + this.wpCode.length;

				byte[] bts = this.buffer.array();
				byte[] decryptedArray = new byte[bts.length];
				this.cipherProvider.decryptTo(bts, pos, decryptedArray);
				// The buffer is swapped for the decrypted array, which has the same length as the
				// original. The MACs, client address and trailer are then read again from pos.
				this.buffer = ByteBuffer.wrap(decryptedArray);
				this.buffer.position(pos);
				this.secRespMAC = buffer.getInt();
				this.msecRespMAC = buffer.getInt();
				buffer.get(this.userClientAddr);
				parseTrailer(buffer);
				// The index-4 cipher is used only for this decryption. From here on the provider
				// uses the responseCiphers[1] code.
				this.cipherProvider = createCipherProvider(responseCiphers[1].getWpcode());
			} catch (Exception e) {
				// Resetting to a cipher built from the request's own wpCode keeps the provider off
				// the index-4 cipher before the failure is rethrown. This path also covers a
				// cipher array whose length is not 5.
				this.cipherProvider = createCipherProvider(this.wpCode);
				throw new PacketException(errorMessages[1], e);
			}
		}
	}

	/**
	 * This is empty on purpose, so the base processing does not run during parsing. applyWpCodes
	 * invokes it explicitly.
	 */
	@Override
	public void processCipherOptions(FixedByteBuffer[] responseCiphers)
			throws PacketException {
	}

	// the home processor hands the cipher options over once the login is done
	public void applyWpCodes(FixedByteBuffer[] responseCiphers)
			throws PacketException {
		super.processCipherOptions(responseCiphers);
	}

	public HomeRealmRequest(Datagram datagram) {
		super(datagram);
	}

	public static byte[] buildPacket(AceRequest req)
			throws PacketException {
		// Header bytes are written first: type 101, version, 2-byte application id, encode, 6,
		// options, circuit. The body follows, and the header and trailer sum bytes are written as
		// zero. The three ints, 8 header bytes and 2 sum bytes use 22 of the 106 bytes, which
		// leaves 84 for name, code and address. Anything longer overflows and becomes a
		// PacketException, while any unused tail stays zero.
		ByteBuffer buffer = ByteBuffer.allocate(106);
		try {
			AceHeader2 h = req.getHeader();
			buffer.put((byte) 101);
			buffer.put(h.getProtocolVersion());
			buffer.putShort(h.getApplicationID());
			buffer.put(h.getEncode());
			buffer.put((byte) 6);
			buffer.put(h.getOptions());
			buffer.put(h.getCircuitID());
			buffer.put(req.getUserNameBytes());
			buffer.putInt(req.getNodeSecretRequested());
			buffer.put(req.getWpCode());

			buffer.putInt(req.getSecRespMAC());
			buffer.putInt(req.getMsecRespMAC());
			buffer.put(req.getUserClientAddr());
			byte headerSum = 0;
			buffer.put(headerSum);

			byte trailerSum = 0;
			buffer.put(trailerSum);
		} catch (Exception e) {
			throw new PacketException(errorMessages[0], e);
		}
		return buffer.array();
	}

	public byte getWpHashType() {
		return this.wpHashType;
	}

	public AuthResponsePacket createResponse(CrossRealmRequest crossRealmRequest)
			throws PacketException {
		AuthResponsePacket res = null;

		// The SecureRandomResponse path is taken only when the user is neither authenticated nor
		// in progress. Otherwise authMode selects the class: 100 gives CrossRealm, 102 gives
		// status, 101 and 103 give pin policy, and any other value gives SecureRandom.
		if ((!this.userIsAuthenticated) && (!this.inProgress)) {
			try {
				res = new SecureRandomResponse();
			} catch (Exception e) {
				throw new PacketException(errorMessages[3], e);
			}
		} else {
			try {
				switch (this.authMode) {
				case 100:
					res = new CrossRealmResponse(
							crossRealmRequest);
					break;
				case 102:
					res = new HomeRealmStatusResponse(
							crossRealmRequest);
					break;
				case 101:
				case 103:
					res = new PinPolicyResponse(
							crossRealmRequest);
					break;
				default:
					res = new SecureRandomResponse();
				}
			} catch (Exception e) {
				// authMode is reset to 100 before rethrowing, so a later call on this object tries
				// CrossRealmResponse.
				this.authMode = 100;
				throw new PacketException(errorMessages[4], e);
			}
		}
		return res;
	}

	private static String[] errorMessages = {
			decrypt(HomeRealmRequest.xorChars("")),
			decrypt(HomeRealmRequest.xorChars("")),
			decrypt(HomeRealmRequest.xorChars("")),
			decrypt(HomeRealmRequest.xorChars("")),
			decrypt(HomeRealmRequest.xorChars("")) };

	/**
	 * Only a single-char string is changed, by XOR with 0x3C.
	 */
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = ((char) (chars[0] ^ 0x3C));
		}
		return chars;
	}

	/**
	 * Each char is XORed in place with a key cycling by index mod 5. For example, index 3 uses key
	 * 1 and index 8 also lands on keyIndex 3.
	 */
	private static char[] getDecryptedCharArray(char[] chars) {
		int i = 0;
		for (int length = chars.length; i < length; i++) {
			int keyIndex = i % 5;

			int key;

			switch (keyIndex) {
			case 0:
				key = 35;
				break;

			case 1:
				key = 71;
				break;

			case 2:
				key = 70;
				break;

			case 3:
				key = 1;
				break;

			default:
				key = 60;
			}

			char[] dataCharArray = chars;
			char keyChar = (char) key;

			int keyItem = i;

			char dataChar = dataCharArray[keyItem];

			chars[keyItem] = ((char) (keyChar ^ dataChar));

		}

		return chars;
	}

	private static String decrypt(char[] chars) {
		char[] decryptedCharArray = getDecryptedCharArray(chars);
		return new String(decryptedCharArray).intern();
	}

}
