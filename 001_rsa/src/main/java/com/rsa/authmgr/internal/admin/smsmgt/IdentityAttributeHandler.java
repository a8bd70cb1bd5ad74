package com.rsa.authmgr.internal.admin.smsmgt;

import com.rsa.common.GUID;
import com.rsa.ims.admin.AttributeDefinition;

/**
 * Looks up the identity attribute definitions that hold destination addresses.
 */
public interface IdentityAttributeHandler {

    /** @return the definition, or null if there is none with that GUID. */
    AttributeDefinition locateIdentityAttribute(GUID identityAttrGuid);
}
