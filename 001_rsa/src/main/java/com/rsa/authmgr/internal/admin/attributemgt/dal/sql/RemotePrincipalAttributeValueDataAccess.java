/*
 * Binds the generic SQL data-object base to RemotePrincipalAttributeValue and adds no behavior of
 * its own, so every operation on these values comes from DataObjectAccessSql.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal.sql;

import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValueAccess;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;

public final class RemotePrincipalAttributeValueDataAccess extends
        DataObjectAccessSql<RemotePrincipalAttributeValue> implements RemotePrincipalAttributeValueAccess
{

    public RemotePrincipalAttributeValueDataAccess()
    {
        super(RemotePrincipalAttributeValue.class);
    }
}
