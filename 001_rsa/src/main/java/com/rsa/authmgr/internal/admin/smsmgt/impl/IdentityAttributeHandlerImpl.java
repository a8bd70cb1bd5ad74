package com.rsa.authmgr.internal.admin.smsmgt.impl;

import com.rsa.authmgr.internal.admin.smsmgt.IdentityAttributeHandler;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.ims.admin.AttributeDefinition;
import com.rsa.ims.admin.AttributeDefinitionAdministration;

/**
 * Looks up identity attribute definitions.
 */
public class IdentityAttributeHandlerImpl implements IdentityAttributeHandler{

    /**
     * AttributeDefinitionAdministration object.
     */
    private AttributeDefinitionAdministration attrDefAdmin;

    /**
     * Used for looking up the AttributeDefinition object
     * from the database based on the GUID.
     * @param identityAttrGuid identity attribute GUID.
     * @return AttributeDefiniton object, or null if not found.
     */
    public AttributeDefinition locateIdentityAttribute(final GUID identityAttrGuid)
    {
        // Only DataNotFoundException becomes a null return. Any other exception from the lookup
        // propagates, so callers must handle both a null result and thrown errors.
        AttributeDefinition attrDefinition = null;
        try
        {
            attrDefinition = attrDefAdmin.trustedLookup(identityAttrGuid);
        } catch (DataNotFoundException e ) {
            // Not found: null is returned.
        }
        return attrDefinition;
    }

    /**
     * Sets the AttributeDefinitionAdmin object.
     * @param attrDefAdmin set the AttributeDefinitionAdmin object.
     */
    public void setAttributeDefinitionAdministration(final AttributeDefinitionAdministration attrDefAdmin) {
        this.attrDefAdmin = attrDefAdmin;
    }
}
