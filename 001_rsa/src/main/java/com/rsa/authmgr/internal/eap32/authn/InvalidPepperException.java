package com.rsa.authmgr.internal.eap32.authn;

import com.rsa.ims.logging.auditsys.ReasonKey;

public class InvalidPepperException extends Exception
{
    private ReasonKey reason;
    
    public InvalidPepperException(ReasonKey reason)
    {
        // The message is built from the reason's name, so a null reason throws
        // NullPointerException before the exception exists.
        super(reason.getName());
        this.reason = reason;
    }
    
    public InvalidPepperException(ReasonKey reason, Throwable cause)
    {
        super(reason.getName(), cause);
        this.reason = reason;
    }
    
    public ReasonKey getReason()
    {
        return reason;
    }
    
    /**
     * Replaces the reason without changing the message already built from the first reason.
     */
    public void setReason(ReasonKey reason)
    {
        this.reason = reason;
    }

    private static final long serialVersionUID = 4147378639916554130L;

}
