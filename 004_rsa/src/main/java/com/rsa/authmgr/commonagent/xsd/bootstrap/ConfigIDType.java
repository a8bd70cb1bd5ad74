package com.rsa.authmgr.commonagent.xsd.bootstrap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Identifies a configuration: its ID and Version. A configuration descriptor
 * lists the ConfigIDs it serves; ConfigurationType carries its own.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigIDType")
@XmlSeeAlso({
    ConfigurationType.class
})
public class ConfigIDType {

    @XmlAttribute(name = "ID", required = true)
    protected String id;
    @XmlAttribute(name = "Version")
    protected String version;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String value) {
        this.version = value;
    }

}
