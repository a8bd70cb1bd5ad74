package com.rsa.authmgr.commonagent.xsd.config;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * How an agent may connect to the configuration service.
 */
@XmlType(name = "ConnectionModeType")
@XmlEnum
public enum ConnectionModeType {

    @XmlEnumValue("Any")
    ANY,
    @XmlEnumValue("Secure")
    SECURE,
    @XmlEnumValue("Plain")
    PLAIN

}
