/*
 * Declares the data-access operations for CTKIP authcodes on top of the generic data-object
 * access: fetch by GUID or by name, security-domain and filter searches with a record cap, and
 * delete, which declares ObjectInUseException.
 */
package com.rsa.authmgr.internal.admin.ctkip.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.search.Filter;

import java.util.Collection;

public abstract interface CTKIPAuthcodeAccess extends DataObjectAccess<CTKIPAuthcode>{
	public static final String accessName = "CTKIPAdminAccess";
	public abstract CTKIPAuthcode getByGuid(GUID authcodeGuid)
        throws DataNotFoundException;
    public abstract CTKIPAuthcode lookupByName2(String str) throws DataNotFoundException;

    /**
     * Returns a raw Collection, so callers must cast each element to CTKIPAuthcode.
     */
    public abstract Collection searchByGuid(GUID securityDomainId, Filter filter, int maxRecords);

    public abstract Collection<CTKIPAuthcode> search(Filter filter, int maxRecords);

    public abstract void delete(CTKIPAuthcode authcode)
			throws ObjectInUseException;
}
