// Stands in for the platform messaging service's DomainObjectEvent: an event about one domain
// object (by name and GUID) and the operation done on it (for example 11 = deleted,
// 14 = association removed), with the object it was associated with, if any.
package com.rsa.ims.messaging;

public class DomainObjectEvent extends Event {

    private static final long serialVersionUID = 1L;

    /** The event type of every domain object event. */
    public static final int EVENT_TYPE = 100;

    private final String domainObjectName;
    private final String guid;
    private final int operationType;
    private final String domainObjectAssociationName;
    private final String domainObjectAssociationGuid;

    public DomainObjectEvent(String domainObjectName, String guid, int operationType,
            String domainObjectAssociationName, String domainObjectAssociationGuid) {
        super(EVENT_TYPE);
        this.domainObjectName = domainObjectName;
        this.guid = guid;
        this.operationType = operationType;
        this.domainObjectAssociationName = domainObjectAssociationName;
        this.domainObjectAssociationGuid = domainObjectAssociationGuid;
    }

    /** Throws FormatException unless the event is a domain object event with an operation type. */
    public static void validateEventAndOperationTypes(Event event) throws FormatException {
        if (!(event instanceof DomainObjectEvent) || event.getEventType() != EVENT_TYPE) {
            throw new FormatException("not a domain object event: " + event);
        }
        if (((DomainObjectEvent) event).getOperationType() <= 0) {
            throw new FormatException("domain object event without an operation type");
        }
    }

    public String getDomainObjectName() {
        return domainObjectName;
    }

    public String getGUID() {
        return guid;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getDomainObjectAssociationName() {
        return domainObjectAssociationName;
    }

    public String getDomainObjectAssociationGuid() {
        return domainObjectAssociationGuid;
    }
}
