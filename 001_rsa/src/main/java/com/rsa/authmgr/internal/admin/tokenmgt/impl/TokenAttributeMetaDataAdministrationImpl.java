package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeManager;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.util.Set;

import org.springframework.beans.factory.dynamic.DynamicObject;

/**
 * 
 * Administers token attribute meta data. Changes are delegated to the meta data access, after which the token type
 * registry is refreshed.
 * 
 */
public class TokenAttributeMetaDataAdministrationImpl implements TokenAttributeMetaDataAdministration {

    /** The token attribute meta data factory. */
    private TokenTypeRegistry tokenMetaDataFactory;

    /** The token attribute meta data access. */
    private TokenAttributeManager tokenMetaDataAccess;

    /** Encoded string table, decoded at class initialization. */
    private static String[] STRINGS = { decode( preDecode( "" ) ), decode( preDecode( "" ) ),
            decode( preDecode( "" ) ),
            decode( preDecode( "" ) ), decode( preDecode( "" ) ),
            decode( preDecode( "" ) ),
            decode( preDecode( "" ) ) };

    /**
     * Sets the token attribute meta data factory.
     * 
     * @param tokenAttributeMetaDataFactory
     *            the tokenAttributeMetaDataFactory to set
     */
    public void setTokenAttributeMetaDataFactory( TokenTypeRegistry tokenAttributeMetaDataFactory ) {
        this.tokenMetaDataFactory = tokenAttributeMetaDataFactory;
    }

    /**
     * Sets the token attribute meta data access.
     * 
     * @param tokenAttributeMetaDataAccess
     *            the tokenMetaDataAccess to set
     */
    public void setTokenAttributeMetaDataAccess( TokenAttributeManager tokenAttributeMetaDataAccess ) {
        this.tokenMetaDataAccess = tokenAttributeMetaDataAccess;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration#addMetaData(java.lang.String,
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData)
     */
    @Override
	public void addMetaData( String uniqueTokenId, TokenAttributeMetaData metaData )
            throws DuplicateDataException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
        if( !isValidName( uniqueTokenId ) ) {
            throw new InvalidArgumentException( STRINGS[2] + uniqueTokenId, STRINGS[4] );
        }
        String normalizedToken = uniqueTokenId.replace( " ", "" ).toLowerCase();
        // First let's check if we have an existing token...
        if( tokenMetaDataFactory.getMetaData( normalizedToken ) != null ) {
            // Item exists - throw a DuplicateDataException
            throw new DuplicateDataException( STRINGS[6], STRINGS[5] );
        } else {
            // install the new metadata.
            tokenMetaDataAccess.addAttribute( uniqueTokenId, metaData );
            // refresh the meta data factory here.
            refreshFactory();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration#lookupMetaData(java.lang.String)
     */
    @Override
	public TokenAttributeMetaData lookupMetaData( String uniqueTokenId ) throws InvalidArgumentException {
        if( !isValidName( uniqueTokenId ) ) {
            throw new InvalidArgumentException( STRINGS[2] + uniqueTokenId, STRINGS[4] );
        }
        TokenAttributeMetaData tokenAttributeMetaData = null;
        String normalizedToken = uniqueTokenId.replace( " ", "" ).toLowerCase();
        tokenAttributeMetaData = tokenMetaDataFactory.getMetaData( normalizedToken );
        return tokenAttributeMetaData;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration#deleteMetaData(java.lang.String)
     */
    @Override
	public void deleteMetaData( String uniqueTokenId )
            throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException {
        if( !isValidName( uniqueTokenId ) ) {
            throw new InvalidArgumentException( STRINGS[2] + uniqueTokenId, STRINGS[4] );
        }
        String normalizedToken = uniqueTokenId.replace( " ", "" ).toLowerCase();
        // First let's check if we have an existing token...
        if( tokenMetaDataFactory.getMetaData( normalizedToken ) == null ) {
            throw new DataNotFoundException( STRINGS[1], STRINGS[3] );
        } else {
            // remove the metadata.
            tokenMetaDataAccess.removeAttribute( uniqueTokenId );
            // refresh the meta data factory here.
            refreshFactory();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration#updateMetaData(java.lang.String,
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData)
     */
    @Override
	public void updateMetaData( String uniqueTokenId, TokenAttributeMetaData metaData )
            throws InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException,
            InvalidArgumentException {
        if( !isValidName( uniqueTokenId ) ) {
            throw new InvalidArgumentException( STRINGS[2] + uniqueTokenId, STRINGS[4] );
        }
        String normalizedToken = uniqueTokenId.replace( " ", "" ).toLowerCase();
        // First let's check if we have an existing token...
        if( tokenMetaDataFactory.getMetaData( normalizedToken ) == null ) {
            throw new DataNotFoundException( STRINGS[1], STRINGS[3] );
        } else {
            // update the metadata.
            tokenMetaDataAccess.updateAttribute( uniqueTokenId, metaData );
            // refresh the meta data factory here.
            refreshFactory();
        }
    }

    /**
     * Looks up the token sub type names for the given token type id.
     * 
     * @param tokenTypeId
     *            the token type id
     * @return the token sub type names
     */
    public Set<String> lookupTokenTypeLabels( int tokenTypeId ) {
        Set<String> tokenTypes = tokenMetaDataFactory.getTokenSubTypes( tokenTypeId );
        return tokenTypes;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration#lookupTokenTypeUIDs(int)
     */
    @Override
    public Set<String> lookupTokenTypeUIDs( int tokenTypeId ) {
        Set<String> tokenUniqueIds = tokenMetaDataFactory.getTokenTypeUIDs( tokenTypeId );
        return tokenUniqueIds;
    }

    /**
     * Refresh factory.
     */
    private void refreshFactory() {
        // get the refresh the factory instance
        if( tokenMetaDataFactory instanceof DynamicObject ) {
            ( (DynamicObject) tokenMetaDataFactory ).refresh();
        }
    }

    /**
     * Checks if is valid name.
     * 
     * @param uniqueTokenId
     *            the unique token id
     * @return true, if is valid name
     */
    private boolean isValidName( String uniqueTokenId ) {
        if( uniqueTokenId == null )
            return false;
        if( uniqueTokenId.contains( "" ) )
            return false;
        if( !uniqueTokenId.contains( "" ) )
            return false;
        String[] tokenParts = uniqueTokenId.split( STRINGS[0] );
        if( tokenParts.length != 2 )
            return false;
        if( tokenParts[0].equals( " " ) || tokenParts[1].equals( " " ) )
            return false;
        if( tokenParts[0].equals( "" ) || tokenParts[1].equals( "" ) )
            return false;
        return true;
    }

    private static char[] preDecode( String encoded ) {
        char[] chars = encoded.toCharArray();
        if( chars.length == 1 ) {
            chars[0] ^= 0x52;
        }
        return chars;
    }

    private static String decode( char[] chars ) {
        for( int i = 0; i < chars.length; i++ ) {
            int key;
            switch( i % 5 ) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

}
