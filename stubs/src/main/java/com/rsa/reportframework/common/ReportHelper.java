// Stands in for the report framework's ReportHelper: names of security domains (the path from the
// realm down, joined with '/') and identity sources for report rows, through the identity store
// beans of the running context.
package com.rsa.reportframework.common;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.IdentitySourceAdministration;
import com.rsa.ims.admin.SecurityDomain;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;

public class ReportHelper {

    /** The domain's full name, or its id when it is not found. */
    public String getFullSecurityDomainNameByGUID(GUID id) {
        SecurityDomainAdministration domains = (SecurityDomainAdministration) ComponentUtils.getBean(SecurityDomainAdministration.class);
        StringBuilder name = new StringBuilder();
        try {
            for (GUID at = id; at != null;) {
                SecurityDomain domain = domains.lookup(at);
                name.insert(0, name.length() == 0 ? domain.getName() : domain.getName() + "/");
                at = domain.getParentId();
            }
        } catch (DataNotFoundException e) {
            return String.valueOf(id);
        }
        return name.toString();
    }

    /** The identity source's name, or its id when it is not found. */
    public String getIdentitySourceNameByGUID(GUID id) {
        try {
            return ((IdentitySourceAdministration) ComponentUtils.getBean(IdentitySourceAdministration.class)).lookup(id).getName();
        } catch (DataNotFoundException e) {
            return String.valueOf(id);
        } catch (InsufficientPrivilegeException e) {
            return String.valueOf(id);
        }
    }
}
