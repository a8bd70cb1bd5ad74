package com.rsa.authmgr.internal.oa.generator;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.oa.generator.PasswordGenerator2;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;

/**
 * Base class for the concrete offline generators.
 */
abstract class BaseOfflineGenerator
{
    //************************************************************************************
    // Constants
    //************************************************************************************

    private static final int    MAX_PEPPER        = (1 << 24) - 1; // 16777215
    private static final int    DEFAULT_PEPPER    = 10000;
    private static final int    V2_BUFFER_LENGTH  = 128;

    private static final int    SHORT_CODE_LENGTH = 8;

    private static final int    VERSION_NONE      = 0;
    private static final int    VERSION_1         = 1;

    //************************************************************************************
    // Protected Constants
    //************************************************************************************

    protected static final int  HASH_OFFSET       = 16;
    protected static final int  HASH_LENGTH       = 16;

    //************************************************************************************
    // Protected Members
    //************************************************************************************

    protected final static TraceLog    logger;
    protected       boolean            verbose     = logger.isEnabled(Level.VERBOSE);

    protected static boolean           systemTimeOverride;

    //
    // Version and payload members  
    //

    protected byte                  version       = (byte) VERSION_1;
    protected byte[]                key;
    protected byte[]                salt;

    protected long                  startTime;
    protected long                  expiration;

    protected int                   pepper;
    protected byte[]                tokenSerial;

    //
    // Misc member vars
    //

    protected ChallengeDigest       deriver;
    protected SecureRandom          random        = com.rsa.authmgr.internal.common.oa.util.SecureRandomProvider.getInstance();

    //
    // Password flagged as random or user like
    //

    protected int                   usingRandomPassword = VERSION_NONE; // 0 is false

    //
    // User/Agent info members
    //

    protected AMPrincipal           amPrincipal;
    protected Principal             principal;

    //************************************************************************************
    // Protected Object Keys
    //************************************************************************************

    protected final static Short          KEY_PASSWORD      = new Short((short)1);
    protected final static Short          KEY_USER_SECRET   = new Short((short)2);


    //************************************************************************************
    // Constructors
    //************************************************************************************

    BaseOfflineGenerator() throws CryptoException
    {
    }

    /**
     * Sets up the pepper, salt, key and derivation engine shared by all generators.
     *
     * @param version The version field to set.
     * @param policy  The policy object stored in ims.
     * @param agent   The agent object stored in ims.
     * @param amPrincipal  The principal object stored in ims.
     * @param principal  The principal data received by the wrappers.
     * @param token  The token object stored in ims, <code>null</code>
     *               compatible.
     * @throws com.rsa.ims.security.crypto.CryptoException          Failed to set up the derivation engine.
     * @throws com.rsa.authmgr.internal.oa.OAException               Unsupported version.
     * @throws java.io.UnsupportedEncodingException The platform lacks an encoding.
     */
    BaseOfflineGenerator(byte version,
                         OfflineAuthnPolicy policy,
                         Agent agent,
                         AMPrincipal amPrincipal,
                         Principal principal,
                         Token token)
    throws CryptoException, OAException, UnsupportedEncodingException
    {
        this();

        if( policy == null
            || agent == null
            || amPrincipal == null
            || principal == null )
            throw new IllegalArgumentException( encodedStrings[4]);

        // Setup pepper

        pepper = agent.getPepper();

        if( pepper == 0 )
            pepper = policy.getDefaultPepper();

        if( pepper == 0 )
            pepper = DEFAULT_PEPPER;

        if( pepper > MAX_PEPPER )
            pepper = MAX_PEPPER;

        // Setup other mems

        this.version         = version;
        this.amPrincipal     = amPrincipal;
        this.principal       = principal;

        if( token != null )
            tokenSerial = token.getSerialNumber().getBytes( encodedStrings[0] );

        salt = new byte[8];
        random.nextBytes( salt );

        // Generate key; a really long-as-needed random password or user's password

        byte[] temp;

        if( amPrincipal.getWindowsPassword() != null
            && policy.isLoginPasswordAllowed() )
            temp = amPrincipal.getWindowsPassword().getBytes();
        else{
            usingRandomPassword = 1;
            temp = PasswordGenerator2.generate( 127, true, true, true );
        }

        // Setup user key

        if( version == 1 )
        {
            key = new byte[temp.length];
        }else if( version == 2 )
        {
            key = new byte[V2_BUFFER_LENGTH];
        }else
            throw new OAException( encodedStrings[2] + version );

        System.arraycopy( temp, 0, key, 0, temp.length);

        // Setup derivation engine

        if( agent.getDomainSecret() == null )
        {
            logger.log( Level.VERBOSE, encodedStrings[1]);
            deriver = new ChallengeDigest( agent.getNodeSecret(), pepper );
        }else
        {
            logger.log( Level.VERBOSE, encodedStrings[3]);
            deriver = new ChallengeDigest( agent.getDomainSecret(), pepper );
        }
    }

