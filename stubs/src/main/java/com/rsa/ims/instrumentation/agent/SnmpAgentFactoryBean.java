// Stands in for the platform's SNMP agent bean. The SNMP agent library is not part of this build:
// init() only reads the settings and logs whether an agent was asked for.
package com.rsa.ims.instrumentation.agent;

import org.apache.log4j.Logger;

public class SnmpAgentFactoryBean {

    private static final Logger LOG = Logger.getLogger(SnmpAgentFactoryBean.class);

    private SnmpAgentConfigReader configReader;

    public void setConfigReader(SnmpAgentConfigReader configReader) {
        this.configReader = configReader;
    }

    public void init() throws Exception {
        if (configReader.isAgentEnabled()) {
            LOG.warn("SNMP agent asked for, but no SNMP agent is part of this build");
        }
    }
}
