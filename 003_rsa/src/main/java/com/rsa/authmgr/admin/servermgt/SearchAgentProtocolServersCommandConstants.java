package com.rsa.authmgr.admin.servermgt;

/**
 * The key is a dotted path to the host's id, not a plain field name.
 */
public interface SearchAgentProtocolServersCommandConstants {
    /**
     * An attribute for searching on a host
     */
    public static final String ATTR_HOST_ID = "host.id";
}
