package com.rsa.authmgr.internal.protocol.ace.util.impl;

import com.rsa.authmgr.internal.protocol.ace.AuthState;
import com.rsa.authmgr.internal.protocol.ace.NextCodeRequest;
import com.rsa.authmgr.internal.protocol.ace.PinChangeRequest;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.home.CrossRealmRequest;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.home.HomeRequest;
import com.rsa.authmgr.internal.protocol.ace.crossrealm.home.HomeSecondaryRequest;
import com.rsa.ims.authn.data.ObjectParameter;
import com.rsa.ims.authn.data.Parameter;

import java.util.Map;

/**
 * An extension of {@link AceLoginHandler} that adds cross-realm parameters.
 * 
 */
public class CrossRealmParameterSet extends AceLoginHandler
{
	//~ Methods ........................................................................................................

    /**
     * Builds parameters for initial login authentication.  This implementation adds the trusted realm's name and the
     * cross-realm WP code to the parameter list.
     * @param authRequest The originating request object
     * @return Map of parameters
     */
	@Override
	protected Map<String, Parameter> buildAuthParams( AuthState authRequest )
	{
		Map<String, Parameter>	paramMap = super.buildAuthParams( authRequest );
		CrossRealmRequest		request = ( CrossRealmRequest ) authRequest;
		ObjectParameter			parameter;

		//////////////
		// WP CODE
		//
		parameter = new ObjectParameter();
		parameter.setPromptKey( promptKeys[2] );
		parameter.setLongValue( new Long( request.getCrossRealmTacmWPCode() ) );
		paramMap.put( promptKeys[2], parameter );
		//
		//////////////

		////////////////////////////////
		// TRUSTED REALM PRIMARY NAME
		//
		parameter = new ObjectParameter();
		parameter.setPromptKey( promptKeys[1] );
		parameter.setStringValue( request.getTrustedRealm().getPrimaryName() );
		paramMap.put( promptKeys[1], parameter );
		//
		////////////////////////////////

		return paramMap;
	}

    /**
     * Builds parameters for a PIN change request.  This implementation adds the trusted realm's name to the parameter
     * list.
     * @param pinChangeMessage The originating request object
     * @return Map of parameters
     */
	@Override
	protected Map<String, Parameter> buildPinParams( PinChangeRequest pinChangeMessage )
	{
		Map<String, Parameter>		paramMap = super.buildPinParams( pinChangeMessage );
		HomeSecondaryRequest		request = ( HomeSecondaryRequest ) pinChangeMessage;

		ObjectParameter				parameter;

		//////////////////////////
		// TRUSTED REALM PRIMARY NAME
		//
		parameter = new ObjectParameter();
		parameter.setPromptKey( promptKeys[1] );
		parameter.setStringValue( request.getTrustedRealm().getPrimaryName() );
		paramMap.put( promptKeys[1], parameter );
		//
		//////////////////////////

		return paramMap;
	}

    /**
     * Builds parameters for a next code change request.  This implementation adds the trusted realm's name to the
     * parameter list.
     * @param nextCodeMessage The originating request object
     * @return Map of parameters
     */
	@Override
	protected Map<String, Parameter> buildNextCodeParams( NextCodeRequest nextCodeMessage )
	{
		Map<String, Parameter>		paramMap = super.buildNextCodeParams( nextCodeMessage );
		HomeRequest					request = ( HomeRequest ) nextCodeMessage;

		ObjectParameter				parameter;

		//////////////////////////
		// TRUSTED REALM PRIMARY NAME
		//
		parameter = new ObjectParameter();
		parameter.setPromptKey( promptKeys[1] );
		parameter.setStringValue( request.getTrustedRealm().getPrimaryName() );
		paramMap.put( promptKeys[1], parameter );
		//
		//////////////////////////

		return paramMap;
	}

    /**
     * Adds, after the inherited user parameters, a boolean parameter that always has a TRUE value.
     * @param username The user's login name
     * @param parameters Map of user parameters
     */
	@Override
	protected void putUserParams( String username, byte nsOld[], long nsTime, int userFlags,
		 boolean ignoreAliasLocking, Map<String, Parameter> parameters ) 
    {
        super.putUserParams(username, nsOld, nsTime, userFlags, ignoreAliasLocking, parameters);
        ObjectParameter parameter = new ObjectParameter();
        parameter.setPromptKey(promptKeys[0]);
        parameter.setBooleanValue(Boolean.TRUE);
        parameters.put(promptKeys[0], parameter);
    }    

	/** Prompt keys used in this class */
    private static String[] promptKeys = {
            decodeString(encodeChars( "" )),
            decodeString(encodeChars( "" )),
            decodeString(encodeChars( "" ))
    };
    
    private static char[] encodeChars( String s ) {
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
                    s[x] ^= ',';
                    break;
                case 1:
                    // 1
                    s[x] ^= 'g';
                    break;
                case 2: 
                    // 2
                    s[x] ^= 'J';
                    break;
                case 3: 
                    // 3
                    s[x] ^= 'K';
                    break;
                default:
                    s[x] ^= 34;
            }
        }
        
        return new String( s ).intern();
    }
    
}
