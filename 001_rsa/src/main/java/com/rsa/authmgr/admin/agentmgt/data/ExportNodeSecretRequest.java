package com.rsa.authmgr.admin.agentmgt.data;

import java.io.Serializable;

/**
 * What an administrator asks of a node secret export: the agent (first of the GUIDs) and the
 * password that protects the file. The export fills in the secret it generated.
 */
public class ExportNodeSecretRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String[] agentGuids;

    private String password;

    private boolean genNodeSecret;

    private byte[] unProtectedAgentNodeSecret;

    public String[] getAgentGuids() {
        return agentGuids;
    }

    public void setAgentGuids(String[] agentGuids) {
        this.agentGuids = agentGuids;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGenNodeSecret(boolean genNodeSecret) {
        this.genNodeSecret = genNodeSecret;
    }

    public byte[] getUnProtectedAgentNodeSecret() {
        return unProtectedAgentNodeSecret;
    }

    public void setUnProtectedAgentNodeSecret(byte[] unProtectedAgentNodeSecret) {
        this.unProtectedAgentNodeSecret = unProtectedAgentNodeSecret;
    }
}
