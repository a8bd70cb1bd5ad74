package com.rsa.authmgr.admin.selfservicetokenmgt;

/**
 * This filter key is lower case, unlike the upper-case filter keys in the user-data search.
 */
public interface SearchSelfServiceTokenInfosCommandConstants {
    /**
     * An attribute to indicate Provisionable.
     * The attribute value indicates whether just Provisionable token infos are requested (<code>true</code>),
     * or just un-Provisionable token infos are requested (<code>false</code>).
     */
    public static final String FILTER_PROVISIONABLE = "provisionable";
}
