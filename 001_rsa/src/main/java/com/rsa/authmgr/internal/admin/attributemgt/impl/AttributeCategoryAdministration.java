/*
 * Exposes attribute-category lookup to administrators by forwarding the label key to the injected
 * access object's lookupByName, and supplies the audit logger that AdministrationBase asks for.
 * The access object must be set through setAttrCategoryAccess before lookup is called.
 */
package com.rsa.authmgr.internal.admin.attributemgt.impl;

import com.rsa.authmgr.internal.admin.attributemgt.AMAttributeCategoryAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategoryAccess;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;

public class AttributeCategoryAdministration extends AdministrationBase implements AMAttributeCategoryAdministration
{
    //Logger
    private AuditLog log11 = AuditLogFactory.getLog(AttributeCategoryAdministration.class);
   
    //Attribute category access
    private AttributeCategoryAccess attrCategoryAccess = null;
    
    /**
     * No privilege check is made here; the result, or any DataNotFoundException, comes straight
     * from the access object.
     */
    public AttributeCategory lookup(String labelKey)throws InsufficientPrivilegeException, DataNotFoundException
    {
        return attrCategoryAccess.lookupByName(labelKey);
    }
    
    
    public void setAttrCategoryAccess(AttributeCategoryAccess attrCategoryAccess)
    {
        this.attrCategoryAccess = attrCategoryAccess;
    }
    
    @Override
    protected String getAdminResource()
    {
        return null;
    }

    @Override
    protected AuditLog getAuditLogger()
    {
        return log11 ;
    }
}
