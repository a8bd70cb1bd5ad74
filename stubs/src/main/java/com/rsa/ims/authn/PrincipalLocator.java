// Stands in for the authentication broker's PrincipalLocator: finds principals by user id (in one
// identity source, or in all when none is given) or by id, through the "principalAdministration"
// and "identitySourceAdministration" properties.
package com.rsa.ims.authn;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.data.IdentitySource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrincipalLocator {

    private PrincipalAdministration principalAdministration;
    private IdentitySourceAdministration identitySourceAdministration;

    public void setPrincipalAdministration(PrincipalAdministration principalAdministration) {
        this.principalAdministration = principalAdministration;
    }

    public void setIdentitySourceAdministration(IdentitySourceAdministration identitySourceAdministration) {
        this.identitySourceAdministration = identitySourceAdministration;
    }

    /** The principals with the user id; none found gives an empty array. */
    public Principal[] locatePrincipal(GUID identitySource, String userID, boolean credentialValidation) throws DataNotFoundException {
        List<Principal> found = new ArrayList<Principal>();
        for (IdentitySource source : identitySourceAdministration.getIdentitySources()) {
            if (identitySource == null || identitySource.equals(source.getGuid())) {
                try {
                    found.addAll(Arrays.asList(principalAdministration.trustedSearchByUID(userID, source.getGuid(), true)));
                } catch (DataNotFoundException | InvalidArgumentException e) {
                    continue;
                }
            }
        }
        return found.toArray(new Principal[found.size()]);
    }

    public Principal locatePrincipal(GUID id) throws DataNotFoundException {
        return principalAdministration.trustedLookup(id);
    }
}
