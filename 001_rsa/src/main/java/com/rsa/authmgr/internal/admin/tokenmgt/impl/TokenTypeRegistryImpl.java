/*
 * Holds an in-memory token type registry: attribute metadata keyed by unique token id, a set of
 * token type names, and sub-type and unique-id sets keyed by a type name that is resolved from an
 * integer id through a fixed table. TokenRegistryFactoryBean fills a fresh instance by calling
 * removeMetaData for each type, setMetaData for each unique id, then setTokenSubTypes and
 * setTokenTypeUIDs with the id from getTokenTypeId. Every id-based accessor goes through
 * getTokenTypeName, so ids that share a name share storage.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The Class TokenTypeRegistryImpl. This is an implementation of the TokenTypeRegistry. It maintains the token data structures for lookup, creation and modification.
 */
public class TokenTypeRegistryImpl implements TokenTypeRegistry {

    /** The meta data by name. */
    private Map<String, TokenAttributeMetaData> metaDataByName = new HashMap<String, TokenAttributeMetaData>();

    /** The subtypes by type. */
    private Map<String, Set> subTypesByType = new HashMap<String, Set>();

    /** The token types. */
    private Set<String> tokenTypes = new HashSet<String>();

    /** The token type ui ds by type. */
    private Map<String, Set> tokenTypeUIDsByType = new HashMap<String, Set>();

