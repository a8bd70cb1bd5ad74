/*
 * Parses and authenticates a cross-realm realm-info request and exposes the realm data it carries.
 * authenticate drives the whole flow. It parses the message and reads the token serial and a
 * 448-byte encrypted block from fixed offsets. It then looks up the token and its principal with
 * system rights and checks that the principal is an enabled, unlocked administrator holding an
 * enabled token. Next it derives a key from the token's codes to decrypt the block, copies the
 * realm secret, looks up the security domain and finally splits the plaintext into fixed-width
 * fields. The getters return default values until authenticate has succeeded.
 */
package com.rsa.authmgr.internal.protocol.ace.crossrealm.home;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenOutofBandReplicationException;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.coreapi.cipher.AgentCipherException;
import com.rsa.authmgr.internal.coreapi.cipher.PaddedAgentCipher;
import com.rsa.authmgr.internal.protocol.ace.AceMessage;
import com.rsa.authmgr.internal.protocol.ace.PacketException;
import com.rsa.authmgr.internal.protocol.udp.Datagram;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.jsafe.provider.JS_MessageDigest;
import com.rsa.security.SecurityContext;
import com.rsa.tcgen.TokenParameters;
import com.rsa.tcgen.TokenValidator;
import com.rsa.tcgen.TokenValidatorFactory;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class RealmInfoRequest extends AceMessage {

    /**
     * Indices 0 to 2 name the administration beans fetched in initServices; the remaining elements
     * are the messages of the PacketExceptions thrown by authenticate and decryptRealmSecret.
     */
    private static String[] strings4 = {decrypt(xorChars("")), decrypt(xorChars("")), decrypt(xorChars("")), decrypt(xorChars("")), decrypt(xorChars("")), decrypt(xorChars("")), decrypt(xorChars("")), decrypt(xorChars(""))};

    /**
     * Serves both as the width of the serial field in the raw datagram and as the offset of the
     * realm secret inside the decrypted block.
     */
    private static final int SECRET_LENGTH = 16;

    private static final int SKIP_LENGTH = 4;
    /**
     * Number of encrypted bytes read after the serial; decryptedData is allocated with the same
     * size.
     */
    private static final int BLOCK_LENGTH = 448;
    /**
     * Digits of token code that make up the key material: decryptRealmSecret joins
     * ceil(CODE_WINDOW / code length) consecutive codes, so 6-digit codes need 3 and 8-digit codes
     * also need 3.
     */
    private static final int CODE_WINDOW = 18;
    /**
     * Extra slots in the generated code buffer beyond two windows; with codeSize 3 the buffer
     * holds 2*3+21 = 27 codes.
     */
    private static final int CODE_MARGIN = 21;

    String tokenSerial = null;
    private byte[] tokenData = null;
    private static final int TIMESTAMP_LENGTH = 4;
    /**
     * Filled from the first four decrypted bytes and echoed back by RealmKeepAlive.
     */
    private byte[] timeStamp = new byte[TIMESTAMP_LENGTH];
    private static final int COUNTER_LENGTH = 4;

    private int protocol = 0;
    private int realmVersion = 0;
    private static final int REALM_SECRET_LENGTH = 16;
    /**
     * Receives bytes 16 to 31 of the decrypted block; getRealmSecret returns this same array, and
     * RealmKeepAlive keys its cipher with it.
     */
    private byte[] realmSecret = new byte[REALM_SECRET_LENGTH];
    private static final int MASTER_NAME_LENGTH = 52;
    private String masterName = null;

    private static final int MASTER_ADDR_LENGTH = 52;
    private String masterNetAddr = null;
    private static final int SLAVE_NAME_LENGTH = 52;
    private String slaveName = null;

    private static final int SLAVE_ADDR_LENGTH = 52;
    private String slaveNetAddr = null;
    private static final int FROM_MASTER_NAME_LENGTH = 52;
    private String fromMasterName = null;

    private static final int FROM_MASTER_ADDR_LENGTH = 16;
    private String fromMasterAddr = null;
    private static final int FROM_SLAVE_NAME_LENGTH = 52;
    private String fromSlaveName = null;
    private static final int FROM_SLAVE_ADDR_LENGTH = 16;
    private String fromSlaveAddr = null;
    private static final int PRIMARY_NAME_LENGTH = 52;
    private String primaryName = null;

    private static final int PRIMARY_ADDR_LENGTH = 16;
    private String primaryNetAddr = null;
    private byte[] decryptedData = null;
    TokenAdministration tokenAdmin = null;
    PrincipalAdministration principalAdmin = null;
    SecurityDomainAdministration domainAdmin = null;
    Token token;
    Principal principal;
    GUID domainGuid;

    public RealmInfoRequest(byte[] datagram) {
        super(datagram);
        // The beans are fetched at construction time, so building a request needs the component
        // registry to be available.
        initServices();
    }

    public RealmInfoRequest(Datagram packet) {
        super(packet);
        initServices();
    }

    private void initServices() {
        tokenAdmin = (TokenAdministration) ComponentUtils.getBean(strings4[1]);
        principalAdmin = (PrincipalAdministration) ComponentUtils.getBean(strings4[2]);
        domainAdmin = (SecurityDomainAdministration) ComponentUtils.getBean(strings4[0]);
    }

    public void authenticate() throws PacketException {
        // The inherited parse runs first; then the serial and the encrypted block are read
        // directly from the raw datagram bytes at fixed offsets.
        parse();
        parseTokenSerial(datagram.getData());
        try {
            // Runs the user lookup with system rights; privilege and not-found failures map to
            // their own messages, and any other exception keeps its own message.
            SecurityContext.doAsSystem(new UserLookupAction(this));
        } catch (InsufficientPrivilegeException ex) {
            throw new PacketException(strings4[5], ex);
        } catch (DataNotFoundException ex) {
            throw new PacketException(strings4[3], ex);
        } catch (Exception ex) {
            throw new PacketException(ex.getMessage(), ex);
        }
        // If either lookup result is missing, control falls through to the final throw.
        if (token != null && principal != null) {
            if (!principal.isAdministrator()) {
                throw new PacketException(strings4[5]);
            }
            if (principal.isLockoutFlag()) {
                throw new PacketException(strings4[7]);
            }
            if (!principal.isEnabled()) {
                throw new PacketException(strings4[4]);
            }
            if (!token.isEnabled()) {
                throw new PacketException(strings4[4]);
            }
            // Must run before parseResponse because it fills decryptedData and realmSecret; false
            // means that no candidate key decrypted the block or that the counter update failed.
            if (!decryptRealmSecret()) {
                throw new PacketException(strings4[3]);
            }
            try {
                // The domain root id lookup must leave domainGuid set, or the request is rejected
                // below.
                SecurityContext.doAsSystem(new SecurityDomainRootIdAction(this));
            } catch (Exception ex) {
                throw new PacketException(ex.getMessage(), ex);
            }
            if (domainGuid == null) {
                throw new PacketException(strings4[3]);
            }
            try {
                parseResponse();
                return;
            } catch (IOException ex) {
                throw new PacketException(strings4[6], ex);
            }
        }
        throw new PacketException(strings4[3]);
    }

    /**
     * Reads the decrypted block from the start of the full 448-byte buffer. The layout is a 4-byte
     * timestamp, 4 skipped bytes, big-endian protocol and realm-version ints, and the 16-byte
     * realm secret, which is skipped because it was already copied. Ten fixed-width text fields
     * follow, totalling 7*52 + 3*16 = 412 bytes, so the whole layout spans 444 of the 448 bytes.
     */
    private void parseResponse() throws IOException {
        ByteArrayInputStream bstream;
        DataInputStream istream;
        bstream = new ByteArrayInputStream(decryptedData);
        istream = new DataInputStream(bstream);
        istream.read(timeStamp);
        istream.skipBytes(4);
        protocol = istream.readInt();
        realmVersion = istream.readInt();
        istream.skipBytes(REALM_SECRET_LENGTH);
        masterName = readFixedString(istream, MASTER_NAME_LENGTH);
        masterNetAddr = readFixedString(istream, MASTER_ADDR_LENGTH);
        slaveName = readFixedString(istream, SLAVE_NAME_LENGTH);
        slaveNetAddr = readFixedString(istream, SLAVE_ADDR_LENGTH);
        fromMasterName = readFixedString(istream, FROM_MASTER_NAME_LENGTH);
        fromMasterAddr = readFixedString(istream, FROM_MASTER_ADDR_LENGTH);
        fromSlaveName = readFixedString(istream, FROM_SLAVE_NAME_LENGTH);
        fromSlaveAddr = readFixedString(istream, FROM_SLAVE_ADDR_LENGTH);
        primaryName = readFixedString(istream, PRIMARY_NAME_LENGTH);
        primaryNetAddr = readFixedString(istream, PRIMARY_ADDR_LENGTH);
    }

    /**
     * readFully throws EOFException when fewer than length bytes remain; the bytes are decoded
     * with the platform charset, and trim removes padding characters at or below U+0020, including
     * NULs.
     */
    private String readFixedString(DataInputStream istream,
            int length) throws IOException {
        String str;
        byte[] data = new byte[length];
        istream.readFully(data);
        str = new String(data);
        return str.trim();
    }

    private void parseTokenSerial(byte[] data) throws PacketException {
        ByteArrayInputStream bstream;
        DataInputStream istream;
        bstream = new ByteArrayInputStream(data);
        istream = new DataInputStream(bstream);
        try {
            // Skips the first 12 bytes before the 16-byte serial field, so the datagram needs at
            // least 12 + 16 + 448 = 476 bytes; otherwise the EOFException becomes a
            // PacketException.
            istream.skip(8L);
            istream.skip(4L);
            byte[] sn = new byte[SECRET_LENGTH];
            istream.readFully(sn);
            tokenSerial = new String(sn).trim();
            StringBuffer tmpSerial;
            tmpSerial = new StringBuffer();
            for (int i = 0; tokenSerial.length() + i < 12; i++) {
                tmpSerial.append("");
            }
            tokenSerial = new StringBuffer(tmpSerial).append(tokenSerial).
                    toString();
            tokenData = new byte[BLOCK_LENGTH];
            istream.readFully(tokenData);
            return;
        } catch (IOException ioe) {
            throw new PacketException(ioe.getMessage(), ioe);
        }
    }

    /**
     * Recreates the token's code generator from its stored parameters and generates a buffer of
     * codes around the current time or counter. It then tries MD5 keys built from runs of
     * consecutive codes until one of them decrypts tokenData.
     */
    private boolean decryptRealmSecret() throws PacketException {
        TokenParameters tokenGen;
        TokenValidator validator;
        int codeSize;
        String[] codeBuffer;
        String code;
        tokenGen = new TokenParameters(token.getAlgorithm(),
                token.getMode());
        tokenGen.setDigits((token.getTokenCodeLength()));
        tokenGen.setInterval(token.getTokenCodeInterval());
        tokenGen.setSeed(token.getSeed());
        tokenGen.setSerialNumber(token.getSerialNumber());
        tokenGen.setAppDerivedSeeds(token.isAppDefinedSeed());
        tokenGen.setTimeDerivedSeeds(token.isTimeDerivedSeed());
        validator = TokenValidatorFactory.create(tokenGen);
        try {
            validator.setSyncOffset(token.getOffset());
            // For algorithm 2, codes are generated from the token's stored counter with no offset;
            // every other algorithm uses the current time in seconds plus the token's sync offset.
            if (token.getAlgorithm() == 2) {
                validator.setBaseCounter(token.getEventTokenCurrentCounter());
                validator.setSyncOffset(0);
            } else {
                validator.setBaseCounter((int) (System.currentTimeMillis() / 1000L));
                validator
                        .setSyncOffset(token.getOffset());
            }
        } catch (TokenOutofBandReplicationException ex) {
            throw new PacketException(strings4[3], ex);
        }
        // A missing PIN is replaced rather than passed on, and pin type 1 also switches the
        // validator to pinless validation.
        if (token.getPin() != null) {
            validator.setPIN(token.getPin());
        } else {
            validator.setPIN("");
        }
        if (token.getPinType() == 1) {
            validator.setDoPinlessValidation(true);
        }
        // codeSize is CODE_WINDOW divided by the code length, rounded up: 18 / 6 gives exactly 3,
        // and 18 / 8 gives 2 remainder 2, so 3.
        if (CODE_WINDOW % ((token.getTokenCodeLength())) == 0) {
            codeSize = CODE_WINDOW / (token.getTokenCodeLength());
        } else {
            codeSize = (CODE_WINDOW / ((token.getTokenCodeLength()))) + 1;
        }
        codeBuffer = generateTokenCodes(validator, codeSize);
        code = null;
        decryptedData = new byte[tokenData.length];
        int dataLength;
        byte[] key;
        dataLength = 0;
        // validateIndex is the centre of the buffer; with 27 codes it is 13, and with codeSize 3
        // the first key is built from codes 11, 12 and 13.
        int validateIndex = ((codeBuffer.length) / 2);
        int wf = validateIndex;
        int frowardIteration = 0;
        // Tries the centre code first, then alternately one step later and one step earlier.
        while (frowardIteration <= 10) {
            code = "";
            for (int idx = 0; idx < codeSize; idx++) {
                code = code + codeBuffer[wf - codeSize + 1 + idx];
            }
            key = md5Digest(code);
            try {
                setCipherProvider(new PaddedAgentCipher(key));
            } catch (AgentCipherException e) {
                throw new PacketException(e.getMessage(), e);
            }
            try {
                // A cipher failure counts as a miss, so dataLength stays 0 and the search moves
                // on; any other exception aborts.
                dataLength = cipherProvider.decryptTo(tokenData, 0, decryptedData);
            } catch (AgentCipherException ex) {
            } catch (Exception ex) {
                throw new PacketException(ex.getMessage(), ex);
            }
            if (dataLength > 0) {
                for (int i = 0; i < realmSecret.length; i++) {
                    // The realm secret sits directly after the first 16 bytes of plaintext.
                    realmSecret[i] = decryptedData[i + SECRET_LENGTH];
                }
                if (token.getAlgorithm() == 2) {
                    try {
                        // The stored counter advances by the search count at the point of success,
                        // and the remaining count is recomputed only when a maximum is set.
                        token.setEventTokenCurrentCounter(token.getEventTokenCurrentCounter()
                                + frowardIteration);
                        int maxCounter = token.getEventTokenMaximumCounter();
                        if (maxCounter != 0) {
                            token.setEventTokenRemainingCounter(maxCounter
                                    - token.getEventTokenCurrentCounter());
                        }
                        // Persists the counter change; a replication error aborts the request, and
                        // any other failure returns false so that authenticate rejects the
                        // request.
                        SecurityContext.doAsSystem(new SessionUpdateAction(this));
                    } catch (TokenOutofBandReplicationException ex) {
                        throw new PacketException(strings4[3], ex);
                    } catch (Exception ex) {
                        return false;
                    }
                }
                return true;
            }
            // With centre 13 the order is 13, 14, 12, 15, 11 and so on up to 23 and 3; after the
            // backward step at count 10 the count reaches 11 and the loop ends, after 21 attempts.
            if (wf > validateIndex) {
                wf = validateIndex - frowardIteration;
                continue;
            }
            frowardIteration++;
            wf = validateIndex + frowardIteration;
        }
        return false;
    }

    private String[] generateTokenCodes(TokenValidator validator,
            int codeSize) throws PacketException {
        String[] codeBuffer = null;
        int baseIndex = 0;
        // Slot i holds the code at offset i - baseIndex, so 27 slots cover offsets -13 to 13
        // around the validator's base counter.
        codeBuffer = new String[(2 * codeSize) + CODE_MARGIN];
        baseIndex = (codeBuffer.length) / 2;
        for (int i = 0; i < codeBuffer.length; i++) {
            try {
                codeBuffer[i] = validator.getTokenCode(i - baseIndex);
            } catch (Exception ex) {
                throw new PacketException(ex.getMessage(), ex);
            }
        }
        return codeBuffer;
    }

    private byte[] md5Digest(String key) {
        JS_MessageDigest.MD5 digest;
        digest = new JS_MessageDigest.MD5();
        // Hashes the default-charset bytes but passes the character count as the length; the two
        // agree as long as every character encodes to one byte.
        digest.engineUpdate(key.getBytes(), 0, key.length());
        return digest.engineDigest();
    }

    public byte[] getTimeStamp() {
        // Returns the internal array, so callers share the same bytes.
        return this.timeStamp;
    }

    public String getTokenSN() {
        return this.tokenSerial;
    }

    public String getFromMasterAddr() {
        return fromMasterAddr;
    }

    public String getFromMasterName() {
        return fromMasterName;
    }

    public String getFromSlaveAddr() {
        return fromSlaveAddr;
    }

    public String getFromSlaveName() {
        return fromSlaveName;
    }

    public String getMasterName() {
        return masterName;
    }

    public String getMasterNetAddr() {
        return masterNetAddr;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public String getPrimaryNetAddr() {
        return primaryNetAddr;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getRealmVersion() {
        return realmVersion;
    }

    public String getSlaveName() {
        return slaveName;
    }

    public String getSlaveNetAddr() {
        return slaveNetAddr;
    }

    public byte[] getRealmSecret() {
        return realmSecret;
    }

    public Principal getPrincipal() {
        return principal;
    }

    protected void setPrincipal(Principal p) {
        this.principal = p;
    }

    protected Token getToken() {
        return token;
    }

    protected void setToken(Token newToken) {
        this.token = newToken;
    }

    public GUID getSecurityDomain() {
        return domainGuid;
    }

    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        // A single-character input gets one extra XOR with a fixed value before decrypt; other
        // lengths pass through unchanged.
        if (chars.length == 1) {
            chars[0] = (char) (((int) chars[0]) ^ '\u004a');
        }
        return chars;
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR mask.
    private static String decrypt(char[] chars) {
        char[] buffer = chars;
        int length = chars.length;
        for (int idx = 0; idx < length; idx++) {
            char[] dChars = buffer;
            int dIndex = idx;
            char dChar = buffer[idx];
            int mask;
            // Each character is XORed in place with a mask chosen by its index modulo 5; for
            // example, index 5 uses the case-0 mask 121.
            switch (idx % 5) {
                case 0: {
                    mask = 121;
                    break;
                }
                case 1: {
                    mask = 42;
                    break;
                }
                case 2: {
                    mask = 59;
                    break;
                }
                case 3: {
                    mask = 55;
                    break;
                }
                default: {
                    mask = 74;
                    break;
                }
            }
            dChars[dIndex] = (char) (dChar ^ mask);
        }
        String str = new String(chars);
        return str.intern();
    }
}
