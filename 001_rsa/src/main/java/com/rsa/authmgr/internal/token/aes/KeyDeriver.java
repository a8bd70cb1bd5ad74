package com.rsa.authmgr.internal.token.aes;

import com.rsa.authmgr.internal.token.aes.exceptions.RSADecryptionErrorException;
import com.rsa.authmgr.internal.token.common.ArrayPadding;

/**
 * The Class KeyDeriver.
 */
public class KeyDeriver {

    /** The cipher names. */
    private static String[] cipherNames = { xorDecode(toXorChars("")), xorDecode(toXorChars("")),
            xorDecode(toXorChars("")) };

    /** The seed hasher. */
    private Base64Decoder seedHasher;

    /** The cbc mac engine. */
    private AesCtrCipher cbcMacEngine;

    /** The ctr cipher. */
    private AesCtrCipher ctrCipher;

    /** The Constant BLOCK_LENGTH. */
    private static final int BLOCK_LENGTH = 16;

    /** The passwd. */
    private String passwd;

    /** The dest passwd. */
    private String destPasswd;

    /** The origin. */
    private String origin;

    /** The dest. */
    private String dest;

    /** The batch name. */
    private String batchName;

    /** The secret. */
    private String secret;

    /** The secret key. */
    private byte[] secretKey = null;

    /**
     * The Constructor.
     *
     * @param header the header
     *
     * @throws RSADecryptionErrorException the RSA decryption error exception
     */
    public KeyDeriver(BatchHeader header) throws RSADecryptionErrorException {
        this.secret = header.getSecret();
        this.batchName = header.getBatchName();
        this.origin = header.getOrigin();
        this.dest = header.getDest();
        initialize();
    }

    /**
     * The Constructor.
     *
     * @param header the header
     * @param passwd the passwd
     *
     * @throws RSADecryptionErrorException the RSA decryption error exception
     */
    public KeyDeriver(BatchHeader header, String passwd) throws RSADecryptionErrorException {
        this.secret = header.getSecret();
        this.batchName = header.getBatchName();
        this.origin = header.getOrigin();
        this.dest = header.getDest();
        this.passwd = passwd;
        initialize();
    }

    /**
     * The Constructor.
     *
     * @throws RSADecryptionErrorException the RSA decryption error exception
     */
    public KeyDeriver() throws RSADecryptionErrorException {
        initialize();
    }

    /**
     * Initialize the Deriver
     * @throws RSADecryptionErrorException
     *          the RSA decryption error exception
     */
    private void initialize() throws RSADecryptionErrorException {
        seedHasher = new Base64Decoder();
        cbcMacEngine = new AesCtrCipher();
        ctrCipher = new AesCtrCipher();
        passwd = passwd == null ? "" : passwd;
        destPasswd = "";
        if (secret != null) {
            secretKey = getSecret();
        }
    }

    /**
     * Derive key.
     *
     * @param seed the seed
     * @param denormalSerialNumber the denormal serial number
     *
     * @return the byte[]
     *
     * @throws RSADecryptionErrorException the RSA decryption error exception
     */
    public byte[] deriveKey(String seed, String denormalSerialNumber)
            throws RSADecryptionErrorException {
        return deriveKeyWithPasswords(seed, denormalSerialNumber, "", "");
    }

    /**
     * Derive key with passwords.
     *
     * @param seed the seed
     * @param denormalSerialNumber the denormal serial number
     * @param batchPasswd the batch passwd
     * @param destPasswd the dest passwd
     *
     * @return the byte[]
     *
     * @throws RSADecryptionErrorException the RSA decryption error exception
     */
    public byte[] deriveKeyWithPasswords(String seed, String denormalSerialNumber, String batchPasswd, String destPasswd)
            throws RSADecryptionErrorException {

        byte[] ctrKey = null;
        byte[] seedData = null;
        byte[] cbcData = null;
        byte[] seedNumber = new byte[BLOCK_LENGTH];
        int seedLength;
        seedData = seed.getBytes();
        this.passwd = batchPasswd;
        this.destPasswd = destPasswd;
        byte[] iv = {};
        // decode the seed
        seedLength = seedData.length;
        seedHasher.decode(seedNumber, seedData, seedLength);

        // cbc-Mac encrypt the serial number & the vendor id
        cbcData = encryptBlock(cipherNames[0], denormalSerialNumber, iv);

        // use the cbc-mac'd data to generate the ctr key
        ctrCipher.setCounterValue(
                ArrayPadding.pad(denormalSerialNumber.getBytes(), 8),
                ArrayPadding.pad(cipherNames[1].getBytes(), 8));
        ctrKey = ctrCipher.ctrEncrypt(seedNumber, seedNumber.length, cbcData);
        return ctrKey;

    }

