package com.rsa.authmgr.internal.common.util;

import java.util.regex.Pattern;

/**
 * Checks the text form of IPv4 addresses: four dotted decimal parts of 0..255 each, and the
 * prefix form address/length with a length of 0..32.
 */
public final class IPV4AddressValidator {

    private static final Pattern IPV4 = Pattern
            .compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private static final Pattern PREFIX_LENGTH = Pattern.compile("3[0-2]|[12]?\\d");

    private IPV4AddressValidator() {
    }

    public static boolean isValidIpV4(String address) {
        return address != null && IPV4.matcher(address.trim()).matches();
    }

    public static boolean isValidIPv4Prefix(String prefix) {
        if (prefix == null) {
            return false;
        }
        int slash = prefix.indexOf('/');
        return slash > 0 && isValidIpV4(prefix.substring(0, slash))
                && PREFIX_LENGTH.matcher(prefix.substring(slash + 1).trim()).matches();
    }
}
