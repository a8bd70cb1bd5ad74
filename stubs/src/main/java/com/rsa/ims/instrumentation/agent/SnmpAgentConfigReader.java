// Stands in for the platform's SNMP agent settings reader: whether the SNMP agent is switched on
// (the "agentEnabled" property).
package com.rsa.ims.instrumentation.agent;

public class SnmpAgentConfigReader {

    private boolean agentEnabled;

    public void setAgentEnabled(boolean agentEnabled) {
        this.agentEnabled = agentEnabled;
    }

    public boolean isAgentEnabled() {
        return agentEnabled;
    }
}
