package com.rsa.authmgr.internal.oa.generator;

import com.rsa.authmgr.internal.common.oa.util.SecureRandomProvider;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.AgentEncryptedCipher;
import com.rsa.authmgr.internal.oa.download.ExposedByteArrayStream;
import com.rsa.authmgr.internal.crypto.util.CryptoHelper;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.MessageDigest;
import com.rsa.jsafe.JSAFE_Exception;
import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SymmetricCipher;

import java.io.DataOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

/**
 * This class encapsulates all the message encryption used in the generation of
 * offline authentication dayfiles.
 *
 */
final class DayFileEncryptor {

    /**
     * Maximum size of the Initialization Vector
     */
    private static final int IV_SIZE = (Long.SIZE / 8);   // == 8 bytes

    /**
     * Block size of AES
     */
    private static final int BLOCK_SIZE = (128 / 8); // == 16 bytes

    /**
     * Size of the encrypted content in the original format.
     */
    private static final int PAYLOAD_SIZE = 336;

    /** Version of the original format */
    private final static int VERSION_1 = 0;

    /** Version supporting user secrets */
    private final static int VERSION_2 = 1;

    /**
     * If set, disables salted IV.
     */
    private static boolean useZeroIv = false;

    private static String propertyName = deobfuscate(obfuscateChars(""));
    static {
        useZeroIv = System.getProperty(propertyName) != null;
    }

    /**
     * The encrypted content of the dayfile.
     */
    private byte[] encryptedContent;

    /**
     * The key used to create the PEK.
     */
    private byte[] encryptionKey;

    /**
     * The IV.
     */
    private byte[] iv;

    /**
     * Dayfile version. Defaults to VERSION_1.
     */
    private byte version = VERSION_1;

    /**
     * Constructs a dayfile encryptor and encrypts the payload.
     *
     * @param payload the user's password.
     * @throws CryptoException there was a provider error.
     * @throws AgentCipherException
     */
    DayFileEncryptor(byte[] payload, byte[] salt)  throws CryptoException, AgentCipherException {
        this(payload, salt, null);
    }

    /**
     * Constructs a dayfile encryptor and encrypts the payload entries.
     *
     * @param entries the payload map, which includes the user's password entry.
     * @throws CryptoException there was a provider error.
     * @throws AgentCipherException
     */
    DayFileEncryptor(Map<Short, byte[]> entries, byte[] salt)  throws CryptoException, AgentCipherException {
        this(entries, salt, null);
    }

    /**
     * Constructs a dayfile encryptor and encrypts the payload.
     *
     * @param payload the user's password.
     * @param  pek the personal encryption key from the agent offline API.
     * @throws CryptoException there was a provider error.
     * @throws AgentCipherException
     */
    DayFileEncryptor(byte[] payload, byte[] salt, byte[] pek) throws CryptoException, AgentCipherException {
        initKeys(salt, pek);
        encryptPayload(payload);
    }

    /**
     * Constructs a dayfile encryptor and encrypts the payload entries.
     *
     * @param entries the payload map, which includes the user's password entry.
     * @param  pek the personal encryption key from the agent offline API.
     * @throws CryptoException there was a provider error.
     * @throws AgentCipherException
     */
    DayFileEncryptor(Map<Short, byte[]> entries, byte[] salt, byte[] pek)
        throws CryptoException, AgentCipherException {

        initKeys(salt, pek);
        version = VERSION_2;
        encryptPayload(serialize(entries));
    }

    /**
     * Initialize IV and encryption key.
     * @param iv1 the initial IV.
     * @param pek the PEK.
     * @throws CryptoException
     */
    private void initKeys(byte[] iv1, byte[] pek) throws CryptoException {

        if (iv1 == null) {
            // empty iv
            this.iv = new byte[EMPTY.length];
            System.arraycopy(EMPTY, 0, this.iv, 0, this.iv.length);
        }
        else {
            // copy to prevent posterity changes
            this.iv = new byte[iv1.length];
            System.arraycopy(iv1, 0, this.iv, 0, this.iv.length);
        }

        // create a PEK
        encryptionKey = new byte[BLOCK_SIZE];
        if (pek == null) {
            SecureRandomProvider.getInstance().nextBytes(encryptionKey);

            // In-place cipher.
            secretKey = CryptoHelper.getRC5SecretKey();
            cipher = CryptoHelper.getRC5Cipher(this.iv);
        }
        else {
            System.arraycopy(pek, 0, encryptionKey, 0, pek.length);
        }
    }

    /**
     * Retrieve an encrypted payload.
     *
     * @return the payload.
     */
    byte[] getEncryptedContent() {
        return encryptedContent;
    }

