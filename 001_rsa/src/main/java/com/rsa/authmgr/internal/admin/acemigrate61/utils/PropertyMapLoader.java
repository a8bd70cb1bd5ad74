/*
 * Reads a text file line by line, splits each line with a StringTokenizer on the delimiter, and
 * keeps the first two tokens as a key and value. Repeated keys are renamed with a numeric suffix
 * instead of overwriting. Results go into an instance map that grows across calls on the same
 * loader. An IOException is logged and rethrown as InvalidArgumentException.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.utils;

import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

public class PropertyMapLoader {

	private static final String p0 = decodeString(toXorChars(""));
    private static final String p1 = decodeString(toXorChars(""));
    private static final String p2 = decodeString(toXorChars(""));
    private static final String p3 = decodeString(toXorChars(""));

	/**
	 * Returned directly to callers and reused by later loads on this instance, so it is shared
	 * rather than copied.
	 */
	HashMap<String, String> entries = new HashMap<String, String>();
	private String delimiter = "";
	private static final TraceLog log = TraceLog
			.getTraceLogger(PropertyMapLoader.class);

	public HashMap<String, String> loadFromPath(String propertiesPath)
			throws InvalidArgumentException {

		File propertiesFile = new File(propertiesPath);
		return loadFromFile(propertiesFile);

	}

	/**
	 * A free key is returned unchanged and a taken one is renamed; null stays null, so the line is
	 * skipped.
	 */
	private String uniqueKey(String key) {
		if (key != null) {

			if (this.entries.containsKey(key)) {
				key = nextFreeKey(key);
			}
			return key;
		}

		return null;
	}

	/**
	 * Tries suffixes from 1 upward: with "A" and "A1" already present, the result is "A2".
	 */
	private String nextFreeKey(String key) {
		int appender = 1;
		String nextKey = key + String.valueOf(appender);
		while (this.entries.containsKey(nextKey)) {
			appender++;
			nextKey = key + String.valueOf(appender);
		}
		return nextKey;
	}

	private String nextToken(StringTokenizer tokenizer) {
		if (tokenizer.hasMoreTokens()) {
			return tokenizer.nextToken();
		} else
			return null;
	}

	public HashMap<String, String> loadFromFile(File propertiesFile)
			throws InvalidArgumentException {
		String propertiesPath = null;
		try {
			propertiesPath = propertiesFile.getCanonicalPath();
			FileReader propertyFileRead = new FileReader(propertiesFile);
			BufferedReader propertyReader = new BufferedReader(propertyFileRead);

			String propertyEntry;

			while ((propertyEntry = propertyReader.readLine()) != null) {
				StringTokenizer entryToken = new StringTokenizer(propertyEntry,
						this.delimiter);

				// The key is made unique before the value is checked, but it is only stored when
				// both tokens exist, so a line with fewer than two tokens adds nothing. Tokens
				// after the second are ignored.
				String key = uniqueKey(nextToken(entryToken));

				String value = nextToken(entryToken);

				if (key != null && value != null) {

					this.entries.put(key, value);
				}

			}

			propertyReader.close();
			propertyFileRead.close();

			return this.entries;

		} catch (IOException e) {
			// The path in the log is the canonical path, or null if resolving it was what failed.
			log.log(Level.ERROR, strings[1] + propertiesPath + strings[3]);
			throw new InvalidArgumentException(strings[0], strings[2]);

		}
	}

	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();

		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ 'U');

		return chars;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; ++i) {
			char key;

			switch (i % 5) {
			case 0:

				key = 'i';
				break;
			case 1:

				key = 'I';
				break;
			case 2:

				key = '^';
				break;
			case 3:

				key = '\005';
				break;
			default:

				key = 'U';
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}

	private static String[] strings = { p0, p1, p2, p3 };
}