    /**
     * Encrypt block.
     *
     * @param deviceId the device id
     * @param origId the orig id
     * @param iv the iv
     *
     * @return the byte[]
     *
     * @throws RSADecryptionErrorException the RSA decryption error exception
     */
    public byte[] encryptBlock(String deviceId, String origId, byte[] iv) throws RSADecryptionErrorException {

        byte[] cbcData = null;
        byte[] vendorData = null;
        byte[] serData = null;

        // pad the device id and the serial number
        vendorData = ArrayPadding.pad(deviceId.getBytes(), 32);
        serData = ArrayPadding.pad(origId.getBytes(), 32);

        // copy the data so it all gets encrypted together
        byte[] vendorSer = new byte[64];
        for (int i = 0; i < 32; i++) {
            vendorSer[i] = vendorData[i];
        }
        for (int i = 32; i < 64; i++) {
            vendorSer[i] = serData[i - 32];
        }
        if (secretKey == null) {
            secretKey = getSecret();
        }
        // cbc-Mac encrypt the serial number & the vendor id with the secret key
        cbcData = cbcMacEngine.cbcMac(vendorSer, secretKey, iv);
        return cbcData;

    }

    /**
     * Gets the secret.
     *
     * @return the secret
     *
     * @throws RSADecryptionErrorException the RSA decryption error exception
     */
    public byte[] getSecret() throws RSADecryptionErrorException {

        byte[] cbcData = null;
        byte[] secret1 = null;
        byte[] secret2 = null;
        byte[] secretNumber = new byte[BLOCK_LENGTH];   // 16
        int secretLength;
        secret1 = secret.getBytes();

        // decode the secret
        secretLength = secret.getBytes().length;
        seedHasher.decode(secretNumber, secret1, secretLength);

        // use the cbc-mac'd data to generate the ctr key
        ctrCipher.setCounterValue(
                ArrayPadding.pad(cipherNames[2].getBytes(), 8),
                ArrayPadding.pad(batchName.getBytes(), 8));
        cbcData = deriveSeedFromHeader();
        secret2 = ctrCipher.ctrEncrypt(secretNumber, secretNumber.length, cbcData);
        return secret2;
    }

    /**
     * Derive seed from header.
     *
     * @return the byte[]
     *
     * @throws RSADecryptionErrorException the RSA decryption error exception
     */
    private byte[] deriveSeedFromHeader() throws RSADecryptionErrorException {
        // pad the aes key together
        byte[] twoBlocks = new byte[32];
        byte[] temp = null;

        byte[] prefixKey = new byte[32];    // 32
        if (passwd.length() == 0) {
            temp = ArrayPadding.pad(origin.getBytes(), 32);
        }
        else {
            temp = ArrayPadding.pad(passwd.getBytes(), 32);
        }
        for (int i = 0; i < 32; i++) {
            prefixKey[i] = temp[i];
        }

        if (destPasswd.length() == 0) {
            temp = ArrayPadding.pad(dest.getBytes(), 32);
        }
        else {
            temp = ArrayPadding.pad(destPasswd.getBytes(), 32);
        }
        for (int i = 0; i < 32; i++) {
            twoBlocks[i] = temp[i];
        }

        temp = ArrayPadding.pad(batchName.getBytes(), 16);
        byte[] output = new byte[16];
        for (int i = 0; i < 16; i++) {
            output[i] = temp[i];
        }
        byte[] retval = iterateKdf(prefixKey, twoBlocks, output);
        return retval;

    }

