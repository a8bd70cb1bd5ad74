package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypeRegistry;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.springframework.beans.factory.FactoryBean;

/**
 * The Class TokenRegistryFactoryBean.
 * 
 * Builds a token type registry from the stored configuration: the token types, their sub types, the unique token ids
 * and the attribute metadata with default values for each unique token id.
 */
public class TokenRegistryFactoryBean implements FactoryBean {
    /** The configuration service. */
    ConfigurationService configurationService;

    /** Encoded string table, decoded at class initialization. */
    private static String[] STRINGS = { decode( preDecode( "" ) ), decode( preDecode( "" ) ),
            decode( preDecode( "" ) ), decode( preDecode( "" ) ),
            decode( preDecode( "" ) ), decode( preDecode( "" ) ),
            decode( preDecode( "" ) ),
            decode( preDecode( "" ) ), decode( preDecode( "" ) ) };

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
     * @see org.springframework.beans.factory.FactoryBean#getObject()
     */
    @Override
    public Object getObject() throws Exception {

        TokenTypeRegistry registry = new TokenTypeRegistryImpl();
        if( this.configurationService != null ) {
            Map<?, ?> registryConfiguration = getConfigurationMap( STRINGS[8] );
            String tokenTypes = (String) registryConfiguration.get( STRINGS[7] );
            if( tokenTypes == null ) {
                throw new Exception( STRINGS[6] );
            }
            StringTokenizer tokenizer = new StringTokenizer( tokenTypes, "" );
            while( tokenizer.hasMoreTokens() ) {
                String tokenType = tokenizer.nextToken();
                // register the token type.
                registry.removeMetaData( tokenType );
                // Token types....
                loadTokenType( registry, tokenType, registryConfiguration );
            }
        }
        return registry;
    }

    /**
     * Load token type.
     * 
     * @param registry
     *            the registry
     * @param tokenType
     *            the token type
     * @param registryConfiguration
     *            the registry configuration
     * @throws Exception
     *             the exception
     */
    private void loadTokenType( TokenTypeRegistry registry, String tokenType, Map<?, ?> registryConfiguration ) throws Exception {
        // initialize the sets.
        Set<String> subTypeNameSet = new HashSet<String>();
        Set<String> uniqueTokenIds = new HashSet<String>();
        // load the configuration holding the metadata of the unique token ids.
        Map<?, ?> subtypeConfigurationTable = getConfigurationMap( STRINGS[3] );
        // get the token subtypes
        String tokenSubType = (String) registryConfiguration.get( STRINGS[4] + tokenType.toLowerCase() + STRINGS[5] );
        StringTokenizer tokenizer = new StringTokenizer( tokenSubType, "" );
        while( tokenizer.hasMoreTokens() ) {
            String subTypeName = tokenizer.nextToken();
            // this adds the sub type name
            subTypeNameSet.add( subTypeName );
            // this adds the uniqueTypeId... all in lower case too.
            String uniqueTokenId = tokenType.replace( ' ', '_' ).toLowerCase() + "" + subTypeName.replace( ' ', '_' ).toLowerCase();
            // and now save the metadata for that token...
            registry.setMetaData( uniqueTokenId, loadMetaData( uniqueTokenId, subtypeConfigurationTable ) );
            uniqueTokenIds.add( uniqueTokenId );
        }
        // and set in the set in the token type structure.
        registry.setTokenSubTypes( registry.getTokenTypeId( tokenType ), subTypeNameSet );
        registry.setTokenTypeUIDs( registry.getTokenTypeId( tokenType ), uniqueTokenIds );
    }

    /**
     * Load meta data.
     * 
     * @param uniqueTokenName
     *            the unique token name
     * @param registryConfiguration
     *            the configuration holding the metadata
     * @return the token attribute meta data
     * @throws Exception
     *             the exception
     */
    private TokenAttributeMetaData loadMetaData( String uniqueTokenName, Map<?, ?> registryConfiguration ) throws Exception {
        TokenAttributeMetaData tokenAttributeMetaData = new TokenAttributeMetaData();
        // get the names and loop through each of them, getting the metadata for
        // there.
        String tokenKeys = (String) registryConfiguration.get( STRINGS[0] + uniqueTokenName + STRINGS[1] );
        if( tokenKeys != null && !tokenKeys.equals( "" ) ) {
            List<String> keyList = new ArrayList<String>();
            Map<String, Object> defaultValueMap = new HashMap<String, Object>();
            StringTokenizer tokenizer = new StringTokenizer( tokenKeys, "" );
            while( tokenizer.hasMoreTokens() ) {
                String keyName = tokenizer.nextToken();
                keyList.add( keyName );
                String defaultValue = (String) registryConfiguration.get( STRINGS[0] + uniqueTokenName + "" + keyName.replace( " ", "" ).toLowerCase() + STRINGS[2] );
                defaultValueMap.put( keyName, defaultValue );
            }
            // set the list
            tokenAttributeMetaData.setMetaData( keyList );
            // and set the map
            tokenAttributeMetaData.setDefaultValues( defaultValueMap );
        }
        return tokenAttributeMetaData;
    }

    /**
     * Gets the configuration map.
     * 
     * @param namespace
     *            the configuration namespace
     * @return the configuration map
     * @throws Exception
     *             the exception
     */
    @SuppressWarnings( "unchecked" )
    private Map getConfigurationMap( final String namespace ) throws Exception {
        @SuppressWarnings( "rawtypes" )
        Map map = (Map) SecurityContext.doAs( SecurityContext.getSystemSubject(), new ConfigurationLookupAction( this, namespace ) );
        return map;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.beans.factory.FactoryBean#getObjectType()
     */
    @Override
    public Class<TokenTypeRegistry> getObjectType() {
        return TokenTypeRegistry.class;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.beans.factory.FactoryBean#isSingleton()
     */
    @Override
    public boolean isSingleton() {
        return false;
    }

    private static char[] preDecode( String encoded ) {
        char[] chars = encoded.toCharArray();
        if( chars.length == 1 ) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    private static String decode( char[] chars ) {
        for( int i = 0; i < chars.length; i++ ) {
            int key;
            switch( i % 5 ) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 34;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }
}
