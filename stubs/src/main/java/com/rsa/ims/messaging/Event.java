// Stands in for the platform messaging service's Event: a message published to the event
// consumers, with its type (100 = a domain object event).
package com.rsa.ims.messaging;

import java.io.Serializable;

public class Event implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int eventType;

    public Event(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
