package com.rsa.authmgr.internal.common.util;

import com.rsa.common.SystemException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * 
 * VersionParser utility to parse a version information string.
 * 
 */
public class VersionParser {

	public static final String prefix = decodeString(decodeChars(""));
	public static final String suffix = decodeString(decodeChars(""));
	public static final String EMPTY = "";

	private static String[] messages = {
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars(""))
	};
    public static final Pattern versionPattern = Pattern
			.compile(decodeString(decodeChars("")));

	// //////////////////////////////////////////////////////////////////////////////////////
	// public methods
	// //////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Parse a string to extract the version information.
	 * 
	 * @param url The string to parse
	 * 
	 * @return a VersionInfo value object
	 */
	public static VersionInfo parse(String url) {

		if (StringUtils.isEmpty(url)) {
			throw new SystemException(messages[5]);
		}

		Matcher matcher = versionPattern.matcher(url);
		if (matcher.find()) {

			String label = matcher.group(1);
			int major = parseInt(matcher.group(2), messages[3]);
			int minor = parseInt(matcher.group(3), messages[7]);
			int patch = parseInt(matcher.group(4), messages[6]);
			long build = parseLong(matcher.group(5), messages[2]);

			return new VersionInfo(label, major, minor, patch, build);
		} else {
			throw new SystemException(messages[4] + url);
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////
	// protected methods
	// //////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Parse an integer extracted from the version string.
	 * 
	 * @param iStr the integer value string
	 * @param iName the integer field name
	 * 
	 * @return the integer
	 */
	protected static int parseInt(String iStr, String iName) {
		int i;
		try {
			i = Integer.parseInt(iStr);
		} catch (NumberFormatException nfe) {
			throw new SystemException(messages[0] + iName + messages[1] + nfe);
		}
		return i;
	}

	/**
	 * Parse a long extracted from the version string.
	 * 
	 * @param lStr the long value string
	 * @param lName the long field name
	 * 
	 * @return the long
	 */
	protected static long parseLong(String lStr, String lName) {

		long l;

		try {
			l = Long.parseLong(lStr);
		} catch (NumberFormatException nfe) {
			throw new SystemException(messages[0] + lName + messages[1] + nfe);
		}

		return l;
	}

	/**
	 * Extract a substring from the input string  after the given separator.
	 * 
	 * @param s the input string
	 * @param separator the separator
	 * 
	 * @return the target substring
	 */
	protected static String substringAfter(String s,
			String separator) {

		int sepStart = s.indexOf(separator);
		return s.substring(sepStart + separator.length());
	}

    private static char[] decodeChars(String encoded)
    {
        char[] c = encoded.toCharArray();

        // strings of a single character carry an extra mask
        if (c.length==1)
        {
            c[0]=(char)(c[0]^0x17);
        }

        return c;

    }


    private static String decodeString(char[] c)
    {
        for (int i=0, n=c.length; i<n; i++)
        {
            int m;
            switch(i%5)
            {
                case 0: m=0x23; break;
                case 1: m=0x7c; break;
                case 2: m=0x7c; break;
                case 3: m=0x38; break;
                default: m=0x17;
            }

            c[i]=(char)(c[i]^m);
        }
        return new String(c).intern();
    }

}
