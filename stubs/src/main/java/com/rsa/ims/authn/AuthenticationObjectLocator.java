// Stands in for the authentication broker's AuthenticationObjectLocator: gives the objects the
// authentication code needs, here the deployment's authentication settings.
package com.rsa.ims.authn;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.data.AuthenticationConfigDataDTO;

public class AuthenticationObjectLocator {

    private AuthenticationConfigHelper authenticationConfigHelper;

    public void setAuthenticationConfigHelper(AuthenticationConfigHelper authenticationConfigHelper) {
        this.authenticationConfigHelper = authenticationConfigHelper;
    }

    public AuthenticationConfigDataDTO getConfig() {
        try {
            return authenticationConfigHelper.lookupConfigData();
        } catch (InsufficientPrivilegeException e) {
            throw new SystemException("Authentication settings not readable", e);
        }
    }
}
