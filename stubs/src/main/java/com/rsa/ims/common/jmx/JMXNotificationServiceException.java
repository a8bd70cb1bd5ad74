// Stands in for the platform's exception of the server state notification service.
package com.rsa.ims.common.jmx;

public class JMXNotificationServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    public JMXNotificationServiceException(String message) {
        super(message);
    }
}
