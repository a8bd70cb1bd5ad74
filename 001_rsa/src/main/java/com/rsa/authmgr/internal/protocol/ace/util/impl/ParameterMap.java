package com.rsa.authmgr.internal.protocol.ace.util.impl;

import com.rsa.ims.authn.data.AbstractParameter;
import com.rsa.ims.authn.data.ObjectParameter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Provides type-safe access to a set of parameters provided with an incoming authentication request.
 * 
 */
public class ParameterMap
{
	//~ Constructors ...................................................................................................

    /**
     * Constructs a new parameter map.
     * @param parameters A list of {@link ObjectParameter} objects
     */
	public ParameterMap( List parameters )
	{
		this.parameters = new HashMap<String, AbstractParameter>( parameters.size() );

		for ( Iterator it = parameters.iterator(); it.hasNext();  )
		{
			ObjectParameter   parameter = ( ObjectParameter ) it.next();

			this.parameters.put( parameter.getPromptKey(), parameter );
		}
	}

	//~ Methods ........................................................................................................

    /**
     * Determines whether the specified parameter exists in the set.
     * @param promptKey The parameter name
     * @return boolean value
     */
	public boolean containsParameter( String promptKey )
	{
		return parameters.containsKey( promptKey );
	}

    /**
     * Gets the Boolean value of a parameter.
     * @param promptKey The parameter name
     * @return boolean value
     */
	public boolean getBooleanParameter( String promptKey )
	{
		ObjectParameter  objParam = ( ObjectParameter ) parameters.get( promptKey );

		if ( objParam == null )
			throw new IllegalStateException( messages[1] + promptKey + messages[0] );

		return objParam.getBooleanValue();
	}

    /**
     * Gets the byte array value of a parameter.
     * @param promptKey The parameter name
     * @return byte array value
     */
	public byte[] getByteArrayParameter( String promptKey )
	{
		ObjectParameter  objParam = ( ObjectParameter ) parameters.get( promptKey );

		return ( objParam == null ) ? null : objParam.getByteArrayValue();
	}

    /**
     * Gets the integer value of a parameter.
     * @param promptKey The parameter name
     * @return int value
     */
	public int getIntParameter( String promptKey )
	{
		ObjectParameter  objParam = ( ObjectParameter ) parameters.get( promptKey );

		if ( objParam == null )
			throw new IllegalStateException( messages[1] + promptKey + messages[0] );

		return objParam.getIntegerValue();
	}

    /**
     * Gets the string value of a parameter.
     * @param promptKey The parameter name
     * @return string value
     */
	public String getStringParameter( String promptKey )
	{
		ObjectParameter  objParam = ( ObjectParameter ) parameters.get( promptKey );

		return ( objParam == null ) ? null : objParam.getStringValue();
	}

	//~ Instance Fields ................................................................................................

	private Map<String, AbstractParameter> parameters;

	//-----------------------------------------------------------------------------------------------------------------
	static
	{
		messages = new String[] {
                decodeString( xorChars( "" ) ),
                decodeString( xorChars( "" ) )
			};
	}
	//=================================================================================================================

	//~ Static Fields/Initializers .....................................................................................

	private static String[] messages;

    
    private static char[] xorChars( String s ) 
    {
        char[] buffer = s.toCharArray();
        
        if ( buffer.length == 1 )
            buffer[0] ^= 0x22;
        
        return buffer;
    }
    
    /** XOR-decodes an obfuscated string with a five-value repeating key. */
    private static String decodeString( char[] s ) 
    {
        for ( int x = 0, len = s.length; x < len; x++ )
        {
            switch ( x % 5 )
            {
                case 0:
                    // 0
                    s[x] ^= ':';
                    break;
                case 1:
                    // 1
                    s[x] ^= '+';
                    break;
                case 2: 
                    // 2
                    s[x] ^= '1';
                    break;
                case 3: 
                    // 3
                    s[x] ^= 91;
                    break;
                default:
                    s[x] ^= 34;
            }
        }
        
        return new String( s ).intern();
    }
}
