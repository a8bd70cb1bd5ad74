// Stands in for the authentication broker's PrincipalResolver: finds the principals a login
// request names.
package com.rsa.ims.authn;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.ims.admin.Principal;

public interface PrincipalResolver {

    Principal[] resolvePrincipal(AuthenticationContext context) throws DataNotFoundException, DuplicateDataException;

    Principal[] resolvePrincipalCustom(AuthenticationContext context) throws DataNotFoundException, DuplicateDataException;
}
