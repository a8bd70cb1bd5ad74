package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

import java.util.Collection;

public interface SoftTokenDeviceTypeAccess extends DataObjectAccess<SoftTokenDeviceType>
{

    public static final String TYPE_NAME = "SoftTokenDeviceTypeAccess";
    
    /**
     * Find a given soft token device type using the device type GUID.
     * 
     * @param guid the device type GUID
     * @return the given soft token device type 
     * @throws DataNotFoundException no such type
     */
    public SoftTokenDeviceType getByGuid(GUID guid)
        throws DataNotFoundException;
    
    /**
     * Find a given soft token device type using the device type name and vendor.
     * 
     * @param deviceName the device type name
     * @param vendorName the device vendor name
     * @return the given soft token device type
     * @throws DataNotFoundException no such type
     */
    public SoftTokenDeviceType findByNameAndVendor(String  deviceName, String vendorName)
        throws DataNotFoundException;

    /**
     * Find a given soft token device type using the device type name and version.
     *
     * @param deviceName the device type name
     * @param deviceVersion the device version name
     * @return the soft token device type with a matching name and version
     * @throws DataNotFoundException no such type
     */
    public SoftTokenDeviceType findByNameAndVersion(String  deviceName,
                                                    String  deviceVersion)
        throws DataNotFoundException;

    /**
     * Get all soft token device types.
     * @return collection of all soft token device types
     */
    Collection<SoftTokenDeviceType> getAllSoftTokenDeviceTypes();
    
}
