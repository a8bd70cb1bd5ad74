// Stands in for the platform's description of an object named in an audit record.
package com.rsa.ims.logging.auditsys;

public interface DomainObjectDetails {
    DomainObjectType getType();

    String getName();

    String getId();

    String getSecurityDomainId();

    String getIdentitySourceId();
}
