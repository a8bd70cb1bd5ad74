// Stands in for the platform messaging service's EventConsumer: code that is handed each published
// event.
package com.rsa.ims.messaging.consumer;

import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;

public interface EventConsumer {

    void consume(Event event) throws EventConsumerException, FormatException;
}
