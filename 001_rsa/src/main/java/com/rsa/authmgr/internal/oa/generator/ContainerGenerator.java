/*
 * Builds the encrypted container for an offline code or password and sends it over a socket as a
 * day-file download. A subclass constructor fills pinBytes, codeBytes, dataType, startTime and
 * expiration. writeDayFiles then builds a version 1 or version 2 DayFileEncryptor, digests the PIN
 * and code bytes with the inherited deriver, and passes the digest to the container's
 * encryptInPlace. It wraps the encrypted content in a DayDataDownload or EaDataDownload and sends
 * that. clear wipes the inherited secrets plus the PIN and code bytes, and it has to come after
 * writeDayFiles, because the base clear sets the deriver to null and getHash needs it.
 */
package com.rsa.authmgr.internal.oa.generator;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.oa.DataType;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.authmgr.internal.oa.download.DataPacket;
import com.rsa.authmgr.internal.oa.download.DayDataDownload;
import com.rsa.authmgr.internal.oa.download.EaDataDownload;
import com.rsa.authmgr.internal.crypto.util.IpAddressUtil;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Subclasses must set codeBytes before writeDayFiles is called, since a null code makes
 * writeDayFiles send nothing.
 */
abstract class ContainerGenerator extends BaseOfflineGenerator implements DayFileSource
{
    //************************************************************************************
    // Constants
    //************************************************************************************

    private static final int  PASSWORD_BUFFER_LENGTH  = 12;
    /**
     * Used with SECONDS_PER_MINUTE to turn the hour, minute and second of the user secret's update
     * time into seconds since midnight, from 0 to 86399.
     */
    private static final int  SECONDS_PER_HOUR        = 3600;
    private static final int  SECONDS_PER_MINUTE      = 60;
    private static final int  ZERO_VALUE              = 0;

    //************************************************************************************
    // Protected Object Keys
    //************************************************************************************

    private final static Short          KEY_DATE           = new Short((short)3);
    /**
     * Together with KEY_PASSWORD (1) and KEY_USER_SECRET (2) from the base class, these number the
     * five version 2 container entries 1 to 5 in the order they are put.
     */
    private final static Short          KEY_TIME           = new Short((short)4);
    private final static Short          KEY_NEXT_SECRET    = new Short((short)5);

    //************************************************************************************
    // Private members
    //************************************************************************************

    private static final int  HASH_SALT        = -1095896195;

    //************************************************************************************
    // Protected members
    //************************************************************************************

    // set by the subclasses
    protected byte[]          pinBytes;
    /**
     * Both arrays may be null; getHash treats a null array as zero bytes, and writeDayFiles treats
     * a null codeBytes as nothing to download.
     */
    protected byte[]          codeBytes;

    // set by the subclasses
    protected DataType        dataType = DataType.NORMAL;

    //************************************************************************************
    // Constructors
    //************************************************************************************

    ContainerGenerator( byte version,
                        OfflineAuthnPolicy policy,
                        Agent agent,
                        AMPrincipal amPrincipal,
                        Principal principal,
                        Token token )
    throws CryptoException, OAException, UnsupportedEncodingException
    {
        // The base constructor checks for null arguments, picks the pepper, makes a random 8-byte
        // salt, builds key from the login or random password, and creates the deriver.
        super( version, policy, agent, amPrincipal, principal, token );
    }

    //**************************************************************************************
    // Private Methods
    //**************************************************************************************

