package com.rsa.authmgr.internal.ctkip.config;

import com.rsa.ctkip.toolkit.configuration.CTKIPServicePolicy;

/**
 *  A CT-KIP Service Configuration factory.
 *
 */
public interface CTKIPConfigurationFactory {

    /**
     * Add a token type based configuration.
     *
     * @param tokenType refering the token type.
     * @param config reference to the token type based configuration.
     * @return <code>true</code> when successfully added the configuration, and return <code>false</code> if a
     * configuration has already been specified for the <code>tokenType</code>.
     */
    boolean addTokenTypeBasedConfiguration (String tokenType, TokenTypeBasedConfiguration config);

    /**
     * Add OTP key configuration policy for the <code>tokenType</code>
     *
     * @param tokenType referencing the token type.
     * @param policy the CT_KIP toolkit policy.
     * @return <code>true</code> when OTP Key Configuration Policy for the token type is successfully set. Otherwise, return <code>false</code>.
     */
    boolean addPolicy (String tokenType, CTKIPServicePolicy policy );

    /**
     * Get configuration for a token type.
     *
     * @param tokenType identifying the token.
     * @return associated token configuration.
     */
    TokenTypeBasedConfiguration getTokenTypeBasedConfiguration (String tokenType);

    /**
     * Set a token type, based configuration.
     *
     * @param tokenType identifying the token type.
     * @param config reference to the configuration.
     */

    void setTokenTypeBasedConfiguration (String tokenType, TokenTypeBasedConfiguration config);

    /**
     * Access the policy.
     *
     * @param tokenType referencing the token type.
     * @return specified policy associated with token type, otherwise return <code>null</code>.
     */
    CTKIPServicePolicy getPolicy (String tokenType);
        
    /**
     * Set OTP key configuration policy for the <code>tokenType</code>, replacing
     * an existing policy.
     *
     * @param tokenType of interest.
     * @param policy for CT-KIP specification.
     */
    void setPolicy ( String tokenType, CTKIPServicePolicy policy );

    /**
     * Access the CT-KIP service configuration.
     *
     * @return existing configuration for the CT-KIP service.
     */
    CTKIPServiceConfiguration getServiceConfiguration();

    /**
     * Set the CT-KIP service configuration.
     *
     * @param config for the CT-KIP service.
     */
    void setServiceConfiguration(CTKIPServiceConfiguration config);
}
