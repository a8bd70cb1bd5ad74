package com.rsa.authmgr.internal.oa.download;

import com.rsa.authmgr.internal.oa.OAConstants;
import com.rsa.authmgr.internal.crypto.util.CryptoHelper;
import com.rsa.authmgr.internal.crypto.util.HexDump;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.MessageDigest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;

/**
 * Base download message implementation (version 1)
 * (Notes: these messages keep per-instance buffer and socket state, so do not
 * interlace two threads on a given message.)
 */
public abstract class DownloadMessage
{
    protected static final    TraceLog    LOG                 = TraceLog.getTraceLogger( 
        decodeString(decodeChars("")) );

    public static final byte VERSION_1           = 1;
    public static final byte VERSION_2           = 2;


    private static final  byte[]    MAGIC                        = 
        decodeString(decodeChars("")).getBytes();
    private static final  int       HEADER_SIZE                  = MAGIC.length + 1;
    private static final  int       MAX_READ_ATTEMPTS            = 30;
    private static final  short     MAX_LOG_BYTES                = 512;
    
    // Used when the socket timeout cannot be read
    private static final  long      DEFAULT_TIMEOUT_MS           = 2 * 60 * 1000;

    
    // Version of the download protocol this message uses
    protected byte                  version                      = VERSION_1;
    protected boolean               verbose    = LOG.isEnabled( Level.VERBOSE );
    
    // size of underlying data packet
    private int                     packetSize;
    private long                    startTime;
    private Socket                  socket;
    private InputStream             input;
    private long                    timeout;
    private ExposedByteArrayStream  buffer;
    
       
    protected DownloadMessage() {
    }
    
    
    /**
     * @param version - Version of download protocol this message will use; must match
     * the version sent by the peer
     */
    protected DownloadMessage( Socket socket, byte version ) throws IOException, DownloadException
    {
        this( socket, version, true );
    }
    
    /**
     * @param version - Specific version to check against what is sent from peer if
     * the boolean check is set, otherwise will be set by peer.
     * @param check   - If true the version supplied must match what is sent down from
     * the peer, the this instances version should be assumed if this has returned.
     * If false this will set the version field with what the peer sends
     */
    protected DownloadMessage( Socket socket, byte version, boolean check ) throws IOException, DownloadException
    {
        this.version = version;
        handshake(socket, check);
    }
    

    /**
     * @return The version of download protocol (this class)
     */
    public byte getVersion() {
        return this.version;
    }

    
    /**
     * Sends checksum of the message body data, whatever is in buffer.
     * @throws IOException
     */
    protected void sendChecksum() throws CryptoException, IOException
    {
        MessageDigest sha1 = null;
        
        try
        {
            sha1 = CryptoHelper.getSHA1();
            sha1.update( buffer.getBytes(), MAGIC.length, buffer.size() - MAGIC.length );
            sendPacket( sha1.digest() );
        }
        catch (CryptoException ce) {
            if (sha1 != null) sha1.reset();
            throw ce;
        }
    }

    
    /**
     * Appends the payload to the buffer, writes the buffer to the socket and resets it
     * 
     * @param payload
     */
    protected void sendPacket( byte[] payload ) throws IOException
    {
        buffer.write( payload, 0, payload.length );
        
        OutputStream out = socket.getOutputStream();
        buffer.writeTo( out );
        out.flush();
        
        if ( verbose )
            LOG.log( Level.VERBOSE, 
					messages[4] +
                    buffer.size() + messages[3] + 
                    buffer.getBytes().length + messages[1] +
                    ( System.currentTimeMillis() - startTime ) );
        
        buffer.reset();
    }

    
    
    /**
     * Reads and discards the 20-byte trailer
     */
    protected void readTrailer() throws IOException, DownloadException
    {
        readBytes( ( short ) 20 );
        
        if ( verbose )
            LOG.log( Level.VERBOSE, messages[2] + this.toString() +
					messages[1] + ( System.currentTimeMillis() - startTime ) );
    }

    
    
