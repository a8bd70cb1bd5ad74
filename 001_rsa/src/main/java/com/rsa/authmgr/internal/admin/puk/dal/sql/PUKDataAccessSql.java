/*
 * SQL data access for PUK records; the protected constructor binds the generic DataObjectAccessSql
 * base to PUK.class.
 */
package com.rsa.authmgr.internal.admin.puk.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.puk.PUKDataAccess;
import com.rsa.authmgr.internal.admin.puk.dal.PUK;

public class PUKDataAccessSql extends DataObjectAccessSql<PUK> implements PUKDataAccess {

    protected PUKDataAccessSql() {
        super(PUK.class);
    }
}
