/*
 * Gives list-token code one place for token type codes and PIN masks, copied from
 * TokenDTOConstants so both interfaces always hold the same numbers, plus the string names of the
 * attributes a token list can be filtered by and the byte lengths of soft-token seeds. Fields
 * declared without public are still public, static and final, as every interface field is.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

/**
 * Defines constants to be used with the ListTokenDTO and
 * subclasses.
 */
public interface ListTokenDTOConstants {

    //////////////////////////
    //  Token device types  //
    //////////////////////////

    public final static int STDCARD = TokenDTOConstants.STDCARD;
    /**
     * Each alias takes its value from TokenDTOConstants: PINPAD is 1 there and so 1 here. The
     * numbers are not in declaration order, since FLEXTOKEN is 10 while CRYPTO is 7.
     */
    public final static int PINPAD = TokenDTOConstants.PINPAD;
    public final static int KEYFOB = TokenDTOConstants.KEYFOB;
    public final static int WATCH = TokenDTOConstants.WATCH;
    public final static int SOFTID = TokenDTOConstants.SOFTID;
    public final static int SMARTID = TokenDTOConstants.SMARTID;
    public final static int MODEM = TokenDTOConstants.MODEM;
    public final static int FLEXTOKEN = TokenDTOConstants.FLEXTOKEN;
    public final static int CRYPTO = TokenDTOConstants.CRYPTO;
    public final static int PROTEUS = TokenDTOConstants.PROTEUS;
    public final static int USBCOSMO = TokenDTOConstants.USBCOSMO;


    ///////////////////////////
    //  PIN authentication   //
    //  mask                 //
    //                       //
    //  According to the flag which PIN type to use in authentication //
    ///////////////////////////

    final static int USE_PASSCODE   = TokenDTOConstants.USE_PASSCODE;
    /**
     * The three masks are 0, 1 and 3, so 2 is not used and callers cannot treat them as a
     * consecutive range.
     */
    final static int USE_TOKENCODE  = TokenDTOConstants.USE_TOKENCODE;
    final static int USE_PIN        = TokenDTOConstants.USE_PIN;


    ////////////////////////////////////
    //  filters for Token operations  //
    ////////////////////////////////////

    final String FILTER_PRINCIPAL_ID       = "principalId";
    final String FILTER_SERIAL_NO          = "serialNumber";
    final String FILTER_TOKEN_TYPE         = "tokenType";
    /**
     * The filter value is the string on the right, not the constant name: filtering on expiry uses
     * tokenShutdownDate.
     */
    final String FILTER_EXPIRES_ON         = "tokenShutdownDate";
    final String FILTER_ASSIGNED_ON        = "tokenAssignedDate";
    /**
     * Unlike the other filters this one is dotted, naming lastLoginDate inside tokenRuntime.
     */
    final String FILTER_LAST_LOGIN_ON      = "tokenRuntime.lastLoginDate";
    final String FILTER_LAST_MODIFIED_ON   = "lastUpdatedOn";
    final String FILTER_LAST_MODIFIED_BY   = "lastUpdatedBy";
    final String FILTER_ASSIGNED_BY        = "assignedBy";
    final String FILTER_LAST_EXPORTED_ON   = "lastExportedOn";
    final String FILTER_LAST_EXPORTED_BY   = "lastExportedBy";
    final String FILTER_IMPORTED_ON        = "importedOn";
    final String FILTER_IMPORTED_BY        = "importedBy";
    final String FILTER_ENABLED_TOKEN      = "enabled";
    final String FILTER_LOST_TOKEN         = "tokenLost";
    final String FILTER_SOFTWARE_TOKEN     = "softidDeployed";
    final String FILTER_ASSIGNED_TOKEN     = "assignedToken";
    final String FILTER_REPLACED_TOKEN     = "replacedByToken";
    final String FILTER_REQUIRE_PIN        = "pinType";

    ///////////////////////////////////////////////////
    /////  Soft Token Initial Seed Length
    ///////////////////////////////////////////////////
    // Length of an AES seed in bytes
    public static final int AES_SEED_LEN_BYTES = 16;

    // Length of a PRNG seed in bytes
    public static final int PRNG_SEED_LEN_BYTES = 8;


}
