/*
 * Passes the token provisioning check when any supplied strategy's data holds a value that parses
 * as true under one fixed key, and returns code 1 otherwise. Identity strings, keys and messages
 * come from a static table built through toXorChars and decodeString. generateMetrics returns a
 * fixed map built from them without reading its arguments.
 */
package com.rsa.authmgr.internal.admin.license.strategies;

import com.rsa.common.GUID;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicenseStrategy;
import com.rsa.ims.license.LicenseStrategyException;
import com.rsa.ims.license.Strategy;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Authentication Manager Token Provisioning license strategy
 *
 * Verifies that one of the license strategies enables token provisioning.
 *
 */
public final class AMTokenProvisioningStrategy implements LicenseStrategy {

    private static final String name;
    private static final String id;
    private static final String version;
    /**
     * Ten decoded entries: indices 0 to 2 serve evaluateStrategy and 3 to 9 serve generateMetrics.
     */
    private static String[] stringTable;
    static {
        id = decodeString(toXorChars(""));
        name= decodeString(toXorChars(""));
        version = decodeString(toXorChars(""));
        stringTable = new String[] { decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        		decodeString(toXorChars("")),
        };      
        // traceLog is declared below this block; Java allows assigning a field before its
        // declaration, so the logger is set before any method runs.
        traceLog = TraceLog
                .getTraceLogger(decodeString(toXorChars("")));

    }

    private static TraceLog traceLog;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    /* (non-Javadoc)
     * @see com.rsa.ims.license.LicenseStrategy#evaluateStrategy(com.rsa.common.GUID, java.lang.String, java.lang.String, java.util.List)
     */
    public LicenseCheckResult evaluateStrategy(
            GUID licenseId, String customerInformation, String otherParticulars,
            @SuppressWarnings("rawtypes")
            List licenseStrategies)
            throws LicenseStrategyException {
        try {
            // The first strategy whose value is "true", ignoring case, ends the loop with code 0,
            // and later strategies are not checked. A missing value parses as false, but a
            // non-String value makes the cast throw.
            for (Object s : licenseStrategies) {
                Strategy strategy = ((Strategy)s);
                if(Boolean.parseBoolean((String)(strategy.getData().get(stringTable[0])))){
                    return (new LicenseCheckResult(0));
                }
            }// End for loop.

            // Reached only when no strategy enables the feature, which includes an empty list.
            if(traceLog.isEnabled(Level.WARN)){
                traceLog.log(Level.WARN, stringTable[2]);
            }
            return (new LicenseCheckResult(1));
        } catch (Exception e) {
            // Failures such as a non-Strategy list element or a null data map are traced at ERROR
            // and rewrapped with only the original message.
            if(traceLog.isEnabled(Level.ERROR)){
                traceLog.log(Level.ERROR, stringTable[1]);
            }
            throw new LicenseStrategyException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see com.rsa.ims.license.LicenseStrategy#generateMetrics(com.rsa.common.GUID, java.lang.String, java.lang.String, java.util.List)
     */
    public Map generateMetrics(
            GUID licenseId, String customerInformation, String otherParticulars,
            List licenseStrategies)
            throws LicenseStrategyException {
        try {
            // The contents depend only on the static table and identity strings; two table entries
            // appear both as keys and as values.
            Map metricMap = new HashMap();
            metricMap.put(stringTable[9], name);
            metricMap.put(stringTable[5], id);
            metricMap.put(stringTable[3], stringTable[8]);
            metricMap.put(stringTable[7], stringTable[6]);
            metricMap.put(stringTable[8], stringTable[8]);
            metricMap.put(stringTable[6], stringTable[4]);
            return metricMap;
        } catch (Exception e) {
            throw new LicenseStrategyException(e.getMessage());
        }
    }

    /**
     * A one-character literal gets an extra XOR with 0x35, the key decodeString uses at positions
     * 4, 9 and so on.
     */
    private static char[] toXorChars(String encodedString) {
		char[] chars = encodedString.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x0035;
		}
		return chars;
	}

	/**
	 * XORs each character in place with one of five keys picked by index mod 5, then returns the
	 * interned string.
	 */
	private static String decodeString(char[] chars) {
		int ch = 0;
		int key = 0;
		int index = 0;

		for (ch = chars.length; index < ch; ++index) {

			switch (index % 5) {
			case 0:
				key = 0x0013;
				break;
			case 1:
				key = 0x000A;
				break;
			case 2:
				key = 0x007D;
				break;
			case 3:
				key = 0x0023;
				break;
			default:
				key = 0x0035;
			}
			chars[index] ^= key;
		}
		return new String(chars).intern();
	}
}
