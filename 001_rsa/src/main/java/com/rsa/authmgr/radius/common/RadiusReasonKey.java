/*
 * Defines RADIUS-specific reason keys as constants on top of the common AMReasonKey set, each
 * annotated with a readable title.
 */
package com.rsa.authmgr.radius.common;

import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.Description;

/**
 * Reason keys for the RADIUS module.
 *
 * This extends the AMReasonKeys to get the common reason keys.
 */
public class RadiusReasonKey extends AMReasonKey {

    private static final long serialVersionUID = -585955087972683642L;

    @Description(title = "Encountered UnexpectedDatastoreException")
    public static final RadiusReasonKey SERVER_UNEXPECTED_DATASTORE = new RadiusReasonKey(
            "SERVER_UNEXPECTED_DATASTORE");
    
    @Description(title = "Encountered ObjectInUseException")
    public static final RadiusReasonKey SERVER_OBJECT_IN_USE = new RadiusReasonKey(
            "SERVER_OBJECT_IN_USE");
    
    @Description(title = "RADIUS feature is not licensed")
    public static final RadiusReasonKey RADIUS_LICENSE_NOT_FOUND = new RadiusReasonKey(
            "RADIUS_LICENSE_NOT_FOUND");

    /**
     * Protected, so outside this package only subclasses can create keys; the key string goes to
     * AMReasonKey unchanged.
     */
    protected RadiusReasonKey(String key) {
        super(key);
    }
}
