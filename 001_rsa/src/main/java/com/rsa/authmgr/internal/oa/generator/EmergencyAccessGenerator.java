/*
 * Prepares an emergency access code for offline use: either a 16-character passcode tied to the
 * user (EAPC), or an 8-character token code tied to a token and combined with its PIN (EATC). Each
 * constructor reuses the stored code only if it exists, is not flagged for a new download and has
 * not expired; otherwise setupCode generates one using the character rules of the runtime token
 * policy. setupCode also sets the data type and the validity window that the inherited
 * writeDayFiles sends, and getCode returns the code as text.
 */
package com.rsa.authmgr.internal.oa.generator;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeTokenPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.oa.generator.PasswordGenerator2;
import com.rsa.authmgr.internal.oa.DataType;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;

/**
 * This class will generate an offline authentication EA day file.
 */
public final class EmergencyAccessGenerator extends ContainerGenerator
{
    //************************************************************************************
    // Constants
    //************************************************************************************

    private static final int  EAPC_CODE_LENGTH = 16;
    private static final int  EATC_CODE_LENGTH = 8;

    //************************************************************************************
    // C'tor
    //************************************************************************************

    /**
     * Create EAPC.
     */
    public EmergencyAccessGenerator(
        OfflineAuthnPolicy         oap,
        RuntimeTokenPolicy         rtp,
        Agent                      agent,
        Principal                  princ,
        AMPrincipal                user,
        byte                       version
    )
    throws CryptoException, OAException, UnsupportedEncodingException
    {
        // Passes no token, so the download carries no token serial.
        super( version, oap, agent, user, princ, null );

        if( verbose )
            logger.log( Level.VERBOSE, encodedStrings3[4] );

        // A stored passcode is reused only when it exists, no new passcode was requested, and it
        // has no expiry or has not reached it yet. Otherwise codeBytes stays null and setupCode
        // generates a new one.
        if( user.getEmergencyAccessPasscode() != null
            && !user.isDownloadNewEaPasscode()
            && ( user.getEacExpiresOn() == null
                 || new Date().before( user.getEacExpiresOn() ) ) )
        {
            if( verbose )
                logger.log( Level.VERBOSE, encodedStrings3[3] );

            // Uses the platform default charset.
            codeBytes = user.getEmergencyAccessPasscode().getBytes();
        }

        // An EAPC has no token shutdown date, so only the principal's expiration date can shorten
        // it.
        setupCode( rtp, oap.getEmergencyAccessCodeValidDays(), null, DataType.EAPC );
    }

    /**
     * Create EATC, with the expiration also bound by the token shutdown date.
     */
    public EmergencyAccessGenerator(
        OfflineAuthnPolicy         oap,
        RuntimeTokenPolicy         rtp,
        Agent                      agent,
        Token                      token,
        Principal                  princ,
        AMPrincipal                user,
        byte                       version )
        throws CryptoException, OAException, UnsupportedEncodingException
    {
        super( version, oap, agent, user, princ, token );

        // Checked after super because the base constructor accepts a null token. For an EATC a
        // token is required.
        if( token == null )
            throw new IllegalArgumentException( encodedStrings3[0] );

        if( verbose )
            logger.log( Level.VERBOSE, encodedStrings3[2] );

        // Uses the same reuse rule as the EAPC constructor, applied to the token's code, new-code
        // flag and expiry.
        if( token.getEmergencyAccessTokenCode() != null
            && !token.isDownloadNewEaTokenCode()
            && ( token.getEacExpiresOn() == null
                 || new Date().before( token.getEacExpiresOn() ) ) )
        {
            if( verbose )
                logger.log( Level.VERBOSE, encodedStrings3[1] );

            codeBytes = token.getEmergencyAccessTokenCode().getBytes();
        }

        // The PIN is lowercased with the default locale and, when present, goes in front of the
        // code in the digest.
        if( token.getPin() != null )
            pinBytes = token.getPin().toLowerCase( Locale.getDefault() ).getBytes();

        // The token shutdown date also limits the expiration.
        setupCode( rtp, oap.getEmergencyAccessCodeValidDays(), token.getTokenShutdownDate(), DataType.EATC );
    }

    private void setupCode( RuntimeTokenPolicy rtp,
                            long numDays,
                            Date tokenShutdownDate,
                            DataType dt ) throws CryptoException
    {
        dataType = dt;

        // When the system time override property is set, startTime is not read from the clock and
        // keeps its current value.
        if( !systemTimeOverride )
            startTime = System.currentTimeMillis();

        // Expiration is the aligned day end after numDays. It is then cut to the principal's
        // expiration date and the token shutdown date when these exist, and any value below 1 is
        // replaced by that date.
        expiration = alignToDayEnd( startTime, numDays );
        expiration = clampToPrincipalExpiry( expiration );
        expiration = clampToExpiry( tokenShutdownDate, expiration );

        // Reached only when the stored code was not reused.
        if( codeBytes == null )
        {
            if( verbose )
                logger.log( Level.VERBOSE, encodedStrings3[5] );

            // The EAPC and EATC branches differ only in length, 16 or 8; both use the same
            // character rules from the policy.
            if( dt == DataType.EAPC )
                codeBytes = PasswordGenerator2.generate(
                        EAPC_CODE_LENGTH,
                        rtp.isCharAllowedInEaCode(),
                        rtp.isNumericsAllowedInEaCode(),
                        rtp.isPuncAllowedInEaCode() );
            else
                // EATC
                codeBytes = PasswordGenerator2.generate(
                        EATC_CODE_LENGTH,
                        rtp.isCharAllowedInEaCode(),
                        rtp.isNumericsAllowedInEaCode(),
                        rtp.isPuncAllowedInEaCode() );
        }
    }

    //************************************************************************************
    // Public Methods
    //************************************************************************************

    public String getCode() { return new String( codeBytes ); }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 10;
        }
        return chars;
    }
    /**
     * XORs each char with one of five masks chosen by its index modulo 5, then interns the result.
     */
    private static String fromXorChars(char[] chars) {
        for (int i = 0, len = chars.length; len > i; i++) {
            char ch = chars[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 4;
                    break;
                case 1:
                    mask = 46;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 87;
                    break;
                default:
                    mask = 10;
            }
            chars[i] = (char) (ch ^ mask);
        }
        return new String(chars).intern();
    }
    /**
     * Log and exception texts, looked up by index and built once when the class is loaded.
     */
    private static String[] encodedStrings3 = {
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
    };
}
