package com.rsa.authmgr.internal.admin.common.impl;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.authmgr.internal.admin.common.data.BusinessDTO;

/**
 * <code>DataObjectMapper</code> defines the interface 
 * for a bidirectional mapping between <code>DataObject</code> and 
 * <code>BusinessDTO</code>s
 */
public interface DataObjectMapper {
    /**
     * This method takes business DTO type objects and converts
     * them to Data Objects.  The internals of the 
     * <code>DataObjectMapper</code> implementation 
     * detail how the associations in the DTO graph are converted 
     * to associations in the <code>DataObject</code> graph. 
     * Some associations may be maintained using the reference 
     * graphs in the DTOs and some may be maintained using
     * DTO keys.
     * 
     * @return The DataObject that the DTO object mapped to
     */
    public DataObjectBase toDataObject(BusinessDTO businessDTO); 
    
    /**
     * This method takes Data Objects and converts them to business DTO type 
     * objects.  The internals of the <code>DataObjectMapper</code> 
     * implementation detail how the associations in the  
     * <code>DataObject</code> graph are converted to associations in the DTO
     * graph. Some associations may be maintained using the 
     * reference graphs in the DTOs and some may be maintained 
     * using DTO keys.
     * 
     * @return The DTO that the DataObject object mapped to
     */
    public BusinessDTO toBusinessDTO(DataObjectBase dataobject);  
}
