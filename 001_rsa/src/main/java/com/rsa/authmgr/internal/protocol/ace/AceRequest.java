/*
 * Parses an initial authentication request from a datagram, decrypting its tail when the header's
 * encode mode is 2, and builds the server's reply. parseResponseBody reads the user name, node
 * secret flag, passcode, both MACs, client address and nonce, then the secondary payload and the
 * trailer; in mode 2, processResponseCiphers repeats that read on decrypted bytes. getResponse
 * picks a response packet from the authentication state and caches it in keyContext, which
 * toString also prints. generateResponse writes a fresh 124-byte request and stores the derived
 * keys in the authentication context.
 */
package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.common.util.AceDebug;
import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;
import com.rsa.authmgr.internal.coreapi.cipher.NonceCipher;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.PasskeySet;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.ims.authn.AuthenticationContext;
import com.rsa.ims.authn.data.ObjectParameter;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Handles the creation and parsing of Initial Authentication requests.
 * 
 */
public class AceRequest extends SecuredAceRequest {
	/**
	 * Sixteen bytes read straight after four skipped bytes; it becomes codeToMatch once parsing
	 * ends.
	 */
	protected byte nonce[] = new byte[16];

	protected SecondaryPayload secondarySegments = new SecondaryPayload();

	public AceRequest(Datagram datagram) {
		super(datagram);
	}

	/**
	 * Parse the Response Body portion of an Initial Authentication packet
	 */
	@Override
	protected void parseResponseBody() throws PacketException {
		// read the basic fields
		buffer.get(userNameBytes);
		nodeSecretRequested = buffer.getInt();
		buffer.get(wpCode);

		// now read the fields specific to the authn request
		secRespMAC = buffer.getInt();

		msecRespMAC = buffer.getInt();

		buffer.get(userClientAddr);

		skipBytes(4);
		buffer.get(nonce);

		secondarySegments = new SecondaryPayload(buffer);
		parseTrailer(buffer);

		// Set last, so the nonce becomes the code to match only after the whole body, trailer
		// included, has parsed without error.
		codeToMatch = nonce;
	}

	/**
	 * Process response cipher segments and configure the packet for decryption
	 */
	@Override
	protected void processResponseCiphers(FixedByteBuffer[] ciphers)
			throws PacketException {
		if (header.getEncode() == 2) {
			setCredentialType(CredentialType.WP_ALGOR5);

			try {
				//local var for readability of code 
				int NUM_CIPHERSEG  = 5;
				// Mode 2 needs exactly five cipher segments: segment 4 decrypts the payload and
				// segment 1 serves afterwards.
				if (ciphers.length != NUM_CIPHERSEG) {
					throw new PacketException(messages[13]);
				}

				this.cipherProvider = createCipherProvider(ciphers[4]
						.getWpcode());
				
				// Offset of the encrypted region: 8 header bytes, the user name, the 4-byte node
				// secret flag and the passcode stay in clear; with a 64-byte name this is 76 plus
				// the passcode length.
				int size = 8 + userNameBytes.length + 4
						+ wpCode.length;
				byte[] buf = buffer.array();
				byte[] raw = new byte[buf.length];
				
				// The decrypted bytes go to a new array and the buffer is rewrapped over it, so
				// the fields from the MACs onward are read again, as plain data, at the same
				// offset.
				this.cipherProvider.decrypt(buf, size, raw);
				buffer = ByteBuffer.wrap(raw);
				buffer.position(size);
				secRespMAC = buffer.getInt();
				msecRespMAC = buffer.getInt();
				buffer.get(userClientAddr);

				skipBytes(4);
				buffer.get(nonce);

				secondarySegments = new SecondaryPayload(buffer);
				parseTrailer(buffer);

				this.cipherProvider = createCipherProvider(ciphers[1]
						.getWpcode());
			} catch (Exception ex) {
				// Falls back to a cipher built from the clear passcode, so the request still has a
				// provider after a failed decrypt.
				this.cipherProvider = createCipherProvider(wpCode);
				throw new PacketException(messages[14], ex);
			}
		}
	}

	public SecondaryPayload getSecondarySegments() {
		return secondarySegments;
	}

	public ResponsePacket getResponse() throws PacketException {
		/**
		 * first check if auth in process or allowed before creating 
		 * a default keys response.
		 */
		if (!(userIsAuthenticated || inProgress)) {
			try {
				keyContext = newDefaultResponse();
			} catch (Exception e) {
				throw new PacketException(messages[12], e);
			}
		} else {
			try {
				// Modes 100 and 206 carry shell and replication data, 101 and 103 a PIN with the
				// node secret, and 102 the node secret alone; any other mode gets the status
				// response.
				switch (authMode) {
				case 100:
				case 206:
					ResponseContext context = new ResponseContext(this, shell,
							responseNodeSecret, clientResponseDelay,
							serverListRevisionTime, secondarySegments);
					keyContext = newContextResponse(context);
					break;
					
				case 101:
				case 103:
					NodeSecretPin nspc = new NodeSecretPin(pin,
							responseNodeSecret);
					keyContext = newChallengeResponse(nspc);
					break;
					
				case 102:
					NodeSecretTimeout nst = new NodeSecretTimeout(
							responseNodeSecret);
					keyContext = newSecretResponse(nst);
					break;
					
				default:
					keyContext = newDefaultResponse();
				}
				
			} catch (Exception e) {
				/**
				 * reset the auth mode and rethrow as a PacketException
				 */
				authMode = 100; 
				throw new PacketException(messages[11], e);
			}

		}

		return keyContext;
	}

