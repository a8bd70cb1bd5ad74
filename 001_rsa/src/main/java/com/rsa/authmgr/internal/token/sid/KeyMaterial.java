package com.rsa.authmgr.internal.token.sid;

import com.rsa.authmgr.internal.token.sid.exception.SIDSecurityException;
import com.rsa.jsafe.JSAFE_InvalidParameterException;
import com.rsa.jsafe.JSAFE_InvalidUseException;
import com.rsa.jsafe.JSAFE_MessageDigest;
import com.rsa.jsafe.JSAFE_UnimplementedException;

import java.util.ArrayList;

/**
 * <code>KeyMaterial</code> assembles a list of encryption keys used
 * to the encrypt the SID token contents
 */

public class KeyMaterial {

    /** The quantity of required encryption keys */
    private final static int keyCount = 3;

    private final static byte[] emptyFirst = {};
    private final static byte[] emptySecond = {};
    private final static byte[] emptyThird = {};
    private final static byte[] firstSalt = {};
    private final static byte[] secondSalt = {};
    private final static byte[] zeroPad = { 0, 0, 0, 0, 0, 0, 0, 0 };

    private JSAFE_MessageDigest digest;
    
    /** List of encryption keys used for encrypting the token contents */
    private ArrayList<byte[]> keys = new ArrayList<byte[]>(keyCount);

    private final static int seedLength = 8;

    private static String[] strings = {
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")), decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")),
        decodeToString(decodeToChars("")), decodeToString(decodeToChars(""))
    };

    
    /**
     * Assembles the encryption keys
     * 
     * @param seedString String to which key material size reference 
     *        (8 bytes) and pad (null bytes) is applied
     * @throws SIDSecurityException If the seed string is longer than 8
     *         characters or hashing fails
     */
    void deriveKeys(String seedString) throws SIDSecurityException {

        byte[] currentKey, digestVal;

        if((seedString == null) || (seedString.length() == 0)) {
            currentKey = new byte[emptyFirst.length];
            System.arraycopy( emptyFirst, 0, currentKey, 0, currentKey.length );   
            keys.add(currentKey);

            currentKey = new byte[emptySecond.length];
            System.arraycopy( emptySecond, 0, currentKey, 0, currentKey.length );  
            keys.add(currentKey);

            currentKey = new byte[emptyThird.length];
            System.arraycopy( emptyThird, 0, currentKey, 0, currentKey.length );   
            keys.add(currentKey);

        } 
        else {
            int seedLen = seedString.length();
            
            if(seedLen > seedLength)
                throw new SIDSecurityException(strings[3], strings[6]);

            currentKey = new byte[firstSalt.length];
            System.arraycopy( firstSalt, 0, currentKey, 0, currentKey.length );
            keys.add(currentKey);

            currentKey = new byte[secondSalt.length];
            System.arraycopy( secondSalt, 0, currentKey, 0, currentKey.length );
            keys.add(currentKey);

            byte[] padded = new byte[seedLength];

            for(int i = 0; i < padded.length; i++) {
                padded[i] = 0;
            }
            
            System.arraycopy(seedString.getBytes(), 0, padded, 0, seedLen);
            digestVal = digestBytes(padded, padded.length);

            if(digestVal.length > zeroPad.length) {
                currentKey = new byte[zeroPad.length];
                System.arraycopy( zeroPad, 0, currentKey, 0, currentKey.length ); 
                System.arraycopy(digestVal, 0, currentKey, 0, currentKey.length);
                keys.add(currentKey);
            } 
            else {
                currentKey = new byte[zeroPad.length];
                System.arraycopy( zeroPad, 0, currentKey, 0, currentKey.length ); 
                System.arraycopy(digestVal, 0, currentKey, 0, digestVal.length);
                keys.add(currentKey);
            }
        }
    }

    /**
     * Uses JSAFE's MessageDigest routine to hash the array of bytes
     * @param bytes The bytes to be hashed
     * @param count The number of bytes to hash, starting at offset 0
     * @return A hash of the provided bytes
     * @throws SIDSecurityException If the digest cannot be computed
     */
    private byte[] digestBytes(byte[] bytes, int count) throws SIDSecurityException {

        try {
            digest = JSAFE_MessageDigest.getInstance(strings[2], strings[5]);
            digest.digestInit();
            digest.digestUpdate(bytes, 0, count);

            return digest.digestFinal();

        } 
        catch (JSAFE_UnimplementedException e) {
            throw new SIDSecurityException(strings[3], strings[4]);
        } 
        catch (JSAFE_InvalidParameterException e) {
            throw new SIDSecurityException(strings[3], strings[4]);
        } 
        catch (JSAFE_InvalidUseException e) {
            throw new SIDSecurityException(strings[3], strings[4]);
        }
    }

    /**
     * Reports the quantity of keys
     * @return The quantity of keys
     */
    public int getEncryptionKeyCount() {
        return keys.size();
    }

    /**
     * Returns a keys based on if's index
     * @param index The position of the requested key
     * @return And encryption key
     * @throws SIDSecurityException Thrown if the requested index cannot
     * be located.
     */
    public byte[] getKey(int index) throws SIDSecurityException {

        byte[] key = null;

        if(index < keys.size())
            key = keys.get(index);
        else
            throw new SIDSecurityException(strings[1], strings[0]);

        return key;
    }
    
    
    private static char[] decodeToChars(String in) {
    	char[] chars = in.toCharArray();
    	if(chars.length == 1) { chars[0] ^= '\u0004'; }
    	return chars;
    }
    
    private static String decodeToString(char[] chars) {
    	for(int i=0, max=chars.length; i<max; i++) {
    		chars[i] ^= (i%5)==0? 'h' : (i%5)==1? '\r' :(i%5)==2? '[' :(i%5)==3? ':' : '\u0004';
    	}
    	return new String(chars).intern();
    }
}
