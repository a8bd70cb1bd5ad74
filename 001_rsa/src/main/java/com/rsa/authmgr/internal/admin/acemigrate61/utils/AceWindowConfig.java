/*
 * Holds a fixed table of window settings keyed by token type and answers size queries against it.
 * The constructor fills one WindowSettings per supported type, and every getter looks the type up
 * and throws AceMigrationException for a type not in the table. The small and medium window
 * getters then adjust the stored value using a caller-supplied size and flag bits tested in the
 * type value, while the other getters return stored values unchanged. The table is filled once in
 * the constructor and only read afterwards.
 */
package com.rsa.authmgr.internal.admin.acemigrate61.utils;

import com.rsa.authmgr.internal.admin.acemigrate61.exception.AceMigrationException;

import java.util.HashMap;

/**
 * Configure the SDI Window settings for an ACE token
 *
 */
public class AceWindowConfig {

	/**
	 * Values used by the 0x40000001 type and the three 0x1000000x types.
	 */
	private static final int DEFAULT_SMALL_WINDOW = 32;
	private static final int DEFAULT_MEDIUM_WINDOW = 2;
	private static final int DEFAULT_LARGE_WINDOW = 600;
	private static final int DEFAULT_CLOCK_PRECISION = 8;
	
	/**
	 * Values used by the two 0x2000000x types, whose medium and large windows are both
	 * LONG_WINDOW.
	 */
	private static final int LONG_SMALL_WINDOW = 630;
	private static final int LONG_WINDOW = 4320;
	private static final int LONG_CLOCK_PRECISION = 2400;
	
	// Create a map of token ids and their associated settings
	private HashMap<Long, WindowSettings> configs = new HashMap<Long, WindowSettings>();

	/**
	 * Both entries are passed as the two arguments of every unknown-type exception below.
	 */
	private static String[] strings = {
		decode(prepare("")),
		decode(prepare(""))
	};

	// default
	public AceWindowConfig() {
		// Keys are the hex values in the variable names, e.g. 1073741825 is 0x40000001; a lookup
		// with any other value gets null and throws.
		Long type40000001 = 1073741825L;
		WindowSettings settings40000001 = new WindowSettings(this);	
		settings40000001.setClockPrecision(DEFAULT_CLOCK_PRECISION);
		settings40000001.setSmallWindow(DEFAULT_SMALL_WINDOW);
		settings40000001.setMediumWindow(DEFAULT_MEDIUM_WINDOW);
		settings40000001.setLargeWindow(DEFAULT_LARGE_WINDOW); 
		settings40000001.setAddPin(false); // default is no-pin
		settings40000001.setKeyPad(false);	// default is no key-pad
		configs.put(type40000001, settings40000001); 
				
		Long type10000001 = 268435457L;
		WindowSettings settings10000001 = new WindowSettings(this);	
		settings10000001.setClockPrecision(DEFAULT_CLOCK_PRECISION);
		settings10000001.setSmallWindow(DEFAULT_SMALL_WINDOW);
		settings10000001.setMediumWindow(DEFAULT_MEDIUM_WINDOW);
		settings10000001.setLargeWindow(DEFAULT_LARGE_WINDOW); 
		settings10000001.setAddPin(false); // default is no-pin
		settings10000001.setKeyPad(false);	// default is no key-pad
		configs.put(type10000001, settings10000001);
		
		Long type10000002 = 268435458L;
		WindowSettings settings10000002 = new WindowSettings(this);	
		settings10000002.setClockPrecision(DEFAULT_CLOCK_PRECISION);
		settings10000002.setSmallWindow(DEFAULT_SMALL_WINDOW);
		settings10000002.setMediumWindow(DEFAULT_MEDIUM_WINDOW);
		settings10000002.setLargeWindow(DEFAULT_LARGE_WINDOW); 
		settings10000002.setAddPin(false); // default is no-pin
		settings10000002.setKeyPad(false);	// default is no key-pad
		configs.put(type10000002, settings10000002);			
		
		// KeyPad - Default
		Long type10000004 = 268435460L;
		WindowSettings settings10000004 = new WindowSettings(this);			
		settings10000004.setClockPrecision(DEFAULT_CLOCK_PRECISION);
		settings10000004.setSmallWindow(DEFAULT_SMALL_WINDOW);
		settings10000004.setMediumWindow(DEFAULT_MEDIUM_WINDOW);
		settings10000004.setLargeWindow(DEFAULT_LARGE_WINDOW); 
		settings10000004.setAddPin(true);
		settings10000004.setKeyPad(true);
		configs.put(type10000004, settings10000004);		
		
		// long size counters 
		Long type20000001 = 536870913L;
		WindowSettings settings20000001 = new WindowSettings(this);	
		settings20000001.setClockPrecision(LONG_CLOCK_PRECISION);
		settings20000001.setSmallWindow(LONG_SMALL_WINDOW);
		settings20000001.setMediumWindow(LONG_WINDOW);
		settings20000001.setLargeWindow(LONG_WINDOW); 
		settings20000001.setAddPin(true);
		settings20000001.setKeyPad(true);
		configs.put(type20000001, settings20000001);			

		// long size counters
		Long type20000000 = 536870912L;
		WindowSettings settings20000000 = new WindowSettings(this);			
		settings20000000.setClockPrecision(LONG_CLOCK_PRECISION);
		settings20000000.setSmallWindow(LONG_SMALL_WINDOW);
		settings20000000.setMediumWindow(LONG_WINDOW);
		settings20000000.setLargeWindow(LONG_WINDOW); 
		settings20000000.setAddPin(true);
		settings20000000.setKeyPad(true);
		configs.put(type20000000, settings20000000);			
	}
	/**
	 * Returns the stored clock precision with no adjustment.
	 */
	public int getClockPrecision(long t)
		throws AceMigrationException {
		Long tid = t;
		WindowSettings config = configs.get(tid);
		if(config == null) {
			throw new AceMigrationException(strings[1],
				strings[0]);
		}
		return config.getClockPrecision();
	}
	