    private byte[] getHash() throws CryptoException
    {
        // Starts as null so that the finally block can skip wiping when the exception came before
        // the buffer existed.
        byte[] buf = null;

        try{
            // A missing PIN or code counts as length 0, so the buffer holds only the part that
            // exists. For example, no PIN and an 8-byte code give an 8-byte buffer.
            int pinLength = 0;
            int cliLength = 0;

            if( pinBytes != null )
                pinLength = pinBytes.length;

            if( codeBytes != null )
                cliLength = codeBytes.length;

            // generate "checksum"

            buf = new byte[pinLength + cliLength];

            // Guarded because System.arraycopy throws on a null source even when the length is
            // zero.
            if( pinLength != 0 )
                System.arraycopy( pinBytes, 0, buf, 0, pinLength );

            if( cliLength != 0 )
                System.arraycopy( codeBytes, 0, buf, pinLength, cliLength );

            // The digest covers the PIN followed by the code, with the salt and the fixed
            // HASH_SALT value. A 4-byte PIN and an 8-byte code fill bytes 0 to 3 and 4 to 11 of a
            // 12-byte buffer.
            return deriver.computeDigest( random, salt, buf, HASH_SALT );
        }finally{
            // Runs whether or not the digest succeeds, so the deriver state is wiped and the
            // joined secret is overwritten with 7s.
            deriver.wipe();

            if( buf != null )
                Arrays.fill( buf, (byte)7 );
        }
    }

    /**
     * The base constructor accepts only versions 1 and 2, so the exception below is reached only
     * if version is changed after construction.
     */
    private DayFileEncryptor getContainer()
    throws CryptoException, OAException, UnsupportedEncodingException, AgentCipherException
    {
        if( version == 1 )
            return getV1Container();
        else if( version == 2 )
            return getV2Container();
        else
            throw new OAException( encodedStrings2[0] + version);
    }

    /**
     * Return a version 1 day file container.
     */
    private DayFileEncryptor getV1Container() throws CryptoException, AgentCipherException
    {
        // A version 1 container holds only the key, which is exactly as long as the password
        // bytes, keyed with the salt.
        return new DayFileEncryptor( key, salt );
    }

    /**
     * Return a version 2 day file container. Consists of password + user's secret + 12 byte date
     * + 4 byte time + user's next secret.
     */
    private DayFileEncryptor getV2Container()
    throws CryptoException, UnsupportedEncodingException, AgentCipherException
    {
        // Uses the zone named by encodedStrings2[4], so the date and time fields do not depend on
        // the server's default zone.
        Calendar now = Calendar.getInstance( TimeZone.getTimeZone( encodedStrings2[4] ) );

        // The date and time stored are those of the user secret's last update, not the current
        // time, so getUserSecretUpdated must not return null.
        now.setTime( amPrincipal.getUserSecretUpdated() );

        // Time

        int secs   = now.get( Calendar.HOUR_OF_DAY ) * SECONDS_PER_HOUR
        + now.get( Calendar.MINUTE ) * SECONDS_PER_MINUTE
        + now.get( Calendar.SECOND );
        // Seconds since midnight are at most 86399, so they fit in 4 bytes. For example, 13:45:30
        // gives 13*3600 + 45*60 + 30 = 49530.
        byte[]  _time   = new byte[4];
        IpAddressUtil.intToBytes( secs, _time );

        // Date

        StringBuilder sb = new StringBuilder( PASSWORD_BUFFER_LENGTH );
        // One is added because Calendar.MONTH counts from 0, so March gives 3. The month, day and
        // year follow in that order.
        sb.append( now.get( Calendar.MONTH ) + 1 )
                .append( "" )
                .append( now.get( Calendar.DAY_OF_MONTH ) )
                .append( "" )
                .append( now.get( Calendar.YEAR ) );

        // The date field is a fixed 12 bytes, and unused trailing bytes stay zero. The encoded
        // date string must fit in those 12 bytes or the copy throws.
        byte[] date = new byte[PASSWORD_BUFFER_LENGTH];

        Arrays.fill( date, (byte)ZERO_VALUE );
        byte[]  _date = sb.toString().getBytes( encodedStrings2[5] );
        System.arraycopy( _date, 0, date, 0, _date.length);

        Map map = new LinkedHashMap(); // Use linked hash map to ensure the order of puts and gets.

        // For version 2 the base constructor made key a 128-byte buffer, with the password at its
        // start and zeros after it.
        map.put( KEY_PASSWORD, key );
        map.put( KEY_USER_SECRET, amPrincipal.getUserSecret() );
        map.put( KEY_DATE, date );
        map.put( KEY_TIME, _time );
        map.put( KEY_NEXT_SECRET, amPrincipal.getNextUserSecret() ); // can be null

        // The container takes its entries in insertion order, with the same salt that goes into
        // the download.
        return new DayFileEncryptor( map, salt );
    }