    /**
     * @param socket - incoming request
     * @param initialSize - initial size of the underlying data packet
     */
    protected void initSocket( Socket socket, int initialSize )
    {
    	this.initSocketVersion( socket, this.version, initialSize );
    }

    
    /**
     * @param socket - incoming request
     * @param sendVersion - this is sent across the wire to reciprocal message
     * @param initialSize - initial size of the underlying data packet
     */
    protected void initSocketVersion( Socket socket, byte sendVersion, int initialSize )
    {
        if ( verbose )
            LOG.log( Level.VERBOSE, messages[ 0 ] + this.toString() );
        
        this.socket = socket;
        
        packetSize = HEADER_SIZE + initialSize + OAConstants.SHA1_LENGTH;
        
        try {
            timeout = this.socket.getSoTimeout();
        } catch (SocketException e) {
            timeout = DEFAULT_TIMEOUT_MS;
        }
        
        startTime = System.currentTimeMillis();

        // The buffer is reused once allocated
        if ( buffer == null )
        	buffer = new ExposedByteArrayStream( packetSize );
        
        buffer.write( MAGIC, 0, MAGIC.length );
        buffer.write( sendVersion );
    }
    
    // ----------------------------
    // Basic read / write sequences
    // ----------------------------
    
    protected byte[] get() throws IOException, DownloadException
    {
        return readBytes( getShort() );
    }
    
    /**
     * @return A string from the socket with the length defined by the next short field
     * @throws IOException, DownloadException
     */
    protected String  getString() throws IOException, DownloadException
    {
        return readStringOf( getShort() );
    }
    
    /**
     * @return A string from the socket of the given length, cut at the first NUL
     * @throws IOException, DownloadException
     */
    protected String  readStringOf( short length ) throws IOException, DownloadException
    {
        if ( length < 1 )
            return null;

        String s = new String(readBytes( length ));
        
        int i = s.indexOf((byte)0);
        
        return ( i > -1 ? s.substring(0, i) : s);
    }

    /**
     * @return A boolean value as a 4 byte int field
     * @throws IOException, DownloadException
     */
    protected boolean getBoolean() throws IOException, DownloadException
    {
        return ( getInt() != 0 );
    }

    /**
     * @return A single byte from the socket input stream
     * @throws IOException, DownloadException
     */
    protected byte getByte() throws IOException, DownloadException
    {
        return readBytes( (short) 1 )[ 0 ];
    }
    

    /**
     * @return A short from the socket input stream
     * @throws IOException, DownloadException
     */
    protected short getShort() throws IOException, DownloadException
    {
        byte[] buffer = readBytes( (short) 2 );
        
        return (short) ( ( (buffer[0] & 0xff )<<8 ) | ( buffer[1] & 0xff ) ); 
    }
    
    
    /**
     * @return A int from the socket input stream
     * @throws IOException, DownloadException
     */
    protected int getInt() throws IOException, DownloadException
    {
        byte[] buffer = readBytes( (short) 4 );
        
        return ( (buffer[0] & 0xff )<<24 )
                | ( (buffer[1] & 0xff )<<16 )
                | ( (buffer[2] & 0xff ) <<8 )
                | ( (buffer[3] & 0xff ) <<0 ); 
    }
    
    
    /**
     * Reads exactly 'length' bytes from the input stream, within a limited number of reads
     * and the socket timeout
     * 
     * @param length - The number of bytes to read
     * @return data - A byte array of 'length' bytes.
     * @throws IOException, DownloadException
     */
    protected byte[] readBytes( short length ) throws IOException, DownloadException 
	{
		if (length < 1) {
			if (LOG.isEnabled(Level.WARN))
				LOG.log(Level.WARN, messages[7] + length);
			
			return new byte[0];
		}
		
		
		byte[] data = new byte[ length ];
		int attempts = 0;
		int total = 0;
		int numRead = 0;
		long lastRead = 0;
		long timeRemaining = timeout;
		
		while (total < length && attempts++ < MAX_READ_ATTEMPTS) {
			if (timeout > 0)
				lastRead = System.currentTimeMillis();
			
			numRead = input.read(data, total, length - total);

			// End of stream: the peer closed the connection
			if (numRead < 0) {
				if (LOG.isEnabled(Level.ERROR))
					LOG.log(Level.ERROR, messages[5] + numRead);
				
				throw new DownloadException(messages[12] + total + messages[10] +
					length + messages[8]);
			}

			total += numRead;
			
			if (total < length && timeout > 0)
			{
				timeRemaining = timeRemaining - (System.currentTimeMillis() - lastRead);
				
				if (timeRemaining < 1)
					throw new DownloadException(messages[6]);
			}
		}
		
		if (total < length) {
			if (LOG.isEnabled(Level.ERROR))
				LOG.log(Level.ERROR, messages[13] +
					total + messages[11] + length);
			
			throw new DownloadException(messages[9]);
		}

        return data;
	}
    
    
    /**
     * Writes a byte-array.
     */
    protected void writeByteArray(byte[] b)
    {
        writeShort(b.length);
        writeBytes( b, b.length );
    }

    
    /**
     * Writes a boolean
     */
    protected void writeBoolean( boolean b )
    {
        writeInt( b ? 1 : 0 ); 
    }
    
