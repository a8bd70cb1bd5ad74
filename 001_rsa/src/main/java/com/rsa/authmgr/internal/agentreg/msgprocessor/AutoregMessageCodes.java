/*
 * Holds the message codes used in auto-registration as char constants whose values equal the
 * numbers in their names; the class has only these constants, and its private constructor keeps it
 * from being instantiated.
 */
package com.rsa.authmgr.internal.agentreg.msgprocessor;

/**
 * Constants for each of the msgcodes used in Autoregistration
 *
 */
public class AutoregMessageCodes {

    /**
     * Each code is typed char, so it is an unsigned 16-bit value that widens to int in arithmetic
     * and comparisons.
     */
    public static final char MESSAGE_CODE_1 = 1;

    public static final char MESSAGE_CODE_2 = 2;

    public static final char MESSAGE_CODE_15 = 15;

    public static final char MESSAGE_CODE_16 = 16;

    public static final char MESSAGE_CODE_17 = 17;

    public static final char MESSAGE_CODE_18 = 18;

    public static final char MESSAGE_CODE_19 = 19;

    public static final char MESSAGE_CODE_20 = 20;

    public static final char MESSAGE_CODE_21 = 21;

    public static final char MESSAGE_CODE_46 = 46;

    public static final char MESSAGE_CODE_47 = 47;

    public static final char MESSAGE_CODE_50 = 50;

    /**
     * AutoregMessageCodes
     * Default constructor for this class
     */
    private AutoregMessageCodes() {
    }

}
