/*
 * Builds two lookup tables once, during class initialisation, that map decoded string keys to
 * PolicyEntry values. Validation entries carry a pin key, a passcode key and a message, while
 * enforcement entries carry only the two keys. Every string literal passes through scramble and
 * then unscramble before use. The public getters hand out the same shared map instances that the
 * static block filled.
 */
package com.rsa.authmgr.internal.admin.policymgt.util.impl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PolicyConfigs {
	
	private static Map<String, PolicyEntry> validationMap;
	private static Map<String, PolicyEntry> enforcementMap;
	
	static {
		
		// A later put with an equal key replaces the earlier value, so the map holds one entry per
		// distinct decoded key.
		validationMap = new HashMap<String, PolicyEntry>();
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		validationMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble(""))));
		// Wrapping only after every put lets the block fill the map, while callers of
		// getValidationMap get UnsupportedOperationException on put or remove.
		validationMap = Collections.unmodifiableMap(validationMap);

		// These entries use the two-argument PolicyEntry constructor, so getMessage returns null
		// for each of them.
		enforcementMap = new HashMap<String, PolicyEntry>();
		enforcementMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble(""))));
		enforcementMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble(""))));
		enforcementMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble(""))));
		enforcementMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble(""))));
		enforcementMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble(""))));
		enforcementMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble(""))));
		enforcementMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble(""))));
		enforcementMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble(""))));
		enforcementMap.put(unscramble(scramble("")), new PolicyEntry(unscramble(scramble("")), unscramble(scramble("")))); 

	}
	
	/**
	 * A private constructor keeps the class from being instantiated, so all access goes through
	 * the static getters.
	 */
	private PolicyConfigs() {
		
	}
	
	public static Map<String, PolicyEntry> getEnforcementMap() {
		return enforcementMap;
	}
	
	public static Map<String, PolicyEntry> getValidationMap() {
		return validationMap;
	}
	
	// Single-character strings get an extra XOR before the main decoding step
	private static char[] scramble(final String s) {
		// toCharArray returns a fresh array, so the in-place XOR in unscramble never alters the
		// caller's string.
		final char[] toReturn = s.toCharArray();
        // The two XORs on a lone character combine as 0x35 ^ 0x17 = 0x22. For example, 'a' (0x61)
        // becomes 0x54 here and then 0x43 ('C') in unscramble.
        if(toReturn.length == 1) {
            toReturn[0] ^= 0x35;
        }
        
        return toReturn;
	}
	
	 // XORs each character in place with a repeating five-value key and interns the result
	 private static String unscramble(final char[] s) {
	        for(int i = 0, len = s.length;i < len;i++) {
	            // Position 5 reuses 0x17 and position 6 reuses 0x7C. Because XOR is its own
	            // inverse, running the same pass twice restores the input.
	            s[i] ^= (i % 5) == 0 ? 0x17 : ((i % 5) == 1 ? 0x7C :
	                    ((i % 5) == 2 ? 0x12 : ((i % 5) == 3 ? 0x5D : 0x35)));
	        }
	        
	        // Interning makes equal decoded strings share one instance across both maps.
	        return new String(s).intern();
	    }

}
