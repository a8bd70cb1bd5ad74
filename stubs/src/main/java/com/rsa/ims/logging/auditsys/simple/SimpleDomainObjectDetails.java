// Stands in for the platform's plain holder of the details of an object named in an audit record.
package com.rsa.ims.logging.auditsys.simple;

import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.DomainObjectType;

public class SimpleDomainObjectDetails implements DomainObjectDetails {
    private final DomainObjectType type;
    private final String name;
    private final GUID id;
    private final GUID securityDomainId;
    private final GUID identitySourceId;

    public SimpleDomainObjectDetails(DomainObjectType type, String name, GUID id, GUID securityDomainId) {
        this(type, name, id, securityDomainId, null);
    }

    public SimpleDomainObjectDetails(DomainObjectType type, String name, GUID id, GUID securityDomainId,
            GUID identitySourceId) {
        this.identitySourceId = identitySourceId;
        this.type = type;
        this.name = name;
        this.id = id;
        this.securityDomainId = securityDomainId;
    }

    public DomainObjectType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id == null ? null : id.getId();
    }

    public String getSecurityDomainId() {
        return securityDomainId == null ? null : securityDomainId.getId();
    }

    public String getIdentitySourceId() {
        return identitySourceId == null ? null : identitySourceId.getId();
    }
}