    /**
     * Writes a single byte
     */
    protected void writeByte( byte b )
    {
        byte[] buffer = new byte[ 1 ];
        buffer[0] = b;
        writeBytes( buffer, 1 );
    }

    
    /**
     * Writes a short
     */
    protected void writeShort( int s )
    {
        byte[] buffer = new byte[ 2 ];
        
        buffer[0] = ( byte ) ( (s >>> 8) & 0xFF );
        buffer[1] = ( byte ) ( (s >>> 0) & 0xFF );
        
        writeBytes( buffer, 2 );
    }

    
    /**
     * Writes an int
     */
    protected void writeInt( int i )
    {
        byte[] buffer = new byte[ 4 ];
        
        buffer[0] = ( byte ) ( (i >>> 24) & 0xFF );
        buffer[1] = ( byte ) ( (i >>> 16) & 0xFF );
        buffer[2] = ( byte ) ( (i >>>  8) & 0xFF );
        buffer[3] = ( byte ) ( (i >>>  0) & 0xFF );
        
        writeBytes( buffer, 4 );
    }

    
    /**
     * Write byte array. Will pad zeroes if the array is too short
     */
    protected void writeBytes( byte[] b, int length )
    {
        if ( length < 1 )
            return; 
        
        buffer.write( b, 0, Math.min( length, b.length ) );

        if ( b.length < length )
        {
            int pad = length - b.length;
            byte[] buffer = new byte[ pad ];
            Arrays.fill( buffer, ( byte ) 0 );
            writeBytes( buffer, pad );
        }
    }


    private void handshake( Socket socket, boolean checkVersion ) throws IOException, DownloadException
    {
        if ( socket == null || socket.isClosed() )
            throw new DownloadException( messages[ 17 ] );
        
        this.socket = socket;
        this.input = socket.getInputStream(); 

        try {
            timeout = this.socket.getSoTimeout();
        } catch (SocketException e) {
            timeout = DEFAULT_TIMEOUT_MS;
        }
        
        
        startTime = System.currentTimeMillis();
        
        byte[] buffer = readBytes( (short) MAGIC.length );
        
        if ( null == buffer || !Arrays.equals( MAGIC, buffer ) )
            throw new DownloadException( messages[ 16 ] );

        if ( checkVersion ) {
	        byte receivedVersion = getByte();
	        
	        if ( version != receivedVersion )
	            throw new DownloadException( messages[ 19 ] + receivedVersion +
					messages[ 18 ]  + version );
        }
        else
        	version = getByte();
    }
    
    
    protected void logBytes( String prefix, byte[] a, int length )
    {
        LOG.log( Level.VERBOSE, prefix + messages[ 15 ] + length );
        if ( length > MAX_LOG_BYTES )
            length = MAX_LOG_BYTES;
            
        LOG.log( Level.VERBOSE, prefix +  messages[ 14 ] + HexDump.hexDump( a, length ) );
    }


    protected void logInt( String prefix, int i )
    {
        LOG.log( Level.VERBOSE, prefix +  messages[ 14 ] + i );
    }

    
    @Override
    public abstract String toString();
    
    private static String[] messages = 
	{
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars(""))
	};
    
    /*
     * Start of obfuscated strings
     */
    
    private static char[] decodeChars(String encoded)
    {
    	char[] charBytes = encoded.toCharArray();

    	if (charBytes.length == 1)
    	{
    		charBytes[0] = (char)(charBytes[0] ^ 'V');
    	}

    	return charBytes;
    }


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
    				mask = (int)0x20;  // 00100000
    				break;
    			case 1:
    				mask = (int)0x4e;  // 01001110
    				break;
    			case 2:
    				mask = (int)0x40;  // 01000000
    				break;
    			case 3:
    				mask = (int)0x09;  // 00001001
    				break;
    			default:
    				mask = (int)0x56;  // 01010110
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
