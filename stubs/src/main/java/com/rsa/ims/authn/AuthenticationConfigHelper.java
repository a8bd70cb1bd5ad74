// Stands in for the authentication broker's AuthenticationConfigHelper: reads and stores the
// deployment's authentication settings through the configuration service (deployment scope,
// setting "authn.config").
package com.rsa.ims.authn;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.ims.authn.data.AuthenticationConfigDataDTO;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;

import java.util.Collections;

public class AuthenticationConfigHelper {

    static final String SETTING = "authn.config";

    private ConfigurationService configurationService;

    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    /** The stored settings, or the defaults when none are stored. */
    public AuthenticationConfigDataDTO lookupConfigData() throws InsufficientPrivilegeException {
        Object stored;
        try {
            stored = configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), SETTING).get(SETTING);
        } catch (DataNotFoundException e) {
            stored = null;
        }
        return stored == null ? new AuthenticationConfigDataDTO() : (AuthenticationConfigDataDTO) stored;
    }

    public void updateConfigData(AuthenticationConfigDataDTO config)
            throws InsufficientPrivilegeException, InvalidConfigurationException, InvalidArgumentException {
        if (config == null) {
            throw new InvalidArgumentException("No authentication settings given");
        }
        configurationService.installMetadata(IMSGUID.DEPLOYMENT_ID.getId(), Collections.singletonMap(SETTING, config));
    }
}
