/*
 * Abstract download packet that checks its inputs and stores the payload, checksum, key and time
 * window. Subclasses provide send, sign and handleResponse. The constructor converts the
 * millisecond times to seconds and copies the payload and checksum. The key array is stored by
 * reference, so later changes the caller makes to it affect this packet.
 */
package com.rsa.authmgr.internal.oa.download;

import com.rsa.authmgr.internal.oa.DataType;
import com.rsa.authmgr.internal.oa.OAConstants;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.IOException;
import java.net.Socket;

/**
 * Base data packet carrying a payload, its checksum and a key.
 */


public abstract class DataPacket extends DownloadMessage
{
    /**
     * Upper bound on key length in bytes, checked in the constructor for every data type except
     * EAPC.
     */
    private static final int    MAX_KEY_LENGTH      = 31;
    
    protected byte[]            key;
    protected int               sequence;
    protected DataType          dataType            = DataType.NORMAL;
    protected int               startSeconds;
    protected int               endSeconds;
    protected byte[]            payload;
    protected byte[]            checksum;
    protected int               code;
    protected byte[]            extra;
    
    
    /**
     * @param payload - at most 448 bytes
     * @param checksum
     * @param code
     * @param sequence
     * @param key - 1 to 31 bytes, unless the data type is EAPC
     */
    public DataPacket( DataType dataType, long startTime, long endTime, byte[] payload, 
						byte[] checksum, int code, int sequence, byte version, byte[] key )
    {   
        // A null checksum or payload is rejected, as is a payload over 448 bytes. The checksum
        // length itself is not bounded.
        if ( checksum == null || payload == null || payload.length > OAConstants.MAX_DATA_LENGTH )
            throw new IllegalArgumentException( MESSAGES[ 1 ] );
        
        // An EAPC packet may have a null or empty key. Any other type needs a key of 1 to 31
        // bytes.
        if ( dataType != DataType.EAPC && ( key == null || key.length < 1 ||
					key.length > MAX_KEY_LENGTH ) )
            throw new IllegalArgumentException( MESSAGES[ 0 ] );

        // Integer division drops the milliseconds: 1,500 ms becomes 1 second. A seconds value past
        // Integer.MAX_VALUE wraps when cast to int.
        this.startSeconds   = (int) ( startTime / 1000 );
        this.endSeconds     = (int) ( endTime / 1000 );
        this.code           = code;
        this.key            = key;
        this.dataType       = dataType;
        this.version        = version;
        this.sequence       = sequence;
        
        // Make deep copies of the payload and checksum
        this.payload = new byte[ payload.length ];
        // The copy keeps later changes to the caller's array from altering this packet's payload.
        System.arraycopy( payload, 0, this.payload, 0, payload.length );

        this.checksum = new byte[ checksum.length ];
        System.arraycopy( checksum, 0, this.checksum, 0, checksum.length );
    }
    

    /**
     * Sends this packet on the socket.
     * 
     * @param socket
     * @throws IOException
     * @throws CryptoException 
     */
    public abstract void send( Socket socket ) throws IOException, CryptoException;
    

    /**
     * Subclasses compute their signature or checksum here; failures surface as CryptoException.
     */
    protected abstract void sign() throws CryptoException; 

	public abstract void handleResponse(byte[] payloadResponse);

    /**
     * Entry 0 is used for a bad key, entry 1 for a bad payload or checksum.
     */
    private static String[] MESSAGES = 
	{
		decodeString(decodeChars("")),
    	decodeString(decodeChars(""))
	};

    /*
     * Start of obfuscated strings
     */
    
    private static char[] decodeChars(String encoded)
    {
    	// A single-char input is XORed with '\''. Any other length passes through unchanged.
    	char[] charBytes = encoded.toCharArray();

    	if (charBytes.length == 1)
    	{
    		charBytes[0] = (char)(charBytes[0] ^ '\'');
    	}

    	return charBytes;
    }


    /**
     * XORs each char in place with a mask chosen by index modulo 5; for example, index 3 uses
     * 0x18. The result is interned.
     */
    private static String decodeString(char[] buffer)
    {
    	int isize = buffer.length;
    	char[] chars = buffer;

		for ( int i = 0 ; i < isize ; i++ )
		{
    		int mask = 0;

    		switch(i%5)
    		{
    			case 0:
    				mask = (int)0x60;  // 01100000
    				break;
    			case 1:
    				mask = (int)0x33;  // 00110011
    				break;
    			case 2:
    				mask = (int)0x6f;  // 01101111
    				break;
    			case 3:
    				mask = (int)0x18;  // 00011000
    				break;
    			default:
    				mask = (int)0x27;  // 00100111
    				break;
    		}
    		chars[i] = (char)(chars[i] ^ mask);
		}

		return (new String(chars)).intern();
    }


    /*
     * End of obfuscated strings
     */

}
