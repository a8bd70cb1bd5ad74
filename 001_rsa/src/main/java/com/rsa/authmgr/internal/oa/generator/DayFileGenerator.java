package com.rsa.authmgr.internal.oa.generator;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.authmgr.internal.common.oa.util.PredictableGenerator;
import com.rsa.authmgr.internal.common.oa.util.SecureRandomProvider;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.oa.DataType;
import com.rsa.authmgr.internal.oa.OAException;
import com.rsa.authmgr.internal.oa.download.DayDataDownload;
import com.rsa.authmgr.internal.crypto.util.HexDump;
import com.rsa.authmgr.internal.crypto.util.IpAddressUtil;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.logging.Level;
import com.rsa.ims.security.crypto.CryptoException;

import java.io.IOException;
import java.net.Socket;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * This class takes the offline auth policy, device settings and token state
 * in order to generate, encrypt and transmit offline auth data over a socket
 * connection. a {@link DayFileSource} imlementation.
 *
 */
public final class DayFileGenerator extends BaseOfflineGenerator implements DayFileSource {

    /**
     * The PasscodeGenerator instance.
     */
    private PasscodeGenerator passcodeGenerator;

    /**
     * Determines if {@link NativeDayFileGenerator} should be used.
     *
     * This is a private static final variable because it will not change
     * during runtime.
     */
    private final static boolean nativeEnabled;

    /**
     * The number of days worth of day files to generate.
     */
    private int dayFileCount;

    /**
     * Whether or {@link NativeDayFileGenerator} has loaded successfully.
     */
    private static boolean nativeLoaded = false;

    /**
     * The expiration date for the user secret of the given principal.
     */
    private long userSecretExpiry;

    /**
     * The token code interval in seconds.
     */
    private int codeInterval;

    /**
     * A secondary random number generator. Used to generate
     * randomness for passcode masking under the native (JNI) architecture,
     * which also requires a random number generator argument.
     */
    private Random random2;

    private long startTime2;