    //**************************************************************************************
    // Public Methods
    //**************************************************************************************

    /**
     * Clears all potentially sensitive member vars.
     */
    public void clear()
    {
        deriver.wipe();
        deriver = null;

        pepper          = 7;
        startTime       = 7;

        if( key != null )
            Arrays.fill( key, (byte)7 );

        if( salt != null )
            Arrays.fill( salt, (byte)7 );
    }

    //**************************************************************************************
    // Protected Methods
    //**************************************************************************************

    // Shorthand for clampToDateRange
    protected long clampToPrincipalExpiry( long expiry )
    {
        return clampToDateRange( principal.getExpirationDate(), expiry );
    }

    // Shorthand for clampToDateRange
    protected long clampToExpiry( Date expiry, long time )
    {
        return clampToDateRange( expiry, time );
    }

    /**
     * Returns the given time if and only if it is in the date range set by the
     * <code>expiry</code> date.  If the given time is out of range, or if
     * there is a expiration date problem, it returns the expiration date.
     *
     * @param expiry Date object containing the inclusive upper bounds to set.
     * @param time The time to check to see if it needs clamping, in
     *             milliseconds.
     * @return The given <code>time</code> parameter, if it is valid; 
     *         otherwise a corrected, sane time.
     */
    private long clampToDateRange( Date expiry, long time )
    {
        if( expiry != null )
        {
            long exp = expiry.getTime();

            if( time > exp || time < 1 )
            {
                if( verbose )
                    logger.log( Level.VERBOSE, encodedStrings[7] + new Date( time ) + encodedStrings[6] + new Date( exp ) );

                time = exp;
            }else if( verbose )
                logger.log( Level.VERBOSE, encodedStrings[10] + new Date( time ) + encodedStrings[9] + new Date( exp ) );
        }else if( verbose )
            logger.log( Level.VERBOSE, encodedStrings[8] + new Date( time ) );

        return time;
    }

    /**
     * Returns the expiration of this <b>oa password</b>. This will be null if
     * no suitable download exists for any reason.
     * 
     * @return The expiry date(inclusive).
     */
    public Date getExpiration()
    {
        if ( expiration > 0 )
            return new Date( expiration );

        return null;
    }

    /**
     * Refresh the system time override parameter.
     */
    static void refreshSystemTimeOverride() {
        systemTimeOverride = (
                java.lang.System.getProperty(encodedStrings[5]) != null
        );
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[VERSION_NONE] ^= 124;
        }
        return chars;
    }
    private static String fromXorChars(char[] chars) {
        for (int i = VERSION_NONE, len = chars.length; len > i; i++) {
            char ch = chars[i];
            int mask;
            switch (i % 5) {
                case VERSION_NONE:
                    mask = 84;
                    break;
                case VERSION_1:
                    mask = 80;
                    break;
                case VERSION_1 + 1:
                    mask = 95;
                    break;
                case VERSION_1 + 2:
                    mask = 113;
                    break;
                default:
                    mask = 124;
            }
            chars[i] = (char) (ch ^ mask);
        }
        return new String(chars).intern();
    }
    private static String[] encodedStrings = {
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
    };

    static
    {
        logger = TraceLog.getTraceLogger( fromXorChars( toXorChars( "" ) ) );
        systemTimeOverride = null != java.lang.System.getProperty( encodedStrings[5] );
    }


}