	protected ResponsePacket newContextResponse(ResponseContext context)
			throws PacketException {
		return new ShellReplicationPacket(this, context);
	}

	protected ResponsePacket newChallengeResponse(NodeSecretPin nspc)
			throws PacketException {
		return new SecretPinPacket(this, nspc);
	}

	protected ResponsePacket newSecretResponse(NodeSecretTimeout nst)
			throws PacketException {
		return new TimeoutPacket(this, nst);
	}

	protected ResponsePacket newDefaultResponse() throws PacketException {
		return new StatusResponse(this);
	}

	@Override
	public String toString() {
		// Section labels come from messages; a missing secondary payload or response prints
		// messages[7] in its place.
		StringBuffer sb = new StringBuffer(2048);

		sb.append(messages[9]);
		sb.append(super.toString());
		sb.append(messages[4]); 
		sb.append(new String(userNameBytes));
		sb.append(messages[0]); 
		sb.append(nodeSecretRequested);
		sb.append(messages[8]); 
		sb.append(wpCode.toString());
		sb.append(messages[5]); 
		sb.append(secRespMAC);
		sb.append(messages[3]); 
		sb.append(msecRespMAC);
		sb.append(messages[2]); 
		sb.append(AceDebug.toUnsignedString(userClientAddr));
		sb.append(messages[1]); 
		sb.append(messages[10]); 

		if (secondarySegments != null) {
			sb.append(secondarySegments.toString());
		} else {
			sb.append(messages[7]); 
		}

		sb.append(messages[6]);

		if (keyContext != null) {
			sb.append(keyContext.toString());
		} else {
			sb.append(messages[7]); 
		}

		sb.append("");

		return (sb.toString());
	}
	
	/**
	 * Assembles a 124-byte initial authentication packet from this request's
	 * fields and a worker passcode derived from the code to match.
	 */
	@Override
	public byte[] generateResponse(final AuthenticationContext authnContext)
			throws PacketException {
		// The server address and time are read from the context first. A missing time parameter
		// fails later, at getLongValue inside the try, and surfaces as a PacketException.
		final Map promptParameters = authnContext.getRequestPromptParameters();
		final String encAddr = (String) authnContext
				.getAdditionalContextData(messages[19]); // address stored in
														 // the additional
														 // context data
		
		final ObjectParameter timeAsParam = (ObjectParameter) promptParameters
				.get(messages[17]);

		// assemble the response from this packet's normal fields.
		ByteBuffer buf = ByteBuffer.allocate(124);
		try {
		//building up the packet to get the WPCODE for INIT_AUTH
		buf.put((byte) 96);
		buf.put(getHeader().getProtocolVersion());
		buf.putShort(getHeader().getApplicationID());
		buf.put(getHeader().getEncode());
		buf.put((byte)0x06);
		buf.put(getHeader().getOptions());
		buf.put(getHeader().getCircuitID());

		byte bufUName[] = new byte[64];
		// Exactly 64 bytes are copied, so a user name shorter than 64 bytes throws inside the try
		// and becomes a PacketException.
		System.arraycopy(getUserNameBytes(), 0, bufUName, 0, 64);

		buf.put(bufUName);

		authnContext.setAdditionalContextData(messages[15], new String(
				getUserNameBytes()).trim());

		buf.putInt(getNodeSecretRequested());

		//build the worker passcode
		byte[] nodeSecret16bytes = getCodeToMatch();
		NonceCipher cip = new NonceCipher();
		InetAddress addr = InetAddress.getByName(encAddr);
		// Keys derive from the code to match, the resolved server address and the time slot of the
		// context time; the whole set is then stored in the context for later steps.
		final PasskeySet keySet = new PasskeySet(cip.deriveKeysFromSeed(nodeSecret16bytes, addr,
				NonceCipher.toTimeSlot(timeAsParam.getLongValue().longValue())));

		authnContext.setAdditionalContextData(messages[18], keySet);
		buf.put(keySet.getInitialAuthRequestWPCode());

		buf.putInt(getSecRespMAC());
		buf.putInt(getMsecRespMAC());
		buf.put(getUserClientAddr());
						
		//fill buffer with 0 bytes
		byte[] emptyInfo = new byte[]{0};
		// Two single zero bytes follow the client address.
		buf.put(emptyInfo); 
		buf.put(emptyInfo);
		}
		catch(Exception e) {
			throw new PacketException(messages[16], e);
		}	
		
		// Returns the full 124-byte backing array; any bytes not written stay zero.
		return buf.array();
	}
	
	private static char[] xorChars(final String text) {
		char[] characters = text.toCharArray();
		if (characters.length == 1) {
			characters[0] = (char) ((int) characters[0] ^ 54);
		}
		return characters;
	}

	/**
	 * XORs each character in place with a key picked by its index modulo 5 and returns the
	 * interned result.
	 */
	private static String decrypt(char[] characters) {
		int i = 0, len = characters.length;

		while (i < len) {
			final char c = characters[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 25;
				break;
			case 1:
				key = 6;
				break;
			case 2:
				key = 58;
				break;
			case 3:
				key = 115;
				break;
			default:
				key = 54;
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
	private static String [] messages = {
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars("")),
		decrypt(xorChars(""))
	};

}
