/*
 * Declares the single lookup that turns a CT-KIP authorization code into the token data bound to
 * it.
 */
package com.rsa.authmgr.internal.ctkip.dal;

import com.rsa.authmgr.internal.ctkip.common.CTKIPData;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.UnexpectedDataStoreException;

public interface CTKIPServiceDataAccess {
    public CTKIPData getCTKIPInfo(String authorizatoinCode) throws DataNotFoundException, UnexpectedDataStoreException;
}
