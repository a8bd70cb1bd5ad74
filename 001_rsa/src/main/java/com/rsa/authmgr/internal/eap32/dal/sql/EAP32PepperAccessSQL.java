/*
 * Reads EAP32Pepper records through the generic SQL data-access base class, which receives the
 * entity class and four message keys for duplicate, concurrent-update, in-use and not-found
 * errors. Each lookup builds a single equality Filter and hands it to lookupResultsHelper.
 */
package com.rsa.authmgr.internal.eap32.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.eap32.dal.EAP32Pepper;
import com.rsa.authmgr.internal.eap32.dal.EAP32PepperAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

public class EAP32PepperAccessSQL extends DataObjectAccessSql<EAP32Pepper> implements EAP32PepperAccess {
    public EAP32PepperAccessSQL() {
        super(EAP32Pepper.class);
    }

    /**
     * The base class uses the keys returned below when it reports the matching failure.
     */
    @Override
    protected String getDuplicateObjectMessageKey() {
        return "EAP32_PEPPER_ALREADY_EXISTS";
    }

    @Override
    protected String getConcurrentUpdateMessageKey() {
        return "EAP32_PEPPER_CONCURRENT_UPDATE";
    }

    @Override
    protected String getObjectInUseMessageKey() {
        return "EAP32_PEPPER_OBJECT_INUSE";
    }

    @Override
    protected String getDataNotFoundMessageKey() {
        return "EAP32_PEPPER_DATA_NOT_FOUND";
    }

    public EAP32Pepper lookupByAMPrincipalId(GUID guid) throws InvalidArgumentException, DataNotFoundException {
        // A null GUID is rejected here, before guid.getId() is called to build the filter.
        if (guid == null) {
            throw new InvalidArgumentException("AMPrincipal ID may not be null", "INVALID_GUID");
        }
        Filter filter = Filter.equal("principalId", guid.getId());
        return lookupResultsHelper(filter);
    }
    public EAP32Pepper lookupByAMPepperId(int eap32PepperId) throws DataNotFoundException {
        Filter filter = Filter.equal("pepperId", eap32PepperId);
        return lookupResultsHelper(filter);
    }

}