    /**
     * Iterate kdf.
     *
     * @param prefixKey the prefix key
     * @param twoBlocks the two blocks
     * @param iv the key used for each cbc-mac round
     *
     * @return the byte[]
     *
     * @throws RSADecryptionErrorException the RSA decryption error exception
     */
    private byte[] iterateKdf(byte[] prefixKey, byte[] twoBlocks, byte[] iv) throws RSADecryptionErrorException {

        byte[] nonce = new byte[16];    // 16
        byte[] output = new byte[16];    // 16
        // two 32-byte blocks followed by a 16-byte counter field = 32 + 32 + 16
        byte[] payload = new byte[80]; /// 80
        int i;
        for (i = 0; i < 32; i++) {
            payload[i] = prefixKey[i];
        }
        for (i = 32; i < 64; i++) {
            payload[i] = twoBlocks[i - 32];
        }

        ArrayPadding.setArray(nonce, 0, 16, 0);
        ArrayPadding.setArray(output, 0, 16, 0);
        ArrayPadding.setArray(payload, 64, 80, 0);

        for (int count = 0; count < 1000; count++) {
            ArrayPadding.setArray(payload, 64, 80, 0);
            for (int sh = 0; sh < 4; sh++) {
                payload[80 - sh - 1] = (byte) ((count >> (8 * sh)) & 0xFF);
            }

            byte[] cipherOut = cbcMacEngine.cbcMac(payload, iv, nonce);
            for (i = 0; i < 16; i++) {
                output[i] = (byte) (output[i] ^ cipherOut[i]);
            }
        }
        return output;
    }

    /**
     * Gets the header batch name.
     *
     * @return the headerBatchName
     */
    public String getHeaderBatchName() {
        return batchName;
    }

    /**
     * Sets the header batch name.
     *
     * @param headerBatchName the headerBatchName to set
     */
    public void setHeaderBatchName(String headerBatchName) {
        this.batchName = headerBatchName;
    }

    /**
     * Gets the header destination.
     *
     * @return the headerDestination
     */
    public String getHeaderDestination() {
        return dest;
    }

    /**
     * Sets the header destination.
     *
     * @param headerDestination the headerDestination to set
     */
    public void setHeaderDestination(String headerDestination) {
        this.dest = headerDestination;
    }

    /**
     * Gets the header origin.
     *
     * @return the headerOrigin
     */
    public String getHeaderOrigin() {
        return origin;
    }

    /**
     * Sets the header origin.
     *
     * @param headerOrigin the headerOrigin to set
     */
    public void setHeaderOrigin(String headerOrigin) {
        this.origin = headerOrigin;
    }

    /**
     * Gets the header secret.
     *
     * @return the headerSecret
     */
    public String getHeaderSecret() {
        return secret;
    }

    /**
     * Sets the header secret.
     *
     * @param headerSecret the headerSecret to set
     */
    public void setHeaderSecret(String headerSecret) {
        secretKey = null;
        this.secret = headerSecret;
    }

    /**
     * Gets the dest passwd.
     *
     * @return the destPasswd
     */
    public String getDestPasswd() {
        return destPasswd;
    }

    /**
     * Sets the dest passwd.
     *
     * @param destPasswd the destPasswd to set
     */
    public void setDestPasswd(String destPasswd) {
        this.destPasswd = destPasswd;
    }

    /**
     * Gets the passwd.
     *
     * @return the batchPasswd
     */
    public String getPasswd() {
        return passwd;
    }

    /**
     * Sets the passwd.
     *
     * @param batchPasswd the batchPasswd to set
     */
    public void setPasswd(String batchPasswd) {
        this.passwd = batchPasswd;
    }

    /**
     * To xor chars.
     *
     * @param str the str
     *
     * @return the char[]
     */
    private static char[] toXorChars(String str) {
        char[] charray = str.toCharArray();
        if (charray.length == 1) {
            charray[0] ^= 9;
        }
        return charray;
    }

    /**
     * Xor decode.
     *
     * @param key the key
     *
     * @return the string
     */
    private static String xorDecode(char[] key) {
        char[] input = key;
        int len = (key = input).length;
        for (int i = 0; i < len; i++) {
            key[i] ^= (i % 5 == 0 ? 6
                    : i % 5 == 1 ? 54
                            : i % 5 == 2 ? 25 : i % 5 == 3 ? 83 : 9);
        }
        return new String(key).intern();
    }
}
