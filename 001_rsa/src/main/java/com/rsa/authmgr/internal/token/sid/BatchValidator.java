package com.rsa.authmgr.internal.token.sid;

import com.rsa.authmgr.internal.token.sid.data.TokenBatch;
import com.rsa.common.InvalidArgumentException;

/** <code>BatchValidator</code> examines a <code>Batch</code> object
 * and ensures that each of the parameter's string lenghts does not
 * exceed the acceptable maximum.
 */

public class BatchValidator extends ArgumentChecker {

    /** A SID Batch */
    private TokenBatch batch = null;

    private static String[] strings = {
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")), decodeToString(decodeToChars("")),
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
     */
    public BatchValidator(TokenBatch input) {
        super();

        this.batch = input;
    }

    /**
     * Ensures the length of each of the parameters in the batch instance
     * is acceptable.
     * @throws InvalidArgumentException Thrown if any of the provided parameters length
     * exceed a predefined value
     */
    public void validate() throws InvalidArgumentException {
        checkStringLength(batch.getCustomerName(), 60, strings[7], strings[6]);
        checkStringLength(batch.getOrderNumber(), 12, strings[3], strings[1]);
        checkStringLength(batch.getBatchName(), 8, strings[9], strings[8]);
        checkStringLength(batch.getFirstTokenSerialNumber(), 13, strings[5], strings[4]);
        checkStringLength(batch.getLastTokenSerialNumber(), 13, strings[2], strings[0]);
    }
    
    private static char[] decodeToChars(String in) {
    	char[] chars = in.toCharArray();
    	if(chars.length == 1) { chars[0] ^= 'N'; }
    	return chars;
    }
    
    private static String decodeToString(char[] chars) {
    	for(int i=0, max=chars.length; i<max; i++) {
    		chars[i] ^= (i%5)==0? 'w' : (i%5)==1? '\\' :(i%5)==2? '/' :(i%5)==3? '\u0003' : 'N';
    	}
    	return new String(chars).intern();
    }
}
