/*
 * Names software token devices as strings: display names of device families, SWT_ format labels,
 * default version strings, and option values for PIN pad, token code type, digit count and
 * interval, with a separator for joining options. Every value, even a number or a flag, is a
 * String.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

public interface SoftTokenDeviceTypeDTOConstants {

     // Software token families
    public static final String SW_DEVICE_GENERIC_FAMILY     = "Generic AES 128";
    public static final String SW_DEVICE_DESKTOP_PC_FAMILY  = "Desktop PC";
    public static final String SW_DEVICE_PALM_FAMILY        = "Palm";
    public static final String SW_DEVICE_BLACKBERRY_FAMILY  = "BlackBerry";
    public static final String SW_DEVICE_MOBILE_FAMILY      = "Windows Mobile";
    public static final String SW_DEVICE_J2ME_FAMILY        = "J2ME";
    public static final String SW_DEVICE_SMS_FAMILIY        = "SMS";
    public static final String SW_DEVICE_SYMBIAN_FAMILY     = "Mobile Phone SYMBIAN";
    public static final String SW_DEVICE_TOOLBAR_FAMILY     = "Browser Toolbar";
    public static final String SW_DEVICE_64BIT_FAMILY       = "Desktop PC SID 64-bit";

    // Software token formats
    public static final String SW_DEVICE_GENERIC_LABEL      = "SWT_GENERIC";
    public static final String SW_DEVICE_DESKTOP_LABEL      = "SWT_DESKTOP";
    public static final String SW_DEVICE_TOOLBAR_LABEL      = "SWT_TOOLBAR";
    public static final String SW_DEVICE_PALM_LABEL         = "SWT_PALM";
    public static final String SW_DEVICE_BB_LABEL           = "SWT_BB";
    public static final String SW_DEVICE_MBL_J2ME_LABEL     = "SWT_MBL_J2ME";
    public static final String SW_DEVICE_MBL_SYMB_LABEL     = "SWT_MBL_SYMB";
    public static final String SW_DEVICE_SMS_LABEL          = "SWT_SMS";
    public static final String SW_DEVICE_64BIT_LABEL        = "SWT_64BIT";

    // Software token version
    public static final String SW_DEVICE_GENERIC_VERSION     = "0";
    /**
     * Versions are text, and 3.0.x is not a number, so compare them as strings rather than parsing
     * them.
     */
    public static final String SW_DEVICE_DESKTOP_DEFAULT_VERSION = "4.0";
    public static final String SW_DEVICE_TOOLBAR_DEFAULT_VERSION = "1.3.0";
    public static final String SW_DEVICE_64BIT_VERSION       = "3.0.x";

    /**
     * If options are split on this separator with String.split, it must be quoted, since | is a
     * regular expression metacharacter and splitting on it bare breaks the string into single
     * characters.
     */
    public static final String OPTION_SEPERATOR              = "|";

    /**
     * These match Boolean.toString, so Boolean.parseBoolean reads them back as true and false.
     */
    public static final String IS_PINPAD_TOKEN               = "true";
    public static final String IS_NONPINPAD_TOKEN            = "false";

    public static final String EVENT_TOKEN_CODE_TYPE         = "event";
    public static final String TIME_TOKEN_CODE_TYPE          = "time";

    /**
     * Digit counts are held as text; Integer.parseInt turns them into 6 and 8.
     */
    public static final String SIX_DIGITS_TOKEN_CODE         = "6";
    public static final String EIGHT_DITIGS_TOKEN_CODE       = "8";

    public static final String THIRTY_SECONDS_TOKEN_INTERVAL = "30";
    public static final String SIXTY_SECONDS_TOKEN_INTERVAL  = "60";

}
