package com.rsa.authmgr.internal.common.util;

/**
 * Checks the text form of IPv6 addresses: up to eight groups of one to four hexadecimal digits,
 * at most one "::" standing for the groups left out, and an IPv4 address allowed as the last
 * two groups.
 */
public final class IPV6AddressValidator {

    private IPV6AddressValidator() {
    }

    public static boolean isValidIpV6(String address) {
        if (address == null || address.trim().isEmpty()) {
            return false;
        }
        String text = address.trim();
        int gap = text.indexOf("::");
        if (gap >= 0 && text.indexOf("::", gap + 1) >= 0) {
            return false;
        }
        int groups = 0;
        String[] halves = gap >= 0 ? new String[] { text.substring(0, gap), text.substring(gap + 2) }
                : new String[] { text };
        for (int h = 0; h < halves.length; h++) {
            if (halves[h].isEmpty()) {
                continue;
            }
            String[] parts = halves[h].split(":", -1);
            for (int i = 0; i < parts.length; i++) {
                boolean last = h == halves.length - 1 && i == parts.length - 1;
                if (last && parts[i].indexOf('.') >= 0) {
                    if (!IPV4AddressValidator.isValidIpV4(parts[i])) {
                        return false;
                    }
                    groups += 2;
                } else if (parts[i].matches("[0-9a-fA-F]{1,4}")) {
                    groups++;
                } else {
                    return false;
                }
            }
        }
        return gap >= 0 ? groups < 8 : groups == 8;
    }
}
