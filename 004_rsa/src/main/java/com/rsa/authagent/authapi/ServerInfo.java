/*
 * Read-only view of a server entry: its addresses, aliases with option bits, count of processed
 * requests, status flags and host name, with all behaviour supplied by implementations.
 */
package com.rsa.authagent.authapi;

import java.net.InetAddress;

public interface ServerInfo {
    /**
     * The two option values use separate bits, 0x1 and 0x2, so both fit together in the int from
     * getAliasOptions.
     */
    static final byte IGNORE_ALIASES_OPTION = 0x1;
    static final byte ALIAS_ONLY_OPTION = 0x2;

    public InetAddress getAddr();

    public InetAddress[] getAddresses();

    public InetAddress getActiveAddr();

    public InetAddress[] getAliases();

    public int getAliasOptions();

    public int getProcessedRequest();

    public boolean isSuspended();

    public boolean isEmergency();

    public boolean isSelectable();

    public boolean isPrimary();

    public boolean isAddressVerified();

    public String getHostName();
}
