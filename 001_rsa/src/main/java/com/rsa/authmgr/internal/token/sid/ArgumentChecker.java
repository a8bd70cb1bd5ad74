package com.rsa.authmgr.internal.token.sid;

import com.rsa.common.InvalidArgumentException;

/**
 * <code>ArgumentChecker</code> is a utility class that ensures a 
 * string or byte array fits into a particular length
 */

public class ArgumentChecker {

    /** Constructor */
    public ArgumentChecker() {
        super();
    }

    /**
     * Checks the length of a provided string.  If the string exceeds
     * the maxLength, then an <code>InvalidArgumentException</code> is thrown
     * with the input paramName as the argument name.
     * @param input The string for scrutinization
     * @param maxLength The longest acceptve length
     * @param paramName The parameter's name
     * @param tokenID Second argument passed to the exception
     * @throws InvalidArgumentException If the string is too long
     */
    protected void checkStringLength(String input, int maxLength, String paramName, String tokenID)
        throws InvalidArgumentException {

        if(input != null)
            if(input.length() > maxLength)
                throw new InvalidArgumentException(paramName, tokenID);
    }

    /**
     * Checks the length of a provided byte array.  If the byte array is null or its
     * length exceeds the maxLength, then an <code>InvalidArgumentException</code> is thrown
     * with the input paramName as the argument name.
     * @param input The byte array for scrutinization
     * @param maxLength The longest acceptve length
     * @param paramName The parameter's name
     * @param tokenID Second argument passed to the exception
     * @throws InvalidArgumentException If the array is null or too long
     */
    protected void checkByteArrayLength(byte[] input, int maxLength, String paramName,
        String tokenID) throws InvalidArgumentException {

        if(input == null || !(input.length <= maxLength))
            throw new InvalidArgumentException(paramName, tokenID);
    }
}
