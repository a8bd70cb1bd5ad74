/*
 * Holds a network address and an int wpTime as a Context, settable through either constructor or
 * the setters. Its toString joins both values with three labels. A static initializer builds those
 * labels once at class initialization by passing each literal through toKeyedChars and then
 * decodeString, so they exist before any instance is printed.
 */
package com.rsa.tcgen.ctx;

import java.net.InetAddress;

public class NetAddressContext implements Context {

    /**
     * the network address.
     */
    private InetAddress netAddress;

    /**
     * Stays 0 when the one-argument constructor is used.
     */
    private int wpTime;

    public NetAddressContext(InetAddress netAddress) {
        this.netAddress = netAddress;
    }

    public NetAddressContext(InetAddress netAddress, int wpTime) {
        this.netAddress = netAddress;
        this.wpTime = wpTime;
    }

    /**
     * @return the netAddress
     */
    public InetAddress getNetAddress() {
        return netAddress;
    }

    /**
     * @param netAddress the netAddress to set
     */
    public void setNetAddress(InetAddress netAddress) {
        this.netAddress = netAddress;
    }

    /**
     * @return the wpTime
     */
    public int getWpTime() {
        return wpTime;
    }

    /**
     * @param wpTime the wpTime to set
     */
    public void setWpTime(int wpTime) {
        this.wpTime = wpTime;
    }

    /**
     * compose the string and return it.
     *
     * @return the string describing this NetAddressContext instance.
     */
    @Override
    public String toString() {
        // Labels are used in the order 1, 2, 0: label 1, the address, label 2, label 0, then
        // wpTime. A null address prints as "null".
        return strings[1] + netAddress + strings[2]
                + strings[0] + wpTime + "";
    }

    /**
     * Only a one-character input is changed, by XORing its char with 0x29; any other length is
     * returned unchanged. toCharArray gives a fresh array, so the caller's string is untouched.
     */
    private static char[] toKeyedChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (chars[0] ^ 0x29);
        }

        return chars;

    }

    private static String decodeString(char[] encstr) {
        char[] str = encstr;
        for (int i = 0, len = str.length; i < len; i++) {

            // The key cycles with the index: positions 0 to 4 use 0x46, 0x76, 0x0e, 0x5c and 0x29,
            // then repeat, so index 7 uses 0x0e. The array is overwritten in place.
            str[i] = (char) (str[i] ^ ((i % 5) == 0 ? 0x46
                            : ((i % 5) == 1 ? 0x76
                                    : ((i % 5) == 2 ? 0xe
                                            : ((i % 5) == 3 ? 0x5c : 0x29)))));
        }
        // Interning returns the pooled instance, so equal labels share one String.
        return new String(str).intern();
    }
    private static String[] strings = {
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars("")),
        decodeString(toKeyedChars(""))
    };
}
