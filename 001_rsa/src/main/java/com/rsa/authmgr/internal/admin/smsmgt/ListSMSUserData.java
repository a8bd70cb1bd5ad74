/*
 * A read-only search row that pairs a principal with its SMS and SMTP destination strings. The
 * identity getters read through to the principal on every call. The two destination strings are
 * fixed when the row is built.
 */
package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.common.GUID;
import com.rsa.ims.admin.Principal;

public class ListSMSUserData {

    private Principal principal;
    private String smsDestination;
    private String smtpDestination;


    /**
     * The principal must be non-null, since every identity getter dereferences it. The
     * destinations may be null and are returned exactly as given.
     */
    public ListSMSUserData(Principal principal, String smsDestination, String smtpDestination) {
        this.principal = principal;
        this.smsDestination = smsDestination;
        this.smtpDestination = smtpDestination;
    }


    public GUID getUserGuid() {
        return principal.getGuid();
    }


    public String getUserId() {
        return principal.getUserID();
    }


    public String getFirstName() {
        return principal.getFirstName();
    }


    public String getLastName() {
        return principal.getLastName();
    }


    public String getSMSDestination() {
        return this.smsDestination;
    }


    public String getSMTPDestination() {
        return this.smtpDestination;
    }


    public GUID getSecurityDomainGuid() {
        return principal.getSecurityDomain();
    }


    public GUID getIdentitySourceGuid() {
        return principal.getIdentitySource();
    }
}
