package com.rsa.authmgr.internal.token.sid;

import com.rsa.authmgr.internal.token.sid.exception.SIDSecurityException;

/**
 * <code> BlockScrambler</code> converts an array of bytes into an array of
 * integers and conducts a replacement ancapsulation on the integers. The
 * resulting bytes are returned.
 */

public class BlockScrambler {

    private final static int signBit = 0x80000000;
    private final static int mixKey = 0xD69E36D2;
    private final static int roundCount = 16;

    private static String[] strings = {
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars(""))
    };

    /** Constructor */
    public BlockScrambler() {
        super();
    }

    /**
     * Accepts an array of bytes and conducts a substitution ancapsulation
     * on it. The array's size must be divisible by 4.
     * 
     * @param input Input whose size is divisible by 4.
     * @return An array of bytes produced by substitution ancapsualtion
     * @throws SIDSecurityException If the input size is not divisible by 4
     */
    public byte[] scramble(byte[] input) throws SIDSecurityException {

        if(input.length % 4 != 0)
            throw new SIDSecurityException(strings[1], strings[0]);

        byte[] output = null;

        int[] inputInts = toWords(input);

        int rounds = input.length / 4;

        for(int i = 0; i < rounds; i++) {
            for(int j = 0; j < roundCount; j++) {
                inputInts[i] ^= mixKey;

                if((inputInts[i] & signBit) == signBit)
                    inputInts[i] = (inputInts[i] << 1) | 1;
                else
                    inputInts[i] <<= 1;
            }
        }

        return toBytes(inputInts);
    }

    /**
     * Converts an array of bytes into an array of integers
     * 
     * @param input Array of bytes whose size is divisible by 4
     * @return An array of integers
     */
    private int[] toWords(byte[] input) {
        int[] compressed = new int[input.length/4];

        for(int i = 0; i < input.length; i += 4) {
            compressed[i/4] = 0;

            for(int j = 0; j < 4; j++)
                compressed[i/4] = (compressed[i/4] << 8) | (input[j+i] & 0xff);
        }

        return compressed;
    }

    /**
     * Converts an array of intergers into an array of bytes
     * 
     * @param input Array of integers to be converted
     * @return An array of bytes
     */
    private byte[] toBytes(int[] input) {
        byte[] expanded = new byte[input.length * 4];

        for(int i = 0; i < expanded.length; i += 4)
            for(int j = 3; j >= 0; j--) {
                expanded[j+i] = (byte)(input[i/4] % 256);
                input[i/4] >>= 8;
            }

        return expanded;
    }

    
    private static char[] decodeToChars(String in) {
    	char[] chars = in.toCharArray();
    	if(chars.length == 1) { chars[0] ^= 'e'; }
    	return chars;
    }
    
    private static String decodeToString(char[] chars) {
    	for(int i=0, max=chars.length; i<max; i++) {
    		chars[i] ^= (i%5)==0? '?' : (i%5)==1? '&' :(i%5)==2? '\u001a' :(i%5)==3? 'N' : 'e';
    	}
    	return new String(chars).intern();
    }
}