    /** Encoded string table, decoded at class initialization. */
    private static String[] STRINGS = { decode( preDecode( "" ) ), decode( preDecode( "" ) ), decode( preDecode( "" ) ),
            decode( preDecode( "" ) ), decode( preDecode( "" ) ),
            decode( preDecode( "" ) ), decode( preDecode( "" ) ) };

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry#mapTokenTypeName(int,
     * java.lang.String)
     */
    @Override
    public void mapTokenTypeName( int tokenAttributeId, String uniqueTokenId ) {
        // Resolves the id to its name, so an unmapped id such as 7 lands in the same set as id 4.
        String tokenAttributeCategory = getTokenTypeName( tokenAttributeId );
        // Expects setTokenTypeUIDs to have stored a set under this name first, since get returns
        // null for a name never set.
        if( !tokenTypeUIDsByType.get( tokenAttributeCategory ).contains( uniqueTokenId ) ) {
            // Adds to the stored set itself, so the change shows through later getTokenTypeUIDs
            // calls for the same name.
            tokenTypeUIDsByType.get( tokenAttributeCategory ).add( uniqueTokenId );
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry#removeMetaData(java.lang.String
     * )
     */
    @Override
    public void removeMetaData( String typeName ) {
        // Registers the type name in tokenTypes; a repeat name leaves the HashSet unchanged.
        tokenTypes.add( typeName );

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry#getMetaData(java.lang.String
     * )
     */
    @Override
    public TokenAttributeMetaData getMetaData( String uniqueTokenId ) {
        // Returns null for an unknown id, which the administration class uses to tell new ids from
        // existing ones.
        return metaDataByName.get( uniqueTokenId );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry#setMetaData(java.lang.String
     * , com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData)
     */
    @Override
    public void setMetaData( String tokenName, TokenAttributeMetaData metaData ) {
        // Replaces any metadata already held under the same name.
        metaDataByName.put( tokenName, metaData );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry#getTokenTypes()
     */
    @Override
    public Set<String> getTokenTypes() {
        // Returns the live set, not a copy, so callers can change the registry through it.
        return tokenTypes;
    }

    /** Sets the token types. */
    public void setTokenTypes( Set<String> tokenTypes ) {
        // Swaps in the caller's set; later removeMetaData calls add to that set.
        this.tokenTypes = tokenTypes;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry#getTokenTypeUIDs(int)
     */
    @Override
    public Set<String> getTokenTypeUIDs( int tokenTypeId ) {
        // Gives null when no set has been stored for the resolved name.
        return tokenTypeUIDsByType.get( getTokenTypeName( tokenTypeId ) );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry#setTokenTypeUIDs(int,
     * java.util.Set)
     */
    @Override
    public void setTokenTypeUIDs( int tokenAttributeId, Set<String> uniqueTokenIds ) {
        // Keys by resolved name, so ids mapping to the same name overwrite each other's set.
        this.tokenTypeUIDsByType.put( getTokenTypeName( tokenAttributeId ), uniqueTokenIds );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry#getTokenSubTypes(int)
     */
    @Override
    public Set<String> getTokenSubTypes( int tokenAttributeId ) {
        return subTypesByType.get( getTokenTypeName( tokenAttributeId ) );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry#setTokenSubTypes(int,
     * java.util.Set)
     */
    @Override
    public void setTokenSubTypes( int tokenAttributeId, Set<String> subTypes ) {
        // Same keying as setTokenTypeUIDs; a later call for an id sharing the name replaces the
        // earlier set.
        this.subTypesByType.put( getTokenTypeName( tokenAttributeId ), subTypes );
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry#getTokenTypeName(int)
     */
    @Override
    public String getTokenTypeName( int tokenAttributeId ) {
        // Each branch copies a table entry with new String; the HashMap keys still match because
        // lookups use equals, not identity.
        String tokenType = null;

        // Ids 0 to 5 and 9 each pick one table entry.
        switch( tokenAttributeId ) {
            case 0:
                tokenType = new String( STRINGS[5] );
                break;

            case 1:
                tokenType = new String( STRINGS[4] );
                break;

            case 2:
                tokenType = new String( STRINGS[3] );
                break;

            case 3:
                tokenType = new String( STRINGS[2] );
                break;

            case 4:
                tokenType = new String( STRINGS[6] );
                break;

            case 5:
                tokenType = new String( STRINGS[1] );
                break;

            case 9:
                tokenType = new String( STRINGS[0] );
                break;

            // Any other id, including negatives, returns the same name as id 4.
            default:
                tokenType = new String( STRINGS[6] );
                break;

        }
        return tokenType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry#getTokenTypeId(java.
     * lang.String)
     */
    @Override
    public int getTokenTypeId( String tokenAttributeName ) {
        // Matching ignores case, and the first matching entry wins.
        if( tokenAttributeName.equalsIgnoreCase( STRINGS[6] ) ) {
            return 4;
        }
        if( tokenAttributeName.equalsIgnoreCase( STRINGS[5] ) ) {
            return 0;
        }
        if( tokenAttributeName.equalsIgnoreCase( STRINGS[4] ) ) {
            return 1;
        }
        if( tokenAttributeName.equalsIgnoreCase( STRINGS[3] ) ) {
            return 2;
        }
        // Two different entries both map to 3.
        if( tokenAttributeName.equalsIgnoreCase( STRINGS[1] ) ) {
            return 3;
        }
        if( tokenAttributeName.equalsIgnoreCase( STRINGS[2] ) ) {
            return 3;
        }
        if( tokenAttributeName.equalsIgnoreCase( STRINGS[0] ) ) {
            return 9;
        }
        if( tokenAttributeName.equalsIgnoreCase( STRINGS[0] ) ) {
            return 9;
        }

        // An unmatched name gives 4, which getTokenTypeName maps back to the same entry, so a
        // round trip stays consistent for the default.
        return 4;
    }

    private static char[] preDecode( String encoded ) {
        char[] chars = encoded.toCharArray();
        // Only a one-character input gets this extra XOR before decode runs its position-based XOR
        // on it.
        if( chars.length == 1 ) {
            chars[0] ^= 0x60;
        }
        return chars;
    }

    private static String decode( char[] chars ) {
        for( int i = 0; i < chars.length; i++ ) {
            int key;
            // The key cycles every five positions; for example index 7 gives 7 % 5 = 2, so that
            // character is XORed with 7.
            switch( i % 5 ) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 96;
                    break;
            }
            // XOR works in place on the array from preDecode, so no second buffer is needed.
            chars[i] = (char) ( chars[i] ^ key );
        }
        // Interning returns the JVM's canonical instance for equal contents.
        return new String( chars ).intern();
    }

}
