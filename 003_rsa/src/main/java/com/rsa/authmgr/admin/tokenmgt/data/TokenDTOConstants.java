package com.rsa.authmgr.admin.tokenmgt.data;

/**
 * Constants used to define the Token objects.
 *
 */
public interface TokenDTOConstants {

    //////////////////////////////////////////
    //  Hardware and Software token types   //
    //////////////////////////////////////////

    public final static int STDCARD    = 0;
    public final static int PINPAD     = 1;
    public final static int KEYFOB     = 2;
    public final static int WATCH      = 3;
    public final static int SOFTID     = 4;
    public final static int SMARTID    = 5;
    public final static int MODEM      = 6;
    /**
     * FLEXTOKEN is 10 and is declared before CRYPTO 7. Codes 0 to 10 are all taken, so a new type
     * would need 11.
     */
    public final static int FLEXTOKEN  = 10;
    public final static int CRYPTO     = 7;
    public final static int PROTEUS    = 8;
    public final static int USBCOSMO   = 9;

    ///////////////////////////
    //  PIN authentication   //
    //  mask                 //
    //                       //
    //  According to the flag which PIN type to use in authentication //
    ///////////////////////////

    public final static int USE_PASSCODE   = 0;
    public final static int USE_TOKENCODE  = 1;  // Applies ONLY to hardware token
    public final static int USE_PIN        = 3;  // Applies ONLY to bypass code in software token

    ///////////////////////////////////////////////////
    /////  Soft Token Algorithm Type
    ///////////////////////////////////////////////////


	public final static int  ALGORITH_PRNG = 0;
	public final static int  ALGORITH_AES  = 1;
	/**
	 * Only PRNG and AES have matching ST_ALGO values in SoftTokenDeviceInfoDTOConstants. Nothing
	 * there corresponds to 2.
	 */
	public final static int  ALGORITH_EVENT  = 2;


    //////////////////////////////////////////
    //  Hardware and Software token families //
    //////////////////////////////////////////
	final static long TKN_FF_MANUFACTURING  = 0x80000000L; //Bit 31 represents manufacturing process

	/**
	 * Each family is one category bit ORed with one low device bit: bit 28 for hardware, 29 for
	 * software and 30 for USB. For example, HW_PROTEUS = 0x10000000 | 0x8. (family & TKN_FF_HW) !=
	 * 0 picks out every hardware family.
	 */
	final static long TKN_FF_HW             = 0x10000000; //Bit 28 represents Hardware token flag
	final static long TKN_FF_HW_FOB			= 0x10000001;
	final static long TKN_FF_HW_STD_CARD	= 0x10000002;
	final static long TKN_FF_HW_PINPAD_CARD	= 0x10000004;
	final static long TKN_FF_HW_PROTEUS		= 0x10000008;

	final static long TKN_FF_SW             = 0x20000000; //Bit 29 represents Software token flag
	/**
	 * Software device bits run from 0x1 to 0x20. Each device keeps a single distinct bit, so the
	 * next free one is 0x40.
	 */
	final static long TKN_FF_SW_PC			= 0x20000001;
	final static long TKN_FF_SW_SMARTCARD	= 0x20000002;
	final static long TKN_FF_SW_PDA 	    = 0x20000004;
	final static long TKN_FF_SW_CELLPHONE	= 0x20000008;
	final static long TKN_FF_SW_JAVACARD	= 0x20000010;
	final static long TKN_FF_SW_PAGER		= 0x20000020;

	/**
	 * COSMO is the only USB device and uses bit 0 under bit 30.
	 */
	final static long TKN_FF_USB			= 0x40000000;//Bit30 represents USB token
	final static long TKN_FF_USB_COSMO	    = 0x40000001;


	// Replacement token status
    final static int NO_REPLACEMENT_TKN = 0;
    final static int HAS_REPLACEMENT_TKN = 1;
    final static int IS_REPLACEMENT_TKN = 2;
    final static int HAS_BEEN_REPLACED = 3;

    // Flag used when an emergency access bypass code is
    // automatically disabled after it has been used to authenticate.
    final static int DISABLE_EA_ON_AUTH = 1;

    // Flag used when an emergency access bypass code is
    // automatically deactivated after it has expired because
    // it wasn't used to authenticate.
    final static int DISABLE_EA_ON_EXPIRE = 2;

    // Flag used to indicate that an emergency access bypass code
    // is never automatically disabled.
    final static int DISABLE_EA_NEVER = 3;

    // Flag used when a temporary Fixed Code token employed
    // in authentication is automatically disabled after the
    // first time it is used to authenticate with a specific
    // user.
    //
    // This is referred to as "Disable on First Authentication"
    final static int DISABLE_TFT_ON_AUTH = 1;

    // Flag used when a temporary Fixed Code token employed
    // in authentication is automatically disabled after it
    // has expired.
    final static int DISABLE_TFT_ON_EXPIRE = 2;

    // Flag used to indicate that a temporary Fixed Code token
    // is never automatically disabled.
    final static int DISABLE_TFT_NEVER = 3;


    ///////////////////////////////////////////////////
    /////  Soft Token file protection type
    ///////////////////////////////////////////////////
    final static int ST_PROTECTED_BY_PASSWORD = 0;
    /**
     * These match IssueSoftTokenRequestBaseConstants, which adds ST_PROTECTED_NONE = -1. Keep the
     * two sets in step.
     */
    final static int ST_PROTECTED_BY_USERID   = 1;
    final static int ST_PROTECTED_BY_BOTH     = 2;


    // No synchronization information is being requested.
    public static final int SYNC_OFFSET_TYPE_UNSET = 0;

    // The token offset will be absolute.
    public static final int SYNC_OFFSET_TYPE_ABSOLUTE = 1;

    // The token offset will be relative to a baseline value.
    public static final int SYNC_OFFSET_TYPE_RELATIVE = 2;

    // This value means that no synchronization filter has been set.
    public static final int SYNC_FILTER_TYPE_UNSET = 0;

    // Synchronization information will be returned for all tokens.
    public static final int SYNC_FILTER_TYPE_ALL_TOKENS = 1;

    // This value indicates that synchronization information
    // will be returned only for tokens that are assigned to user's in the System.
    public static final int SYNC_FILTER_TYPE_ASSIGNED_TOKENS = 2;

    // This value indicates that synchronization information
    // will be returned only for tokens that are not assigned to user's in the System.
    public static final int SYNC_FILTER_TYPE_UNASSIGNED_TOKENS = 3;

    // TokenProfile property
    public static final String CTKIP_CAPABLE = "ctkipCapable";
}
