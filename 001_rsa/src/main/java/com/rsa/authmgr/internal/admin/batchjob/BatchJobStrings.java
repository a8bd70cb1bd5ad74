package com.rsa.authmgr.internal.admin.batchjob;

// BatchJobStrings
// Encoded string constants for batch job classes.
//
public class BatchJobStrings {

	public static final java.lang.String constantOne = xorDecode(toXorChars(""));
	
	public static final java.lang.String constantTwo = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantThree = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantFour = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantFive = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantSix = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantSeven = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantEight = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantNine = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantTen = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantEleven = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantTwelve = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantThirteen = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantFourteen = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantFifteen = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantSixteen = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantSeventeen = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantEighteen = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantNineteen = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantTwenty = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantTwentyOne = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantTwentyTwo = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantTwentyThree = xorDecode(toXorChars(""));
		
	public static final java.lang.String constantTwentyFour = xorDecode(toXorChars(""));

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x30;
		}
		return chars;
	}

	private static String xorDecode(char[] chars) {
		int keyIndex = 0;
		for (int i = 0, n = chars.length; i < n; i++) {
			switch (keyIndex) {
			case 0:
				chars[i] ^= '\u000B';
				break;
			case 1:
				chars[i] ^= 'U';
				break;
			case 2:
				chars[i] ^= '7';
				break;
			case 3:
				chars[i] ^= 'x';
				break;
			default:
				chars[i] ^= 48;
			}
			keyIndex = (keyIndex + 1) % 5;
		}
		return new String(chars).intern();
	}
}
