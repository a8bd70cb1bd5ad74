// Stands in for the report framework's PrincipalComparator: orders principals in reports by user
// id (with the report locale's collator), then by full security domain name, then by id.
package com.rsa.ims.report;

import com.rsa.ims.admin.Principal;
import com.rsa.reportframework.common.ReportHelper;

import java.text.Collator;
import java.util.Comparator;

public class PrincipalComparator implements Comparator<Principal> {

    private final ReportHelper helper;
    private final Collator collator;

    public PrincipalComparator(ReportHelper helper, Collator collator) {
        this.helper = helper;
        this.collator = collator;
    }

    public int compare(Principal a, Principal b) {
        int order = collator.compare(String.valueOf(a.getUserID()), String.valueOf(b.getUserID()));
        if (order == 0) {
            order = collator.compare(helper.getFullSecurityDomainNameByGUID(a.getSecurityDomain()),
                    helper.getFullSecurityDomainNameByGUID(b.getSecurityDomain()));
        }
        return order != 0 ? order : a.getGuid().compareTo(b.getGuid());
    }
}
