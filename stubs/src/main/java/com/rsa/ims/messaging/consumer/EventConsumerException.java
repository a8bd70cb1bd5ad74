// Stands in for the platform messaging service's EventConsumerException: a consumer that failed to
// handle an event.
package com.rsa.ims.messaging.consumer;

public class EventConsumerException extends Exception {

    private static final long serialVersionUID = 1L;
}
