package com.rsa.authmgr.admin.agentmgt.data;

/**
 * Which trusted users an agent lets authenticate: all of them, or only those of the trusted
 * user groups that have access to the agent. Agents store it by ordinal, so the order stays.
 */
public enum TrustedUserAuthentication {
    ALL_TRUSTED_USERS,
    TRUSTED_USERS_WITH_AGENT_ACCESS
}
