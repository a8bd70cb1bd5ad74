/*
 * Chooses between a user's static password and a lost token's temporary code, and prepares the
 * code bytes, PIN bytes and validity window for the inherited writeDayFiles. The temporary code
 * wins whenever the token is lost and has a temporary code; otherwise the static password is used,
 * provided the policy allows it. A static password expires at the aligned day end after numDays. A
 * temporary code expires at the token's temporary status expiry, cut to its shutdown date, and
 * both kinds are cut to the principal's expiration date. An empty window, or a lastModified at or
 * after the expiration, returns without setting codeBytes, so writeDayFiles sends nothing.
 */
package com.rsa.authmgr.internal.oa.generator;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.oa.DataType;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Locale;

/**
 * This class will generate an offline authentication static password day file.
 */
public final class StaticPasswordGenerator extends ContainerGenerator
{
    /**
     * Sets up a static password or a lost token temporary code.
     */
    public StaticPasswordGenerator(
                                   OfflineAuthnPolicy oap,
                                   Agent              agent,
                                   Token              token_,
                                   Principal          princ,
                                   AMPrincipal        user,
                                   short              numDays,
                                   byte               version,
                                   long               lastModified
                                  )
    throws
    CryptoException,
    OAException,
    UnsupportedEncodingException
    {
        // The base constructor also records the token serial, so token_ must not be null there
        // either.
        super( version, oap, agent, user, princ, token_ );

        if( token_ == null )
            throw new IllegalArgumentException( encodedStrings4[6]);

        if( verbose )
            logger.log( Level.VERBOSE, encodedStrings4[2]);

        // At least one source must be usable, an allowed static password or a lost token's
        // temporary code; otherwise OAException is thrown.
        if( !( oap.isStaticPasswordsAllowed() && user.getStaticPassword() != null )
            && !( token_.isTokenLost() && token_.getTemporaryTokenCode() != null ) )
            throw new OAException(encodedStrings4[1]);

        if( !systemTimeOverride )
            startTime = System.currentTimeMillis();

        // This is the static password case.
        if( !( token_.isTokenLost() && token_.getTemporaryTokenCode() != null ) )
        {
            dataType   = DataType.STATIC_PASSWORD;
            expiration = alignToDayEnd( startTime, numDays );
        }else
        {
            // Without a temporary status expiry date, expiration keeps its default of 0. Both
            // clamps then replace a value below 1 with the shutdown or principal date; if both
            // dates are null it stays 0, and the startTime check below returns.
            if( token_.getTokenTempStatusExpiryDate() != null )
            {
                expiration = token_.getTokenTempStatusExpiryDate().getTime();

                if( verbose )
                    logger.log( Level.VERBOSE, encodedStrings4[3] + new Date( expiration ) );
            }

            dataType = DataType.LOST_FIXED_PASSWORD;
            expiration = clampToExpiry( token_.getTokenShutdownDate(), expiration );
        }

        expiration = clampToPrincipalExpiry( expiration );

        // A window that is already over leaves codeBytes null, so nothing is sent.
        if( startTime >= expiration )
        {
            if( verbose )
                logger.log( Level.VERBOSE, encodedStrings4[5] + new Date( expiration ) );

            return;
        }else if( lastModified >= expiration )
        {
            // The client's data, last modified at lastModified, is already at least as new as this
            // expiration, so no download is prepared.
            if( verbose )
                logger.log( Level.VERBOSE,
                    encodedStrings4[0] + new Date( lastModified )
                + encodedStrings4[8] + new Date( expiration ) );

            return;
        }

        if( ( token_.isTokenLost() && token_.getTemporaryTokenCode() != null ) )
        {
            if( verbose )
                logger.log( Level.VERBOSE, encodedStrings4[7]);

            // The PIN is added to the digest only when the PIN type is 0, and it is lowercased
            // like the code.
            if( token_.getPinType() == 0 )
                pinBytes = token_.getPin().toLowerCase( Locale.getDefault() ).getBytes();

            // The temporary code is lowercased with the default locale before it goes into the
            // digest.
            codeBytes = token_.getTemporaryTokenCode().toLowerCase( Locale.getDefault() ).getBytes();
        }else{
            if( verbose )
                logger.log( Level.VERBOSE, encodedStrings4[4]);

            // The static password is lowercased the same way, and no PIN is used.
            codeBytes = user.getStaticPassword().toLowerCase( Locale.getDefault() ).getBytes();
        }
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 105;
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
                    mask = 108;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 127;
                    break;
                default:
                    mask = 105;
            }
            chars[i] = (char) (ch ^ mask);
        }
        return new String(chars).intern();
    }
    /**
     * Log and exception texts, looked up by index and built once when the class is loaded.
     */
    private static String[] encodedStrings4 = {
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

}
