/*
 * Turns the option lists stored on a SoftTokenDeviceType into typed arrays. Each public getter
 * splits one field (interval, length, type or pinpad) on a shared separator and maps every piece
 * through a private parser, so result index i matches piece i. The separator and the strings the
 * parsers compare against are built once at class load by xorDecode.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;

/**
 * This class is used to parse the codes that are stored in the device type
 * definition
 */
public class TokenCodeParser {
	/**
	 * Held by reference, not copied; each getter reads the current field values on every call.
	 */
	private SoftTokenDeviceType deviceType;

	@SuppressWarnings("nls")
	private static final String separator = xorDecode(toXorChars(""));

	public TokenCodeParser(final SoftTokenDeviceType type) {
		this.deviceType = type;
	}

	public DistributeSoftTokenRequest.OTPInterval[] getValidIntervals() {
		// A missing field means no options: an empty array is returned and no split is attempted.
		if (deviceType.getTokenCodeInterval() == null) {
			return new DistributeSoftTokenRequest.OTPInterval[0];
		} else {
			// String.split treats the separator as a regular expression and drops trailing empty
			// pieces, so the array length is the number of non-empty listed entries before the
			// tail.
			final String[] values = deviceType.getTokenCodeInterval().split(
					separator);
			final DistributeSoftTokenRequest.OTPInterval[] result = new DistributeSoftTokenRequest.OTPInterval[values.length];

			// Any unrecognised piece makes the parser throw IllegalArgumentException, so one bad
			// entry fails the whole call rather than leaving a null slot.
			for (int i = 0; i < values.length; i++) {
				result[i] = parseTokenInterval(values[i]);
			}

			return result;
		}

	}

	public DistributeSoftTokenRequest.OTPLength[] getValidLengths() {
		if (deviceType.getTokenCodeLength() == null) {
			return new DistributeSoftTokenRequest.OTPLength[0];
		} else {
			final String[] values = deviceType.getTokenCodeLength().split(
					separator);
			final DistributeSoftTokenRequest.OTPLength[] result = new DistributeSoftTokenRequest.OTPLength[values.length];

			for (int i = 0; i < values.length; i++) {
				result[i] = parseTokenLength(values[i]);
			}

			return result;
		}
	}

	public DistributeSoftTokenRequest.OTPAlgorithm[] getValidAlgorithms() {
		if (deviceType.getTokenCodeType() == null) {
			return new DistributeSoftTokenRequest.OTPAlgorithm[0];
		} else {
			final String[] values = deviceType.getTokenCodeType().split(
					separator);
			final DistributeSoftTokenRequest.OTPAlgorithm[] result = new DistributeSoftTokenRequest.OTPAlgorithm[values.length];

			for (int i = 0; i < values.length; i++) {
				result[i] = parseTokenAlgorithm(values[i]);
			}

			return result;
		}
	}

	/**
	 * Same pattern as the other getters, but each piece becomes a boolean: one recognised string
	 * maps to true, another to false.
	 */
	public boolean[] getPinPadOptions() {
		if (deviceType.getPinpad() == null) {
			return new boolean[0];
		} else {
			final String[] values = deviceType.getPinpad().split(separator);
			final boolean[] result = new boolean[values.length];
			for (int i = 0; i < values.length; i++) {
				result[i] = parsePinPadOption(values[i]);
			}

			return result;
		}
	}

	private static DistributeSoftTokenRequest.OTPLength parseTokenLength(
			final String input) {
		if ("".equals(input)) {
			return DistributeSoftTokenRequest.OTPLength.EIGHT_DIGITS;
		} else if ("".equals(input)) {
			return DistributeSoftTokenRequest.OTPLength.SIX_DIGITS;
		} else {
			// The message is a fixed prefix followed by the rejected input, so the offending value
			// from the stored definition appears in the error.
			throw new IllegalArgumentException(encodedStrings[9]
					+ input);
		}
	}

	private static DistributeSoftTokenRequest.OTPInterval parseTokenInterval(
			final String input) {
		if (encodedStrings[8].equals(input)) {
			return DistributeSoftTokenRequest.OTPInterval.SIXTY_SECONDS;
		} else if (encodedStrings[7].equals(input)) {
			return DistributeSoftTokenRequest.OTPInterval.THIRTY_SECONDS;
		} else if ("".equals(input)) {
			return DistributeSoftTokenRequest.OTPInterval.EVENT_TOKEN_INTERVAL;
		} else {
			throw new IllegalArgumentException(
					encodedStrings[6] + input);
		}
	}

	private static DistributeSoftTokenRequest.OTPAlgorithm parseTokenAlgorithm(
			final String input) {
		if (encodedStrings[3].equals(input)) {
			return DistributeSoftTokenRequest.OTPAlgorithm.EVENT;
		} else if (encodedStrings[4].equals(input)) {
			return DistributeSoftTokenRequest.OTPAlgorithm.TIME;
		} else {
			throw new IllegalArgumentException(
					encodedStrings[5] + input);
		}
	}

	private static boolean parsePinPadOption(final String input) {
		if (encodedStrings[2].equals(input)) {
			return true;
		} else if (encodedStrings[1].equals(input)) {
			return false;
		} else {
			throw new IllegalArgumentException(encodedStrings[0] + input);
		}
	}

	private static char[] toXorChars(String string) {
		char[] chars = string.toCharArray();
		// Only single-character inputs get this extra XOR with 'S'; longer arrays reach xorDecode
		// unchanged.
		if (chars.length == 1) {
			chars[0] ^= 'S';
		}
		return chars;
	}

	/**
	 * Indexed by position: 0 to 2 serve pinpad parsing, 3 to 5 algorithms, 6 to 8 intervals and 9
	 * the length error prefix.
	 */
	private static String[] encodedStrings = new String[] {
				xorDecode(toXorChars("")), 
				xorDecode(toXorChars("")), 
				xorDecode(toXorChars("")), 
				xorDecode(toXorChars("")), 
				xorDecode(toXorChars("")), 
				xorDecode(toXorChars("")), 
				xorDecode(toXorChars("")),
				xorDecode(toXorChars("")),
				xorDecode(toXorChars("")),
				xorDecode(toXorChars(""))
	};

	private static String xorDecode(char[] chars) {
		// XORs each char in place with a repeating five-key cycle: position i uses keys[i % 5], so
		// position 6 uses keys[1], 'V'.
		final char[] keys = { 'y', 'V', 's', 'f', 'S' };
		int keysL = keys.length;
		for (int i = 0, len = chars.length; i < len; i++) {
			chars[i] ^= keys[i % keysL];
		}
		// Interning makes equal decoded strings share one instance; the parsers still compare with
		// equals.
		return new String(chars).intern();
	}
}
