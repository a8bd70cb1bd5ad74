package com.rsa.authmgr.commonagent.xsd.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The configuration handed to an agent. Its ServiceKeys and PoolSets sit on
 * ConfigurationType in this version of the schema.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AgentConfigurationType")
public class AgentConfigurationType
    extends ConfigurationType
{

}
