// Stands in for the platform's exception of the timer service.
package com.rsa.ims.common.timer;

public class TimerServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    public TimerServiceException(String message) {
        super(message);
    }
}
