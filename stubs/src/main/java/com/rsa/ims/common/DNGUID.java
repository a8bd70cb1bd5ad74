// Stands in for the platform's GUID of objects kept in an external directory, identified by their
// distinguished name.
package com.rsa.ims.common;

import com.rsa.common.GUID;

public class DNGUID extends GUID {
    private static final long serialVersionUID = 1L;

    public static final String TYPE = "dn";

    public DNGUID(String dn) {
        super(dn);
    }

    protected String getType() {
        return TYPE;
    }
}
