/*
 * Finds the RADIUS policy of a security domain, returning at most one, through the
 * DataObjectAccessSql base typed to RadiusPolicyHBM.
 */
package com.rsa.authmgr.internal.admin.radius.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusPolicyAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusPolicyHBM;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * SQL based access of Radius Policy hibernate objects
 */
public class RadiusPolicyAccessSQL extends DataObjectAccessSql<RadiusPolicyHBM>
        implements RadiusPolicyAccess {

    /**
     * Ctor
     */
    public RadiusPolicyAccessSQL()
    {
        super( RadiusPolicyHBM.class );
    }

    /** {@inheritDoc} */
    public RadiusPolicyHBM lookupExistingByRealm(GUID p_realmGUID) {

        RadiusPolicyHBM returnValue = null;

        // A null realm gives null, the same result as no match.
        if ( p_realmGUID == null) {
            return null;
        }

        // Filters on the realm GUID's string form with limit 1; if several policies share a realm,
        // only the first returned is used.
        Collection < RadiusPolicyHBM > results =
            search(Filter.equal("securityDomainId", p_realmGUID.toString()), 1);

        if (results != null && !results.isEmpty()) {
            returnValue = results.iterator( ).next();
        }

        return returnValue;
    }
}
