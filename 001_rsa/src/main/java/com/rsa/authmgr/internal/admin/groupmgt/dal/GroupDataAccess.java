/*
 * Typed data-access contract for AMGroup rows, adding only a lookup name constant.
 */
package com.rsa.authmgr.internal.admin.groupmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;

public interface GroupDataAccess extends DataObjectAccess<AMGroup> {
    public static final String ACCESS_LOOKUP_NAME = "AMGroupAccess";
}
