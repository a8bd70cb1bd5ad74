/*
 * Contract for adding, updating and removing token attribute metadata keyed by token type name.
 * Every operation can fail on privilege or missing data, and add and update also report
 * duplicates.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;

public interface TokenAttributeManager
{
    public void addAttribute(String tokenType, TokenAttributeMetaData attrMeta)
        throws InsufficientPrivilegeException, DataNotFoundException,
               InvalidConfigurationException, DuplicateDataException;
    
    public void updateAttribute(String tokenType, TokenAttributeMetaData attrMeta)
        throws InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException;
    
    /**
     * Takes only the type name, so removal applies to a whole token type.
     */
    public void removeAttribute(String tokenType)
        throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException;
}
