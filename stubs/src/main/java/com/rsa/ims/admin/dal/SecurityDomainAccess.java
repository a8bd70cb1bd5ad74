// Stands in for the identity store's SecurityDomainAccess: the data-layer view of the security
// domains, through the "securityDomainAdministration" property.
package com.rsa.ims.admin.dal;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;

import java.util.Arrays;
import java.util.List;

public class SecurityDomainAccess {

    private SecurityDomainAdministration securityDomainAdministration;

    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
        this.securityDomainAdministration = securityDomainAdministration;
    }

    public SecurityDomain lookup(GUID id) throws DataNotFoundException {
        return securityDomainAdministration.lookup(id);
    }

    /** Domains under the base that pass the filter, at the level SecurityDomainAdministration.search takes. */
    public List<SecurityDomain> searchSecurityDomain(Filter filter, GUID base, String level) {
        return Arrays.asList(securityDomainAdministration.search(filter, 0, base, level));
    }

    public List<SecurityDomain> searchTopLevelSecurityDomain(Filter filter) {
        return Arrays.asList(securityDomainAdministration.searchTopLevel(filter, 0));
    }
}
