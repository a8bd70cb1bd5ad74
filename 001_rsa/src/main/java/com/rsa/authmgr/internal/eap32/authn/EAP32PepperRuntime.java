package com.rsa.authmgr.internal.eap32.authn;

import com.rsa.authmgr.internal.eap32.dal.EAP32Pepper;
import com.rsa.common.InvalidArgumentException;

/**
 * Checks EAP32 peppers; InvalidPepperException signals that a pepper must be updated.
 */
public interface EAP32PepperRuntime
{
    /**
     * Bean name for this interface.
     */
    public static final String BEAN_NAME = "EAP32PepperRuntime";

    //throw InvalidPepperException, if pepper needs to be updated
    public void validate(EAP32Pepper pepper)
        throws InvalidPepperException;

    //validates by pepper ID when no pepper data is supplied
    public void validate(int pepperID)
        throws InvalidPepperException;

    //tells whether the pepper needs to be refreshed
    public boolean needsPepperRefresh(EAP32Pepper pepper)
        throws InvalidArgumentException;
}
