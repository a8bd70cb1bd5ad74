package com.rsa.authmgr.commonagent;

import java.util.List;

/**
 * Picks the host to retry on from the configured host list.
 */
public final class HostResolver {

    private HostResolver() {
    }

    /**
     * @return the host after lastHost in hosts (the first after the last one),
     * or null if lastHost is not in the list
     */
    public static String resolve(List<String> hosts, String lastHost) {
        int index = hosts.indexOf(lastHost);
        if (index < 0) {
            return null;
        }
        return hosts.get((index + 1) % hosts.size());
    }
}