    /** Log and error message texts. */
    private static String[] messages = {
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars("")),
        deobfuscate(obfuscateChars(""))
    };

    static {
        nativeEnabled = System.getProperty(deobfuscate(obfuscateChars("")), deobfuscate(obfuscateChars("")))
            .equals(deobfuscate(obfuscateChars("")));
        if (nativeEnabled) {
            logger.log(Level.INFO, deobfuscate(obfuscateChars("")));
            try {
                NativeDayFileGenerator.load();
                logger.log(Level.INFO, deobfuscate(obfuscateChars("")));
                nativeLoaded = true;
            } catch (Throwable t) {
                logger.log(Level.ERROR, deobfuscate(obfuscateChars("")) + t.getMessage());
            }
        } else {
            logger.log(Level.INFO, deobfuscate(obfuscateChars("")));
        }
    }

    /**
     * Constructs an empty DayFileGenerator instance.
     * @throws CryptoException
     */
    public DayFileGenerator() throws CryptoException {}

    /**
     * Constructs a new DayFileGenerator instance using the passed parameters.
     * @param oPolicy the {@linkplain BaseOfflineGenerator#offlinePolicy
     * offline authentication policy}.
     * @param agent the {@linkplain BaseOfflineGenerator#agent agent}.
     * @param token the {@linkplain BaseOfflineGenerator#token token}.
     * @param aPrincipal the {@linkplain BaseOfflineGenerator#principal principal}.
     * @param amPrincipal the Internal agent principal object {@linkplain
     * BaseOfflineGenerator#amPrincipal amPrincipal}.
     * @param daysRequested the number of days from today to generate offline
     * auth data for.
     * @param version the dayfile format version.
     * @param startDate the actual date the application will be using, must
     * be .lt. the endDate.
     * @throws IOException
     * @throws CryptoException
     * @throws OAException
     */
    public DayFileGenerator(OfflineAuthnPolicy oPolicy, Agent agent, Token token,
                            Principal aPrincipal, AMPrincipal amPrincipal,
                            int daysRequested, byte version, long startDate)
        throws IOException, CryptoException, OAException {

        super(version, oPolicy, agent, amPrincipal, aPrincipal, token);
        if (token.isTokenLost())
            throw new OAException(messages[14] + token.getSerialNumber());
        passcodeGenerator = new PasscodeGenerator(token, nativeLoaded);
        if (verbose)
            logger.log(Level.VERBOSE, messages[17] + new Date(startDate));

        codeInterval = token.getTokenCodeInterval();
        long now = System.currentTimeMillis();
        // end date is calculated relative to today.
        expiration = now + (daysRequested * 24L * 60L * 60L * 1000L);
        expiration = clampToPrincipalExpiry(expiration);
        expiration = clampToExpiry(token.getTokenShutdownDate(), expiration);

        if (verbose)
            logger.log(Level.VERBOSE, messages[13] + new Date(expiration));

        if (startDate > expiration) {
            // nothing to generate when the start lies past the end.
            if (verbose)
                logger.log(Level.VERBOSE, messages[12] + new Date(startDate) + messages[16] + new Date(expiration));
            expiration = 0;
            return;
        }
        expiration = IpAddressUtil.roundUp(expiration, 86400000L);

        long codeIntervalMs = codeInterval * 1000L;
        // start no earlier than one code interval before now.
        if (startDate < now) {
            startTime2 = now - codeIntervalMs;
        } else {
            startTime2 = startDate;
        }
        // round up to the code interval.
        startTime2 = IpAddressUtil.roundUp(startTime2, codeIntervalMs);
        dayFileCount = (int)((expiration-startTime2)/86400000L);
        if (((expiration-startTime2) % 86400000L) != 0)
            dayFileCount++;
        if (verbose)
            logger.log(Level.VERBOSE, messages[15] + dayFileCount);

        // the user secret expires 120 days after its last update.
        userSecretExpiry = amPrincipal.getUserSecretUpdated().getTime() +
            (60L * 24L * 60L * 60L * 1000L * 2);

        passcodeGenerator.setTime(startTime2);

        if (nativeLoaded) {
            // generate a predictable random number generator for testing.
            if (systemTimeOverride) {
                random2 = new PredictableGenerator();
            } else {
                random2 = SecureRandomProvider.getInstance();
            }
        }

        // in case we can't compute the expiration date.
        if (dayFileCount < 1)
            expiration = 0;
    }

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.oa.generator.DayFileSource#writeDayFiles
     *    (java.net.Socket)
     */
    public void writeDayFiles(final Socket socket) throws Exception {
        if (dayFileCount < 1)
            return;

        DayDataDownload response = null;
        final long tmpStartTime = System.currentTimeMillis();
        long endTime = 0L;

        final int maxBlocks = 86400 / codeInterval;
        byte[] nonce = null;
        int[] randomness = null;
        byte[] out = null;
        byte[] xored = null;
        byte[] buffer = null;

        if (nativeLoaded) {
            nonce = new byte[16];
            randomness = new int[maxBlocks];
            out = new byte[16 * maxBlocks];
            xored = new byte[16 * maxBlocks];
        }
        else {
            buffer = new byte[32];
        }

        // generate dayfiles
        for (int daysRequested = 0; daysRequested < dayFileCount; daysRequested++) {
            if (nativeLoaded) {
                random.nextBytes(nonce);
            }
            startTime = startTime2;
            endTime = startTime + (86400000L - startTime % 86400000L);
            final DayFileEncryptor encryptor;

            try {
                if (version == 1) {  // old pass
                    encryptor = new DayFileEncryptor(key, salt, nonce);
                }
                else if (version == 2) { // new pass, userSecret
                    final Map<Short, byte[]> upgradeMap = new LinkedHashMap<Short, byte[]>();
                    upgradeMap.put(KEY_PASSWORD, key);
                    // we are the boundary. if startTime is past expiry, set
                    // next userSecret
                    if (startTime2 < userSecretExpiry) {
                        upgradeMap.put(KEY_USER_SECRET, amPrincipal.getUserSecret());
                    }
                    else {
                        upgradeMap.put(KEY_USER_SECRET, amPrincipal.getNextUserSecret());
                    }
                    encryptor = new DayFileEncryptor(upgradeMap, salt, nonce);
                }
                else {
                    throw new IllegalArgumentException(messages[1]);
                }
            } catch (final AgentCipherException e) {
                throw new OAException(e);
            }
            // the number of tokencode blocks to transmit
            final int numBlocks = (int)(((endTime - startTime) / 1000L) / codeInterval);
            final byte[] encryptedData = encryptor.getEncryptedContent();


            if (verbose)
                logger.log(Level.VERBOSE,
                    messages[9] + daysRequested + messages[6] + new Date(startTime) +
                    messages[4] + new Date(endTime) + messages[2] + usingRandomPassword +
                    messages[0] + new String(tokenSerial) + messages[7] + codeInterval);
            int tmpStartVal = (int)(startTime2/1000L) - 504921600;

            if (response == null) {
                response = new DayDataDownload(DataType.NORMAL, startTime, endTime, encryptedData,
                    salt, pepper, usingRandomPassword, version, tokenSerial, codeInterval, maxBlocks);
            }
            else {
            response.reinitialize(startTime, endTime, encryptedData, salt);
            }
            if (verbose)
                logger.log(Level.VERBOSE, messages[10] + numBlocks);
            if (verbose)
                logger.log(Level.VERBOSE, messages[8] + tmpStartVal);
            if (verbose)
                logger.log(Level.VERBOSE, messages[5] + HexDump.hexDump(salt));

            try {

                if (nativeLoaded) {
                    final byte[] currentPasscodes = passcodeGenerator.getPasscodes(numBlocks);
                    for (int i = 0; i < numBlocks; i++) {
                        randomness[i] = random2.nextInt(pepper) + 1;
                    }
                    final int ret = NativeDayFileGenerator.getDayData(deriver.getSecretHash(),
                        salt, nonce, randomness, currentPasscodes, tmpStartVal, codeInterval,
                        numBlocks, passcodeGenerator.getPasscodeLength(), out, xored);

                    if (ret != 0) {
                        throw new OAException(messages[3] + ret);
                    }
                    response.setBlocks(out, xored);
                }
                else {
                    // CODE intervals or iterations per day
                    for (int i = 0; i < numBlocks; i++) {
                        deriver.computeDigestInto(random, salt, passcodeGenerator.getNextPasscode(), tmpStartVal, buffer);

                        // encrypt the 16 bytes at offset 16 in place.
                        encryptor.encryptInPlace(buffer, 16, 16);
                        response.handleResponse(buffer);
                        tmpStartVal += codeInterval;
                    }
                }
                response.send(socket);

            }
            finally {
                encryptor.clearSecrets();
            }

            startTime2 += (86400000L - startTime2 % 86400000L);
            if (daysRequested + 1 < dayFileCount) {
                // obtain each subsequent dayfile's salt from PRNG.
                random.nextBytes(salt);
            }
            AMInstrumentation.OA_DAYFILES.put();
        }
        if (verbose)
            logger.log(Level.VERBOSE, messages[11] + (System.currentTimeMillis() - tmpStartTime));

        dayFileCount = 0;

        AMInstrumentation.OA_DAYFILE_REQUEST.recordLatency(tmpStartTime);
    }

    @Override
    public void clear() {
        super.clear();
        passcodeGenerator.clear();
        passcodeGenerator = null;
        startTime2 = dayFileCount = 7;
        userSecretExpiry = 7;
     }

    private static char[] obfuscateChars(final String s) {
        final char[] str = s.toCharArray();
        if (str.length == 1)
            str[0] ^= (char)50;
        return str;
    }
    private static String deobfuscate(final char[] str) {
        for (int i = 0; i < str.length; i++) {
            switch (i%5) {
                case 0: str[i] = (char)(str[i] ^ (char)66);
                        break;
                case 1: str[i] = (char)(str[i] ^ (char)58);
                        break;
                case 2: str[i] = (char)(str[i] ^ (char)24);
                        break;
                case 3: str[i] = (char)(str[i] ^ (char)116);
                        break;
                case 4: str[i] = (char)(str[i] ^ (char)50);
                        break;
            }
        }
        return new String(str).intern();

    }
}
