package com.rsa.tcgen.matcher;

import com.rsa.authmgr.internal.coreapi.cipher.CredentialType;
import com.rsa.authmgr.internal.coreapi.cipher.FixedByteBuffer;
import com.rsa.authmgr.internal.coreapi.cipher.AbstractCipher;
import com.rsa.tcgen.ByteUtils;
import com.rsa.tcgen.ctx.NetAddressContext;

import java.net.InetAddress;
import java.security.GeneralSecurityException;

public class WpcodeMatcher implements CredentialMatcher {
	private AbstractCipher algorithm;
	private InetAddress address;
	private int wpTime;
	private static final byte[] EMPTY = new byte[0];
	private FixedByteBuffer wpcodes[];

	private static String init[] = {
		// Credential auth type
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")) };

	public WpcodeMatcher(CredentialType ctype, NetAddressContext naContext)
			throws GeneralSecurityException {
		this.algorithm = ctype.getWpcodeAlgor();
		this.address = naContext.getNetAddress();
		this.wpTime = naContext.getWpTime();
		this.wpcodes = null;
	}

	/**
	 * Set the IP address. To generate wpcodes, must set the address before
	 * calling verify().
	 * 
	 * @param address
	 *            the InetAddress.
	 */
	public void setAddress(InetAddress address) {
		this.address = address;
	}

	/**
	 * Get the IP address. After a call to verify() returns true, call
	 * getAddress() to retrieve the address that was used to generate the
	 * wpcodes.
	 * 
	 * @return the InetAddress value.
	 */
	public InetAddress getAddress() {
		return address;
	}

	/**
	 * Return packed array of the wpcodes from the last successful match
	 * 
	 * @return the wpcodes packed into 16-byte slots
	 */
	public byte[] getPackedWpcodeByteArray() {
		byte[] wp = new byte[wpcodes.length * 16];
		int index = 0;
		for (int i = 0; i < wpcodes.length; ++i) {
			byte[] wpc = this.wpcodes[i].getWpcode();
			int len = wpc.length;
			System.arraycopy(wpc, 0, wp, index, len);
			index += len;
		}
		return wp;
	}

	/**
	 * Return true if passed wpcode array matches derived wpcode.
	 * 
	 * @return true if the input array starts with the first derived wpcode.
	 */
	@Override
	public boolean verifyCombined(byte[] oBytes, byte[] challenge, boolean md5,
			byte[] responseChallenge) {
		boolean isValid = false;
		FixedByteBuffer foo[] = null;
		try {
			if (md5) {
				byte[] m = ByteUtils.hashCombine(challenge, responseChallenge);
				foo = algorithm.deriveKeysFromBytes(EMPTY, m, address,
						wpTime);
			} else {
				foo = algorithm.deriveKeysFromBytes(responseChallenge,
						challenge, address, wpTime);
			}
			byte bar[] = foo[0].getWpcode();
			if (oBytes.length >= bar.length) {
				boolean quux = false;
				for (int i = 0; i < bar.length && !quux; ++i) {
					if (bar[i] != oBytes[i]) {
						quux = true;
					}
				}
				isValid = (!quux);
			}
		} catch (GeneralSecurityException e) {
			System.out.println(e);
		}
		if (isValid) {
			this.wpcodes = foo;
		}
		return isValid;
	}

	public boolean verify(byte[] oBytes, byte[] challenge) {
		boolean isValid = false;
		FixedByteBuffer foo[] = null;
		try {
			foo = algorithm.deriveKeysFromBytes(EMPTY, challenge, address,
					wpTime);
			byte bar[] = foo[0].getWpcode();
			if (oBytes.length >= bar.length) {
				isValid = true;
				for (int i = 0; i < bar.length; ++i) {
					if (bar[i] != oBytes[i]) {
						isValid = false;
						break;
					}
				}
			}
		} catch (GeneralSecurityException e) {
			System.out.println(e);
		}
		if (isValid) {
			this.wpcodes = foo;
		}
		return isValid;
	}

	@Override
	public String toString() {
		return (init[2] + address + init[3] + init[1]
				+ Integer.toString(wpTime) + "");
	}

	/**
	 * Set the wpcode time period.
	 * 
	 * @param wpTime
	 *            the wpcode time setting.
	 */
	public void setWpTime(int wpTime) {
		this.wpTime = wpTime;
	}

	public String getType() {
		return init[0];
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
			c[0] = (char) (c[0] ^ 0x63);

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
				encoded[i] = (char) (ch ^ '*');
				break;
			case 1:
				encoded[i] = (char) (ch ^ '5');
				break;
			case 2:
				encoded[i] = (char) (ch ^ '\177');
				break;
			case 3:
				encoded[i] = (char) (ch ^ '\022');
				break;
			default:
				encoded[i] = (char) (ch ^ 'c');
				break;
			}

			++i;
		}

		return new String(encoded).intern();
	}

}
