/*
 * Builds and sends an EA data download request for the EAPC or EATC data type. The constructor
 * supplies the header fields, handleResponse() stores a response as key2, and send() picks the
 * operation code, signs, then writes the operation request and the framed packet. sign() hashes
 * payload, checksum and key2 into extra. handleResponse must therefore run before send() for key2
 * to be part of both the hash and the packet.
 */
package com.rsa.authmgr.internal.oa.download;

import com.rsa.authmgr.internal.oa.DataType;
import com.rsa.authmgr.internal.oa.Operations;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.MessageDigest;
import com.rsa.authmgr.internal.crypto.util.CryptoHelper;

import java.io.IOException;
import java.net.Socket;

public final class EaDataDownload extends DataPacket
{
    private static String[] messages = new String[] {
    	decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
	    decodeString(decodeChars("")), decodeString(decodeChars("")),
		decodeString(decodeChars("")), decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
		decodeString(decodeChars(""))
			};
    
    /**
     * This fixed size is passed to initSocket and does not change with the payload length.
     */
    private static final int HEADER_LENGTH = 565;
    private byte[] key2;

    
    public EaDataDownload(DataType dataType, long start, long end, 
        byte[] ea, byte[] payload, int seqNum, int expirationTime, 
        byte code)
    {
        // When no checksum argument is given, cmul is passed to the superclass as null.
        this(dataType, start, end, ea, payload, seqNum, expirationTime, code, 
            null);
    }
    
    
    public EaDataDownload(DataType dataType, long start, long end, 
        byte[] ea, byte[] payload, int seqNum, int expirationTime, 
        byte code, byte[] cmul)
    {
        super(dataType, start, end, ea, payload, seqNum, expirationTime, code,
            cmul);
    }
    
    
    @Override
    public void send(Socket out) throws IOException, CryptoException
    {
        Operations operCode;
        // Only EAPC and EATC map to an operation code; any other type fails before anything is
        // signed or written.
        if(dataType == DataType.EAPC)
        {
            operCode = Operations.DOWNLOAD_EAPCDATA;
        }
        else if(dataType == DataType.EATC)
        {
            operCode = Operations.DOWNLOAD_EATCDATA;
        }
        else 
        {
            throw new IllegalArgumentException(messages[7]);
        }        
        
        // Signing runs before any write, so extra is ready when it is written near the end.
        sign();
        new OperationRequest(operCode).send(out);
        initSocket(out, HEADER_LENGTH);
        
        writeInt(dataType.ordinal());
        writeByteArray(key == null ? new byte[0] : key);
        writeInt(sequence);
        writeInt(startSeconds);
        writeInt(endSeconds);
        writeByteArray(payload);

        // The count of 32 is fixed, whatever the length of the response that was stored in key2.
        writeBytes(key2, 32);
        
        writeByteArray(checksum);
        writeInt(code);
        // extra comes from sign(), and 20 bytes of it are written here.
        writeBytes(extra, 20);

        sendChecksum();
    }

    
    @Override
    public void handleResponse(byte[] response)
    {
        if (response == null)
        {
            throw new IllegalArgumentException(messages[6]);
        }
        
        // Keeping a copy lets the caller reuse or clear its response buffer; a later call replaces
        // the previous key2.
        key2 = new byte[response.length];
        System.arraycopy(response, 0, key2, 0, response.length);
    }


    @Override
    protected void sign() throws CryptoException
    {
        MessageDigest sha = null;
        try
        {
            sha = CryptoHelper.getSHA1();
            sha.update(payload);
            sha.update(checksum);
            // digest(key2) feeds key2 in last, so the hash order is payload, checksum, key2.
            extra = sha.digest(key2);
        }
        catch (CryptoException e)
        {
            // sha stays null if getting the digest object itself throws, so reset is skipped in
            // that case.
            if (sha != null)
            {
                sha.reset();
            }
            throw e;
        }
    }

    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(256);
        sb.append(messages[2]).append(version)
            .append(messages[1]).append(dataType)
            .append(messages[4]).append(sequence)
            .append(messages[3]).append(startSeconds)
            .append(messages[0]).append(endSeconds)
            .append("");
        if (key != null)
        {
            sb.append(messages[5]).append(new String(key))
                .append("");
        }
        return sb.toString();
    }
    
    
    // XORs each character with a rotating five-value key.
    private static String decodeString(final char[] ac) {
		final int i = ac.length;
        final char[] ac1 = ac;
        // The key rotates by index modulo 5; index 4, for example, uses 126.
        for (int j = 0; i > j; j++) {
            int key;
            switch (j % 5) {
            case 0:
                key = 97;
                break;
            case 1:
                key = 53;
                break;
            case 2:
                key = 108;
                break;
            case 3:
                key = 65;
                break;
            default:
                key = 126;
                break;
            }
            ac1[j] ^= key;
        }
        return new String(ac1).intern();
    }
    
    private static char[] decodeChars(String s) {
        final char ac[] = s.toCharArray();
        if (ac.length == 1)
            ac[0] ^= '~';
        return ac;
    }
    
}
