package com.rsa.authmgr.internal.common;

/**
 * The agent types written into the audit records' agent details.
 */
public enum AMAgentTypes
{
    /** An agent of the authentication protocol (the type the audit code writes as 7). */
    ACE_AGENT(7);

    private final int type;

    private AMAgentTypes(int type)
    {
        this.type = type;
    }

    /**
     * @return the agent type as the audit records carry it.
     */
    public int getType()
    {
        return type;
    }
}
