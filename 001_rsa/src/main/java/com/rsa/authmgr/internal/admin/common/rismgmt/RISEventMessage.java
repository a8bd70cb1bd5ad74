/*
 * Serializable value holder for one domain-object event: an operation type byte, a domain object
 * name and a GUID string, all set by the constructor and replaceable through setters.
 */
package com.rsa.authmgr.internal.admin.common.rismgmt;

import java.io.Serializable;

public class RISEventMessage implements Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 822427583653447616L;

    private String domainObjectName;

    private String guid;

    private byte operationType;
    
    /**
     * No argument is checked, so null names or GUIDs are stored as given.
     */
    public RISEventMessage(byte operationType, String

    domainObjectName, String guid) {
        this.operationType=operationType;
        this.domainObjectName=domainObjectName;
        this.guid=guid;
        
    }

    public String getDomainObjectName() {
        return domainObjectName;
    }

    public void setDomainObjectName(String domainObjectName) {
        this.domainObjectName = domainObjectName;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public byte getOperationType() {
        return operationType;
    }

    public void setOperationType(byte operationType) {
        this.operationType = operationType;
    }

}
