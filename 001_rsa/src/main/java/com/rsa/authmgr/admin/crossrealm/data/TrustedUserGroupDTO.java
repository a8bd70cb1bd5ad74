/*
 * Extends ListTrustedUserGroupDTO with three extra properties, so an instance can go anywhere the
 * list type is accepted while also carrying these fields.
 */
package com.rsa.authmgr.admin.crossrealm.data;

import java.util.Date;

/**
 * Full Transaction Object for a <code>TrustedUserGroup</code>: the list view plus the security
 * domain id and the audit fields.
 *
 */
public class TrustedUserGroupDTO extends ListTrustedUserGroupDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The explicit null initializers match Java's defaults, so a new instance has all three unset.
     */
    private String securityDomainId = null;
    private Date lastModifiedDate = null;
    private String lastModifiedBy = null;

    public String getSecurityDomainId() {
        return securityDomainId;
    }

    public void setSecurityDomainId(final String securityDomainId) {
        this.securityDomainId = securityDomainId;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**
     * Stores the given Date object itself, not a copy.
     */
    public void setLastModifiedDate(final Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(final String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }
}
