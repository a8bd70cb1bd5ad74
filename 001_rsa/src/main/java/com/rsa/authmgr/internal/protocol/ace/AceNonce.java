package com.rsa.authmgr.internal.protocol.ace;

import com.rsa.authmgr.internal.common.util.AceDebug;

import java.nio.ByteBuffer;

public class AceNonce {
    private static final int[] CRC_TABLE = new int[]{};
    private static final int NO_CRC = -1;
    private static final int CRC_INIT = -1;
    private byte[] nonce;
    private int crc;
    private static String[] strings = {
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor("")),
        xorDecode(toCharArrayXor(""))};

    public AceNonce(byte[] nonce) throws PacketException {
        if (nonce != null) {
            if (nonce.length == 8) {
                this.nonce = nonce;
            } else {
                throw new PacketException(strings[0]+nonce.length);
            }
        }
    }

    public AceNonce(ByteBuffer buffer) throws PacketException {
        this(new byte[8]);
        try {
            buffer.get(nonce);
            crc = buffer.getInt();
        } catch (Exception e) {
            throw new PacketException(strings[1]+e.toString());
        }
    }

    public byte[] getNonce() {
        return nonce;
    }

    public void setNonce(byte[] nonce) throws PacketException {
        if (nonce != null) { 
            if (nonce.length == 8) {
                this.nonce = nonce;
            } else {
                throw new PacketException(strings[0]+nonce.length);
            }
        }
    }

    public int getCRC() {
        return crc;
    }

    public boolean writeNonce(ByteBuffer buffer) throws PacketException {
        if (nonce != null) {
            try {
                buffer.put(nonce);
            } catch (Exception e) {
                throw new PacketException(strings[4],e);
            }
            return true;
        } else {
            return false;
        }
    }

    public int computeCrc(byte[] buf, int offset, int len) {
        if (nonce != null) {
            int crcResult = CRC_INIT;
            for (int i = 0; i < len; ++i) {
                crcResult = CRC_TABLE[((crcResult >>> 24) ^ (buf[i + offset])) & 0xFF] ^ (crcResult << 8);
            }
            crc = ~crcResult;
        }
        return crc;
    }

    public int getSize() {
        return 12;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer(2048);
        buffer.append(strings[2]);
        buffer.append(AceDebug.hexCompactString(nonce));
        buffer.append(strings[3]).append(crc);
        buffer.append("");
        return buffer.toString();
    }
    
    private static char[] toCharArrayXor(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ '\104');
        return chars;
    }

    private static String xorDecode(char[] value) {
        for (int i = 0, len = value.length; i < len; i++) {            
            if ((i % 5) == 0) {
                value[i] = (char) (value[i] ^ (char) 3);
            }
            else if ((i % 5) == 1) {
                value[i] = (char) (value[i] ^ (char) 120);                
            }
            else if ((i % 5) == 2) {
                value[i] = (char) (value[i] ^ (char) 14);                
            }
            else if ((i % 5) == 3) {
                value[i] = (char) (value[i] ^ (char) 89);                
            }
            else {
                value[i] = (char) (value[i] ^ (char) 68);
            }
        }
        return new String(value).intern();
    }
}
