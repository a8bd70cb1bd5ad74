package com.rsa.authmgr.internal.crypto.util;

import java.util.StringTokenizer;

public final class IpAddressUtil {
    /** 
     * No instances of this class are allowed.
     */
    private IpAddressUtil() {
    }

    /**
     * Converts a single IPv4 address to a byte array
     * 
     * @param ipAddr the IPv4 address to be converted
     * @param fourByteArray the four byte array to contain the IP address to convert
     * @return byte array containing the IP address
     */
    public static byte[] intToBytes(int ipAddr, byte[] fourByteArray) {
        fourByteArray[0] = (byte) (ipAddr >>> 24);
        fourByteArray[1] = (byte) (ipAddr >>> 16);
        fourByteArray[2] = (byte) (ipAddr >>> 8);
        fourByteArray[3] = (byte) ipAddr;
        return fourByteArray;
    }

    /**
     * Returns a string representation of a single IP address.
     * 
     * @param ipAddr the IP address that you want to convert to a string.
     * @return String the string representation of "ipAddr".
     */
    public static String formatAddress(int ipAddr) {
        StringBuilder ipAddrText = new StringBuilder();
        ipAddrText.append(((ipAddr >>> 24)) & 0xff).append(".");
        ipAddrText.append(((ipAddr >>> 16)) & 0xff).append(".");
        ipAddrText.append(((ipAddr >>> 8)) & 0xff).append(".");
        ipAddrText.append(ipAddr & 0xff);
        return ipAddrText.toString();
    }

    /**
     * Parses a text IP address (eg. "1.2.3.4") and converts it to int
     * 
     * @param ipAddrText the IP address in text
     * @return the IP address in int or -1 if the text does not have four dot-separated parts
     */
    public static int parseAddress(String ipAddrText) {
        int result = -1;
        StringTokenizer tok = new StringTokenizer(ipAddrText, ".");
        if (tok.countTokens() != 4) {
            return result;
        }

        result = ((Integer.parseInt(tok.nextToken()) << 24)) + ((Integer.parseInt(tok.nextToken()) << 16))
            + ((Integer.parseInt(tok.nextToken()) << 8)) + (Integer.parseInt(tok.nextToken()));
        return result;
    }

    /** Rounds up to the next multiple of factor that is greater than number.
     *  
     * @param number number to be rounded up
     * @param factor multiple of the rounding
     * @return rounded up long number
     */
    public static long roundUp(long number, long factor) {
        return ((number + factor) / factor) * factor;
    }
}
