package com.rsa.tcgen.matcher;

import com.rsa.tcgen.ByteUtils;
import com.rsa.tcgen.ctx.SessionContext;
import com.rsa.tcgen.eap32.algorithm.EAP32Authenticator;
import com.rsa.tcgen.eap32.cred.EAP32Credential;

import java.nio.ByteBuffer;

public class EAP32CredentialMatcher implements CredentialMatcher {

	 private SessionContext context;

	// Credential auth type
	private static String type = xorDecode(toXorChars(""));

	@Override
	public boolean verify(byte[] oBytes, byte[] oBytes1) {
		EAP32Credential currentCred = new EAP32Credential(oBytes);
		EAP32Authenticator authenticator = new EAP32Authenticator(currentCred,
				oBytes1, context);

		return authenticator.authenticate();
	}

	public boolean verifyCombined(byte[] oBytes, byte[] challenge, boolean md5,
			byte[] responseChallenge) {

		byte[] m;
		if (md5) {
			m = ByteUtils.hashCombine(challenge, responseChallenge);
		} else {
			ByteBuffer c = ByteBuffer
					.allocate(responseChallenge.length + challenge.length);
			c.put(responseChallenge);
			c.put(challenge);
			m = c.array();
		}

		EAP32Credential currentCred = new EAP32Credential(oBytes);
		EAP32Authenticator authenticator = new EAP32Authenticator(currentCred,
				m, context);

		return authenticator.authenticate();
	}

	public EAP32CredentialMatcher(SessionContext context) {
		this.context = context;
	}

	@Override
	public String getType() {
		return type;
	}

	/**
	 * Turn the string parameter to a char array for subsequent XOR decode;
	 * a string shorter than two characters has its first char XORed here
	 * 
	 * @param hexChars
	 *            the obfuscated string
	 * @return char array representation
	 */
	private static char[] toXorChars(String hexChars) {
		char[] c = hexChars.toCharArray();

		if (c.length == 1) {
			c[0] = (char) (c[0] ^ 0x17);

		}
		return c;
	}

	/**
	 * XOR decoder for obfuscated strings
	 * 
	 * @param encoded
	 *            character-array representation of the XOR-encoded string
	 * @return decoded string
	 */
	private static String xorDecode(char[] encoded) {
		// XOR each char against a repeating five-value key
		int i = 0;

		for (char ch : encoded) {
			switch (i % 5) {
			case 0:
				encoded[i] = (char) (ch ^ 'u');
				break;
			case 1:
				encoded[i] = (char) (ch ^ '\022');
				break;
			case 2:
				encoded[i] = (char) (ch ^ '\035');
				break;
			case 3:
				encoded[i] = (char) (ch ^ '.');
				break;
			default:
				encoded[i] = (char) (ch ^ '\027');
				break;
			}

			++i;
		}

		return new String(encoded).intern();
	}

}