	/**
	 * Get the size of the small window
	 * @param t long the token type
	 * @param i int the minimum size
	 * @return int the size
	 * @throws AceMigrationException if the token type is unknown
	 */
	public int getSmallWindowSize(long t, int i)
		throws AceMigrationException {
		int smallSize = 0;
		Long tid = t;
		WindowSettings config = configs.get(tid);
		if(config == null) {
			throw new AceMigrationException(strings[1],
				strings[0]);
		}
		int configured = config.getSmallWindow();	
		// The result starts as the larger of the configured size and i.
		if (configured >= i) {
			smallSize = configured;
		} else {
			smallSize = i;
		}
		
		// Only a type with bit 0x10000000 set and addPin true gets i added again; in the table
		// that is only 0x10000004. Example: getSmallWindowSize(0x10000004, 10) gives max(32, 10) =
		// 32, plus 10 = 42; for 0x10000001 it stays 32, and 0x20000001 with i = 10 gives 630
		// because that type lacks the bit.
		if(((t & 0x10000000L) == 0x10000000L) 
			&& (config.getAddPin())){
			smallSize += i; // enlarge for tokens with a PIN
		}
		
		return smallSize;
	}
	/**
	 * Returns the stored medium window, multiplied by i unless bit 0x20000000 is set in the type.
	 * Example: 0x10000001 with i = 5 gives 2 * 5 = 10, while 0x20000001 gives 4320 whatever i is.
	 * The product is plain int arithmetic and wraps for a very large i.
	 */
	public int getMediumWindowSize(long t, int i) 
		throws AceMigrationException {
		int medSize = 0;
		Long tid = t;
		WindowSettings config = configs.get(tid);
		if(config == null) {
			throw new AceMigrationException(strings[1],
				strings[0]);
		}
		medSize = config.getMediumWindow();
		
		if((t & 0x20000000L) != 0x20000000L) {
			medSize *= i;
		}
		
		return medSize;		
	}
	
	/**
	 * Returns the stored large window unchanged: 600 for the default types, 4320 for the two
	 * 0x2000000x types.
	 */
	public int getLargeWindow(long t)
		throws AceMigrationException {
		Long tid = t;
		WindowSettings config = configs.get(tid);
		if(config == null) {
			throw new AceMigrationException(strings[1],
				strings[0]);
		}
		return config.getLargeWindow();
	}
	/**
	 * Only 0x10000004 and the two 0x2000000x types are configured with true.
	 */
	public boolean getAddPin(long t)
		throws AceMigrationException {
		Long tid = t;
		WindowSettings config = configs.get(tid);
		if(config == null) {
			throw new AceMigrationException(strings[1],
				strings[0]);
		}
		return config.getAddPin();
	}
	/**
	 * Configured true for the same three types as getAddPin.
	 */
	public boolean getKeyPad(long t)
		throws AceMigrationException {
		Long tid = t;
		WindowSettings config = configs.get(tid);
		if(config == null) {
			throw new AceMigrationException(strings[1],
				strings[0]);
		}
		return config.getKeyPad();
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x29;
		}
		return chars;
	}

	// decodes the obfuscated string constants
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 41;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