    //**************************************************************************************
    // Public Methods
    //**************************************************************************************

    public void writeDayFiles( Socket socket ) throws Exception
    {
        // Logs the validity window that the subclass prepared.
        if( verbose )
            logger.log( Level.VERBOSE, encodedStrings2[3] + new Date(startTime) + encodedStrings2[1] + new Date(expiration) );

        // With no code there is nothing to send. Setting expiration to 0 makes getExpiration
        // return null, so callers can tell that no download happened.
        if( codeBytes == null )
        {
            if( verbose )
                logger.log( Level.VERBOSE, encodedStrings2[2] );

            expiration = 0;
            return;
        }

        DayFileEncryptor ef = null;

        // A cipher setup failure is rethrown as OAException.
        try{
            ef = getContainer();
        }catch( AgentCipherException e ){
            throw new OAException( e );
        }

        try{
            // The digest is computed before the container encrypts it, and the same digest later
            // goes to handleResponse.
            byte[] hash = getHash();
            ef.encryptInPlace( hash, HASH_OFFSET, HASH_LENGTH );

            DataPacket rd = null;

            // Lost-token and static password downloads go out as DayDataDownload with a start time
            // of 0 and fixed trailing arguments. Every other data type, including EAPC, EATC and
            // NORMAL, goes out as EaDataDownload with the real startTime.
            if( dataType == DataType.LOST_FIXED_PASSWORD || dataType == DataType.STATIC_PASSWORD )
                rd = new DayDataDownload(
                        dataType,
                        0L,
                        expiration,
                        ef.getEncryptedContent(),
                        salt,
                        pepper,
                        usingRandomPassword,
                        version,
                        tokenSerial,
                        0,
                        1 );
            else
                rd = new EaDataDownload(
                        dataType,
                        startTime,
                        expiration,
                        ef.getEncryptedContent(),
                        salt,
                        pepper,
                        usingRandomPassword,
                        version,
                        tokenSerial );

            // The response is prepared from the digest before the packet is written to the socket.
            rd.handleResponse( hash );
            rd.send( socket );
        }finally{
            // ef cannot be null here, because getContainer either returned or threw. Clearing in
            // finally wipes the container secrets even when sending fails.
            ef.clearSecrets();
        }
    }

    /**
     * Adds numDays whole days in milliseconds to startTime, passes that sum and the length of one
     * day to IpAddressUtil.roundUp, and takes one second off the result.
     */
    protected long alignToDayEnd( long startTime, long numDays )
    {
        return
        IpAddressUtil.roundUp( startTime + numDays * 86400000L, 86400000L ) - 1000L;
    }

    /**
     * Clears all potentially sensitive member vars.
     */
    @Override
    public void clear()
    {
        // The base class wipes the deriver, pepper, startTime, key and salt, and then this method
        // overwrites the PIN and code contents in place.
        super.clear();

        if( pinBytes != null )
            Arrays.fill( pinBytes, (byte)7 );

        if( codeBytes != null )
            Arrays.fill( codeBytes, (byte)7 );
    }

    private static char[] toXorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 88;
        }
        return chars;
    }
    /**
     * XORs each char with one of five masks chosen by its index modulo 5, then interns the result
     * so that equal texts share one instance.
     */
    private static String fromXorChars(char[] chars) {
        for (int i = 0, len = chars.length; len > i; i++) {
            char ch = chars[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 20;
                    break;
                default:
                    mask = 88;
            }
            chars[i] = (char) (ch ^ mask);
        }
        return new String(chars).intern();
    }
    /**
     * Log and exception texts, looked up by index and built once when the class is loaded.
     */
    private static String[] encodedStrings2 = {
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")),
    };
}
