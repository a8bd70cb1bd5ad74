/*
 * Serializable holder for the fields shown when trusted user groups are listed: GUID string, name,
 * security domain name, notes and row version. Each field is read and written through plain
 * getters and setters.
 */
package com.rsa.authmgr.admin.crossrealm.data;

import java.io.Serializable;

/**
 * A light weight Transaction Object for listing <code>TrustedUserGroup</code>.
 *
 */
public class ListTrustedUserGroupDTO implements Serializable {

    private static final long serialVersionUID = 1232588945774522957L;

    private String guid = null;
    private String name = null;
    private String securityDomainName = null;
    private String notes = null;
    /**
     * Starts at -1 until setRowVersion is called. The crossrealm Converter fills it from the
     * stored object's row version.
     */
    private long rowVersion = -1L;

    public ListTrustedUserGroupDTO() {
        super();
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public void setSecurityDomainName(final String secDomName) {
        this.securityDomainName = secDomName;
    }

    public String getSecurityDomainName() {
        return this.securityDomainName;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(final String guid) {
        this.guid = guid;
    }

    public void setNotes(final String notes) {
        this.notes = notes;
    }

    public String getNotes() {
        return this.notes;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(final long rowVersion) {
        this.rowVersion = rowVersion;
    }

}
