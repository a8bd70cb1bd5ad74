package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeManager;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenConfigKeys;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.configuration.ConfigurationService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class TokenAttributeMetaDataAccessImpl.
 */
public class TokenAttributeMetaDataAccessImpl implements TokenAttributeManager, TokenConfigKeys {

    /** The configuration service. */
    private ConfigurationService configurationService;

    /** Encoded string table, decoded at class initialization. */
    private static String[] STRINGS = { decode( preDecode( "" ) ), decode( preDecode( "" ) ),
            decode( preDecode( "" ) ), decode( preDecode( "" ) ), decode( preDecode( "" ) ), decode( preDecode( "" ) ),
            decode( preDecode( "" ) ), decode( preDecode( "" ) ),
            decode( preDecode( "" ) ), decode( preDecode( "" ) ), decode( preDecode( "" ) ),
            decode( preDecode( "" ) ), decode( preDecode( "" ) ), decode( preDecode( "" ) ) };

    /**
     * Sets the configuration service.
     * 
     * @param configurationService
     *            the configurationService to set
     */
    public void setConfigurationService( ConfigurationService configurationService ) {
        this.configurationService = configurationService;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeManager#addAttribute(java.lang.String,
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData)
     */
    @Override
	public void addAttribute( String tokenType, TokenAttributeMetaData tokenAttributeMetaData )
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException,
            DuplicateDataException {
        String[] tokenTypeParts = tokenType.split( STRINGS[13] );
        // Token type param lookup so that we can add the token type if it does
        // not exist and then add the
        // metadata associated with the attributes in that token type.
        String tokenTypeName = tokenTypeParts[0];
        String tokenSubTypeName = tokenTypeParts[1];
        // First let's check if the it exists in the token types
        // already and add if needed.
        addTokenType( tokenTypeName );

        // install this token sub-type if needed.
        appendTokenSubType( tokenTypeName, tokenSubTypeName );
        installMetaDataFor( tokenAttributeMetaData, tokenTypeName, tokenSubTypeName );
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeManager#removeAttribute(java.lang.String)
     */
    @Override
	public void removeAttribute( String uniqueTokenId )
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException {
        Map<String, Object> metaDataMap = null;
        Map<String, Object> tokenTypeConfigMap = null;
        String[] uniqueTokenIdParts = uniqueTokenId.split( STRINGS[13] );
        String tokenTypeName = uniqueTokenIdParts[0];
        String tokenSubTypeName = uniqueTokenIdParts[1];

        // Remove the metadata configuration for the unique token identifier.
        String keyForUniqueTokenId = normalize( STRINGS[11] + uniqueTokenId + "" );
        configurationService.removeMetadata( HomeInstanceID.get().getId(), keyForUniqueTokenId );

        // Now remove the sub type from the token type config namespace. If the
        // list is empty remove the token sub
        // type configuration namespace as well.
        // Remove the subtype.. first get the subtypes for this token.
        String keyForTokenType = normalize( STRINGS[1] + tokenTypeName + STRINGS[10] );
        tokenTypeConfigMap = configurationService.getConfiguration( HomeInstanceID.get().getId(), keyForTokenType );

        // Remove the subtype from the subtypes for this token
        String subtypeList = removeValue( tokenSubTypeName, (String) tokenTypeConfigMap.get( keyForTokenType ) );

        if( !subtypeList.equals( "" ) ) {
            // if there are additional subtypes in the list, save this new list
            // back to the configuration.
            tokenTypeConfigMap.clear();
            tokenTypeConfigMap.put( keyForTokenType, subtypeList );
            configurationService.setConfiguration( HomeInstanceID.get().getId(), tokenTypeConfigMap );
        } else {
            // if the last one, then completely remove the config entry for the token subtypes.
            configurationService.removeMetadata( HomeInstanceID.get().getId(), keyForTokenType );

            // now remove the token type from the list of token types.
            String keyForTokenusage = normalize( STRINGS[0] );
            tokenTypeConfigMap.clear();
            tokenTypeConfigMap = configurationService.getConfiguration( HomeInstanceID.get().getId(), keyForTokenusage );
            String tokenTypeList = removeValue( tokenTypeName, (String) tokenTypeConfigMap.get( keyForTokenusage ) );
            tokenTypeConfigMap.clear();
            tokenTypeConfigMap.put( keyForTokenusage, tokenTypeList );
            configurationService.setConfiguration( HomeInstanceID.get().getId(), tokenTypeConfigMap );
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeManager#updateAttribute(java.lang.String,
     * com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData)
     */
    @Override
	public void updateAttribute( String uniqueTokenId, TokenAttributeMetaData tokenAttributeMetaData )
            throws InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException {
        String[] uniqueTokenIdParts = uniqueTokenId.split( STRINGS[13] );
        String tokenTypeName = uniqueTokenIdParts[0];
        String tokenSubTypeName = uniqueTokenIdParts[1];
        Map<String, Object> metaDataMap = null;

        // Remove the metadata configuration for the token. Then re-install with
        // the latest configuration values.
        String keyForUniqueTokenId = normalize( STRINGS[11] + uniqueTokenId + "" );
        configurationService.removeMetadata( HomeInstanceID.get().getId(), keyForUniqueTokenId );
        installMetaDataFor( tokenAttributeMetaData, tokenTypeName, tokenSubTypeName );
    }

    /**
     * Install meta data.
     * 
     * @param tokenAttributeMetaData
     *            the token attribute meta data
     * @param tokenTypeName
     *            the token type name
     * @param tokenSubTypeName
     *            the token sub type name
     * @throws InsufficientPrivilegeException
     * @throws DuplicateDataException
     */
    private void installMetaDataFor( TokenAttributeMetaData tokenAttributeMetaData, String tokenTypeName, String tokenSubTypeName )
            throws InsufficientPrivilegeException, DuplicateDataException {
        Map<String, Object> metaDataMap;
        String configKeyPrefix = normalize( STRINGS[11] + tokenTypeName + "" + tokenSubTypeName );
        // Install the metadata for each of the attributes hanging off this
        // unique attribute
        String attributeList = "";

        metaDataMap = new HashMap<String, Object>();

        // Build the list of attribute names used later for the group entry,
        // and install the metadata entries for each attribute.
        Map<String, Object> defaultValuesMap = tokenAttributeMetaData.getDefaultValues();
        if( defaultValuesMap != null && defaultValuesMap.size() > 0 ) {
            List<String> metaDataNames = tokenAttributeMetaData.getMetaData();
            boolean firstTime = true;
            for( String key : metaDataNames ) {
                if( firstTime ) {
                    // set the first item.
                    attributeList = key;
                    firstTime = false;
                } else {
                    // Now set the possible values.
                    attributeList = attributeList + "" + key;
                }

                String attributeKeyPrefix = normalize( STRINGS[11] + tokenTypeName + "" + tokenSubTypeName + "" + key + STRINGS[4] );
                // We need to set the prefix, along with the suffix for the
                // metadata.
                metaDataMap.put( attributeKeyPrefix + STRINGS[4], defaultValuesMap.get( key ) );
                // Set the attribute type
                metaDataMap.put( attributeKeyPrefix + STRINGS[2], new Integer( 503 ) );
                metaDataMap.put( attributeKeyPrefix + STRINGS[9], STRINGS[7] );
                metaDataMap.put( attributeKeyPrefix + STRINGS[5], STRINGS[7] );
            }
        }
        // Now add the final attribute list from the group list set
        // earlier.
        metaDataMap.put( configKeyPrefix + STRINGS[12] + STRINGS[4], attributeList );
        // Set the attribute list type
        metaDataMap.put( configKeyPrefix + STRINGS[12] + STRINGS[2], new Integer( 503 ) );
        metaDataMap.put( configKeyPrefix + STRINGS[12] + STRINGS[9], STRINGS[7] );
        metaDataMap.put( configKeyPrefix + STRINGS[12] + STRINGS[5], STRINGS[7] );

        // install the metadata now.
        configurationService.installMetadata( HomeInstanceID.get().getId(), metaDataMap );
    }

    /**
     * Append token sub type.
     * 
     * Loads all the existing token sub types. If the sub type already exists, a duplicate exception is thrown, otherwise add the new sub type to the list.
     * 
     * @param tokenTypeName
     *            the token type name
     * @param tokenSubTypeName
     *            the token sub type name
     * @throws InsufficientPrivilegeException
     *             the insufficient privilege exception
     * @throws DataNotFoundException
     *             the data not found exception
     * @throws InvalidConfigurationException
     * @throws DuplicateDataException
     */
    private void appendTokenSubType( String tokenTypeName, String tokenSubTypeName )
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException,
            DuplicateDataException {
        Map<String, Object> subTypeMap = null;
        Map<String, Object> newSubTypeMap = null;
        String subTypeListKey = normalize( STRINGS[1] + tokenTypeName + STRINGS[10] );
        // Let's check to see if the token subtype metadata is in place
        // already.
        subTypeMap = configurationService.getConfiguration( HomeInstanceID.get().getId(), STRINGS[3] );
        if( subTypeMap.containsKey( subTypeListKey ) ) {
            // Item exists, so we need to merge in the new item to the subtype
            // list.
            Map<String, Object> existingSubTypeMap = configurationService.getConfiguration( HomeInstanceID.get().getId(), subTypeListKey );
            String existingSubTypeList = (String) existingSubTypeMap.get( subTypeListKey );

            // expand the existing subtype list
            String[] existingSubtypes = existingSubTypeList.split( "" );
            for( int y = 0; y < existingSubtypes.length; y++ ) {
                // if the subtype (case insensitive) matches an existing
                // subtype, then throw a duplicate exception,
                // otherwise the new subtype will be added (concatenated) to
                // the list. IF the subtype was not found
                // by this point then we're ok to add it.
                if( existingSubtypes[y].equalsIgnoreCase( tokenSubTypeName ) ) {
                    // We found an existing token subtype... - throw a
                    // DuplicateDataException
                    throw new DuplicateDataException( STRINGS[8], STRINGS[6] );
                }
            }
            existingSubTypeList = existingSubTypeList + "" + tokenSubTypeName;
            existingSubTypeMap.put( subTypeListKey, existingSubTypeList );
            configurationService.setConfiguration( HomeInstanceID.get().getId(), existingSubTypeMap );
        } else {
            // metadata for this namespace was not found (or empty), so
            // let's install the token subtype metadata here.... and tag it
            // with the new token subtype.
            subTypeMap.clear();
            subTypeMap.put( subTypeListKey + STRINGS[4], tokenSubTypeName );
            subTypeMap.put( subTypeListKey + STRINGS[2], new Integer( 503 ) );
            subTypeMap.put( subTypeListKey + STRINGS[9], STRINGS[7] );
            subTypeMap.put( subTypeListKey + STRINGS[5], STRINGS[7] );

            configurationService.installMetadata( HomeInstanceID.get().getId(), subTypeMap );
        }
    }

    /**
     * Adds the token type.
     * 
     * Loads the existing token types list, and checks to see if the token type exists. If the token type already exists, then this job is done. If not, then add the token type to the
     * existing token types list.
     * 
     * @param tokenType
     *            the token type
     * @throws InsufficientPrivilegeException
     *             the insufficient privilege exception
     * @throws DataNotFoundException
     *             the data not found exception
     * @throws InvalidConfigurationException
     *             the invalid configuration exception
     */
    private void addTokenType( String tokenType )
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException {

        Map<String, Object> tokenTypeConfigMap = null;
        String tokenTypeSuffix = STRINGS[0];
        tokenTypeConfigMap = configurationService.getConfiguration( HomeInstanceID.get().getId(), tokenTypeSuffix );
        String existingTokenTypes = (String) tokenTypeConfigMap.get( tokenTypeSuffix );

        // Expand token types into individual fields.
        String[] existingTokenTypesArray = existingTokenTypes.split( "" );

        // Find the token type.
        boolean tokenFound = false;
        for( int x = 0; x < existingTokenTypesArray.length && !tokenFound; x++ ) {
            if( existingTokenTypesArray[x].equalsIgnoreCase( tokenType ) ) {
                tokenFound = true;
            }
        }
        // if the token type was not found, then let's add it.
        if( !tokenFound ) {
            existingTokenTypes = existingTokenTypes + "" + tokenType;
            tokenTypeConfigMap.put( tokenTypeSuffix, existingTokenTypes );
            configurationService.setConfiguration( HomeInstanceID.get().getId(), tokenTypeConfigMap );
        }
    }

    /**
     * Removes the value.
     * 
     * @param valueToRemove
     *            the value to remove
     * @param sourceString
     *            the source string
     * @return the remaining values
     */
    private String removeValue( String valueToRemove, String sourceString ) {
        String[] tokenSubTypes = sourceString.split( "" );
        String revisedString = "";
        boolean firstItem = true;
        for( int i = 0; i < tokenSubTypes.length; i++ ) {
            // Now loop through, skipping the value to be removed and concatenate together the rest.
            if( !normalize( tokenSubTypes[i] ).equalsIgnoreCase( normalize( valueToRemove ) ) ) {
                if( firstItem ) {
                    revisedString = tokenSubTypes[i];
                    firstItem = false;
                } else {
                    revisedString = revisedString + "" + tokenSubTypes[i];
                }
            }
        }
        return revisedString;
    }

    /**
     * Normalize.
     * 
     * @param inputString
     *            the input string
     * @return the string
     */
    private String normalize( String inputString ) {
        return inputString.replace( " ", "" ).toLowerCase();
    }

    private static char[] preDecode( String encoded ) {
        char[] chars = encoded.toCharArray();
        if( chars.length == 1 ) {
            chars[0] ^= 0x47;
        }
        return chars;
    }

    private static String decode( char[] chars ) {
        for( int i = 0; i < chars.length; i++ ) {
            int key;
            switch( i % 5 ) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }
}
