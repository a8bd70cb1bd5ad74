package com.rsa.authmgr.internal.admin.puk;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.authmgr.internal.admin.puk.dal.PUK;

/**
 * Data access for PUK records.
 */
public interface PUKDataAccess extends DataObjectAccess<PUK> {
}
