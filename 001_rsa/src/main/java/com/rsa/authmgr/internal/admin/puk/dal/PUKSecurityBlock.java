/*
 * Holds a token's four PIN-unlock key strings plus its serial number, and serializes them into the
 * body of a versioned security block whose framing belongs to the SecurityBlock base. Each field
 * is written as a 4-byte int length followed by its bytes, in a fixed order that packData and
 * unpackData must share. Every accessor first calls the base readBlock(). Getters then require the
 * caller's serial number to equal the stored one, and setters report through setModified whether
 * the value changed.
 */
package com.rsa.authmgr.internal.admin.puk.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * security block for the PIN unlocking key
 */
public class PUKSecurityBlock extends SecurityBlock implements Serializable {
    /**
     * Version handed to the base constructor; unpackData accepts only this value, so a layout
     * change needs a new case there.
     */
    public static final int BLOCK_VERSION = 1;
    private static final long serialVersionUID = 8660557007926238990L;

    private String authKey;
    private String macKey;
    private String keyEncryptionKey;
    private String defPUK;
    private String tokenSN;

    public PUKSecurityBlock() {
        super(BLOCK_VERSION);
    }

    /**
     * Copy constructor used by PUKSecurityBlockType.deepCopy; Strings are immutable, so copying
     * the references is enough.
     */
    public PUKSecurityBlock(final PUKSecurityBlock psb) {
        super(psb);
        authKey           = psb.authKey;
        macKey            = psb.macKey;
        keyEncryptionKey  = psb.keyEncryptionKey;
        defPUK            = psb.defPUK;
        tokenSN           = psb.tokenSN;
    }

    public PUKSecurityBlock(String tsn) {
        super(tsn);
    }

    @Override
    protected int dataLength() {
        // Each field adds its length plus 4 for its int prefix, so an authKey of "AB" counts 6.
        // All five fields must be non-null here and in packData, or length() throws
        // NullPointerException.
        int length = 0;

        length += authKey.length() + 4;
        length += macKey.length() + 4;
        length += keyEncryptionKey.length() + 4;
        length += defPUK.length() + 4;
        length += tokenSN.length() + 4;

        return length;
    }

    @Override
    protected ByteBuffer packData(ByteBuffer bb) {
        // getBytes() here and new String(byte[]) in unpackData both use the platform default
        // charset, so packing and unpacking must run with the same one.
        bb.putInt(authKey.length());
        bb.put(authKey.getBytes());
        bb.putInt(macKey.length());
        bb.put(macKey.getBytes());
        bb.putInt(keyEncryptionKey.length());
        bb.put(keyEncryptionKey.getBytes());
        bb.putInt(defPUK.length());
        bb.put(defPUK.getBytes());
        bb.putInt(tokenSN.length());
        bb.put(tokenSN.getBytes());

        return bb;
    }

    @Override
    protected ByteBuffer unpackData(int blockVersion, ByteBuffer bb) throws IOException {
        byte[] buffArray;

        // Version 1 reads the five fields back in exactly the order packData wrote them; any other
        // version throws IOException with ms[0] as its message.
        switch (blockVersion) {
            case 1:
                buffArray = new byte[bb.getInt()];
                bb.get(buffArray);
                authKey = new String(buffArray);
                buffArray = new byte[bb.getInt()];
                bb.get(buffArray);
                macKey = new String(buffArray);
                buffArray = new byte[bb.getInt()];
                bb.get(buffArray);
                keyEncryptionKey = new String(buffArray);
                buffArray = new byte[bb.getInt()];
                bb.get(buffArray);
                defPUK = new String(buffArray);
                buffArray = new byte[bb.getInt()];
                bb.get(buffArray);
                tokenSN = new String(buffArray);
                break;
            default:
                throw new IOException(ms[0]);
        }
        return bb;
    }

// != static init ==============================================================
// =============================================================================
    private static char[] toXorChars(String os) {
        char[] xc = os.toCharArray();
        if (xc.length == 1)
            xc[0] ^= 0x6b;
        return xc;
    }

    /**
     * XORs each char in place with decodeBytes, cycling through its five entries, and interns the
     * result.
     */
    private static String decodeString(char[] xc) {
        for (int i = 0; i < xc.length; i++) {
            xc[i] ^= decodeBytes[i % 5];
        }
        return (new String(xc)).intern();
    }

    private static final int[] decodeBytes = new int[] {
        0x0032,
        0x0051,
        0x0039,
        0x0032,
        0x006b
    };

    /**
     * Built once at class load: ms[0] is the message for an unknown block version and ms[1] the
     * message for a serial mismatch.
     */
    private static String[] ms = {
        decodeString(toXorChars("")), // 0
        decodeString(toXorChars("")) // 1
    };
// == Set/Get Methods ==========================================================
// =============================================================================
    public String getAuthKey(String tsn) {
        // A caller whose serial doesn't match is rejected before the key is returned.
        readBlock();
        checkTokenSN(tsn);
        return authKey;
    }

    public void setAuthKey(final String authKey) {
        readBlock();
        // setModified receives true only when areEqual finds the new value different from the old
        // one.
        this.setModified(!areEqual(this.authKey, authKey));
        this.authKey = authKey;
    }

    public String getDefPUK(String tsn) {
        readBlock();
        checkTokenSN(tsn);
        return defPUK;
    }

    public void setDefPUK(final String defPUK) {
        readBlock();
        this.setModified(!areEqual(this.defPUK, defPUK));
        this.defPUK = defPUK;
    }

    public String getKeyEncryptionKey(String tsn) {
        readBlock();
        checkTokenSN(tsn);
        return keyEncryptionKey;
    }

    public void setKeyEncryptionKey(final String keyEncryptionKey) {
        readBlock();
        this.setModified(!areEqual(this.keyEncryptionKey, keyEncryptionKey));
        this.keyEncryptionKey = keyEncryptionKey;
    }

    public String getMACKey(String tsn) {
        readBlock();
        checkTokenSN(tsn);
        return macKey;
    }

    public void setMACKey(final String macKey) {
        readBlock();
        this.setModified(!areEqual(this.macKey, macKey));
        this.macKey = macKey;
    }

    /**
     * Throws IllegalStateException with ms[1] unless areEqual accepts the stored serial and the
     * caller's.
     */
    private void checkTokenSN(String tsn) {
        if (!areEqual(tokenSN, tsn)) {
            throw new IllegalStateException(ms[1]);
        }
    }

    public void setTokenSN(final String tsn) {
        readBlock();
        this.setModified(!areEqual(this.tokenSN, tsn));
        tokenSN = tsn;
    }
//=============================================================================
}
