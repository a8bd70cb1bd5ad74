/*
 * Converts a GUID to its typed string form, and returns null for a null GUID instead of failing.
 */
package com.rsa.authmgr.radius.common;

import com.rsa.common.GUID;

public class CommonUtils {
    
    public static String convertGuidToString(GUID guid) {
        if (guid == null) {
            return null;
        }
        return guid.getTypedGuid();
    }
}
