// Stands in for the platform's GUID of objects kept in the server's own data store.
package com.rsa.ims.common;

import com.rsa.common.GUID;

public class IMSGUID extends GUID {
    private static final long serialVersionUID = 1L;

    public static final String TYPE = "ims";

    /** The GUID of the deployment as a whole, under which the deployment-wide settings are kept. */
    public static final IMSGUID DEPLOYMENT_ID = new IMSGUID("deployment");

    /** A new GUID with a fresh unique id. */
    public IMSGUID() {
        this(UniqueIDGenerator.generate());
    }

    public IMSGUID(String id) {
        super(id);
    }

    protected String getType() {
        return TYPE;
    }

    public static IMSGUID parse(String typedGuid) throws UnknownGUIDTypeException {
        GUID guid = GUID.parse(typedGuid);
        if (!(guid instanceof IMSGUID)) {
            throw new UnknownGUIDTypeException("Not an IMS GUID: " + typedGuid);
        }
        return (IMSGUID) guid;
    }
}
