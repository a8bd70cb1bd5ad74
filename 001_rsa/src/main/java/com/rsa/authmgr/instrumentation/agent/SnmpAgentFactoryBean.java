package com.rsa.authmgr.instrumentation.agent;

import com.rsa.authmgr.internal.common.instrumentation.impl.AMInstrumentationImpl;
import com.rsa.ims.instrumentation.agent.SnmpAgentConfigReader;

/**
 * A spring friendly wrapper for the SNMP Agent that also enables the IMS
 * Instrumentation for the Authentication Manager.
 */
public class SnmpAgentFactoryBean
        extends com.rsa.ims.instrumentation.agent.SnmpAgentFactoryBean {

    /** The SNMP Agent configuration reader. */
    private SnmpAgentConfigReader agentConfigReader;

    /**
     * Requires setConfigReader to have run first, because init reads the stored reader.
     */
    @Override
    public void init() throws Exception {

        super.init();

        // Instrumentation is switched on or off together with the agent, using the same
        // configuration flag.
        AMInstrumentationImpl.setEnabled(agentConfigReader.isAgentEnabled());
    }

    @Override
    public void setConfigReader(SnmpAgentConfigReader agentConfigReader) {
        super.setConfigReader(agentConfigReader);

        // Kept so that init can read the enabled flag.
        this.agentConfigReader = agentConfigReader;
    }
}