    /**
     * Wraps the payload with random data and a digest and encrypts it.
     *
     * @param data the payload to encrypt.
     * @return the payload to be sent to the client.
     * @throws CryptoException
     * @throws AgentCipherException
     */
    private byte[] encryptPayload(byte[] data) throws CryptoException, AgentCipherException {
        final ExposedByteArrayStream byteArrayStream = new ExposedByteArrayStream();
        final DataOutputStream data_stream = new DataOutputStream(byteArrayStream);

        // provides 160 bit digest
        final byte[] start;
        final byte[] end;
        if (version == VERSION_1) {
            start = new byte[IV_SIZE];
            end = new byte[IV_SIZE];
            encryptedContent = new byte[PAYLOAD_SIZE];
        }
        else {
            start = new byte[BLOCK_SIZE];
            end = new byte[BLOCK_SIZE];
            encryptedContent = new byte[448];
        }
        final SecureRandom secureRandom = SecureRandomProvider.getInstance();
        secureRandom.nextBytes(encryptedContent); // junk data by default

        // write random data in non-chaff spots
        secureRandom.nextBytes(start);
        secureRandom.nextBytes(end);
        final MessageDigest s = CryptoHelper.getSHA1();

        try {
            // start with random
            data_stream.write(start);
            // then payload length
            data_stream.writeInt(data.length);
            // ,then payload
            data_stream.write(data);
            // then end of data area random data
            data_stream.write(end);
            //,lastly a digest on all data up to this point.
            data_stream.write(s.digest(byteArrayStream.toByteArray()));
        }
        catch (final IOException ioException) {
            ioException.printStackTrace();
        }
        catch(CryptoException cryptoException) {
            s.reset();
            throw cryptoException;
        }

        final AgentEncryptedCipher c = new AgentEncryptedCipher(encryptionKey);

        // undefined IV
        if (useZeroIv) {
            final byte[] zeroIv = new byte[IV_SIZE];
            Arrays.fill(zeroIv, (byte) 0);
            c.setIV(zeroIv);
        }

        final byte[] payload = byteArrayStream.toByteArray();
        try {
            c.encryptTo(payload, payload.length, 0, encryptedContent);
        } finally {
            Arrays.fill(payload, (byte)0);
        }
        return encryptedContent;
    }

    /** Secret Key used for in-place XOR. */
    private JSAFE_SecretKey secretKey;
    /** Cipher used for in-place XOR. */
    private JSAFE_SymmetricCipher cipher;

    /**
     * Encrypt subsequent password hash in place with out allocating memory.
     * @param in the data to encrypt in place.
     * @param dataOffset starting offset in data to encrypt
     * @param len the number of bytes to encrypt.
     */
    void encryptInPlace(byte[] in, int dataOffset, int len) throws CryptoException {
        try {
            secretKey.setSecretKeyData(in, dataOffset, len);
            cipher.setIV(iv, 0, iv.length);
            cipher.encryptInit(secretKey);
            cipher.encryptUpdate(encryptionKey, 0, encryptionKey.length, in, dataOffset);
        } catch(JSAFE_Exception e) {
            throw new CryptoException(e.getMessage(), e);
        } finally {
            secretKey.clearSensitiveData();
            cipher.clearSensitiveData();
        }
    }

    /**
     * Serialize the payload entries.
     * @param entries the dayfile creation parameters
     */
    private byte[] serialize(Map<Short, byte[]> entries) {
        final ExposedByteArrayStream byteArrayStream = new ExposedByteArrayStream();
        final DataOutputStream data_stream = new DataOutputStream(byteArrayStream);

        try {
            data_stream.writeShort((short) entries.size());
            for (final Map.Entry<Short, byte[]> entry: entries.entrySet()) {
                final byte[] data = entry.getValue() != null ? entry.getValue() : EMPTY;
                data_stream.writeInt(data.length);
                data_stream.writeShort(entry.getKey());
                data_stream.write(data);
            }
        }
        catch (final IOException ioException) {
            ioException.printStackTrace();
        }
        return byteArrayStream.toByteArray();
    }

    /** Returns the PEK for generating the subsequent masks */
    byte[] getPEK() {
        return encryptionKey;
    }

    /**
     * Overwrites the key and IV and clears the cipher state.
     */
    void clearSecrets() {
        if (encryptionKey != null)
            Arrays.fill(encryptionKey, (byte)7);
        if (iv != null)
            Arrays.fill(iv, (byte)7);
        if (cipher != null) {
            cipher.clearSensitiveData();
            secretKey.clearSensitiveData();
        }
    }

    /** Refreshes the debug flag. */
    static void refreshDebugFlag() {
        useZeroIv = System.getProperty(propertyName) != null;
    }

    private static char[] obfuscateChars(final String s) {
        final char[] str = s.toCharArray();
        if (str.length == 1)
            str[0] ^= (char)115;
        return str;
    }
    private static String deobfuscate(final char[] str) {
        for (int i = 0; i < str.length; i++) {
            switch (i%5) {
                case 0: str[i] = (char)(str[i] ^ (char)80);
                        break;
                case 1: str[i] = (char)(str[i] ^ (char)72);
                        break;
                case 2: str[i] = (char)(str[i] ^ (char)113);
                        break;
                case 3: str[i] = (char)(str[i] ^ (char)102);
                        break;
                case 4: str[i] = (char)(str[i] ^ (char)115);
                        break;
            }
        }
        return new String(str).intern();
        
    }

    /** static data used for empty salt */
    private static final byte[] EMPTY = new byte[] { };
}
