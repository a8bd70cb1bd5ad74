package com.rsa.authmgr.internal.protocol.ace.util.impl;

import com.rsa.authmgr.internal.protocol.ace.util.NodeSecretGenerationException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.security.SecureRandom;

/**
 * Default implementation of {@link com.rsa.authmgr.internal.protocol.ace.util.NodeSecretGenerator} that creates node secrets.
 * 
 */
public class NodeSecretGenerator implements com.rsa.authmgr.internal.protocol.ace.util.NodeSecretGenerator
{
	//~ Methods ........................................................................................................

	/**
	 * @see com.rsa.authmgr.internal.protocol.ace.util.NodeSecretGenerator#generate()
	 */
	public byte[] generate() throws NodeSecretGenerationException
	{
		byte nodeSecret[] = new byte[ NSLENGTH ];

		getRandomNumberGenerator().nextBytes( nodeSecret );

		return nodeSecret;
	}

	/**
	 * @return the secure random number generator
	 * @throws NodeSecretGenerationException if an exception was encountered while obtaining the random number
	 * generator
	 */
	protected SecureRandom getRandomNumberGenerator() throws NodeSecretGenerationException
	{
		SecureRandom	generator;

		try 
        {
			generator = com.rsa.authmgr.internal.protocol.udp.Datagrams.getSecureRandom();
		}
		catch ( Exception e )
		{
			String  errorMsg = errorMessage;
			
			if ( logger.isEnabled( Level.ERROR ) )
				logger.log( Level.ERROR, errorMsg, e );
			
			throw new NodeSecretGenerationException( errorMsg );
		}
		
		return generator;
	}

	//~ Static Fields/Initializers .....................................................................................

	/** length, in bytes, of a node secret */
	public final static int             NSLENGTH        = 16;    
	
	/** error message used by this class */
	private static String errorMessage = decodeString(xorChars( "" ));
	
	private static final TraceLog 	logger = TraceLog.getTraceLogger( decodeString(xorChars( "" ) ) );
	
	private static char[] xorChars( String s ) 
	{
	    char[] buffer = s.toCharArray();
	    
	    if ( buffer.length == 1 )
	        buffer[0] ^= 0x6c;
	    
        return buffer;
	}
	
    /**
     * XOR-decodes an obfuscated string with a five-value repeating key.
     * @return the decoded string
     */
	private static String decodeString( char[] s )
	{
	    for ( int x = 0, len = s.length; x < len; x++ )
	    {
	        switch ( x % 5 )
            {
                case 0:
                    // 0
                    s[x] ^= 63;
                    break;
                case 1:
                    // 1
                    s[x] ^= 'L';
                    break;
                case 2:
                    // 2
                    s[x] ^= '=';
                    break;
                case 3:
                    // 3
                    s[x] ^= 3;
                    break;
                default:
                    // 4
                    s[x] ^= 108;
            }
	    }
	    
	    return new String( s ).intern();
	}
}
