package com.rsa.authmgr.admin.servermgt;

/**
 * The key is just "name"; any wild cards belong in the filter value.
 */
public interface SearchAgentProtocolServerListsCommandConstants {
    /**
     * An attribute to indicate a list name to return and can contain
     * wild card characters.
     */
    public static final String FILTER_BY_NAME = "name";
}
