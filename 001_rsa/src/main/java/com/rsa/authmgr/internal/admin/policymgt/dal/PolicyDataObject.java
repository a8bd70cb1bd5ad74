/*
 * An abstract mapped superclass for policy entities. It adds a name, realm-default and
 * system-default flags, and an optimistic-locking row version to the generated-GUID base. The
 * inherited `securityDomainId` is remapped to column `OWNER_ID` and cannot be updated after
 * insert; `getRealmGuid` returns that same value. Subclasses must provide `shallowCopy` and the
 * audit association and disassociation keys. `validateValue` adds a name length check on top of
 * the base validation.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.AdminActionKey;

import javax.persistence.AttributeOverride;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.StringUtils;

@MappedSuperclass
@AttributeOverride(
    name = "securityDomainId", 
    column = @Column(name = "OWNER_ID", length = 32, updatable = false)
)
public abstract class PolicyDataObject extends DataObjectWithGeneratedGuid implements Versioned
{
    private static final int MAX_NAME_LEN = 128;
    /**
     * Property-name strings for code that refers to these properties by name. `NAME` is also the
     * field key passed when the length check fails.
     */
    public static final String NAME = "name";
    public static final String REALM_GUID = "securityDomainId";
    public static final String SYSTEM_DEFAULT = "systemDefault";
    private String name;
    private long rowVersion = -1;
    private boolean realmDefault = false;
    private boolean systemDefault = false;

    @Override
    @Transient
    public String getNaturalKey()
    {
        return getName();
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Basic
    @Column(length = MAX_NAME_LEN, nullable = false)
    public String getName()
    {
        return name;
    }

    public void setRealmDefault(boolean realmDefault)
    {
        this.realmDefault = realmDefault;
    }

    @Transient
    public GUID getRealmGuid()
    {
        return getSecurityDomainId();
    }

    @Basic
    @Column(name = "IS_REALM_DEFAULT")
    public boolean isRealmDefault()
    {
        return this.realmDefault;
    }

    public void setSystemDefault(boolean systemDefault)
    {
        this.systemDefault = systemDefault;
    }

    /**
     * With `updatable=false`, changing `systemDefault` on a loaded policy has no effect on the
     * stored row.
     */
    @Basic
    @Column(name = "IS_SYSTEM_DEFAULT", updatable = false, nullable = false)
    public boolean isSystemDefault()
    {
        return this.systemDefault;
    }

    @Version
    @Column(length = 7)
    public long getRowVersion()
    {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion)
    {
        this.rowVersion = rowVersion;
    }

    public abstract PolicyDataObject shallowCopy();

    @Transient
    public abstract AdminActionKey getAssociationKey();

    @Transient
    public abstract AdminActionKey getDisassociationKey();

    @Override
    protected void validateValue() throws InvalidArgumentException
    {
        super.validateValue();

        // Null and empty names skip this check, which leaves them to the non-null column and the
        // base validation. For example, a 129-character name fails with `NAME` and limit 128,
        // while 128 characters pass.
        if (!StringUtils.isEmpty(name) && name.length() > MAX_NAME_LEN)
        {
            throwException(NAME, MAX_NAME_LEN);
        }
    }
}
