/*
 * Holds CT-KIP settings in memory: token-type configurations and policies in two HashMaps keyed by
 * token type, plus a single service configuration. The add methods refuse a key that is already
 * present and return false, while the set methods overwrite. A configuration lookup for an unknown
 * type falls back to the "generic_0" entry.
 */
package com.rsa.authmgr.internal.ctkip.config.impl;

import com.rsa.authmgr.internal.ctkip.config.CTKIPConfigurationFactory;
import com.rsa.authmgr.internal.ctkip.config.CTKIPServiceConfiguration;
import com.rsa.authmgr.internal.ctkip.config.TokenTypeBasedConfiguration;
import com.rsa.ctkip.toolkit.configuration.CTKIPServicePolicy;

import java.util.HashMap;
import java.util.Map;

public class CTKIPConfigurationFactoryImpl implements CTKIPConfigurationFactory {

    /* Supported token type configurations */
    private Map<String,TokenTypeBasedConfiguration> tokenTypeBasedConfigurations = new HashMap();

    /* Supported CT-KIP policies */
    private Map<String,CTKIPServicePolicy> policies = new HashMap();

    /* Service configuration */
    private CTKIPServiceConfiguration serviceConfig;

    public boolean addTokenTypeBasedConfiguration(String tokenType, TokenTypeBasedConfiguration config)
    {
    	// containsKey also counts a key mapped to null, so after a null configuration has been
    	// stored, a later add for that type still returns false.
    	if (tokenTypeBasedConfigurations.containsKey(tokenType))
    	{
    		return false;
    	} else {
	        tokenTypeBasedConfigurations.put( tokenType, config);
	        return true;
    	}
    }

    public boolean addPolicy(String tokenType, CTKIPServicePolicy policy)
    {
    	if (policies.containsKey(tokenType))
    	{
    		return false;
    	} else {
	        policies.put( tokenType, policy);
	        return true;
    	}
    }


    public TokenTypeBasedConfiguration getTokenTypeBasedConfiguration (String tokenType)
    {
    	TokenTypeBasedConfiguration config = tokenTypeBasedConfigurations.get(tokenType);
    	if (config == null)
    	{
    		// An unknown or null type gets the generic_0 configuration, which is itself null when
    		// no such type was configured; getPolicy has no such fallback.
    		return tokenTypeBasedConfigurations.get("generic_0");
    	} else {
    		return config;
    	}
    }

    public void setTokenTypeBasedConfiguration (String tokenType, TokenTypeBasedConfiguration config)
    {
        tokenTypeBasedConfigurations.put(tokenType, config);
    }
    
    /**
     * Returns null for any type without a policy; the maps are not synchronized, so concurrent
     * writers need outside locking.
     */
    public CTKIPServicePolicy getPolicy(String tokenType)
    {
        return policies.get(tokenType);
    }

    public void setPolicy(String tokenType, CTKIPServicePolicy policy)
    {
        policies.put(tokenType, policy);
    }


    public CTKIPServiceConfiguration getServiceConfiguration()
    {
        return serviceConfig;
    }

    public void setServiceConfiguration(CTKIPServiceConfiguration config)
    {
        this.serviceConfig = config;
    }

}
