package com.rsa.authmgr.internal.admin.radius.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;

/**
 * Access to the stored Radius policies (realm RADIUS settings).
 */
public interface RadiusPolicyAccess
        extends DataObjectAccess<RadiusPolicyHBM> {

    /** The RADIUS policy of a realm, or null when it has none. */
    RadiusPolicyHBM lookupExistingByRealm(GUID p_realmGUID);
}
