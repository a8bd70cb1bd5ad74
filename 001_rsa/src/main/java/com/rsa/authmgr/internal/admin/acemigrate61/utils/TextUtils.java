package com.rsa.authmgr.internal.admin.acemigrate61.utils;

/**
 * Utility for handling textual data as such as String.
 */
public class TextUtils {

	/**
	 * replace a pair of markers with specified new markers.<br/>
	 * 
	 * @param str
	 *            the input str
	 * @param oldStartMarker
	 *            original start marker.
	 * @param oldEndMarker
	 *            original end marker.
	 * @param newStartMarker
	 *            new start marker.
	 * @param newEndMarker
	 *            new end marker.
	 * @return the new string which will replace the markers
	 */
	public static String replaceBetweenMarkers(String str,
			String oldStartMarker, String oldEndMarker, String newStartMarker,
			String newEndMarker) {
		if (str == null || oldStartMarker == null || oldEndMarker == null
				|| newStartMarker == null || newEndMarker == null) {
			return str;
		}

		StringBuilder result = new StringBuilder(str);

		int start = -1;
		int from = -1;
		int end;

		do {
			start = result.indexOf(oldStartMarker, from);
			end = result.indexOf(oldEndMarker, start + 1);

			if (start < 0 || end < 0)
				continue;

			result.replace(start, start + oldStartMarker.length(),
					newStartMarker);

			end = result.indexOf(oldEndMarker, start + 1);
			result.replace(end, end + oldEndMarker.length(), newEndMarker);

			from = end + 1;
		} while (start >= 0 && end >= 0);

		return result.toString();
	}

	/**
	 * Check whether the string contains a pair of markers.
	 * 
	 * @param str
	 *            the input str
	 * @param startMarker
	 *            start marker.
	 * @param endMarker
	 *            end marker.
	 * @return true if success.
	 */
	public static boolean containsMarkerPair(String str, String startMarker,
			String endMarker) {
		if (str == null) {
			return false;
		}

		if (str.trim().length() == 0) {
			return false;
		}

		if (startMarker == null || endMarker == null) {
			return false;
		}

		boolean foundStart = false;
		boolean findEnd = false;

		int start = -1;
		int from = -1;
		int end;

		do {
			start = str.indexOf(startMarker, from);
			end = str.indexOf(endMarker, start + 1);

			if (start >= 0 && end >= 0) {
				foundStart = true;
				findEnd = true;
				from = end + 1;
			} else {
				if (start >= 0 && end < 0) {
					findEnd = false;
				}
			}
		} while (start >= 0 && end >= 0);

		return foundStart && findEnd;
	}

	/**
	 * Strip all the control characters from the string.
	 * 
	 * @param str
	 *            the input str
	 * @return the string without control characters, or null for null input
	 */
	public static String stripControlChars(String str) {
		if (str == null) {
			return str;
		}

		if (!hasControlChars(str)) {
			return str;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isISOControl(str.charAt(i))) {
				sb.append(str.charAt(i));
			}
		}

		return sb.toString();
	}

	private static boolean hasControlChars(String str) {
		for (int i = 0; i < str.length(); i++) {
			if (Character.isISOControl(str.charAt(i))) {
				return true;
			}
		}

		return false;
	}

}
