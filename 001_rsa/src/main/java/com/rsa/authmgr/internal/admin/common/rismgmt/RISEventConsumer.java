package com.rsa.authmgr.internal.admin.common.rismgmt;

import com.rsa.ims.messaging.DomainObjectEvent;
import com.rsa.ims.messaging.Event;
import com.rsa.ims.messaging.FormatException;
import com.rsa.ims.messaging.consumer.EventConsumer;
import com.rsa.ims.messaging.consumer.EventConsumerException;

public abstract class RISEventConsumer implements EventConsumer {
    /**
     * Validates the event and its operation type.
     * 
     * @see com.rsa.ims.messaging.consumer.EventConsumer#consume(com.rsa.ims.messaging.Event)
     * @param event
     *            DomainObjectEvent
     * @throws EventConsumerException
     *             the exception which is thrown by event consumers.
     * @throws FormatException
     *             exception is thrown when specified data being formatted does not conform to the expected format.
     */
    public void consume(Event event) throws EventConsumerException, FormatException {
        DomainObjectEvent.validateEventAndOperationTypes(event);
    }
    
    /**
     * 
     * Subclass implementing this method to process DomainObjectEvent
     * 
     * @param guidStr
     *            String representation of DomainObject GUID
     */
    protected abstract void onObjectDeleted(String guidStr);

}
