/*
 * Int codes 1, 2 and 3 for adding, replacing and removing an attribute.
 */
package com.rsa.admin.data;

public interface ModificationDTOConstants
{
    
    public final static int ADD_ATTRIBUTE     = 1;
    public final static int REPLACE_ATTRIBUTE = 2;
    public final static int REMOVE_ATTRIBUTE  = 3;

}
