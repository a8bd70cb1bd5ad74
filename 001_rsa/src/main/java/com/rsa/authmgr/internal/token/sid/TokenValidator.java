/*
 * Checks the fields of one TokenRecord2 against fixed maximum lengths with the checks inherited
 * from ArgumentChecker. The constructor stores the record and validate reads it, so validate
 * throws a NullPointerException if the record was null. The first failing field stops the checks
 * with an InvalidArgumentException, whose two arguments come from the static strings table.
 */
package com.rsa.authmgr.internal.token.sid;

import com.rsa.authmgr.internal.token.sid.data.TokenRecord2;
import com.rsa.common.InvalidArgumentException;

/**
 * <code>TokenValidator</code> ensures that the user-provided
 * token data fall within acceptable ranges. 
 */
public class TokenValidator extends ArgumentChecker {

    /** A SID Token */
    private TokenRecord2 token = null;

    /**
     * Holds the exception arguments; validate picks entries by index, so reordering this table
     * changes what each check reports.
     */
    private static String[] strings = {
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars(""))
    };
    
    /**
     * Constructor
     * @param input The <code>Token</code> object to be validated.
     */
    public TokenValidator(TokenRecord2 input) {
        super();

        this.token = input;
    }

    /**
     * Validates the token
     * @throws InvalidArgumentException If a value is too long or the seed bytes are missing
     */
    public void validate() throws InvalidArgumentException {
        // A null string passes these checks; only a length above the limit fails, e.g. a
        // 13-character serial number against 12.
        checkStringLength(token.getSerialNumber(), 12, strings[1], strings[13]);
        checkStringLength(token.getBatchName(), 8, strings[7], strings[5]);
        checkStringLength(token.getUser(), 40, strings[3], strings[2]);
        checkStringLength(token.getLogin(), 40, strings[11], strings[10]);
        checkStringLength(token.getAdmin(), 40, strings[6], strings[4]);
        checkStringLength(token.getLocation(), 67, strings[0], strings[12]);
        // Unlike the string checks, a null seed fails here, as does any seed longer than 8 bytes.
        checkByteArrayLength(token.getSeedBytes(), 8, strings[9], strings[8]);
    }

    private static char[] decodeToChars(String in) {
    	char[] chars = in.toCharArray();
    	if(chars.length == 1) { chars[0] ^= '5'; }
    	return chars;
    }
    
    /**
     * Each character is XORed with a value chosen by its position modulo 5, and the result is
     * interned.
     */
    private static String decodeToString(char[] chars) {
    	for(int i=0, max=chars.length; i<max; i++) {
    		chars[i] ^= (i%5)==0? '\u0010' : (i%5)==1? 'Z' :(i%5)==2? '\u0014' :(i%5)==3? '}' : '5';
    	}
    	return new String(chars).intern();
    }
}
