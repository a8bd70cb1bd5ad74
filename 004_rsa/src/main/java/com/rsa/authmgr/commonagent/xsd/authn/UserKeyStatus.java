package com.rsa.authmgr.commonagent.xsd.authn;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Status of a user key (see UserKeyType).
 */
@XmlType(name = "UserKeyStatus")
@XmlEnum
public enum UserKeyStatus {

    @XmlEnumValue("Active")
    ACTIVE,
    @XmlEnumValue("Disabled")
    DISABLED

}
