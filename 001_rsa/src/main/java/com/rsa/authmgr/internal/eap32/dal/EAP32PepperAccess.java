package com.rsa.authmgr.internal.eap32.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

/**
 * Data access for EAP32Pepper rows. Lookups go either by the owning principal's GUID or by the
 * numeric pepper id, and both declare DataNotFoundException when no row matches.
 */
public interface EAP32PepperAccess extends DataObjectAccess<EAP32Pepper>
{
    
    /** Bean name of this data access */
    static final String BEAN_NAME = "EAP32PepperAccess";

    /**
     * This method gets the EAP32Pepper by AMPrincipalId
     * 
     * @param principalId - the id of the Principal
     * @return the EAP32Pepper
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     */
    public EAP32Pepper lookupByAMPrincipalId(GUID principalId) throws InvalidArgumentException,
        DataNotFoundException;
    
    /**
     * This method gets the EAP32Pepper by PepperId
     * @param pepperId - the id of the pepper
     * @return the EAP32Pepper
     * @throws DataNotFoundException
     */
    public EAP32Pepper lookupByAMPepperId(int pepperId) throws DataNotFoundException;
}
